package app.details;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.scope.R;

import app.utils.OttSdkBridge;
import model.FormOption;

//After click submit call
class FormSubmitClickListener implements View.OnClickListener {
   final FormBinder binder;
   /**
    * A one-element holder read at click time, so it sees the option selected last.
    */
   final FormOption[] selected;
   final AppCompatButton button;

   @Override
   public void onClick(View v) {
      // The first radio option is preselected when the form is built, so a null selection only
      // happens for forms without radio buttons.
      if (selected[0] != null) {
         // The progress stays visible until FormSubmitResultCallback hides it, on success or on
         // failure.
         binder.fragment.setProgressVisible(true, binder.progressBar);

         // RestAdapter Cache is disabled
         RestAdapter.enableCache(false);

         // Data, form code, element code and value all come from the one selected option.
         String data = selected[0].getData();
         // The callback keeps the data so it can set the series flag after success.
         OttSdkBridge.submitFormData(binder.fragment.activity, selected[0].getFormCode(), data, selected[0].getElementCode(), selected[0].getValue(),
                 new FormSubmitResultCallback(this, data));
      } else {
         Toast.makeText(binder.fragment.activity, binder.resources.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
      }
   }

   FormSubmitClickListener(FormBinder binder, FormOption[] selected, AppCompatButton button) {
      this.binder = binder;
      this.selected = selected;
      this.button = button;
   }
}
