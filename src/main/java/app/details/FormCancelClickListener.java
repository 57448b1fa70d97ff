/*
 * Hides the fragment's button layouts when a form's cancel button is tapped, without closing the
 * sheet.
 */
package app.details;

import android.view.View;

class FormCancelClickListener implements View.OnClickListener {
    final FormRenderCallback renderCallback;

    FormCancelClickListener(FormRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void onClick(View v) {
        renderCallback.fragment.hideButtonLayouts();
    }
}
