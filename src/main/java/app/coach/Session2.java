/*
 * Binder interface for a remote session, made of boolean and int state queries, int setters, and
 * one call that returns an IObjectWrapper. Every method can throw RemoteException, so callers must
 * handle a failed cross-process call.
 */
package app.coach;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface Session2 extends IInterface {
    IObjectWrapper getCastWrapper() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isResuming() throws RemoteException;

    void setRoutePosition(int position) throws RemoteException;

    boolean isConnecting() throws RemoteException;

    void setSessionFlags(int flags) throws RemoteException;

    int getSessionState() throws RemoteException;

    int getDisplayId() throws RemoteException;
}
