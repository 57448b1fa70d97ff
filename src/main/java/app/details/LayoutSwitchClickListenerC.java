package app.details;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Switches the sheet to the action-button set for its tab button; ignores clicks while buttons are
 * already visible.
 */
class LayoutSwitchClickListenerC implements android.view.View.OnClickListener {

    final AppCompatButton button;
    final BottomTemplateCallback callback;
    final Resources resources;
    final LinearLayout.LayoutParams paramsWide;
    final androidx.appcompat.view.d_2 themeContext;
    final LinearLayout.LayoutParams paramsNarrow;
    final LinearLayout.LayoutParams paramsFull;

    LayoutSwitchClickListenerC(BottomTemplateCallback callback, AppCompatButton button,
                               Resources resources, LinearLayout.LayoutParams paramsWide,
                               androidx.appcompat.view.d_2 themeContext, LinearLayout.LayoutParams paramsNarrow,
                               LinearLayout.LayoutParams paramsFull) {
        this.callback = callback;
        this.button = button;
        this.resources = resources;
        this.paramsWide = paramsWide;
        this.themeContext = themeContext;
        this.paramsNarrow = paramsNarrow;
        this.paramsFull = paramsFull;
    }

    @Override
    public void onClick(View view) {
        // Stops a second load from starting while the current buttons are still shown.
        if (callback.fragment.hasVisibleButtons()) {
            return;
        }
        // Shows progress before highlighting, then loads the buttons, which take the values
        // captured here plus the callback's shared views and layout params.
        callback.fragment.setProgressVisible(true, callback.progressView);
        callback.fragment.highlightButton(callback.primaryLayout, button);

        // Only groupButtons[0] is passed, so the array must hold at least one element.
        callback.fragment.loadActionButtons(button, callback.primaryLayout, callback.secondaryLayout, callback.styleC, callback.styleD, callback.styleE, callback.styleA, callback.styleB,
                callback.resources, callback.paramsWide, callback.paramsNarrow, callback.labelView, callback.styleF, callback.detailsLayout, callback.progressView,
                resources, callback.groupButtons[0], callback.styleG, paramsWide, themeContext, paramsNarrow, paramsFull, 2131230885, 2131230881, callback.styleH,
                callback.styleI, callback.pageName, callback.themeContext, callback.paramsFull, callback.userRatingButton, callback.secondaryLabel, callback.tertiaryLabel, callback.detailsView,
                callback.ratingValue, callback.ratingLabel, callback.footerButton, callback.actionRow);
    }
}
