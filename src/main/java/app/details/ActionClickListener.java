/*
 * Handles clicks on form action buttons. The clicked view's tag names the action, and subscribe or
 * upgrade is reported to the dialog's shared listener before the dialog closes.
 */
package app.details;

import android.view.View;

import com.evberen.ott.enums.ButtonType;

import callbacks.ButtonActionListener;

//Actions
class ActionClickListener implements View.OnClickListener {
   final FormBinder binder;

   @Override
   public void onClick(View v) {
      String strCode = (String) v.getTag();
      // Tags are matched ignoring case, and any other code does nothing and leaves the dialog
      // open. The listener call passes no view or data, only the button type.
      if (!strCode.equalsIgnoreCase("")) {
         if (strCode.equalsIgnoreCase("subscribe")) {
            ButtonActionListener listener = ActionBottomSheetDialogFragment.listener;
            if (listener != null)
               listener.onButtonClick(null, null, ButtonType.SUBSCRIBE);

            binder.fragment.dismiss();
         } else if (strCode.equalsIgnoreCase("upgrade")) {
            ButtonActionListener listener = ActionBottomSheetDialogFragment.listener;
            if (listener != null)
               listener.onButtonClick(null, null, ButtonType.UPGRADE);

            binder.fragment.dismiss();
         }
      }
   }

   ActionClickListener(FormBinder binder) {
      this.binder = binder;
   }
}
