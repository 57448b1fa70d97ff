/*
 * Wraps a DiscoveryManagerService and exposes its wrapped self-reference, logging RemoteException
 * under the tag DiscoveryManager.
 */
package app.coach;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManager2 {
    private static final m5.b_2 logger = new m5.b_2("DiscoveryManager");
    private final DiscoveryManagerService service;


    public final IObjectWrapper getWrappedThis() {
        try {
            return service.getWrappedThis();
        } catch (RemoteException e) {
            logger.b(e, "Unable to call %s on %s.", "getWrappedThis", DiscoveryManagerService.class.getSimpleName());
            // Callers get null when the remote call fails, so they must check the result for null.
            return null;
        }
    }

    DiscoveryManager2(DiscoveryManagerService service) {
        this.service = service;
    }
}
