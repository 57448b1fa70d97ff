package app.details;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import callbacks.DialogCallback;

import app.analytics.AnalyticsTracker;

/**
 * Receives rating dialog results and reflects the chosen rating on the sheet's rating view.
 */
class UserRatingDialogListener implements DialogCallback {

    final UserRatingClickListener parent;

    UserRatingDialogListener(UserRatingClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSubmitted(boolean liked, int flag) {
        AnalyticsTracker.getInstance().trackUserRating(parent.callback.pageName, parent.info, ActionBottomSheetDialogFragment.sectionInfo);
    }

    @Override
    public void onCancelled(boolean cacelled, int flag, int onlyWatchList) {
        parent.callback.userRatingButton.setEnabled(true);
    }

    @Override
    public void onRatingSelected(String rating) {
        // Keeps the raw rating string, while the display below drops the fraction, e.g. "4.5"
        // shows as "4/5".
        ActionBottomSheetDialogFragment.dialogData.put("dialog_key_user_rating", rating);
        // Float.parseFloat throws NumberFormatException on a non-numeric string and
        // NullPointerException on null.
        int ratingValue = (int) Float.parseFloat(rating);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.callback.ratingValue.getLayoutParams();
        // Wrap content so the star icon and "n/5" text fit instead of a fixed width.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.callback.ratingValue.setLayoutParams(params);
        parent.callback.ratingValue.setText(ratingValue + "/5");
        parent.callback.ratingValue.setCompoundDrawablesWithIntrinsicBounds(com.evberen.scope.R.drawable.user_rating_star_black, 0, 0, 0);
        parent.callback.ratingValue.setGravity(Gravity.CENTER);
        parent.callback.ratingLabel.setText(com.evberen.scope.R.string.edit_rating);
        parent.callback.userRatingButton.setEnabled(true);
    }
}
