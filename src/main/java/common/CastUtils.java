package common;

import android.content.Context;

/**
 * Cast helpers reached through {@link #Companion}.
 */
public final class CastUtils {

    public static final Companion Companion = new Companion();

    private CastUtils() {
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean isCastAvailable(Context context) {
            // This is the same check as ScreenTracker.Companion.isCastSupported; both go through
            // CastAvailability.
            return CastAvailability.INSTANCE.isAvailable(context);
        }
    }
}
