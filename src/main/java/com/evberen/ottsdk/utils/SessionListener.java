package com.evberen.ottsdk.utils;

import com.evberen.ottsdk.model.Error;

/**
 * Told when a request finds the session expired.
 */
public interface SessionListener {

    /**
     * Receives the error that reported the expiry.
     */
    void onSessionExpired(Error error);
}
