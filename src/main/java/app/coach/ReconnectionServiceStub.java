/*
 * Base class for local ReconnectionService implementations, with a factory that turns an IBinder
 * into that interface.
 */
package app.coach;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.x_2;

public abstract class ReconnectionServiceStub extends x_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // A binder in the same process under this descriptor is returned directly; any other
        // non-null binder is wrapped in a ReconnectionServiceProxy that marshals the calls.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        if (queryLocalInterface instanceof ReconnectionService) {
            return (ReconnectionService) queryLocalInterface;
        }

        return new ReconnectionServiceProxy(binder);
    }

    protected ReconnectionServiceStub() {
        super(null);
    }
}
