/*
 * Declares an asynchronous source of heartbeat data delivered as a string task.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

/** Provides HeartBeat data. */
public interface HeartBeatProvider {

    Task<String> fetchHeartBeat();

}
