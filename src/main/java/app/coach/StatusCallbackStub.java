/*
 * Adapts a plain StatusCallback to StatusCallbackBinder: it forwards each status unchanged, and
 * getWrapper exposes the wrapped callback, not this stub, through ObjectWrapper.wrap.
 */
package app.coach;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class StatusCallbackStub extends StatusCallbackBinder {
    private final StatusCallback statusCallback;
    public StatusCallbackStub(StatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    public final IObjectWrapper getWrapper() {
        return ObjectWrapper.wrap(statusCallback);
    }

    @Override
    public final void onStatus(int status) {
        statusCallback.onStatus(status);
    }
}
