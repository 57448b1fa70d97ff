/*
 * Shares the current title on a tap. It reads an optional target path from the static dialogData
 * map and passes it, with the template's name, to the share helper. It then builds the partner map
 * and logs an overlay click named "Share".
 */
package app.details;

import android.view.View;

import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

class ShareClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;
    final BottomTemplateInfo.TemplateInfo templateInfo;
    final BottomTemplateInfo info;

    ShareClickListener(BottomTemplateCallback callback, BottomTemplateInfo.TemplateInfo templateInfo,
                       BottomTemplateInfo info) {
        this.callback = callback;
        this.templateInfo = templateInfo;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // Stays an empty path when dialogData has no dialog_key_target_path entry; a stored value
        // that is not a String fails the cast below.
        String targetPath = "";
        if (ActionBottomSheetDialogFragment.dialogData.containsKey("dialog_key_target_path")) {
            targetPath = (String) ActionBottomSheetDialogFragment.dialogData.get("dialog_key_target_path");
        }
        NavigationUtils.shareContent(callback.fragment.activity, templateInfo.getName(), targetPath);
        // The partner map is built before the click is tracked, and both calls use the same shared
        // sectionInfo.
        AnalyticsTracker.getInstance().buildPartnerMap(callback.pageName, info, ActionBottomSheetDialogFragment.sectionInfo);
        AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, "Share", info, ActionBottomSheetDialogFragment.sectionInfo);
    }
}
