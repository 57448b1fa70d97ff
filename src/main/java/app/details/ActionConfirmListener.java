/*
 * Dialog callback that, on a confirming action, shows progress and asks OttSdkBridge to update the
 * stored recording. It passes itself to ActionCallback, which later reads these fields to update
 * the view and the cache.
 */
package app.details;

import android.view.View;

import com.evberen.ottsdk.model.Card;

import app.utils.OttSdkBridge;
import callbacks.DialogCallback;

import java.util.Objects;

class ActionConfirmListener implements DialogCallback {
    final HomeFragment2 homeFragment;
    final String recordingId;
    final int recordStatus;
    final View textView;
    final Card card;

    ActionConfirmListener(HomeFragment2 homeFragment2, String obj, int n, View view, Card card) {
        this.homeFragment = homeFragment2;
        this.recordingId = obj;
        this.recordStatus = n;
        this.textView = view;
        this.card = card;
    }

    @Override
    public void onTextSubmitted(String string) {
    }

    @Override
    public void onDialogAction(boolean bl, int n) {
        // An action index of 0 leaves everything unchanged, and any other index starts the update.
        if(n == 0)  return;

        homeFragment.setProgressVisible(true);
        // Throws NullPointerException if the fragment has no activity, so the bridge is never
        // called with a null context.
        Objects.requireNonNull(homeFragment.mainActivity);
        OttSdkBridge.updateRecording(homeFragment.mainActivity, recordingId, "", "", false, new ActionCallback(this));
    }

    @Override
    public void onOptionSelected(boolean bl, int n, int n2) {
    }
}
