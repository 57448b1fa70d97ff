/*
 * Immutable value pairing a user agent with a list of used dates. create builds the concrete
 * HeartBeatInfoValue, which supplies equality and hashing.
 */
package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class HeartBeatInfo {
    public HeartBeatInfo() {
    }

    public static HeartBeatInfo create(String userAgent, List<String> usedDates) {
        return new HeartBeatInfoValue(userAgent, usedDates);
    }

    public abstract List<String> getUsedDates();

    public abstract String getUserAgent();
}
