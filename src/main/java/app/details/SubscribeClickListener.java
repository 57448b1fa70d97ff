package app.details;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Subscribe tab: highlights within the secondary layout, unlike the other tab buttons, and shows
 * no progress indicator before loading the buttons.
 */
class SubscribeClickListener implements android.view.View.OnClickListener {

    final BottomTemplateCallback callback;
    final AppCompatButton button;
    final Resources resources;
    final LinearLayout.LayoutParams paramsWide;
    final androidx.appcompat.view.d_2 themeContext;
    final LinearLayout.LayoutParams paramsNarrow;
    final LinearLayout.LayoutParams paramsFull;

    SubscribeClickListener(BottomTemplateCallback callback, AppCompatButton button,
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
        callback.fragment.highlightButton(callback.secondaryLayout, button);

        // Only groupButtons[0] is passed, so the array must hold at least one element.
        callback.fragment.loadActionButtons(button, callback.primaryLayout, callback.secondaryLayout, callback.styleC, callback.styleD, callback.styleE, callback.styleA, callback.styleB,
                callback.resources, callback.paramsWide, callback.paramsNarrow, callback.labelView, callback.styleF, callback.detailsLayout, callback.progressView,
                resources, callback.groupButtons[0], callback.styleG, paramsWide, themeContext, paramsNarrow, paramsFull, 2131230885, 2131230881, callback.styleH,
                callback.styleI, callback.pageName, callback.themeContext, callback.paramsFull, callback.userRatingButton, callback.secondaryLabel, callback.tertiaryLabel, callback.detailsView,
                callback.ratingValue, callback.ratingLabel, callback.footerButton, callback.actionRow);
    }
}
