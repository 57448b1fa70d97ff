/*
 * Handles the existing-subscriber button on a banner template. After logging the overlay click, it
 * loads network info from the template's deeplink data. If the fragment then reports deep linking
 * for a known content code and type, it sends a playback event and opens the content through a
 * deep link; otherwise it falls back to the fragment's watch-now action.
 */
package app.details;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.scope.R;

class ExistingSubscribeClickListener implements View.OnClickListener {
    final BannerTemplateCallback bannerCallback;
    final BottomTemplateInfo templateInfo;

    ExistingSubscribeClickListener(BannerTemplateCallback bannerCallback, BottomTemplateInfo templateInfo) {
        this.bannerCallback = bannerCallback;
        this.templateInfo = templateInfo;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackOverlayClick(bannerCallback.label, bannerCallback.fragment.getResources().getString(R.string.exisitng_subscribe), templateInfo, ActionBottomSheetDialogFragment.dialogData);
        bannerCallback.fragment.loadNetworkInfo(templateInfo.getData().getDeeplink_info());
        // getIsDeepLinking returns a Boolean, so it is null-checked before it is unboxed in the
        // same condition.
        if (bannerCallback.fragment.networks != null && bannerCallback.fragment.networks.getIsDeepLinking() != null && bannerCallback.fragment.networks.getIsDeepLinking() && bannerCallback.fragment.contentCode != null && bannerCallback.fragment.contentType != null) {
            NavigationUtils.sendPlaybackEvent((MainActivity) bannerCallback.fragment.activity, ActionBottomSheetDialogFragment.dialogData);
            NavigationUtils.openDeepLinkApp(bannerCallback.fragment.getContext(), bannerCallback.fragment.contentCode, bannerCallback.fragment.deeplinkUrl, bannerCallback.fragment.contentType, bannerCallback.fragment.networkId, "");
            bannerCallback.fragment.dismiss();
        } else {
            bannerCallback.fragment.handleButtonAction(null, null, ButtonType.WATCH_NOW, true);
        }
        // Runs on both paths, so the sheet also closes after the watch-now fallback.
        bannerCallback.fragment.dismiss();
    }
}
