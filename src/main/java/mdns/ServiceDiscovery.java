package mdns;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.impl.JmDNSImpl;

/**
 * ServiceDiscovery is the access point to explicit service discovery. An instance of this class should be
 * created using {@link #create(InetAddress, String)}.
 * <p>
 * The application can register a {@link mdns.ServiceListener} to receive service change events when
 * services are added, removed, or resolved.
 * </p>
 */
public abstract class ServiceDiscovery implements Closeable {

    /**
     * Marker type with no members.
     */
    public interface DiscoveryOptions {

    }

    /**
     * Create an instance of ServiceDiscovery based on the host machine address and hostname.
     *
     * @param address
     *            machine address
     * @param hostname
     *            hostname
     * @return mdns implementation
     */
    public static ServiceDiscovery create(InetAddress address, String hostname) throws IOException {
        // Returns the JmDNS implementation for the given address and hostname. Setup failures
        // surface as IOException.
        final JmDNSImpl jmdns = new JmDNSImpl(address, hostname);
        return new ServiceDiscovery() {
            @Override
            public void addServiceListener(String type, ServiceListener listener) {
                jmdns.addServiceListener(type, listener);
            }

            @Override
            public void removeServiceListener(String type, ServiceListener listener) {
                jmdns.removeServiceListener(type, listener);
            }

            @Override
            public void requestServiceInfo(String type, String name, long timeoutMillis) {
                jmdns.requestServiceInfo(type, name, timeoutMillis);
            }

            @Override
            public void close() throws IOException {
                jmdns.close();
            }
        };
    }

    public abstract void addServiceListener(String type, ServiceListener listener);

    public abstract void removeServiceListener(String type, ServiceListener listener);

    public abstract void requestServiceInfo(String type, String name, long timeoutMillis);


}
