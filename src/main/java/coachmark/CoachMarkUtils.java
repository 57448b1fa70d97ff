package coachmark;

import android.content.res.Resources;

/**
 * Unit helpers for coach marks.
 */
public final class CoachMarkUtils {

    private CoachMarkUtils() {
    }

    /** Converts density-independent pixels to pixels with the system display metrics. */
    public static float dpToPx(float dp) {
        // Uses the system metrics, not the app's: 2dp at density 3.0 gives 6px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
