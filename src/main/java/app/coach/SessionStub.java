/*
 * Base class for local Session2 implementations, with a factory that maps an IBinder to Session2.
 */
package app.coach;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.x_2;

public abstract class SessionStub extends x_2 implements Session2 {
    public static Session2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        // A local object under the ISession descriptor is returned with no marshaling; any other
        // binder goes through a new SessionProxy.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        if (queryLocalInterface instanceof Session2) {
            return (Session2) queryLocalInterface;
        }

        return new SessionProxy(binder);
    }

    protected SessionStub() {
        super(null);
    }
}
