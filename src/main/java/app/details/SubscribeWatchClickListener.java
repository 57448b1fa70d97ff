/*
 * Handles the subscribe-and-watch button on a banner template. It logs the overlay click with the
 * banner label and the button's text, opens the partner list with the same label, then closes the
 * sheet.
 */
package app.details;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.scope.R;

class SubscribeWatchClickListener implements View.OnClickListener {
    final BannerTemplateCallback bannerCallback;
    final BottomTemplateInfo templateInfo;

    SubscribeWatchClickListener(BannerTemplateCallback bannerCallback, BottomTemplateInfo templateInfo) {
        this.bannerCallback = bannerCallback;
        this.templateInfo = templateInfo;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackOverlayClick(bannerCallback.label, bannerCallback.fragment.getResources().getString(R.string.subscribe_watch), templateInfo, ActionBottomSheetDialogFragment.dialogData);
        NavigationUtils.showPartnerList(bannerCallback.fragment.activity, bannerCallback.label);
        bannerCallback.fragment.dismiss();
    }
}
