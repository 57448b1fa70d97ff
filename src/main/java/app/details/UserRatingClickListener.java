/*
 * Opens the user-rating dialog when the device is online and a user is signed in; otherwise it
 * shows a short toast saying why it did not. Before the sign-in check it records "User Rating"
 * under "controls" in the shared sectionInfo and logs an overlay click. The rate layout is
 * disabled while the dialog is open, and UserRatingDialogListener enables it again when an option
 * is selected or a rating is submitted.
 */
package app.details;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.fragments.AppDialogFragment;
import com.evberen.ott.enums.DialogType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

import java.util.HashMap;

import app.analytics.AnalyticsTracker;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;

class UserRatingClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;

    final BottomTemplateInfo info;

    UserRatingClickListener(BottomTemplateCallback callback, BottomTemplateInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isOnline(callback.fragment.activity)) {
            // sectionInfo is static and may not exist yet, so it is created here before the put.
            if (ActionBottomSheetDialogFragment.sectionInfo == null) {
                ActionBottomSheetDialogFragment.sectionInfo = new HashMap<>();
            }
            ActionBottomSheetDialogFragment.sectionInfo.put("controls", "User Rating");
            AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, "User Rating", info, ActionBottomSheetDialogFragment.sectionInfo);
            if (OttSdkBridge.getSdk(callback.fragment.activity).getPreferenceManager().getLoggedUser() != null) {
                // A disabled view receives no clicks, so further taps do nothing until the dialog
                // listener enables the layout again.
                callback.rateLayout.setEnabled(false);
                FragmentManager fm = callback.fragment.getActivity().getSupportFragmentManager();
                DialogFragment appDialogFragment = AppDialogFragment.newInstance(DialogType.USER_RATING, ActionBottomSheetDialogFragment.dialogData, new UserRatingDialogListener(this));
                fm.beginTransaction().add(appDialogFragment, "userRating");
                fm.beginTransaction().commit();
                // Set before show, so back presses and outside touches cannot close the dialog.
                appDialogFragment.setCancelable(false);
                appDialogFragment.show(fm, "userRating");
            } else {

                // Any toast still on screen is cancelled before the new one is made, and the
                // fragment keeps a reference to the latest one.
                if (callback.fragment.toast != null) {
                    callback.fragment.toast.cancel();
                }
                callback.fragment.toast = Toast.makeText(callback.fragment.activity, com.evberen.scope.R.string.sign_in_rate, Toast.LENGTH_SHORT);
                callback.fragment.toast.show();
            }
        } else {
            // The same cancel-then-replace rule applies to the offline message.
            if (callback.fragment.toast != null) {
                callback.fragment.toast.cancel();
            }
            callback.fragment.toast = Toast.makeText(callback.fragment.activity, com.evberen.scope.R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
            callback.fragment.toast.show();
        }
    }
}
