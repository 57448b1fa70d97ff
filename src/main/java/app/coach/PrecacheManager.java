package app.coach;

import com.google.android.gms.cast.framework.CastOptions;

/**
 * Holds the options, manager and callbacks passed to its constructor, together with a named
 * logger.
 */
public class PrecacheManager {
    private final m5.b_2 logger = new m5.b_2("PrecacheManager");

    private final CastOptions castOptions;
    private final CoachTourManager castContext;
    private final m5.b0_2 precacheCallbacks;

    public PrecacheManager(CastOptions castOptions, CoachTourManager castContext, m5.b0_2 precacheCallbacks) {
        this.castOptions = castOptions;
        this.castContext = castContext;
        this.precacheCallbacks = precacheCallbacks;
    }
}
