/*
 * Marshals SessionManager calls for the binder under the ISessionManager descriptor. Getters pass
 * a transaction code and the Parcel from k1 to M1, read the reply Parcel, and recycle it before
 * returning. Calls without a result fill the k1 Parcel and hand it to N1 together with a code.
 * Each code and each argument order must match what the remote side dispatches on and reads.
 */
package app.coach;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.r0_2;

public final class SessionManagerProxy extends a_2 implements SessionManager {
    SessionManagerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override
    public final void addSessionListener(SignUpFragment sessionListener) throws RemoteException {
        Parcel parcel = k1();
        r0_2.e(parcel, sessionListener);
        N1(5, parcel);
    }

    @Override
    public final IObjectWrapper getCastSession() throws RemoteException {
        Parcel parcel = M1(7, k1());
        // The binder is read before recycle, because a recycled Parcel must not be used.
        IObjectWrapper castSession = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return castSession;
    }

    @Override
    public final IObjectWrapper getCurrentSession() throws RemoteException {
        Parcel parcel = M1(1, k1());
        IObjectWrapper currentSession = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return currentSession;
    }

    @Override
    public final void setAutoJoin(boolean autoJoinEnabled, boolean autoJoinFromPrimaryRouteEnabled) throws RemoteException {
        Parcel parcel = k1();
        int i = r0_2.b;
        // The first flag is always written as enabled.
        parcel.writeInt(1);
        // Written as 1 or 0, since this boolean crosses the binder as an int.
        parcel.writeInt(autoJoinFromPrimaryRouteEnabled ? 1 : 0);
        N1(6, parcel);
    }

    @Override
    public final int getSessionCount() throws RemoteException {
        Parcel parcel = M1(8, k1());
        int sessionCount = parcel.readInt();
        parcel.recycle();
        return sessionCount;
    }

    @Override
    public final void removeSessionListener(SignUpFragment sessionListener) throws RemoteException {
        Parcel parcel = k1();
        r0_2.e(parcel, sessionListener);
        N1(4, parcel);
    }

    @Override
    public final void startSession(SessionCallback options) throws RemoteException {
        Parcel parcel = k1();
        r0_2.e(parcel, options);
        N1(2, parcel);
    }

    @Override
    public final void endSession(SessionCallback proxy) throws RemoteException {
        Parcel parcel = k1();
        r0_2.e(parcel, proxy);
        N1(3, parcel);
    }
}
