// Stand-in for ConnectSDK's DiscoveryManager (connect-sdk-android is not served by Maven Central):
// only the members this app calls, plus addDevice/removeDevice. It searches no network: the only
// devices it finds are the ones a test registers with addDevice; those that pass the capability
// filters are the compatible devices and are reported to the listeners.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiscoveryManager {

    public enum PairingLevel { OFF }

    private static DiscoveryManager instance;

    private final Map<String, ConnectableDevice> allDevices = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new ArrayList<>();
    private final List<CapabilityFilter> capabilityFilters = new ArrayList<>();
    /** Device services registered, with the provider each is found by (stand-in: only kept). */
    public final Map<Class<? extends DeviceService>, Class<? extends DiscoveryProvider>> registeredServices =
            new LinkedHashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean started;

    private DiscoveryManager() {
    }

    public static synchronized void init(Context context) {
        instance = new DiscoveryManager();
    }

    /**
     * Creates a manager when init was not called; ConnectSDK's throws an Error in that case.
     */
    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            instance = new DiscoveryManager();
        }
        return instance;
    }

    public void registerDeviceService(Class<? extends DeviceService> deviceClass,
            Class<? extends DiscoveryProvider> discoveryClass) {
        registeredServices.put(deviceClass, discoveryClass);
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public void setCapabilityFilters(CapabilityFilter... filters) {
        capabilityFilters.clear();
        capabilityFilters.addAll(Arrays.asList(filters));
    }

    public void start() {
        started = true;
    }

    /** New listeners hear at once about the compatible devices found so far. */
    public void addListener(DiscoveryManagerListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (ConnectableDevice device : getCompatibleDevices().values()) {
            listener.onDeviceAdded(this, device);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /** A copy: callers may remove entries while walking it. */
    public Map<String, ConnectableDevice> getCompatibleDevices() {
        Map<String, ConnectableDevice> compatible = new ConcurrentHashMap<>();
        for (Map.Entry<String, ConnectableDevice> entry : allDevices.entrySet()) {
            if (isCompatible(entry.getValue())) {
                compatible.put(entry.getKey(), entry.getValue());
            }
        }
        return compatible;
    }

    /** Stand-in only: a test registers a device as if discovery had found it. */
    public void addDevice(ConnectableDevice device) {
        boolean known = allDevices.containsKey(device.getIpAddress());
        allDevices.put(device.getIpAddress(), device);
        if (!isCompatible(device)) {
            return;
        }
        for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
            if (known) {
                listener.onDeviceUpdated(this, device);
            } else {
                listener.onDeviceAdded(this, device);
            }
        }
    }

    /** Stand-in only: a test takes a device away as if it had left the network. */
    public void removeDevice(ConnectableDevice device) {
        if (allDevices.remove(device.getIpAddress()) == null) {
            return;
        }
        for (DiscoveryManagerListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceRemoved(this, device);
        }
    }

    private boolean isCompatible(ConnectableDevice device) {
        if (capabilityFilters.isEmpty()) {
            return true;
        }
        for (CapabilityFilter filter : capabilityFilters) {
            boolean all = true;
            for (String capability : filter.getCapabilities()) {
                if (!device.hasCapability(capability)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
