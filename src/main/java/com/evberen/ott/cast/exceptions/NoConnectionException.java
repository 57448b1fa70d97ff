package com.evberen.ott.cast.exceptions;

/**
 * Thrown when a cast operation needs a connected device with a media player and there is none.
 */
public class NoConnectionException extends Exception {

    public NoConnectionException() {
        // Fixed message; callers cannot add detail to it.
        super("No cast device is connected");
    }
}
