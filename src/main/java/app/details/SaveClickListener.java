/*
 * Handles the overlay's save action by sending the user to sign-in. The click is logged to
 * analytics with the page name, the sign-in screen is opened for that page, and the dialog is
 * dismissed.
 */
package app.details;

import android.view.View;

import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;

class SaveClickListener implements View.OnClickListener {
   final BottomTemplateCallback callback;
   final String action;
   final BottomTemplateInfo bottomTemplate;

   @Override
   public void onClick(View v) {
      AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, action, bottomTemplate, ActionBottomSheetDialogFragment.sectionInfo);
      NavigationUtils.openSignInFromMain(callback.fragment.activity, callback.pageName);
      callback.fragment.dismiss();
   }

   SaveClickListener(BottomTemplateCallback callback, String action, BottomTemplateInfo bottomTemplate) {
      this.callback = callback;
      this.action = action;
      this.bottomTemplate = bottomTemplate;
   }
}
