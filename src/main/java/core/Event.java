package core;

import java.util.Map;

/**
 * One queued analytics event: the parameters to send and an optional ACK ID under which
 * EventQueueManager keeps the collector's response.
 */
public final class Event {
    private final Map<String, String> params;
    /**
     * May be null when no collector response needs to be kept.
     */
    private final String ackId;

    private Event(Map<String, String> params, String ackId) {
        // The map is held as given, not copied, so later changes by the caller show in the queued
        // event.
        this.params = params;
        this.ackId = ackId;
    }

    public static Event create(Map<String, String> params, String ackId) {
        return new Event(params, ackId);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getAckId() {
        return ackId;
    }
}
