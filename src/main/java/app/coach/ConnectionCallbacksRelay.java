/*
 * Relays connection events to the value returned by CastSession.x, and does nothing when that
 * value is null. Each relay catches RemoteException from the remote call and logs it through
 * CastSession.z() with the method name it tried, so a failed remote call never reaches the caller.
 * Both b and d report through onConnectionFailed, each wrapping its int in a new ConnectionResult.
 */
package app.coach;

import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionCallbacksRelay extends h5.o0_2 {
    final CastSession session;

    ConnectionCallbacksRelay(CastSession session, ConnectionCallbacksRelayAccessTag unused) {
        super();
        this.session = session;
    }

    @Override
    public final void a() {
        if (CastSession.x(session) != null) {
            try {
                // f0() on the CastSession.y value runs before onConnected, and only when that
                // value is non-null; because both calls share one try block, a RemoteException
                // from f0 also skips onConnected.
                if (CastSession.y(session) != null) {
                    CastSession.y(session).f0();
                }

                CastSession.x(session).onConnected(null);
            } catch (RemoteException e) {
                CastSession.z().b(e, "Unable to call %s on %s.", "onConnected", SessionConnectionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void b(int errorCode) {
        if (CastSession.x(session) != null) {
            try {
                CastSession.x(session).onConnectionFailed(new ConnectionResult(errorCode));
            } catch (RemoteException e) {
                CastSession.z().b(e, "Unable to call %s on %s.", "onConnectionFailed", SessionConnectionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void d(int reason) {
        if (CastSession.x(session) != null) {
            try {
                // The reason becomes the ConnectionResult error code, as in b.
                CastSession.x(session).onConnectionFailed(new ConnectionResult(reason));
            } catch (RemoteException e) {
                CastSession.z().b(e, "Unable to call %s on %s.", "onDisconnected", SessionConnectionCallbacks.class.getSimpleName());
            }
        }
    }

    @Override
    public final void c(int cause) {
        if (CastSession.x(session) != null) {
            try {
                CastSession.x(session).onConnectionSuspended(cause);
            } catch (RemoteException e) {
                CastSession.z().b(e, "Unable to call %s on %s.", "onConnectionSuspended", SessionConnectionCallbacks.class.getSimpleName());
            }
        }
    }
}
