/*
 * On a tap, logs an overlay click, opens the partner list for the current page and then dismisses
 * the sheet.
 */
package app.details;

import android.view.View;

import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

class ContinueClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;
    final String screenName;
    final BottomTemplateInfo info;

    ContinueClickListener(BottomTemplateCallback callback, String screenName, BottomTemplateInfo info) {
        this.callback = callback;
        this.screenName = screenName;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, screenName, info, ActionBottomSheetDialogFragment.sectionInfo);
        NavigationUtils.showPartnerList(callback.fragment.activity, callback.pageName);
        // Dismissal comes last, after tracking and navigation have used the callback's fragment,
        // activity and page name.
        callback.fragment.dismiss();
    }
}
