/*
 * Fans out each event it receives to every callback in the set returned by CastSession.A for its
 * session. Each method copies that set into a new HashSet before iterating, so a callback that
 * adds or removes callbacks during dispatch does not disturb the loop, and the call order is
 * unspecified. Only b notifies the session itself before fanning out.
 */
package app.coach;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.HashSet;
import java.util.Set;

final class CallbackBroadcaster extends h5.a_2.d_2 {
    final CastSession session;

    CallbackBroadcaster(CastSession session, CallbackBroadcasterAccessTag unused) {
        super();
        this.session = session;
    }

    @Override
    public final void a(int reason) {
        // Snapshot copy: callbacks registered during this loop are called from the next event on.
        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.a(reason);
        }
    }

    @Override
    public final void c(ApplicationMetadata metadata) {
        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.c(metadata);
        }
    }

    @Override
    public final void d() {
        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.d();
        }
    }

    @Override
    public final void g() {
        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.g();
        }
    }

    @Override
    public final void b(int reason) {
        // The session handlers run first, so each registered callback sees b only after
        // CastSession.B and session.i have both received the reason.
        CastSession.B(this.session, reason);
        this.session.i(reason);

        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.b(reason);
        }
    }

    @Override
    public final void f(int error) {
        Set<h5.a_2.d_2> callbacks = new HashSet<>(CastSession.A(this.session));
        for (h5.a_2.d_2 callback : callbacks) {
            callback.f(error);
        }
    }
}
