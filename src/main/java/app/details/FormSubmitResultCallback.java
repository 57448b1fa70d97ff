package app.details;

import android.widget.Toast;

import com.evberen.ott.enums.ButtonType;
import com.evberen.scope.R;

import callbacks.ButtonActionListener;
import app.utils.AppPrefs;
import app.utils.OttSdkBridge;

/**
 * Handles the form-submit response and, on success, sets the preference flags that other screens
 * read to refresh the guide and record state.
 */
class FormSubmitResultCallback implements OttSdkBridge.ApiStatusListener {
   final FormSubmitClickListener submitListener;
   final String data;

   @Override
   public void onFailure(com.evberen.ottsdk.model.Error error) {
      submitListener.binder.fragment.setProgressVisible(false, submitListener.binder.progressBar);
      if (error != null)
         Toast.makeText(submitListener.binder.fragment.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
   }

   @Override
   public void onSuccess(Object t) {
      submitListener.binder.fragment.setProgressVisible(false, submitListener.binder.progressBar);
      // A null success result leaves the sheet open with only the progress indicator hidden.
      if (t != null) {
         AppPrefs appPrefs = AppPrefs.getInstance(submitListener.binder.fragment.activity);

         appPrefs.putBoxedBoolean("pref_key_tv_guide_refresh", true);
         appPrefs.putBoxedBoolean("pref_key_player_start_record", true);
         // Only the text after the last colon decides the series flag; for example "a:b:series"
         // sets it true. Data without a colon leaves the previous flag unchanged.
         if (data != null && !data.equalsIgnoreCase("") && data.contains(":")) {
            String[] strArray = data.split(":");
            String str = strArray.length > 0 ? strArray[strArray.length - 1] : "";
            if (str != null && !str.equalsIgnoreCase("")
                    && str.equalsIgnoreCase(submitListener.binder.resources.getString(R.string.series))) {
               appPrefs.putBoxedBoolean("pref_key_tv_guide_series", true);
            } else {
               appPrefs.putBoxedBoolean("pref_key_tv_guide_series", false);
            }
         }
         appPrefs.putString("pref_key_tv_guide_record_action", submitListener.binder.resources.getString(R.string.start));
         ButtonActionListener listener = ActionBottomSheetDialogFragment.listener;
         if (listener != null)
            listener.onButtonClick(submitListener.button, null, ButtonType.RECORD);

         // Dismissal comes last, after the preferences are written and the listener has been
         // notified.
         submitListener.binder.fragment.dismiss();
      }
   }

   FormSubmitResultCallback(FormSubmitClickListener submitListener, String data) {
      this.submitListener = submitListener;
      this.data = data;
   }
}
