/*
 * Responds to a start-over tap on the overlay. The tap is tracked in analytics first, and then
 * playback is sent either to an external app via deep link at the template's start-over target, or
 * to the fragment's own START_OVER handling.
 */
package app.details;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

class StartOverClickListener implements View.OnClickListener {
  final BottomTemplateCallback callback;
  final String action;
  final BottomTemplateInfo bottomTemplate;
  final BottomTemplateInfo.TemplateInfo templateInfo;
  final AppCompatButton button;

  @Override
  public void onClick(View v) {
    AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, action, bottomTemplate, ActionBottomSheetDialogFragment.sectionInfo);

    // All four conditions must hold: network info present, its deep-linking flag true rather than
    // null or false, and both content code and content type known. When they do, a playback event
    // from the dialog data goes out, the app opens, and the dialog closes.
    if (callback.fragment.networks != null && callback.fragment.networks.getIsDeepLinking() != null && callback.fragment.networks.getIsDeepLinking() && callback.fragment.contentCode != null && callback.fragment.contentType != null) {
      NavigationUtils.sendPlaybackEvent((MainActivity) callback.fragment.activity, ActionBottomSheetDialogFragment.dialogData);
      NavigationUtils.openDeepLinkApp(callback.fragment.getContext(), callback.fragment.contentCode, callback.fragment.deeplinkUrl, callback.fragment.contentType, callback.fragment.networkId, templateInfo.getTargetStartover());
      callback.fragment.dismiss();
    } else {
      // The fragment receives the button kept at construction, and this branch leaves dismissal to
      // the fragment.
      callback.fragment.handleButtonAction(button, null, ButtonType.START_OVER, true);
    }
  }

  //start over
  StartOverClickListener(BottomTemplateCallback callback, String action, BottomTemplateInfo bottomTemplate, BottomTemplateInfo.TemplateInfo templateInfo, AppCompatButton button) {
    this.callback = callback;
    this.action = action;
    this.bottomTemplate = bottomTemplate;
    this.templateInfo = templateInfo;
    this.button = button;
  }
}
