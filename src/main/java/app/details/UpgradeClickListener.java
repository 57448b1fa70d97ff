/*
 * Forwards a tap on the upgrade button to the fragment's shared button handler with a null target
 * and the UPGRADE type; nothing is tracked here.
 */
package app.details;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;

class UpgradeClickListener implements android.view.View.OnClickListener {
    final BottomTemplateCallback callback;

    final AppCompatButton button;

    UpgradeClickListener(BottomTemplateCallback callback, AppCompatButton button) {
        this.callback = callback;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.handleButtonAction(button, null, ButtonType.UPGRADE, true);
    }
}
