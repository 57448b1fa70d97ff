/*
 * Shows a Material bottom sheet of actions for a piece of content or for the player, picking one
 * of three builders by the dialog type given to newInstance. newInstance puts the dialog data,
 * section details, payload and listener in static fields, so every instance reads the values of
 * the most recent call. onCreateDialog builds the chosen layout and hands its views to
 * OttSdkBridge requests, whose callback objects also receive this fragment. The package-visible
 * final helpers build, place and highlight buttons, radio buttons, text views and resume buttons,
 * and read deep-link data. Clicks reach the static listener through handleButtonAction or open a
 * partner app through NavigationUtils, and onAttach must run before onCreateDialog because each
 * builder creates its dialog from the activity field.
 */
package app.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsTracker;
import callbacks.ButtonActionListener;
import app.utils.AppConstants;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import templates.BottomTemplateActions;
import model.FormOption;

/**
 * Holds the views found by whichever builder ran, so helpers such as hideButtonLayouts and
 * hasVisibleButtons act on the current layout; views that layout lacks stay null because
 * findViewById returns null for an absent id.
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set in onCreate and cleared in onPause, so getInstance returns null whenever no fragment is between
     * those two calls.
     */
    @SuppressLint("StaticFieldLeak")
    public static ActionBottomSheetDialogFragment instance = null;
    /**
     * Static, so one listener is shared by all instances; newInstance replaces it and onDismiss
     * clears it after its single onDismiss call.
     */
    static ButtonActionListener listener;
    /**
     * The caller's own map, not a copy: newInstance writes source and section keys into it, and
     * the builders read the template code, target path, titles and flags from it by string key.
     */
    static HashMap dialogData;
    /**
     * Section details sent with every overlay click for analytics; newInstance may set this to
     * null, which the checks there allow.
     */
    static HashMap<String, String> sectionInfo = new HashMap<>();
    /**
     * Selects the builder in onCreateDialog; the same value also goes into the arguments bundle,
     * but only this static copy is read here.
     */
    private static DialogType dialogType;
    /**
     * When this is a BottomTemplateActions, bindTemplate uses it and skips the card cache; any
     * other non-null type leaves the template unresolved, so the error view is shown.
     */
    private static Object payload;
    /**
     * Set in onAttach; several handlers cast it straight to MainActivity, so the host is expected
     * to be one.
     */
    FragmentActivity activity;
    TextView bottomMarker;
    RelativeLayout resumeLayout;
    LinearLayout castLayout;
    TextView castText;
    ImageView iconView, closeButton, partnerIcon;
    FrameLayout overlayLayout;
    RadioButton radioButton;
    /**
     * Partner network found by loadNetworkInfo; the click handler in addButton opens a deep link
     * only when this reports deep linking.
     */
    Networks networks;
    public BottomSheetDialog bottomSheetDialog;
    TextView availableSoonText;
    RelativeLayout alertMessageLayout;
    String contentTitle = "";
    String subtitle = "";
    String description = "";
    /**
     * contentCode, contentType, appPackage and deeplinkUrl are cleared and refilled by
     * loadNetworkInfo and read by the click handler in addButton.
     */
    String contentCode = "";
    String contentType = "";
    String appPackage = "";
    String deeplinkUrl = "";
    /**
     * Network id of the first parsed deep-link entry; passed to openDeepLinkApp and used to look
     * up networks.
     */
    int networkId = 0;
    boolean isTablet;
    Toast toast;
    /**
     * Assigned only in setupPlayerDialog, which sets its state and peek height.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Button containers found by setupRenderingDialog; setupPlayerDialog sets only
     * horizontalButtonsLayout1, so for the player sheet the others stay null and the visibility
     * checks treat them as hidden.
     */
    private LinearLayout horizontalButtonsLayout1, horizontalButtonsLayout2, upgradeLayout, bottomHorizontalLayout, radioGroupLayout;

    public ActionBottomSheetDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a button with createActionButton and places it at index i in linearLayout, or, for i
     * of 2, in linearLayout2, which is made visible. For i of 2, j of 0 gives index 1 and any
     * other j index 0: i=2, j=3 inserts at 0. ViewGroup.addView throws when the index is past the
     * current child count, so buttons must arrive in position order.
     */
    final void addButton(BottomTemplateInfo bottomes, String ctas, String tag, int i, int j, LinearLayout.LayoutParams layoutParams, int j2, ContextThemeWrapper themeWrapper, String str, LinearLayout linearLayout, LinearLayout linearLayout2) {

        AppCompatButton button = createActionButton(ctas, tag, i, layoutParams, j2, themeWrapper);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click is reported first, including those that take the deep-link path.
                AnalyticsTracker.getInstance().trackOverlayClick(str, ctas, bottomes, sectionInfo);
                // Deep linking applies only after loadNetworkInfo found a network flagged for it;
                // the Boolean is null-checked first because unboxing null throws a
                // NullPointerException.
                if (networks != null && networks.getIsDeepLinking() != null && networks.getIsDeepLinking() && contentCode != null && contentType != null) {
                    // The playback event goes out before the partner app opens, and the sheet
                    // closes without the listener being called.
                    NavigationUtils.sendPlaybackEvent((MainActivity) activity, dialogData);
                    NavigationUtils.openDeepLinkApp(getContext(), contentCode, deeplinkUrl, contentType, networkId, tag);
                    dismiss();
                    return;
                }
                // Otherwise the click goes through handleButtonAction, which does nothing while a
                // secondary button layout is visible.
                handleButtonAction(button, null, ButtonType.WATCH_NOW, true);
            }
        });
        if (i == 2) {
            int count = 0;
            // count stays 0 for every j other than 0.
            if (j == 0)
                count = j + 1;
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout2.addView(button, count);
        } else
            linearLayout.addView(button, i);

    }

    /**
     * Resolves the bottom template for the rendering sheet and starts its request. The template
     * code, target path and navigation fragment come from dialogData, or are null when it is null.
     * The template is the payload or else the first CardHelper.cardCache entry whose key equals
     * the template code ignoring case. With no template, the error title is shown, the main layout
     * and spinner are hidden and no request is made; otherwise a BottomTemplateCallback gets this
     * fragment and the passed views and OttSdkBridge.getBottomTemplateInfo is called.
     */
    final void bindTemplate(TextView textView, TextView textView2, TextView textView3, FrameLayout frameLayout, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, ProgressBar progressBar, TextView textView4, TextView textView5, TextView textView6, TextView textView7, AppCompatTextView appCompatTextView, RelativeLayout relativeLayout, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, TextView textView8, TextView textView9, View view, ImageView imageView2) {
        FragmentActivity fragmentActivity = this.activity;
        // Playback in the host is stopped before the sheet fills in.
        if (fragmentActivity != null && (fragmentActivity instanceof MainActivity)) {
            ((MainActivity) fragmentActivity).stopFragmentPlayback();
        }
        String str2;
        String str3;
        String str4;
        HashMap hashMap = dialogData;
        if (hashMap != null) {
            str2 = "";
            str3 = hashMap.containsKey("dialog_key_target_path") ? (String) dialogData.get("dialog_key_target_path") : "";
            str4 = dialogData.containsKey("dialog_template_code") ? (String) dialogData.get("dialog_template_code") : "";
            if (dialogData.containsKey("navigation_fragment")) {
                str2 = (String) dialogData.get("navigation_fragment");
            }
            if (dialogData.containsKey(AppConstants.dialogImageUrlPathKey)) {
                String str6 = (String) dialogData.get(AppConstants.dialogImageUrlPathKey);
            }
        } else {
            str2 = null;
            str3 = null;
            str4 = null;
        }
        // One-element array so the anonymous Runnable below can store the result; a local captured
        // by an inner class must be effectively final.
        BottomTemplateActions[] bottomTemplateActions = {null};
        if (payload != null) {
            if (payload instanceof BottomTemplateActions)
                bottomTemplateActions[0] = ((BottomTemplateActions) payload);
        } else {
            try {
                if (CardHelper.cardCache.size() >= 0) {
                    for (Map.Entry<String, BottomTemplateActions> card : CardHelper.cardCache.entrySet()) {
                        // A null template code never matches, since equalsIgnoreCase returns false
                        // for a null argument.
                        if (card.getKey().equalsIgnoreCase(str4)) {
                            bottomTemplateActions[0] = card.getValue();
                            break;
                        }
                    }
                } else {
                    NavigationUtils.loadBottomTemplates(activity, OttSDK.getInstance());
                    String finalStr4 = str4;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<String, BottomTemplateActions> card : CardHelper.cardCache.entrySet()) {
                                if (card.getKey().equalsIgnoreCase(finalStr4)) {
                                    bottomTemplateActions[0] = card.getValue();
                                    break;
                                }
                            }
                        }
                    }, 1000);

                }
            } catch (Exception e) {
                // A failure while searching leaves the template null, which leads to the error
                // state below.
                Log.e("TAG", "crash#templateCode :: " + e.getMessage());
            }
        }
        // Error state: error title shown, main layout removed from layout, spinner hidden.
        if (bottomTemplateActions[0] == null) {
            if (appCompatTextView != null)
                appCompatTextView.setVisibility(View.VISIBLE);
            if (relativeLayout != null)
                relativeLayout.setVisibility(View.GONE);
            setProgressVisible(false, progressBar);
            return;
        }
        try {
            MediaCatalogManager[] mediaCatalogManager = {OttSDK.getInstance().getMediaManager()};
            // REST caching is turned off before this request, as it is before the form requests in
            // loadActionButtons and setupPlayerDialog.
            RestAdapter.enableCache(false);
            BottomTemplateActions actions = bottomTemplateActions[0];
            FragmentActivity currentActivity = activity;
            String finalStr3 = str3;
            String finalStr4 = str4;
            String finalStr2 = str2;
            // Many arguments share a type, so the compiler cannot catch two swapped views; the
            // order must match BottomTemplateCallback's constructor.
            BottomTemplateCallback callback = new BottomTemplateCallback(this, imageView, mediaCatalogManager, textView4, textView5, constraintLayout, textView6, constraintLayout2, view, textView7, linearLayout6, textView9, textView8, linearLayout7, linearLayout8, imageView2, finalStr2, linearLayout9, textView, textView2, actions, linearLayout, linearLayout2, progressBar, linearLayout3, linearLayout4, linearLayout5, frameLayout, finalStr3, appCompatTextView, finalStr4, textView3, relativeLayout);
            OttSdkBridge.getBottomTemplateInfo(currentActivity, finalStr4, finalStr3, callback);

        } catch (Exception e) {
            // If building or sending the request throws, only the spinner is hidden; the error
            // title's visibility is left unchanged.
            setProgressVisible(false, progressBar);
        }
    }

    /**
     * Requests form data for a pressed button or for a template code and binds the reply with a
     * FormRenderCallback. It runs only when linearLayout4 is null or not visible; when that layout
     * is showing, the call only hides the spinner. The button's tag, when a button is given,
     * replaces str2 in the position where loadTemplateButtons sends the template code, and str
     * goes where the target path goes.
     */
    @SuppressLint("RestrictedApi")
    final void loadActionButtons(Button button, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, FrameLayout frameLayout, ImageView imageView, ProgressBar progressBar, Resources resources, MediaCatalogManager mediaCatalogManager, String str, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper themeWrapper, LinearLayout.LayoutParams layoutParams2, LinearLayout.LayoutParams layoutParams3, int i, int i2, AppCompatTextView appCompatTextView, String str2, String str3, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, TextView textView7, TextView textView8, View view, ImageView imageView2) {
        if (linearLayout4 == null || linearLayout4.getVisibility() != View.VISIBLE) {
            try {
                // Layouts 3, 5 and 4 are emptied in that order before the request so earlier
                // children do not stay; a null layout throws and the catch ends the clearing at
                // that point, as when linearLayout4 is null after 3 and 5 are cleared.
                linearLayout3.removeAllViewsInLayout();
                linearLayout5.removeAllViewsInLayout();
                linearLayout4.removeAllViewsInLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            RestAdapter.enableCache(false);
            // The callback receives the same views and sizes so it can rebuild the emptied layouts
            // from the reply.
            OttSdkBridge.getFormData(activity, button != null ? (String) button.getTag() : str2, str, new FormRenderCallback(this, linearLayout5, linearLayout4, resources, layoutParams, i, themeWrapper, layoutParams2, linearLayout3, button, str, layoutParams3, i2, progressBar, str3, str2, linearLayout, linearLayout2, textView, textView2, frameLayout, imageView, textView3, textView4, textView5, textView6, appCompatTextView, constraintLayout, constraintLayout2, linearLayout6, linearLayout7, linearLayout8, linearLayout9, textView7, textView8, view, imageView2));
        } else {
            setProgressVisible(false, progressBar);
        }
    }

    /**
     * Builds a themed button of fixed height. setTextSize with unit 0, TypedValue.COMPLEX_UNIT_PX,
     * takes raw pixels, matching getDimension, which already returns pixels. The id is the
     * position i, so position 0 starts selected, and the tag holds str2, which addButton later
     * passes to openDeepLinkApp.
     */
    final AppCompatButton createActionButton(String str, String str2, int i, LinearLayout.LayoutParams layoutParams, int i2, ContextThemeWrapper themeWrapper) {
        AppCompatButton appCompatButton = new AppCompatButton(themeWrapper);
        appCompatButton.setHeight((int) this.activity.getResources().getDimension(R.dimen.margin_default_44));
        appCompatButton.setText(str);
        appCompatButton.setTextSize(0, (int) this.activity.getResources().getDimension(R.dimen.text_size_14));
        appCompatButton.setBackgroundResource(i2);
        appCompatButton.setLayoutParams(layoutParams);
        appCompatButton.setPadding(0, 0, 0, 0);
        appCompatButton.setId(i);
        appCompatButton.setAllCaps(false);
        appCompatButton.setTag(str2);
        if (i == 0)
            appCompatButton.setSelected(true);
        return appCompatButton;
    }

    /**
     * Inflates one radio button for a form option, using the option's id as view id and the option
     * itself as tag so a click handler can read it back. Each call replaces the radioButton field,
     * which therefore holds only the most recent button.
     */
    final RadioButton createRadioButton(FormOption formOption, LinearLayout.LayoutParams layoutParams, int i, ContextThemeWrapper themeWrapper, Context context, Resources resources) {
        radioButton = (RadioButton) View.inflate(activity, R.layout.bottom_radio_button, null);
        radioButton.setText(formOption.getLabel());
        radioButton.setBackgroundResource(i);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setId(formOption.getId());
        radioButton.setTag(formOption);
        radioButton.setTextColor(resources.getColor(R.color.white_90));
        // built but never applied to the button
        new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}},
                new int[]{resources.getColor(R.color.rm_theme_color), resources.getColor(R.color.white_50)});
        // Padding only on the left and right, margin_default_10 on each side.
        radioButton.setPadding((int) resources.getDimension(R.dimen.margin_default_10), 0, (int) resources.getDimension(R.dimen.margin_default_10), 0);
        return radioButton;
    }

    /**
     * Label view placed among the buttons; it is not focusable, so key navigation passes over it.
     * When z is false the current text colours are kept with alpha set to 120 of 255, about 47
     * percent opacity.
     */
    final AppCompatTextView createTextView(String str, int i, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper themeWrapper, boolean z) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(themeWrapper);
        appCompatTextView.setText(str);
        appCompatTextView.setBackground(null);
        appCompatTextView.setLayoutParams(layoutParams);
        appCompatTextView.setId(i);
        appCompatTextView.setFocusable(false);
        if (!z)
            appCompatTextView.setTextColor(appCompatTextView.getTextColors().withAlpha(120));
        return appCompatTextView;
    }

    /**
     * Inflates a resume button with a progress marker and replaces the resumeLayout field. once is
     * a fraction parsed as a double and scaled to percent: "0.5" gives 50, the int cast dropping
     * any remainder. null leaves the bar as inflated, and a non-numeric string throws
     * NumberFormatException out of this method. The layout gets id i and tag str2, while only the
     * inner button is selected for i of 0.
     */
    final RelativeLayout createResumeButton(String str, String str2, String once, int i, LinearLayout.LayoutParams layoutParams, ContextThemeWrapper themeWrapper) {
        resumeLayout = (RelativeLayout) View.inflate(activity, R.layout.resume_btn, null);
        Button button = resumeLayout.findViewById(R.id.resumeButton);
        ProgressBar progressBar = resumeLayout.findViewById(R.id.marker_seek);
        button.setText(str);
        button.setTextSize(0, (int) this.activity.getResources().getDimension(R.dimen.text_size_14));
        if (once != null) {
            progressBar.setProgress((int) (100 * Double.parseDouble(once)));
        }
        resumeLayout.setLayoutParams(layoutParams);
        resumeLayout.setId(i);
        resumeLayout.setTag(str2);
        resumeLayout.setFocusable(false);
        if (i == 0)
            button.setSelected(true);
        return resumeLayout;
    }

    /**
     * Builds the banner sheet, expands it fully (state 3 is BottomSheetBehavior.STATE_EXPANDED)
     * and requests the template named by the template code and target path in dialogData. Both
     * keys must be present with non-null values, because toString is called on them directly. The
     * navigation fragment name becomes the banner title, defaulting to Banners when missing or
     * empty, and BannerTemplateCallback fills in the texts and both buttons.
     */
    private Dialog setupBannerDialog() {
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(R.layout.banner_bottom_overlay);
        BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet)).setState(3);
        TextView messageView = bottomSheetDialog.findViewById(R.id.alert_message);
        TextView subtitleView = bottomSheetDialog.findViewById(R.id.alert_subTitle);
        Button primaryButton = bottomSheetDialog.findViewById(R.id.button);
        Button secondaryButton = bottomSheetDialog.findViewById(R.id.button_2);
        ImageView closeButton = bottomSheetDialog.findViewById(R.id.btn_close);
        // Close here only dismisses; the rendering sheet also restores the host's fragment
        // controls.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String bannerTitle = "";
        if (dialogData != null && dialogData.containsKey("navigation_fragment"))
            bannerTitle = dialogData.get("navigation_fragment").toString();
        if (bannerTitle == null || bannerTitle.isEmpty())
            bannerTitle = "Banners";

        OttSdkBridge.getBottomTemplateInfo(activity, dialogData.get("dialog_template_code").toString(), dialogData.get("dialog_key_target_path").toString(), new BannerTemplateCallback(this, messageView, subtitleView, primaryButton, bannerTitle, secondaryButton));
        return bottomSheetDialog;
    }

    /**
     * Builds the content sheet: chooses a layout, stores its views in fields and locals, wires
     * close and back handling, then calls bindTemplate. The two named template codes, and a null
     * dialogData, get the new layout on tablets and phones alike. Any other code gets the tablet
     * or phone layout with the card's bottom margin set to minus margin_default_17, so the card
     * reaches that far below its container.
     */
    private Dialog setupRenderingDialog() {
        bottomSheetDialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        if (getResources().getBoolean(R.bool.isTablet)) {
            // dialogData must hold the template code here, since equals is called on the looked-up
            // value directly and a missing key throws.
            if (dialogData != null && !dialogData.get("dialog_template_code").equals("tvguide-popup-sample") && !dialogData.get("dialog_template_code").equals("tvshow_episode_continue_watching_popup")) {
                bottomSheetDialog.setContentView(R.layout.bottom_rendering_layout_tablet);
                CardView cardView = bottomSheetDialog.findViewById(R.id.card_view);
                if (cardView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_default_17) * -1);
                }
            } else {
                bottomSheetDialog.setContentView(R.layout.bottom_rendering_newlayout);
            }
        } else {
            if (dialogData != null && !dialogData.get("dialog_template_code").equals("tvguide-popup-sample") && !dialogData.get("dialog_template_code").equals("tvshow_episode_continue_watching_popup")) {
                bottomSheetDialog.setContentView(R.layout.bottom_rendering_layout);
                CardView cardView = bottomSheetDialog.findViewById(R.id.card_view);
                if (cardView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_default_17) * -1);
                }
            } else {
                bottomSheetDialog.setContentView(R.layout.bottom_rendering_newlayout);
            }
        }
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        bottomSheet.setBackgroundColor(0);
        // State 3 opens the sheet fully expanded.
        BottomSheetBehavior.from(bottomSheet).setState(3);

        alertMessageLayout = bottomSheetDialog.findViewById(R.id.alert_message_dialog_layout);

        horizontalButtonsLayout1 = bottomSheetDialog.findViewById(R.id.buttns_horizontal_linear_layout_1);
        horizontalButtonsLayout2 = bottomSheetDialog.findViewById(R.id.buttns_horizontal_LL_sub_2);
        upgradeLayout = bottomSheetDialog.findViewById(R.id.upgrade_vertical_LL_3);
        radioGroupLayout = bottomSheetDialog.findViewById(R.id.radiogroup_vertical_LL_4);
        bottomHorizontalLayout = bottomSheetDialog.findViewById(R.id.bottom_horizontal_LL_5);

        bottomMarker = bottomSheetDialog.findViewById(R.id.bottom_marker);
        availableSoonText = bottomSheetDialog.findViewById(R.id.alert_availablesoon_desc);
        // INVISIBLE keeps the marker's space in the layout while hiding it.
        bottomMarker.setVisibility(View.INVISIBLE);
        castLayout = bottomSheetDialog.findViewById(R.id.cast_layout);
        castText = bottomSheetDialog.findViewById(R.id.alert_cast);
        closeButton = bottomSheetDialog.findViewById(R.id.btn_close);
        iconView = bottomSheetDialog.findViewById(R.id.imageView_icon);
        overlayLayout = bottomSheetDialog.findViewById(R.id.fl_overlay);
        try {
            partnerIcon = bottomSheetDialog.findViewById(R.id.partner_icon);
        } catch (Exception e) {

        }

        // Before dismissing, restores the host's fragment controls when no menu is showing and the
        // player is not visible, provided the activity is not fullscreen or, if it is, a cast
        // session is connected. The back-key handler and onDismiss repeat the same rules.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!((MainActivity) activity).isMenuVisible()) {
                    Logger2.log("hasAudioFocus", "Mainactivity " + ((MainActivity) activity).isPlayerVisible());
                    if (!((MainActivity) activity).isFullscreen()) {
                        if (!((MainActivity) activity).isPlayerVisible()) {
                            if (activity != null && activity instanceof MainActivity)
                                ((MainActivity) activity).showFragmentControls();
                        }
                    } else {
                        if (((MainActivity) activity).isCastConnected()) {
                            if (!((MainActivity) activity).isPlayerVisible()) {
                                if (activity != null && activity instanceof MainActivity)
                                    ((MainActivity) activity).showFragmentControls();
                            }
                        }
                    }
                }
                dismiss();
            }
        });
        // Returning true consumes every key event before the dialog's own views see it, so only
        // back has an effect while the sheet is open.
        bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back runs the same control restore as the close button, then dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!((MainActivity) activity).isMenuVisible()) {
                        Logger2.log("hasAudioFocus", "Mainactivity " + ((MainActivity) activity).isPlayerVisible());
                        if (!((MainActivity) activity).isFullscreen()) {
                            if (!((MainActivity) activity).isPlayerVisible()) {
                                if (activity != null && activity instanceof MainActivity)
                                    ((MainActivity) activity).showFragmentControls();
                            }
                        } else {
                            if (((MainActivity) activity).isCastConnected()) {
                                if (!((MainActivity) activity).isPlayerVisible()) {
                                    if (activity != null && activity instanceof MainActivity)
                                        ((MainActivity) activity).showFragmentControls();
                                }
                            }
                        }
                    }
                    dismiss();
                }
                return true;
            }
        });
        TextView messageView = bottomSheetDialog.findViewById(R.id.alert_message);
        TextView descriptionView = bottomSheetDialog.findViewById(R.id.alert_description);
        ProgressBar progressBar = bottomSheetDialog.findViewById(R.id.progressBar);
        // Shown until a callback or an error path hides it.
        progressBar.setVisibility(View.VISIBLE);
        TextView subtitleView = bottomSheetDialog.findViewById(R.id.alert_subTitle);
        TextView subtitle2View = bottomSheetDialog.findViewById(R.id.alert_subTitle2);
        TextView imdbView = bottomSheetDialog.findViewById(R.id.tvImdbRating);
        TextView txtUserRatingView = bottomSheetDialog.findViewById(R.id.tvUserRating);
        TextView movieRatingView = bottomSheetDialog.findViewById(R.id.tvMovieRating);
        TextView rateMovieView = bottomSheetDialog.findViewById(R.id.tvRateMovie);
        ImageView wlImageView = bottomSheetDialog.findViewById(R.id.ivWatchList);
        View view = bottomSheetDialog.findViewById(R.id.view);
        ConstraintLayout clUserRating = bottomSheetDialog.findViewById(R.id.clUserRating);
        ConstraintLayout clRating = bottomSheetDialog.findViewById(R.id.clRating);
        LinearLayout llRateMovie = bottomSheetDialog.findViewById(R.id.llRateMovie);
        LinearLayout llWatchList = bottomSheetDialog.findViewById(R.id.llWatchList);
        LinearLayout llShareContent = bottomSheetDialog.findViewById(R.id.llShareContent);
        LinearLayout llDetails = bottomSheetDialog.findViewById(R.id.llDetails);
        AppCompatTextView errorTitleTextView = bottomSheetDialog.findViewById(R.id.errorTitle);
        RelativeLayout mainLayout = bottomSheetDialog.findViewById(R.id.rlRootLayout);

        // Many arguments share a type, so the compiler cannot catch a swap; the order must match
        // bindTemplate's parameter list.
        bindTemplate(messageView, descriptionView, availableSoonText, overlayLayout, iconView, horizontalButtonsLayout1, horizontalButtonsLayout2, upgradeLayout, radioGroupLayout, bottomHorizontalLayout, progressBar, subtitleView, subtitle2View, imdbView, txtUserRatingView, errorTitleTextView, mainLayout, clRating, clUserRating, llRateMovie, llWatchList, llShareContent, llDetails, movieRatingView, rateMovieView, view, wlImageView);
        return bottomSheetDialog;
    }


    /**
     * GONE rather than INVISIBLE frees the spinner's space when loading ends; a null bar is
     * ignored.
     */
    final void setProgressVisible(boolean z, ProgressBar progressBar) {
        if (progressBar != null) {
            if (z)
                progressBar.setVisibility(View.VISIBLE);
            else progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Returns the sheet to its first button row: the upgrade, radio and bottom layouts are hidden,
     * and if the first horizontal row is visible its buttons are re-highlighted with the first
     * selected. Afterwards hasVisibleButtons returns false, so clicks reach the listener again.
     */
    final void hideButtonLayouts() {
        if (upgradeLayout != null && upgradeLayout.getVisibility() == View.VISIBLE)
            upgradeLayout.setVisibility(View.GONE);
        if (radioGroupLayout != null && radioGroupLayout.getVisibility() == View.VISIBLE)
            radioGroupLayout.setVisibility(View.GONE);
        if (bottomHorizontalLayout != null && bottomHorizontalLayout.getVisibility() == View.VISIBLE)
            bottomHorizontalLayout.setVisibility(View.GONE);
        if (horizontalButtonsLayout1 != null && horizontalButtonsLayout1.getVisibility() == View.VISIBLE) {
            highlightButtons(horizontalButtonsLayout1);
        }

    }

    /**
     * True while any of the three secondary layouts is visible, which makes handleButtonAction
     * ignore clicks; the first horizontal row is not checked.
     */
    final boolean hasVisibleButtons() {
        if (upgradeLayout != null && upgradeLayout.getVisibility() == View.VISIBLE)
            return true;
        if (radioGroupLayout != null && radioGroupLayout.getVisibility() == View.VISIBLE)
            return true;
        if (bottomHorizontalLayout != null && bottomHorizontalLayout.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    /**
     * Only the dialog type is stored in the arguments bundle that Android keeps across fragment
     * recreation; the map, section details, payload and listener live in static fields, and a
     * later call replaces them for any instance still showing. map must not be null, since source
     * is written into it straight away.
     */
    public static ActionBottomSheetDialogFragment newInstance(DialogType dialogType, HashMap map, HashMap<String, String> sectionDetails, Object object, ButtonActionListener buttonActionListener)
    {

        ActionBottomSheetDialogFragment fragment = new ActionBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppConstants.dialogTypeKey, dialogType);
        dialogData = map;
        sectionInfo = sectionDetails;
        listener = buttonActionListener;
        payload = object;
        ActionBottomSheetDialogFragment.dialogType = dialogType;
        fragment.setArguments(args);
        // Every map gets source set to AppOpen, overwriting any earlier value.
        dialogData.put("source", "AppOpen");
        // Present section keys are copied in, so the map given to sendPlaybackEvent carries them.
        if (sectionInfo != null && sectionInfo.containsKey("Section_Name"))
            dialogData.put("Section_Name", sectionInfo.get("Section_Name"));
        if (sectionInfo != null && sectionInfo.containsKey("Section_Position"))
            dialogData.put("Section_Position", sectionInfo.get("Section_Position"));
        if (sectionInfo != null && sectionInfo.containsKey("Content_Position"))
            dialogData.put("Content_Position", sectionInfo.get("Content_Position"));
        return fragment;
    }

    /**
     * Forwards a click to the listener unless a secondary button layout is visible; then nothing
     * happens and the sheet stays open. dismissDialog closes the sheet after the listener returns,
     * and still closes it when the listener is null.
     */
    final void handleButtonAction(Button button, Object obj, ButtonType buttonType, boolean dismissDialog) {
        if (hasVisibleButtons()) {
            return;
        }
        if (listener != null) {
            listener.onButtonClick(button, obj, buttonType);
        }
        if (dismissDialog) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;
    }

    /**
     * The superclass dialog is created in every case but returned only when dialogType is null or
     * has no builder here; each builder makes its own BottomSheetDialog and stores it in
     * bottomSheetDialog. isTablet is set only on that fallback path.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog defaultDialog = super.onCreateDialog(savedInstanceState);
        // Adds a breadcrumb to crash reports before any builder runs.
        FirebaseCrashlytics.getInstance().log("ActionBottomSheetDialogFragment > onCreateDialog");

        if (dialogType != null) {
            switch (dialogType) {
                case DIALOG_PLAYER_BOTTOM_RENDERING:
                    return setupPlayerDialog();
                case DIALOG_BOTTOM_RENDERING:
                    return setupRenderingDialog();
                case DIALOG_BOTTOM_RENDERING_BANNER:
                    return setupBannerDialog();
                default:
                    break;
            }
        }
        isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        return defaultDialog;
    }


    /**
     * The listener is told once and then cleared, so a repeated dismissal does nothing here.
     * Fragment controls are restored under the close button's rules, but only on the pass where a
     * listener was still set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
            listener = null;


            if (!((MainActivity) activity).isMenuVisible()) {

                if (!((MainActivity) activity).isFullscreen()) {
                    if (!((MainActivity) activity).isPlayerVisible()) {
                        if (activity != null && activity instanceof MainActivity)
                            ((MainActivity) activity).showFragmentControls();
                    }
                } else {
                    if (((MainActivity) activity).isCastConnected()) {
                        if (!((MainActivity) activity).isPlayerVisible()) {
                            if (activity != null && activity instanceof MainActivity)
                                ((MainActivity) activity).showFragmentControls();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same placement rule as addButton for any view: i of 2 puts it in linearLayout2 at index 1
     * when i2 is 0 and at index 0 otherwise, any other i puts it in linearLayout at index i. The
     * visibility change goes to the horizontalButtonsLayout2 field whichever layout is passed.
     */
    public void addButtonToLayout(int i, int i2, LinearLayout linearLayout, LinearLayout linearLayout2, View button) {
        int i3;
        if (i == 2) {
            if (i2 == 0)
                i3 = i2 + 1;
            else
                i3 = 0;
            horizontalButtonsLayout2.setVisibility(View.VISIBLE);

            linearLayout2.addView(button, i3);
        } else {
            linearLayout.addView(button, i);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is non-null once attached; the builders and handlers read this field.
        activity = getActivity();
    }

    /**
     * Builds the in-player sheet. With a template code in dialogData it sizes buttons from
     * dimensions, shows the title and image and passes the layouts to loadTemplateButtons for form
     * data. Without one, and with navigation_player_info equal to true in any case, it fills
     * title, subtitle and message straight from dialogData. In both cases the peek height is half
     * the screen height: 1920 pixels gives 960.
     */
    private Dialog setupPlayerDialog() {

        bottomSheetDialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme);
        // Inflated against the decor view only so its root layout params resolve; attachToRoot is
        // false, and setContentView adds it to the sheet.
        View childRoot = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_player_rendering, (ViewGroup) activity.getWindow().getDecorView().getRootView(), false);

        bottomSheetDialog.setContentView(childRoot);
        BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet)).setState(3);
        CardView baseLayout = bottomSheetDialog.findViewById(R.id.parent_card_view);
        if (baseLayout != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) baseLayout.getLayoutParams();
            // Negative bottom margin of margin_default_17, as in the rendering layouts.
            marginLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_default_17) * -1);
        }
        horizontalButtonsLayout1 = bottomSheetDialog.findViewById(R.id.player_horizontal_LL_1);
        LinearLayout playerButtonsLayout2 = bottomSheetDialog.findViewById(R.id.player_horizontal_LL_2);
        TextView bitrateTextView = bottomSheetDialog.findViewById(R.id.bitrate_message);
        bitrateTextView.setVisibility(View.GONE);
        TextView messageView = bottomSheetDialog.findViewById(R.id.alert_message);
        TextView descriptionView = bottomSheetDialog.findViewById(R.id.alert_description);
        ProgressBar progressBar = bottomSheetDialog.findViewById(R.id.progressBar);
        iconView = bottomSheetDialog.findViewById(R.id.imageView_icon);
        closeButton = bottomSheetDialog.findViewById(R.id.btn_close);

        RelativeLayout mainLayout = bottomSheetDialog.findViewById(R.id.rlRootLayout);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        progressBar.setVisibility(View.VISIBLE);
        TextView subtitleView = bottomSheetDialog.findViewById(R.id.alert_subTitle);
        AppCompatTextView appCompatTextView = bottomSheetDialog.findViewById(R.id.errorTitle);
        // Behaviour of the container holding childRoot; kept in the field so the peek height can
        // be set at the end.
        bottomSheetBehavior = BottomSheetBehavior.from((View) childRoot.getParent());
        bottomSheetBehavior.setState(3);
        // 0: target path, 1: template code, 2: navigation fragment, 3: image path
        String[] str = {"", "", "", ""};
        if (dialogData != null) {
            str[0] = dialogData.containsKey("dialog_key_target_path") ? (String) dialogData.get("dialog_key_target_path") : "";
            str[1] = dialogData.containsKey("dialog_template_code") ? (String) dialogData.get("dialog_template_code") : "";
            if (dialogData.containsKey("navigation_fragment")) {
                str[2] = (String) dialogData.get("navigation_fragment");
            }
            if (dialogData.containsKey(AppConstants.dialogImageUrlPathKey)) {
                str[3] = (String) dialogData.get(AppConstants.dialogImageUrlPathKey);
            }
        }
        // A missing or empty template code switches to the player-info path.
        if (str[1] != null && !str[1].equalsIgnoreCase("")) {
            try {
                MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();
                RestAdapter.enableCache(false);
                Resources resources = activity.getResources();
                int measure = (int) resources.getDimension(R.dimen.action_width);
                int measure2 = (int) resources.getDimension(R.dimen.margin_default_150);
                int measure3 = (int) resources.getDimension(R.dimen.margin_default_180);
                int dimension = (int) resources.getDimension(R.dimen.margin_default_200);
                int measure4 = (int) resources.getDimension(R.dimen.margin_default_50);
                int measure5 = (int) resources.getDimension(R.dimen.action_button_height);
                int measure6 = (int) resources.getDimension(R.dimen.margin_default_10);
                String str2 = "";
                if (dialogData.containsKey(AppConstants.dialogMessageKey)) {
                    str2 = (String) dialogData.get(AppConstants.dialogMessageKey);
                }

                // Raw-pixel text size, as in createActionButton.
                messageView.setTextSize(0, (int) activity.getResources().getDimension(R.dimen.text_size_16));
                if (mediaCatalogManager == null) {
                    mediaCatalogManager = OttSDK.getInstance().getMediaManager();
                }

                // Glide starts only for an activity that is not finishing; otherwise the image and
                // overlay are both skipped.
                if (activity != null && !activity.isFinishing()) {
                    // Placeholder and error use the same drawable, so a failed load shows the
                    // default background.
                    Glide.with(activity).load(OttSdkBridge.getImagePath(activity, str[3])).placeholder(R.drawable.default_background).error(R.drawable.default_background).into(iconView);
                    if (overlayLayout != null)
                        overlayLayout.setVisibility(View.VISIBLE);
                    OttLog.debug("imageUrl1", "" + OttSdkBridge.getImagePath(activity, str[3]));

                }

                // The title is optional; a value that is not a CharSequence throws
                // ClassCastException, which the empty catch swallows.
                try {
                    if (dialogData.containsKey("dialog_key_message_title")) {
                        messageView.setText((CharSequence) dialogData.get("dialog_key_message_title"));
                    }
                } catch (Exception e) {

                }
                // Buttons are action_width wide and action_button_height tall, with
                // margin_default_20 on the right to space the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measure, measure5);
                layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_default_20), 0);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(measure2, measure5);
                layoutParams2.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_default_20), 0);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(measure3, measure5);
                layoutParams3.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_default_20), 0);

                ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, R.style.style_action_button);

                // Upgrade entries wrap their content, with margins of margin_default_10 on top,
                // margin_default_20 on the right and margin_default_30 below.
                LinearLayout.LayoutParams upgradeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                upgradeLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_default_10), (int) getResources().getDimension(R.dimen.margin_default_20), (int) getResources().getDimension(R.dimen.margin_default_30));

                // Radio entries wrap their width and are margin_default_50 tall.
                LinearLayout.LayoutParams radioGroupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, measure4);
                radioGroupLayoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_default_20), 0);

                // The two drawables go to FormBinder as i and i2, and no description view is
                // passed for this sheet.
                loadTemplateButtons(horizontalButtonsLayout1, playerButtonsLayout2, messageView, null, subtitleView, overlayLayout, iconView, progressBar, resources, mediaCatalogManager, str[0], layoutParams, themeWrapper, upgradeLayoutParams, radioGroupLayoutParams, R.drawable.buttn_shape_selected, R.drawable.buttn_shape, appCompatTextView, str[1], str[2], mainLayout);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure hides only the spinner, leaving anything already set.
                setProgressVisible(false, progressBar);
            }
        } else {
            // This path needs dialogData to be non-null and the flag to be the string true in any
            // case; any other value leaves the sheet as inflated with the spinner still showing.
            if (dialogData.containsKey("navigation_player_info") && ((String) dialogData.get("navigation_player_info")).equalsIgnoreCase("true")) {
                try {
                    if (dialogData.containsKey("streamBitRateValue")) {
                        bitrateTextView.setText(dialogData.get("streamBitRateValue").toString());
                    }
                    setProgressVisible(false, progressBar);
                    if (appCompatTextView != null) {
                        appCompatTextView.setVisibility(View.GONE);
                    }

                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    // Title, subtitle and message each become visible only when their key is
                    // present.
                    if (dialogData.containsKey(AppConstants.dialogTitleKey)) {
                        messageView.setText((String) dialogData.get(AppConstants.dialogTitleKey));
                        messageView.setVisibility(View.VISIBLE);
                    }
                    if (dialogData.containsKey(AppConstants.dialogSubtitleKey)) {
                        subtitleView.setText((String) dialogData.get(AppConstants.dialogSubtitleKey));
                        subtitleView.setVisibility(View.VISIBLE);
                    }

                    if (dialogData.containsKey(AppConstants.dialogMessageKey)) {
                        descriptionView.setText((String) dialogData.get(AppConstants.dialogMessageKey));
                        descriptionView.setVisibility(View.VISIBLE);
                    }
                    horizontalButtonsLayout1.setVisibility(View.VISIBLE);
                    if (activity != null && !activity.isFinishing()) {
                        Glide
                                .with(activity)
                                .load(OttSdkBridge.getImagePath(activity, str[3]))
                                .placeholder(R.drawable.default_background)
                                .error(R.drawable.default_background)
                                .into(iconView);
                    }
                    if (overlayLayout != null) overlayLayout.setVisibility(View.VISIBLE);
                    OttLog.debug("imageUrl1", "" + OttSdkBridge.getImagePath(activity, str[3]));
                } catch (Exception e) {
                    // On any failure the error title takes the main layout's place.
                    if (appCompatTextView != null) {
                        appCompatTextView.setVisibility(View.VISIBLE);
                    }
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (getResources() != null) {
            // Peek height is half the display height in pixels, integer division dropping an odd
            // pixel.
            bottomSheetBehavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
        }
        return bottomSheetDialog;
    }

    /**
     * The first child, if it is an AppCompatButton, is selected and given one fixed colour; every
     * other AppCompatButton is unselected with a second colour. Other child types are skipped, so
     * a non-button first child leaves no button selected.
     */
    private void highlightButtons(LinearLayout linearLayout) {
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (linearLayout.getChildAt(i) != null && (linearLayout.getChildAt(i) instanceof AppCompatButton)) {
                    if (i == 0) {
                        ((AppCompatButton) linearLayout.getChildAt(i)).setSelected(true);
                        ((AppCompatButton) linearLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#00ad50"));
                    } else {
                        ((AppCompatButton) linearLayout.getChildAt(i)).setSelected(false);
                        ((AppCompatButton) linearLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#41414e"));
                    }
                }
            }
        }
    }

    /**
     * Parses str into deep-link network entries and uses only the first. The four string fields
     * are cleared first, so an empty or failed parse leaves them empty, but networkId and networks
     * are not reset and keep values from an earlier call. With deep-link info present, the content
     * code, URL and type and the matching Networks entry are stored, plus its app package when
     * that entry is found.
     */
    final void loadNetworkInfo(String str) {

        contentCode = "";
        contentType = "";
        appPackage = "";
        deeplinkUrl = "";
        List<NetworkInfo> parseReminderCast = NavigationUtils.parseDeeplinkNetworks(str);
        NetworkInfo.DeeplinkInfo deeplinkInfo = null;
        if (parseReminderCast != null && parseReminderCast.size() > 0 && parseReminderCast.get(0) != null) {
            networkId = parseReminderCast.get(0).getNetworkId();
            deeplinkInfo = parseReminderCast.get(0).getDeeplinkInfo();
        }
        if (deeplinkInfo != null) {
            contentCode = deeplinkInfo.getContentCode();
            deeplinkUrl = deeplinkInfo.getUrl();
            contentType = deeplinkInfo.getContentType();
            networks = NavigationUtils.findNetworkById(networkId);
            if (networks != null) {
                appPackage = networks.getAppPackage();
            }
        }
    }

    /**
     * Gives the AppCompatButton whose id equals button's id one fixed colour and every other
     * AppCompatButton another, without changing selected state. Any exception, including one from
     * a null button, is swallowed and leaves the remaining children as they were.
     */
    final void highlightButton(LinearLayout linearLayout, AppCompatButton button) {
        if (linearLayout != null) {
            try {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    if (linearLayout.getChildAt(i) != null && (linearLayout.getChildAt(i) instanceof AppCompatButton)) {
                        if ((((AppCompatButton) linearLayout.getChildAt(i)).getId() == button.getId())) {
                            ((AppCompatButton) linearLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#525260"));
                        } else {
                            ((AppCompatButton) linearLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#41414e"));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests form data for templateCode and targetPath and binds the reply with FormBinder,
     * which receives the first two layouts, message view, image frame, spinner, button params, the
     * two drawables and the error views.
     */
    private void loadTemplateButtons(final LinearLayout linearLayoutParent_1, LinearLayout linearLayoutParent_2, TextView messageView, TextView descriptionView, TextView subtitleView, FrameLayout frameLayout, ImageView iconView, ProgressBar progressBar, Resources resources, MediaCatalogManager mediaCatalogManager, String targetPath, LinearLayout.LayoutParams layoutParamsButton, ContextThemeWrapper themeWrapper, LinearLayout.LayoutParams layoutParamsButton2, LinearLayout.LayoutParams layoutParamsButton3, int i, int i2, AppCompatTextView textView, String templateCode, String str3, RelativeLayout mainLayout) {

        OttSdkBridge.getFormData(activity, templateCode, targetPath, new FormBinder(this, resources, layoutParamsButton, i, themeWrapper, linearLayoutParent_1, messageView, targetPath, layoutParamsButton3, i2, progressBar, linearLayoutParent_2, frameLayout, textView, mainLayout));
    }

    /**
     * Null outside the onCreate-to-onPause window, so callers must check the result.
     */
    public static ActionBottomSheetDialogFragment getInstance() {
        return instance;
    }
}
