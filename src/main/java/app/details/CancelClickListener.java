/*
 * Closes the form dialog through the binder's fragment when the cancel button is clicked, and does
 * nothing else.
 */
package app.details;

import android.view.View;

//Cancel
class CancelClickListener implements View.OnClickListener {
   final FormBinder binder;

   CancelClickListener(FormBinder binder) {
      this.binder = binder;
   }

   @Override
   public void onClick(View v) {
      binder.fragment.dismiss();
   }
}
