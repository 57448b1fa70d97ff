/*
 * Builds a cast dialog whose content depends on the shared CastManager state when the dialog is
 * created. If no device is connected, it lists devices through a DeviceListAdapter, and tapping
 * one connects to it and closes the dialog. If a device is connected, it shows that device's name
 * with a Disconnect button that stops casting, disconnects and closes. If neither case holds, the
 * default dialog is used. The adapter is cleared when the fragment is destroyed.
 */
package app.cast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.connectsdk.device.ConnectableDevice;
import com.evberen.scope.R;

import app.utils.CustomDialog;

public class CastDeviceDialog extends DialogFragment {

    /**
     * Set only in the not-connected branch, so it stays null in the other cases; onDestroy checks
     * for that.
     */
    private DeviceListAdapter deviceAdapter;

    public static void show(FragmentManager fragmentManager) {
        // Each call adds a new fragment under the same tag.
        new CastDeviceDialog().show(fragmentManager, "overlay_fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceAdapter != null)
            deviceAdapter.clear();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CastManager castManager = CastManager.getInstance(getActivity());
        // The choice is made once, when the dialog is built, so later connection changes do not
        // rebuild an open dialog.
        if (!castManager.isConnected()) {
            deviceAdapter = new DeviceListAdapter(getActivity());
            Dialog dialog = new CustomDialog(getActivity(), R.style.castdevicesDialog);
            dialog.setContentView(R.layout.deviceactivity);
            dialog.setTitle(R.string.select_cast);

            ListView lv = dialog.findViewById(R.id.deviceListView);
            lv.setAdapter(deviceAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> videoViewAdapter, View view, int arg2,
                        long arg3) {

                    // arg2 is the tapped row's position, which indexes the adapter's device list.
                    ConnectableDevice _device = deviceAdapter.getItem(arg2);

                    CastManager.getInstance(getActivity()).connectDevice(_device);
                    dismiss();
                }
            });
            // Tint the platform title divider with the app's primary color
            View titleDivider = dialog.findViewById(
                    dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
            // The platform divider id may not resolve or exist in this dialog, so the lookup can
            // return null.
            if (titleDivider != null)
                titleDivider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            return dialog;
        } else if (castManager.getConnectedDevice() != null) {
            return new CustomDialog.Builder(getActivity())
                    .setTitle(getString(R.string.connectedto) + " " + castManager.getConnectedDevice().getFriendlyName())
                    .setNegativeButton("Disconnect", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            castManager.stopCasting();
                            castManager.disconnectDevice();
                            dismiss();
                        }
                    }).create(false);
        } else
            return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
