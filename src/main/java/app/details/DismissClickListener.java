/*
 * Closes the bottom sheet on a tap through the fragment held by the shared callback; nothing is
 * tracked.
 */
package app.details;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;

    DismissClickListener(BottomTemplateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.dismiss();
    }
}
