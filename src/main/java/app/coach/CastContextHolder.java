/*
 * Stores the SessionManager passed to its constructor in a private final field.
 */
package app.coach;

import com.google.android.gms.cast.framework.SessionManager;

public class CastContextHolder {
    private final SessionManager castContext;

    public CastContextHolder(SessionManager castContext) {
        this.castContext = castContext;
    }
}
