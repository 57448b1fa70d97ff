/*
 * Fills a banner-style bottom sheet from a BottomTemplateInfo response once the SDK call succeeds.
 * onSuccess first sets the headline and primary button from the sign-in flag, or else from the
 * subscribe flag. It then checks the free watch-now flag on its own, which may override the
 * headline and show a secondary button. The label of each button it sets up is added to a
 * comma-separated string, stored under "controls" in the fragment's static dialogData map and
 * tracked as an overlay page view. Last, the primary button's layout params are chosen by whether
 * the secondary button is visible. Separate listener classes handle clicks and receive this
 * callback and the response.
 */
package app.details;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.utils.OttLog;

import java.util.HashMap;

import app.analytics.AnalyticsTracker;
import app.utils.OttSdkBridge;

class BannerTemplateCallback implements OttSdkBridge.ApiStatusListener {

    /**
     * Host sheet whose isAdded state gates both callbacks and whose activity supplies the
     * resources for sizes, colors and strings.
     */
    final ActionBottomSheetDialogFragment fragment;
    final TextView titleView;
    final TextView subtitleView;
    final Button primaryButton;
    final String label;
    final Button secondaryButton;

    BannerTemplateCallback(ActionBottomSheetDialogFragment fragment, TextView titleView,
                           TextView subtitleView, Button primaryButton, String label,
                           Button secondaryButton) {
        this.fragment = fragment;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.primaryButton = primaryButton;
        this.label = label;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        // Drops the error when the sheet is no longer attached to its activity.
        if (!fragment.isAdded()) {
            return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // A response can arrive after the sheet has closed, and requireContext below throws when
        // the fragment is not attached, so the method returns first.
        if (!fragment.isAdded()) {
            return;
        }
        // The cast expects the bridge to deliver a BottomTemplateInfo for this request; any other
        // type throws ClassCastException here.
        BottomTemplateInfo info = (BottomTemplateInfo) result;

        // sectionInfo is static and is read by the click listeners and the tracker, so it is
        // created lazily here to make sure later users get a non-null map.
        if (ActionBottomSheetDialogFragment.sectionInfo == null) {
            ActionBottomSheetDialogFragment.sectionInfo = new HashMap<>();
        }
        // Collects the label of each button shown, each followed by a comma. For example, sign-in
        // plus existing-subscriber gives "<sign in>,<existing>,". It stays empty when no flag is
        // true.
        String buttons = "";
        OttLog.error("TAG", "INFO :: " + info.getData().getShow_signin());
        // Sign-in takes priority over subscribe because of the else-if, so at most one primary
        // variant is applied. The flags are strings compared case-insensitively, so "TRUE" matches
        // and a null flag just fails the test.
        if ("true".equalsIgnoreCase(info.getData().getShow_signin())) {
            titleView.setText(fragment.requireContext().getString(com.evberen.scope.R.string.sign_in_title));
            subtitleView.setText(fragment.requireContext().getString(com.evberen.scope.R.string.sign_in_sub_title));
            primaryButton.setText(fragment.requireContext().getString(com.evberen.scope.R.string.sign_in));
            buttons += fragment.activity.getResources().getString(com.evberen.scope.R.string.sign_in) + ",";
            primaryButton.setVisibility(View.VISIBLE);

            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it twice; the int cast drops any fractional pixel.
            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fragment.activity.getResources()
                    .getDimension(com.evberen.scope.R.dimen.text_size_14));
            primaryButton.setSelected(true);
            primaryButton.setTextColor(fragment.activity.getResources().getColor(com.evberen.scope.R.color.white));
            // The listener gets this callback and the response so it can reach the fragment and
            // the same template data when tapped.
            primaryButton.setOnClickListener(new SignInClickListener(this, info));
        } else if ("true".equalsIgnoreCase(info.getData().getShow_subscribe())) {
            titleView.setText(fragment.requireContext().getString(com.evberen.scope.R.string.subscribe_title));
            subtitleView.setText(fragment.requireContext().getString(com.evberen.scope.R.string.subscribe_sub_title));
            primaryButton.setText(fragment.requireContext().getString(com.evberen.scope.R.string.subscribe_watch));
            buttons += fragment.activity.getResources().getString(com.evberen.scope.R.string.subscribe_watch) + ",";
            primaryButton.setVisibility(View.VISIBLE);

            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fragment.activity.getResources()
                    .getDimension(com.evberen.scope.R.dimen.text_size_14));
            primaryButton.setTextColor(fragment.activity.getResources().getColor(com.evberen.scope.R.color.white));
            primaryButton.setSelected(true);
            primaryButton.setOnClickListener(new SubscribeWatchClickListener(this, info));
        }

        // Checked separately from the branches above, so when true it overwrites the title and
        // subtitle they set and leaves the primary button as it is. The explicit null check is
        // needed because equalsIgnoreCase is called on the flag value itself.
        if (info.getData().getShow_watchnow_free() != null && info.getData().getShow_watchnow_free()
                .equalsIgnoreCase("true")) {
            titleView.setText(fragment.requireContext()
                    .getString(com.evberen.scope.R.string.existing_subscribe_title));
            subtitleView.setText(fragment.requireContext()
                    .getString(com.evberen.scope.R.string.existing_subscribe_sub_title));
            secondaryButton.setText(fragment.requireContext()
                    .getString(com.evberen.scope.R.string.exisitng_subscribe));
            buttons += fragment.activity.getResources().getString(com.evberen.scope.R.string.exisitng_subscribe) + ",";
            secondaryButton.setVisibility(View.VISIBLE);
            // Shown unselected, unlike the primary button, which is marked selected in both
            // branches.
            secondaryButton.setSelected(false);

            secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fragment.activity.getResources()
                    .getDimension(com.evberen.scope.R.dimen.text_size_14));
            secondaryButton.setTextColor(fragment.activity.getResources().getColor(com.evberen.scope.R.color.white));
            secondaryButton.setOnClickListener(new ExistingSubscribeClickListener(this, info));
        }
        // Replaces any earlier "controls" entry in the shared static dialogData before that map
        // goes to the page-view event.
        ActionBottomSheetDialogFragment.dialogData.put("controls", buttons);
        AnalyticsTracker.getInstance().trackOverlayPage("Banners", "", info, ActionBottomSheetDialogFragment.dialogData);
        // Fixed-width params with weight 0, used when the primary button has the row to itself.
        LinearLayout.LayoutParams paramsPrimary = new LinearLayout.LayoutParams(
                (int) fragment.activity.getResources().getDimension(com.evberen.scope.R.dimen.margin_default_200),
                (int) fragment.activity.getResources().getDimension(com.evberen.scope.R.dimen.margin_default_44),
                0
        );
        // A width from margin_default_0 with weight 1 lets the primary button take its share of
        // the row by weight next to the secondary one.
        LinearLayout.LayoutParams paramsSecondary = new LinearLayout.LayoutParams((int) fragment.activity.getResources().getDimension(com.evberen.scope.R.dimen.margin_default_0),
                (int) fragment.activity.getResources().getDimension(com.evberen.scope.R.dimen.margin_default_44), 1);
        // The test reads the view's current visibility, not the flag, so a secondary button made
        // visible earlier also selects the weighted params.
        if (secondaryButton.getVisibility() == View.VISIBLE) {
            primaryButton.setLayoutParams(paramsSecondary);
        }else{
            primaryButton.setLayoutParams(paramsPrimary);
        }
    }
}
