/*
 * Bundles the CastOptions, SessionManager and zzn callbacks passed to its constructor into final
 * fields, next to a Logger tagged PrecacheManager that each instance creates for itself.
 */
package app.coach;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzn;

public class PrecacheManager {
    private final Logger logger = new Logger("PrecacheManager");

    private final CastOptions castOptions;
    private final SessionManager castContext;
    private final zzn precacheCallbacks;

    /**
     * Arguments are stored as given, without null checks.
     */
    public PrecacheManager(CastOptions castOptions, SessionManager castContext, zzn precacheCallbacks) {
        this.castOptions = castOptions;
        this.castContext = castContext;
        this.precacheCallbacks = precacheCallbacks;
    }
}
