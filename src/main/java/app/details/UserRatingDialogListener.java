/*
 * Receives the rating dialog's results for the UserRatingClickListener that created it. A dialog
 * action logs a user-rating event. Selecting an option only enables the rate layout again.
 * Submitting text stores the rating in dialogData, shows it in the sheet as a whole number out of
 * five and then enables the rate layout again.
 */
package app.details;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import callbacks.DialogCallback;

import app.analytics.AnalyticsTracker;

class UserRatingDialogListener implements DialogCallback {

    final UserRatingClickListener parent;

    UserRatingDialogListener(UserRatingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDialogAction(boolean liked, int flag) {
        AnalyticsTracker.getInstance().trackUserRating(parent.callback.pageName, parent.info, ActionBottomSheetDialogFragment.sectionInfo);
    }

    @Override
    public void onOptionSelected(boolean cacelled, int flag, int onlyWatchList) {
        parent.callback.rateLayout.setEnabled(true);
    }

    @Override
    public void onTextSubmitted(String rating) {
        ActionBottomSheetDialogFragment.dialogData.put("dialog_key_user_rating", rating);
        // The text must parse as a float or NumberFormatException is thrown; the int cast
        // truncates, so "3.7" is shown as "3/5".
        int ratingValue = (int) Float.parseFloat(rating);
        // The cast requires the rating view's parent to use LinearLayout params; the width is
        // changed to wrap content so the new text sets the size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.callback.userRatingView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.callback.userRatingView.setLayoutParams(params);
        parent.callback.userRatingView.setText(ratingValue + "/5");
        parent.callback.userRatingView.setCompoundDrawablesWithIntrinsicBounds(com.evberen.scope.R.drawable.user_rating_star_black, 0, 0, 0);
        parent.callback.userRatingView.setGravity(Gravity.CENTER);
        parent.callback.rateText.setText(com.evberen.scope.R.string.edit_rating);
        // Enabled only after the view is updated, so the rating layout accepts taps again for
        // editing.
        parent.callback.rateLayout.setEnabled(true);
    }
}
