/*
 * Handles the sign-in button on a banner template. The overlay click is logged with the banner
 * label and the sign-in text, sign-in is opened from the main screen with the same label, and the
 * sheet closes.
 */
package app.details;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.scope.R;

class SignInClickListener implements View.OnClickListener {

    final BannerTemplateCallback bannerCallback;
    final BottomTemplateInfo templateInfo;

    SignInClickListener(BannerTemplateCallback bannerCallback, BottomTemplateInfo templateInfo) {
        this.bannerCallback = bannerCallback;
        this.templateInfo = templateInfo;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.getInstance().trackOverlayClick(bannerCallback.label, bannerCallback.fragment.getResources().getString(R.string.sign_in), templateInfo, ActionBottomSheetDialogFragment.dialogData);
        NavigationUtils.openSignInFromMain(bannerCallback.fragment.activity, bannerCallback.label);
        bannerCallback.fragment.dismiss();
    }
}
