/*
 * Turns launch, stop and join requests into write calls on the value returned by CastSession.w,
 * and passes disconnect codes on to CastSession.B. Each request method first requires that
 * CastSession.w returns non-null and that its m() returns true; otherwise the request is dropped
 * and no listener runs. Launch and join attach a listener to the task that doWrite returns, while
 * stop attaches none.
 */
package app.coach;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;

final class ApplicationControlCallback extends ApplicationControlStub {
    final CastSession session;

    ApplicationControlCallback(CastSession session, ApplicationControlCallbackAccessTag unused) {
        super();
        this.session = session;
    }

    @Override
    public final void launchApplication(String applicationName, LaunchOptions launchOptions) {
        // Both conditions must hold, so a null value or m() returning false makes this method
        // return without effect.
        if (CastSession.w(this.session) != null && CastSession.w(this.session).m()) {
            h5.p0_2 client = CastSession.w(this.session);
            TaskApiCall.Builder builder = TaskApiCall.builder();

            // The cast assumes the value from CastSession.w is an h5.c0_2; any other type throws
            // ClassCastException here.
            h5.c0_2 api = (h5.c0_2) client;
            // The lambda runs only when the write executes, and hands the name, options, client
            // implementation and completion source to api.q.
            api.doWrite(
                builder.run((RemoteCall<m5.l0_2, TaskCompletionSource>) (clientImpl, taskCompletionSource) ->
                    api.q(applicationName, launchOptions, clientImpl, taskCompletionSource))
                    .setMethodKey(8406)
                    .build()
            ).c(new LaunchApplicationListener(this));
        }
    }

    @Override
    public final void handleDisconnect(int errorCode) {
        // Forwarded unchanged with no guard, unlike the request methods.
        CastSession.B(this.session, errorCode);

    }

    @Override
    public final void stopApplication(String reason) {
        if (CastSession.w(this.session) != null && CastSession.w(this.session).m()) {
            h5.p0_2 client = CastSession.w(this.session);
            TaskApiCall.Builder builder = TaskApiCall.builder();

            h5.c0_2 api = (h5.c0_2) client;
            api.doWrite(
                builder.run((RemoteCall<m5.l0_2, TaskCompletionSource>) (clientImpl, taskCompletionSource) ->
                    api.v(reason, clientImpl, taskCompletionSource))
                    .setMethodKey(8409)
                    .build()
            );
        }
    }

    @Override
    public final void joinApplication(String a, String b) {
        if (CastSession.w(this.session) != null && CastSession.w(this.session).m()) {
            h5.p0_2 client = CastSession.w(this.session);
            TaskApiCall.Builder builder = TaskApiCall.builder();

            h5.c0_2 api = (h5.c0_2) client;
            // Here the remote call is an h5.q_2 built from api, both strings and null, rather than
            // a lambda.
            api.doWrite(
                builder.run(new h5.q_2(api, a, b, null))
                    .setMethodKey(8407)
                    .build()
            ).c(new JoinApplicationListener(this));
        }
    }
}
