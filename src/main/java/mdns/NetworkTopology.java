package mdns;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicReference;

import javax.jmdns.impl.NetworkTopologyDiscoveryImpl;

/**
 * Provides an object that gives access to the network topology.
 */
public interface NetworkTopology {

    /**
     * This method provides an array of all the IP addresses for host that should be used to publish services.
     *
     * @return an array of IP addresses.
     */
    InetAddress[] getInetAddresses();

    /**
     * NetworkTopologyProvider provides a shared instance of the NetworkTopology interface. The instance is
     * either created by the registered factory or the default implementation.
     */
    final class NetworkTopologyProvider {

        public interface NetworkTopologyFactory {
            public NetworkTopology newNetworkTopologyDiscovery();
        }

        /**
         * If empty, or if the factory returns null, the default implementation is used.
         */
        private static final AtomicReference<NetworkTopologyFactory> factoryRef = new AtomicReference<NetworkTopologyFactory>();

        // Initialization on demand - static
        private static volatile NetworkTopology instance = null;

        /**
         * Create the instance on demand.
         */
        public static NetworkTopology getInstance() {

            // Double-checked locking. Because instance is volatile, a thread that sees it non-null
            // also sees a fully built object. The inner check stops two threads that passed the
            // outer one from both creating a topology.
            if (instance == null) {
                synchronized (NetworkTopologyProvider.class) {
                    if (instance == null) {
                        instance = createTopology();
                    }
                }
            }
            return instance;
        }

        /**
         * Called at most once through getInstance. A factory set after the first call does not
         * replace the cached instance.
         */
        protected static NetworkTopology createTopology() {

            NetworkTopologyFactory factory = factoryRef.get();
            NetworkTopology topology = (factory != null ? factory.newNetworkTopologyDiscovery() : null);
            if (topology == null) {
                topology = new NetworkTopologyDiscoveryImpl()::getInetAddresses;
            }
            return topology;
        }

        // Prevent instantiation
        private NetworkTopologyProvider() {
            super();
        }
    }

}
