/*
 * Records which radio option was clicked. The view's FormOption tag is written into the shared
 * one-element array that the form's submit listener also holds.
 */
package app.details;

import android.view.View;

import model.FormOption;

//Radio button action
class RadioSelectListener implements View.OnClickListener {
   final FormBinder binder;
   final FormOption[] selected;

   @Override
   public void onClick(View v) {
      FormOption formOption = (FormOption) v.getTag();
      //Saving the current selected radio button
      selected[0] = formOption;
   }

   RadioSelectListener(FormBinder binder, FormOption[] selected) {
      this.binder = binder;
      this.selected = selected;
   }
}
