/*
 * Binder interface that mirrors the Android Service lifecycle calls, where every call can throw
 * RemoteException when it is made across processes.
 */
package app.coach;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    IBinder onBind(Intent intent) throws RemoteException;

    void onCreate() throws RemoteException;

    void onDestroy() throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;
}
