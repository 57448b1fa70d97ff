package com.evberen.ottsdk.managers.Status;

import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;

/**
 * Session handling: generates a new session with the server.
 */
public interface StatusManager {

    /**
     * The result arrives through the callback, as onSuccess with the session info or onFailure
     * with the error.
     */
    void generateSession(StatusCallback<SessionInfo> statusCallback);

    interface StatusCallback<T> {
        void onSuccess(T response);

        void onFailure(Error error);
    }
}
