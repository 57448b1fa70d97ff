package common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells whether Google Play services can be used on this device.
 */
public class PlayServicesHelper {

    public static final PlayServicesHelper instance = new PlayServicesHelper();

    private PlayServicesHelper() {
    }

    public boolean isPlayServicesAvailable(Context context) {
        // A null context counts as unavailable and is not passed to GoogleApiAvailability.
        if (context == null) {
            return false;
        }
        // Only SUCCESS counts. Missing, disabled or out-of-date services all count as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
