/*
 * Handles the watch-episode button. After logging an overlay click, it either deep-links into the
 * partner app or falls back to the fragment's button handler. Deep linking is used only when the
 * fragment's networks object reports deep linking as true and both the content code and the
 * content type are set. In that case a playback event is sent with the shared dialogData, the
 * partner app is opened with the template's latest-episode target and the sheet is dismissed.
 */
package app.details;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

class WatchEpisodeClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;
    final String screenName;
    final BottomTemplateInfo info;
    final BottomTemplateInfo.TemplateInfo templateInfo;
    final AppCompatButton button;

    WatchEpisodeClickListener(BottomTemplateCallback callback, String screenName,
                              BottomTemplateInfo info, BottomTemplateInfo.TemplateInfo templateInfo,
                              AppCompatButton button) {
        this.callback = callback;
        this.screenName = screenName;
        this.info = info;
        this.templateInfo = templateInfo;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, screenName, info, ActionBottomSheetDialogFragment.sectionInfo);
        // getIsDeepLinking returns a boxed Boolean, so it is null-checked before unboxing; a null
        // or false value takes the fallback branch.
        if (callback.fragment.networks != null && callback.fragment.networks.getIsDeepLinking() != null && callback.fragment.networks.getIsDeepLinking()
                && callback.fragment.contentCode != null && callback.fragment.contentType != null) {
            // The cast requires the fragment's activity to be a MainActivity, or
            // ClassCastException is thrown.
            NavigationUtils.sendPlaybackEvent((MainActivity) callback.fragment.activity, ActionBottomSheetDialogFragment.dialogData);
            NavigationUtils.openDeepLinkApp(callback.fragment.getContext(), callback.fragment.contentCode,
                    callback.fragment.deeplinkUrl, callback.fragment.contentType, callback.fragment.networkId, templateInfo.getTarget_watch_latest_episode());
            // Dismissed only on the deep-link path, after the partner app has been asked to open.
            callback.fragment.dismiss();
        } else {
            // The fallback leaves the sheet open and passes a null target with the WATCH_EPISODE
            // type.
            callback.fragment.handleButtonAction(button, null, ButtonType.WATCH_EPISODE, true);
        }
    }
}
