/*
 * Handles the reply to a form submit. A failure hides the progress bar and shows the error's
 * message. A non-null success hides the buttons and progress bar, parses the submitted data string
 * by colons, then clears and rebinds the sheet's template. From the TV guide it also writes
 * refresh, series and record-action preferences, and a stop action asks for template info handled
 * by DeleteSuccessCallback. From other screens a stop action asks through DeleteNoopCallback and
 * no preference is written. In either case, a stop action while the main activity's pager state is
 * pending closes the sheet instead of rebinding.
 */
package app.details;

import android.widget.Toast;

import app.utils.AppPrefs;
import app.utils.OttSdkBridge;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;

class SubmitResultCallback implements OttSdkBridge.ApiStatusListener {
    final SubmitClickListener submitListener;
    /**
     * The selected option's data, parsed as colon-separated segments: the second is the action
     * code and the last is the type.
     */
    final String data;

    SubmitResultCallback(SubmitClickListener submitListener, String data) {
        this.submitListener = submitListener;
        this.data = data;
    }

    @Override
    public void onFailure(Error result) {
        submitListener.renderCallback.fragment.setProgressVisible(false, submitListener.renderCallback.progressBar);
        // A null error only hides the progress bar.
        if (result != null) {
            Toast.makeText(submitListener.renderCallback.fragment.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object result) {
        String submitted = (String) result;
        // Buttons and progress are hidden before the null check, so a null result leaves the sheet
        // without buttons and without a rebind.
        submitListener.renderCallback.fragment.hideButtonLayouts();
        submitListener.renderCallback.fragment.setProgressVisible(false, submitListener.renderCallback.progressBar);
        if (result != null) {
            AppPrefs appPrefs = AppPrefs.getInstance(submitListener.renderCallback.fragment.activity);
            if (submitListener.renderCallback.sourceScreen.equalsIgnoreCase("navigation_tv_guide")) {
                // Set for every TV guide submit, even when the data has no colon.
                appPrefs.putBoxedBoolean("pref_key_tv_guide_refresh", true);
                // For rec:3:series the split gives rec, 3 and series, so series is stored as true
                // and action code 3 stops the recording. For rec:1 the type is 1 and action code 1
                // starts it. A lone colon splits to an empty array, so both values become empty.
                if (data != null && !data.equalsIgnoreCase("") && data.contains(":")) {
                    String[] splits = data.split(":");
                    String type = splits.length > 0 ? splits[splits.length - 1] : "";
                    // Only a last segment equal to series, in any case, sets the flag; anything
                    // else clears it.
                    if (type != null && !type.equalsIgnoreCase("") && type.equalsIgnoreCase("series")) {
                        appPrefs.putBoxedBoolean("pref_key_tv_guide_series", true);
                    } else {
                        appPrefs.putBoxedBoolean("pref_key_tv_guide_series", false);
                    }
                    // Index 1 is missing when the text after the only colon is empty; an empty
                    // action code is used then.
                    String actionCode = splits.length > 1 ? splits[1] : "";
                    // action codes starting with 0, 3 or 4 stop the recording, all others start it
                    if (actionCode.startsWith("0") || actionCode.startsWith("3") || actionCode.startsWith("4")) {
                        // With the pager state pending, the listener is told of the deletion and
                        // the sheet closes. The return skips the record-action and data
                        // preferences and the rebind, though the refresh and series flags are
                        // already written.
                        if (submitListener.renderCallback.fragment.activity != null && submitListener.renderCallback.fragment.activity instanceof MainActivity && ((MainActivity) submitListener.renderCallback.fragment.activity).isPagerStatePending()) {
                            if (ActionBottomSheetDialogFragment.listener != null) {
                                ActionBottomSheetDialogFragment.listener.onButtonClick(submitListener.renderCallback.button, null, (((MainActivity) submitListener.renderCallback.fragment.activity).isBottomBarVisible()) ? ButtonType.DELETE_RECORD : ButtonType.DELETE_RECORD_FROM_VIEWALL);
                            }
                            submitListener.renderCallback.fragment.dismiss();
                            return;
                        }
                        // Otherwise stop is stored and, with caching off, template info is
                        // requested; DeleteSuccessCallback gets the action code to decide whether
                        // to close the sheet.
                        appPrefs.putString("pref_key_tv_guide_record_action", "stop");
                        RestAdapter.enableCache(false);
                        OttSdkBridge.getBottomTemplateInfo(submitListener.renderCallback.fragment.activity, submitListener.renderCallback.contentId, submitListener.renderCallback.optionGroup, new DeleteSuccessCallback(this, actionCode));
                    } else {
                        appPrefs.putString("pref_key_tv_guide_record_action", "start");
                    }
                }
                // Stored whenever this point is reached, including data without a colon, for which
                // no record action is written.
                appPrefs.putString("pref_key_tv_guide_record", data);
                // All five containers are emptied so the template is bound into empty containers
                // rather than added to old views.
                submitListener.renderCallback.infoContainer.removeAllViewsInLayout();
                submitListener.renderCallback.titleContainer.removeAllViewsInLayout();
                submitListener.renderCallback.extraContainer.removeAllViewsInLayout();
                submitListener.renderCallback.actionContainer.removeAllViewsInLayout();
                submitListener.renderCallback.radioContainer.removeAllViewsInLayout();
                submitListener.renderCallback.fragment.bindTemplate(submitListener.renderCallback.headerView, submitListener.renderCallback.subHeaderView, submitListener.renderCallback.fragment.availableSoonText, submitListener.renderCallback.imageFrame, submitListener.renderCallback.imageView, submitListener.renderCallback.infoContainer, submitListener.renderCallback.extraContainer, submitListener.renderCallback.titleContainer, submitListener.renderCallback.radioContainer, submitListener.renderCallback.actionContainer, submitListener.renderCallback.progressBar, submitListener.renderCallback.footerView, submitListener.renderCallback.footerSubView, submitListener.renderCallback.detailView, submitListener.renderCallback.extraView, submitListener.renderCallback.tagView, null, submitListener.renderCallback.leftLayout, submitListener.renderCallback.rightLayout, submitListener.renderCallback.bottomLeft, submitListener.renderCallback.bottomRight, submitListener.renderCallback.bottomExtra, submitListener.renderCallback.bottomExtraTwo, submitListener.renderCallback.priceView, submitListener.renderCallback.priceSubView, submitListener.renderCallback.divider, submitListener.renderCallback.iconView);
            } else {
                // Same parsing as the TV guide branch, but no preference is written here.
                if (data != null && !data.equalsIgnoreCase("") && data.contains(":")) {
                    String[] splits = data.split(":");
                    String type = splits.length > 0 ? splits[splits.length - 1] : "";
                    String actionCode = splits.length > 1 ? splits[1] : "";
                    if (actionCode.startsWith("0") || actionCode.startsWith("3") || actionCode.startsWith("4")) {
                        // Here a pending pager state only closes the sheet, without notifying the
                        // listener.
                        if (submitListener.renderCallback.fragment.activity != null && submitListener.renderCallback.fragment.activity instanceof MainActivity && ((MainActivity) submitListener.renderCallback.fragment.activity).isPagerStatePending()) {
                            submitListener.renderCallback.fragment.dismiss();
                            return;
                        }
                        // The reply goes to DeleteNoopCallback, which leaves the sheet unchanged.
                        OttSdkBridge.getBottomTemplateInfo(submitListener.renderCallback.fragment.activity, submitListener.renderCallback.contentId, submitListener.renderCallback.optionGroup, new DeleteNoopCallback(this));
                    }
                }
                submitListener.renderCallback.infoContainer.removeAllViewsInLayout();
                submitListener.renderCallback.titleContainer.removeAllViewsInLayout();
                submitListener.renderCallback.extraContainer.removeAllViewsInLayout();
                submitListener.renderCallback.actionContainer.removeAllViewsInLayout();
                submitListener.renderCallback.radioContainer.removeAllViewsInLayout();
                submitListener.renderCallback.fragment.bindTemplate(submitListener.renderCallback.headerView, submitListener.renderCallback.subHeaderView, submitListener.renderCallback.fragment.availableSoonText, submitListener.renderCallback.imageFrame, submitListener.renderCallback.imageView, submitListener.renderCallback.infoContainer, submitListener.renderCallback.extraContainer, submitListener.renderCallback.titleContainer, submitListener.renderCallback.radioContainer, submitListener.renderCallback.actionContainer, submitListener.renderCallback.progressBar, submitListener.renderCallback.footerView, submitListener.renderCallback.footerSubView, submitListener.renderCallback.detailView, submitListener.renderCallback.extraView, submitListener.renderCallback.tagView, null, submitListener.renderCallback.leftLayout, submitListener.renderCallback.rightLayout, submitListener.renderCallback.bottomLeft, submitListener.renderCallback.bottomRight, submitListener.renderCallback.bottomExtra, submitListener.renderCallback.bottomExtraTwo, submitListener.renderCallback.priceView, submitListener.renderCallback.priceSubView, submitListener.renderCallback.divider, submitListener.renderCallback.iconView);
            }
        }
    }
}
