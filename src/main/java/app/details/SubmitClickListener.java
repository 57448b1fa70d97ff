/*
 * Submits the form's selected option when its submit button is tapped. The option is read from the
 * shared array at tap time, so the last radio tap wins. The reply goes to SubmitResultCallback,
 * which also gets the option's data string to parse.
 */
package app.details;

import android.view.View;
import android.widget.Toast;

import app.utils.OttSdkBridge;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.scope.R;
import model.FormOption;

class SubmitClickListener implements View.OnClickListener {
    final FormRenderCallback renderCallback;
    final FormOption[] selectedOption;

    SubmitClickListener(FormRenderCallback renderCallback, FormOption[] selectedOption) {
        this.renderCallback = renderCallback;
        this.selectedOption = selectedOption;
    }

    @Override
    public void onClick(View v) {
        // The array is null only when the form had no radio option; then a toast replaces the
        // request.
        if (selectedOption[0] != null) {
            FormOption currentOption = selectedOption[0];
            renderCallback.fragment.setProgressVisible(true, renderCallback.progressBar);
            RestAdapter.enableCache(false);
            String data = currentOption.getData();
            String elementCode = currentOption.getElementCode();
            String formCode = currentOption.getFormCode();
            String value = currentOption.getValue();
            OttSdkBridge.submitFormData(renderCallback.fragment.activity, formCode, data, elementCode, value, new SubmitResultCallback(this, data));
        } else {
            Toast.makeText(renderCallback.fragment.activity, renderCallback.resources.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }

    }
}
