/*
 * Handles the resume button of the content overlay. The click is logged to analytics, and playback
 * is then either handed to an external app through a deep link or left to the fragment's normal
 * resume action.
 */
package app.details;

import android.view.View;
import android.widget.Button;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

//Resume Click
class ResumeClickListener implements View.OnClickListener {
  final BottomTemplateCallback callback;
  final String action;
  final BottomTemplateInfo bottomTemplate;
  final BottomTemplateInfo.TemplateInfo templateInfo;
  final Button button;

  @Override
  public void onClick(View v) {
    AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, action, bottomTemplate, ActionBottomSheetDialogFragment.sectionInfo);

    // The deep-link path needs network info, a deep-linking flag that is true, and both content
    // code and content type. A null flag counts as false. This path records a playback event from
    // the shared dialog data, opens the app at the template's resume target and closes the dialog.
    if (callback.fragment.networks != null && callback.fragment.networks.getIsDeepLinking() != null && callback.fragment.networks.getIsDeepLinking() && callback.fragment.contentCode != null && callback.fragment.contentType != null) {
      NavigationUtils.sendPlaybackEvent((MainActivity) callback.fragment.activity, ActionBottomSheetDialogFragment.dialogData);
      NavigationUtils.openDeepLinkApp(callback.fragment.getContext(), callback.fragment.contentCode, callback.fragment.deeplinkUrl, callback.fragment.contentType, callback.fragment.networkId, templateInfo.getTarget_resume());
      callback.fragment.dismiss();
    } else {
      // Otherwise the fragment handles the button as RESUME, and this branch does not dismiss the
      // dialog itself.
      callback.fragment.handleButtonAction(button, null, ButtonType.RESUME, true);
    }
  }

  ResumeClickListener(BottomTemplateCallback callback, String action, BottomTemplateInfo bottomTemplate, BottomTemplateInfo.TemplateInfo templateInfo, Button button) {
    this.callback = callback;
    this.action = action;
    this.bottomTemplate = bottomTemplate;
    this.templateInfo = templateInfo;
    this.button = button;
  }
}
