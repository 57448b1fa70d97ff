/*
 * Marshals Session2 calls for the binder under the ISession descriptor, following the same pattern
 * as SessionManagerProxy. Queries go through M1 and read exactly one value from the reply before
 * recycling it. Setters write a single int and go through N1. The transaction code of each method
 * is fixed and must stay in step with the remote implementation.
 */
package app.coach;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.r0_2;

public final class SessionProxy extends a_2 implements Session2 {
    SessionProxy(IBinder remote) {
        super(remote, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final int getDisplayId() throws RemoteException {
        Parcel parcel = M1(18, k1());
        int displayId = parcel.readInt();
        parcel.recycle();
        return displayId;
    }

    @Override
    public final IObjectWrapper getCastWrapper() throws RemoteException {
        Parcel parcel = M1(1, k1());
        IObjectWrapper castWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return castWrapper;
    }

    @Override
    public final int getSessionState() throws RemoteException {
        // Returns the raw int state; its meaning is defined by the remote side and not checked
        // here.
        Parcel parcel = M1(17, k1());
        int sessionState = parcel.readInt();
        parcel.recycle();
        return sessionState;
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        Parcel parcel = M1(8, k1());
        // Boolean replies are decoded with r0_2.f, and all four boolean queries here use it.
        boolean result = r0_2.f(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel parcel = M1(5, k1());
        boolean result = r0_2.f(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isResuming() throws RemoteException {
        Parcel parcel = M1(6, k1());
        boolean result = r0_2.f(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final boolean isConnecting() throws RemoteException {
        Parcel parcel = M1(9, k1());
        boolean result = r0_2.f(parcel);
        parcel.recycle();
        return result;
    }

    @Override
    public final void setRoutePosition(int position) throws RemoteException {
        Parcel parcel = k1();
        // The value is sent unchanged with no local range check, so any int, negatives included,
        // reaches the remote side.
        parcel.writeInt(position);
        N1(13, parcel);
    }

    @Override
    public final void setSessionFlags(int flags) throws RemoteException {
        Parcel parcel = k1();
        parcel.writeInt(flags);
        N1(15, parcel);
    }

    @Override
    public final void setVolume(int volume) throws RemoteException {
        Parcel parcel = k1();
        parcel.writeInt(volume);
        N1(12, parcel);
    }
}
