package heartbeat;

import y7.d_2;

public class HeartBeatRegistrar {

  public static d_2<?> getComponent() {
    // Registers an empty HeartBeatMarker instance under the HeartBeatMarker class.
    return d_2.j(new HeartBeatMarker() {}, HeartBeatMarker.class);
  }
}
