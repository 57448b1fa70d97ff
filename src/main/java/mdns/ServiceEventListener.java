package mdns;

import java.util.EventListener;

import javax.jmdns.ServiceEvent;

/**
 * Receives service added and service removed events.
 */
public interface ServiceEventListener extends EventListener {
    /**
     * A new service has been added.
     *
     * @param event
     *            service event
     */
    void onServiceAdded(ServiceEvent event);

    /**
     * A service has been removed.
     *
     * @param event
     *            service event
     */
    void onServiceRemoved(ServiceEvent event);
}
