package mdns;

import java.util.EventListener;

import javax.jmdns.ServiceEvent;

/**
 * Listen for service change events, service added, service removed, or service resolved.
 * <p>
 * To be used with ServiceDiscovery#addServiceListener
 *
 */
public interface ServiceListener extends EventListener, javax.jmdns.ServiceListener {

    /**
     * A service has been added.
     *
     * @param event
     *            service event
     */
    void serviceAdded(ServiceEvent event);

    /**
     * A service has been removed.
     *
     * @param event
     *            service event
     */
    void serviceRemoved(ServiceEvent event);

    /**
     * A service has been resolved.
     *
     * @param event
     *            service event
     */
    void serviceResolved(ServiceEvent event);
}
