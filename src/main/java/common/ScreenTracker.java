package common;

import android.content.Context;

/**
 * Remembers what is on screen for analytics: the content type of the page being played is the
 * current screen reported with navigation events.
 */
public final class ScreenTracker {

    public static final Companion Companion = new Companion();

    private ScreenTracker() {
    }

    public static final class Companion {

        private String contentType = "";

        private Companion() {
        }

        public void setContentType(String contentType) {
            // Null is stored as "", so getCurrentScreen never returns null.
            this.contentType = contentType != null ? contentType : "";
        }

        public String getCurrentScreen() {
            return contentType;
        }

        public boolean isCastSupported(Context context) {
            // This is the same check as CastUtils.Companion.isCastAvailable.
            return CastAvailability.INSTANCE.isAvailable(context);
        }
    }
}
