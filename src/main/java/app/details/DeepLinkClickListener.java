/*
 * Opens the screen named by the dialog's stored target path, marking the navigation as coming from
 * a deep link, then dismisses the dialog.
 */
package app.details;

import android.view.View;

import app.utils.NavigationUtils;

class DeepLinkClickListener implements View.OnClickListener {
   final BottomTemplateCallback callback;

   @Override
   public void onClick(View v) {
      String targetPath = (String) ActionBottomSheetDialogFragment.dialogData.get("dialog_key_target_path");
      NavigationUtils.openNavigationFragment(callback.fragment.activity, targetPath, "fromdeeplink");
      callback.fragment.dismiss();
   }

   DeepLinkClickListener(BottomTemplateCallback callback) {
      this.callback = callback;
   }
}
