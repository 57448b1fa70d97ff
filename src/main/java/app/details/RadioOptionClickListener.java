/*
 * Stores the tapped radio button's FormOption, taken from its tag, in the array shared with the
 * form's submit listener so the next submit sends it; the tap is also logged.
 */
package app.details;

import android.util.Log;
import android.view.View;

import model.FormOption;

class RadioOptionClickListener implements View.OnClickListener {
    final FormRenderCallback renderCallback;
    final FormOption[] selectedOption;

    RadioOptionClickListener(FormRenderCallback renderCallback, FormOption[] selectedOption) {
        this.renderCallback = renderCallback;
        this.selectedOption = selectedOption;
    }

    @Override
    public void onClick(View v) {
        FormOption formOption = (FormOption) v.getTag();
        selectedOption[0] = formOption;
        Log.e("TAG", "onClick" + formOption.getData());
    }
}
