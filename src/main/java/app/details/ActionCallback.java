/*
 * Handles the result of the recording update that ActionConfirmListener starts. On failure or
 * success it hides the parent fragment's progress indicator and shows a long toast with the
 * message. On success it also relabels the view and stores the new status in the application's
 * integer cache, keyed by the card's target path, before showing the activity's view pager.
 */
package app.details;

import android.widget.TextView;
import android.widget.Toast;

import com.evberen.ott.OTTApplication;

import app.utils.CardHelper;
import app.utils.OttSdkBridge;

class ActionCallback implements OttSdkBridge.ApiStatusListener {
    final ActionConfirmListener listener;
    ActionCallback(ActionConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        this.listener.homeFragment.setProgressVisible(false);
        // A duration of 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.listener.homeFragment.mainActivity, error.getMessage(), 1).show();
    }

    @Override
    public void onSuccess(Object object) {
        this.listener.homeFragment.setProgressVisible(false);
        // The success payload is cast to String, so any other payload type throws
        // ClassCastException here.
        Toast.makeText(this.listener.homeFragment.mainActivity, (String)object, 1).show();
        // Only statuses 1 and 0 change the label and the cache. Any other value skips both, but
        // the pager is still shown.
        int n = this.listener.recordStatus;
        if (n == 1) {
            ((TextView)this.listener.textView).setText(CardHelper.getLabel(41));
            // If the cache is null, the put is skipped and only the label changes.
            if (OTTApplication.getInstance().getIntCache() != null) {
                OTTApplication.getInstance().getIntCache().put(this.listener.card.getTarget().getPath(), 1);
            }
        } else if (n == 0) {
            ((TextView)this.listener.textView).setText(CardHelper.getLabel(40));
            if (OTTApplication.getInstance().getIntCache() != null) {
                OTTApplication.getInstance().getIntCache().put(this.listener.card.getTarget().getPath(), 0);
            }
        }
        this.listener.homeFragment.mainActivity.showViewPager();
    }
}
