// Stand-in for ConnectSDK's ConnectableDevice (connect-sdk-android is not served by Maven Central):
// a device a test builds and registers with DiscoveryManager, with the DeviceServices that record
// what they are told. connect() makes it ready at once (onDeviceReady); disconnect() only marks it
// disconnected.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConnectableDevice {
    private final String ipAddress;
    private final String friendlyName;
    private final String modelName;
    private final String modelNumber;
    private final List<DeviceService> services = new ArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new ArrayList<>();
    private boolean connected;

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String modelNumber) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public void addService(DeviceService service) {
        services.add(service);
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getConnectedServiceNames() {
        StringBuilder names = new StringBuilder();
        for (DeviceService service : services) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(service.getServiceName());
        }
        return names.toString();
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : services) {
            if (service.capabilities.contains(capability)) {
                return true;
            }
        }
        return false;
    }

    public <T> T getCapability(Class<T> controllerClass) {
        for (DeviceService service : services) {
            if (controllerClass.isInstance(service)) {
                return controllerClass.cast(service);
            }
        }
        return null;
    }

    public MediaPlayer getMediaPlayer() {
        return getCapability(MediaPlayer.class);
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void connect() {
        connected = true;
        for (ConnectableDeviceListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceReady(this);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public void sendPairingKey(String pairingKey) {
        for (DeviceService service : services) {
            service.sendPairingKey(pairingKey);
        }
    }

    @Override
    public String toString() {
        return friendlyName + " (" + ipAddress + ")";
    }
}
