package app.cast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * Lists the cast devices the discovery manager finds, by friendly name, and follows devices as
 * they appear, change and go away while the list is shown. clear() stops following them.
 */
public class DeviceListAdapter extends ArrayAdapter<ConnectableDevice> implements DiscoveryManagerListener {

    public DeviceListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        // Registering reports every compatible device already found through onDeviceAdded.
        DiscoveryManager.getInstance().addListener(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ConnectableDevice device = getItem(position);
        // Rows whose device is null, or whose view is not a TextView, keep ArrayAdapter's default
        // text.
        if (device != null && view instanceof TextView) {
            // A null or empty friendly name falls back to the device's IP address.
            String name = device.getFriendlyName();
            ((TextView) view).setText(name != null && name.length() > 0 ? name : device.getIpAddress());
        }
        return view;
    }

    @Override
    public void clear() {
        // Unregistering comes first, so discovery callbacks cannot add devices back into the list
        // being emptied.
        DiscoveryManager.getInstance().removeListener(this);
        super.clear();
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        // A device reported again is listed only once; getPosition finds it by equals.
        if (getPosition(device) < 0) {
            add(device);
        }
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
        // The listed object is the updated device itself, so a redraw is enough to show its new
        // name.
        notifyDataSetChanged();
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        // Removing a device that is not listed leaves the list unchanged.
        remove(device);
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        // Devices already listed stay; discovery errors are reported to CastManager as well.
    }
}
