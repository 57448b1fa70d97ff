/*
 * Binder interface for a remote session manager: session lookups return IObjectWrapper handles,
 * listeners are SignUpFragment objects that are added and removed, and starting or ending a
 * session takes a SessionCallback. Every method can throw RemoteException.
 */
package app.coach;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManager extends IInterface {
    IObjectWrapper getCurrentSession() throws RemoteException;

    IObjectWrapper getCastSession() throws RemoteException;

    void addSessionListener(SignUpFragment sessionListener) throws RemoteException;

    void removeSessionListener(SignUpFragment sessionListener) throws RemoteException;

    int getSessionCount() throws RemoteException;

    void setAutoJoin(boolean autoJoinEnabled, boolean autoJoinFromPrimaryRouteEnabled) throws RemoteException;

    void endSession(SessionCallback proxy) throws RemoteException;

    void startSession(SessionCallback proxy) throws RemoteException;
}
