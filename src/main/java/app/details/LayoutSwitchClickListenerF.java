/*
 * Reloads the sheet's action area for a tapped primary action button. The tap is ignored while the
 * fragment reports visible buttons. Otherwise the tapped button is highlighted inside
 * primaryButtonsLayout, the progress bar is shown and loadActionButtons is called. That call
 * receives the views held by the shared BottomTemplateCallback together with the layout params and
 * theme wrapper given to the constructor. The listener has no mutable state; every field is final
 * and set once.
 */
package app.details;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

class LayoutSwitchClickListenerF implements android.view.View.OnClickListener {


    /**
     * The view the listener is attached to, used for the highlight and as the loader's first
     * argument.
     */
    final AppCompatButton button;
    final BottomTemplateCallback callback;
    final Resources resources;
    /**
     * Wide, narrow and full params are forwarded unchanged to the loader along with the theme
     * wrapper.
     */
    final LinearLayout.LayoutParams paramsWide;
    final androidx.appcompat.view.ContextThemeWrapper themeContext;
    final LinearLayout.LayoutParams paramsNarrow;
    final LinearLayout.LayoutParams paramsFull;

    LayoutSwitchClickListenerF(BottomTemplateCallback callback, AppCompatButton button,
                               Resources resources, LinearLayout.LayoutParams paramsWide,
                               androidx.appcompat.view.ContextThemeWrapper themeContext, LinearLayout.LayoutParams paramsNarrow,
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
        // When hasVisibleButtons is true the tap is dropped before the highlight or progress bar
        // changes.
        if (callback.fragment.hasVisibleButtons()) {
            return;
        }
        // The highlight comes first and then the progress bar, the same order as the D listener.
        callback.fragment.highlightButton(callback.primaryButtonsLayout, button);
        callback.fragment.setProgressVisible(true, callback.progressBar);

        // Only managers[0] is passed, so the array must hold at least one element.
        callback.fragment.loadActionButtons(button, callback.primaryButtonsLayout, callback.secondaryButtonsLayout, callback.footerLayout, callback.headerLayout, callback.sideLayout, callback.titleView, callback.descriptionView,
                callback.subtitleView, callback.subtitle2View, callback.imdbRatingView, callback.averageRatingView, callback.containerFrame, callback.posterImage, callback.progressBar,
                resources, callback.managers[0], callback.placeholderText, paramsWide, themeContext, paramsNarrow, paramsFull, 2131230885, 2131230881, callback.errorText,
                callback.fallbackText, callback.pageName, callback.imdbRatingLayout, callback.averageRatingLayout, callback.rateLayout, callback.watchlistLayout, callback.shareLayout, callback.deepLinkLayout,
                callback.userRatingView, callback.rateText, callback.averageRatingDivider, callback.watchlistIcon);
    }
}
