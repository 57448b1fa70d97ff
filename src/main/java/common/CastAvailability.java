package common;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

/**
 * Tells whether casting can be used: Play services must be usable and the cast framework must give a
 * CastContext (it throws when it cannot be set up on this device).
 */
public final class CastAvailability {

    public static final CastAvailability INSTANCE = new CastAvailability();

    private CastAvailability() {
    }

    public boolean isAvailable(Context context) {
        // Play services are checked first. A null context stops here as unavailable.
        if (!PlayServicesHelper.instance.isPlayServicesAvailable(context)) {
            return false;
        }
        // Any exception from the cast framework counts as unavailable, so callers never see it.
        try {
            return CastContext.getSharedInstance(context) != null;
        } catch (Exception e) {
            Logger2.debug("CastAvailability", "cast unavailable " + e.getMessage());
            return false;
        }
    }
}
