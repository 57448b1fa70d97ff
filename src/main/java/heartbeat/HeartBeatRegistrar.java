/*
 * Supplies a Firebase component that contributes an empty HeartBeatConsumer to that type's set.
 */
package heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public class HeartBeatRegistrar {

  public static Component<?> getComponent() {
    return Component.intoSet(new HeartBeatConsumer() {}, HeartBeatConsumer.class);
  }
}
