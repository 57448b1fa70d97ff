/*
 * Reacts to a plain form button through its String tag. Subscribe or upgrade hides the button
 * layouts, reports the matching button type to the sheet's shared listener if one is set, and
 * closes the sheet.
 */
package app.details;

import android.view.View;

import com.evberen.ott.enums.ButtonType;
import com.evberen.scope.R;

class FormButtonClickListener implements View.OnClickListener {
    final FormRenderCallback renderCallback;

    FormButtonClickListener(FormRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null String; every comparison below ignores case.
        String data = (String) v.getTag();
        // An empty tag, or text matching neither subscribe nor upgrade, leaves the sheet
        // unchanged.
        if (!data.equalsIgnoreCase("")) {
            if (data.equalsIgnoreCase(renderCallback.resources.getString(R.string.subscribe))) {
                renderCallback.fragment.hideButtonLayouts();
                if (ActionBottomSheetDialogFragment.listener != null) {
                    ActionBottomSheetDialogFragment.listener.onButtonClick(renderCallback.button, null, ButtonType.SUBSCRIBE);
                }
                renderCallback.fragment.dismiss();
            } else if (data.equalsIgnoreCase(renderCallback.resources.getString(R.string.upgrade))) {
                renderCallback.fragment.hideButtonLayouts();
                if (ActionBottomSheetDialogFragment.listener != null) {
                    ActionBottomSheetDialogFragment.listener.onButtonClick(renderCallback.button, null, ButtonType.UPGRADE);
                }
                renderCallback.fragment.dismiss();
            }
        }
    }
}
