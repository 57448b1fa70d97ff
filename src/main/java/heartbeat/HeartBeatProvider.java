package heartbeat;

import n6.Task;

/** Provides HeartBeat data. */
public interface HeartBeatProvider {

    /**
     * Result is delivered asynchronously as a Task rather than returned directly.
     */
    Task<String> fetchHeartBeat();

}
