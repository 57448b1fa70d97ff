/*
 * Builds each of the app's modal dialogs inside one DialogFragment, picking the layout and
 * behaviour from a DialogType read out of the fragment arguments. Callers create it through
 * newInstance or newPackagesInstance, which put only the type into the arguments and keep the text
 * map, package data and callback in static fields, so each build reads whatever the latest factory
 * call stored. onAttach reads the type, then onCreateDialog hands off to one private builder that
 * inflates a layout, fills it from the static data and wires its buttons. Buttons report back
 * through the shared DialogCallback, often as onDialogAction(true, n) with n fixed per button,
 * while a few builders call SDK or navigation helpers directly.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiViewAdapter;
import app.adapter.PartnerImageAdapter;

import callbacks.CountryListener;
import callbacks.DialogCallback;

import com.bumptech.glide.Glide;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.apicalls.viewmodels.UserToActivatePackage;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.AvailableContent;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;
import app.utils.RatingStarDrawable;

/**
 * Each instance shows one dialog; the dialog and activity fields are overwritten by whichever
 * builder runs, and handlers close it either through the fragment's dismiss or directly on the
 * dialog field.
 */
public class AppDialogFragment extends DialogFragment {
    /**
     * Index of the chosen recording option, which is also the radio button's id; it stays -1 when
     * the record dialog got a blank option list, and recordDialog resets it to 0 once option text
     * is present.
     */
    int selectedRecordOption = -1;
    private Dialog dialog;
    private DialogType dialogType;
    private Activity activity;
    /**
     * Static list shared by all instances; countriesDialog clears and refills it on each build,
     * and indexOfCountry looks selections up in it, so a reported index is a position in the full,
     * unfiltered list.
     */
    private static List<Country> countries = new ArrayList<>();
    /**
     * Static copy of the package contents from the last newPackagesInstance call, cleared and
     * refilled there rather than per instance.
     */
    private static List<AvailableContent.PackageContent> packageContents = new ArrayList<>();
    /**
     * Set only by newPackagesInstance; packageInfoDialog dereferences it without a check, so that
     * dialog needs this factory to have run first.
     */
    private static PackagesV2 packagesInfo;
    private final List<AvailableContent.PackageContent> pendingPackageContents = new ArrayList<>();
    /**
     * Static callback: newInstance and newPackagesInstance overwrite it, so only the latest caller
     * receives actions, and onDestroyView clears it only while it is still this instance's callback.
     */
    static DialogCallback             dialogListener;
    /**
     * The callback passed to this instance's factory call, kept so onDestroyView can tell whether
     * the static listener still belongs to this instance.
     */
    private DialogCallback            ownListener;
    /**
     * Last toast shown by the user rating dialog; it is cancelled before each new one so repeated
     * taps replace the message instead of queueing several.
     */
    private Toast                     toast;
    private  PaymentsFragment.PackageCategoryAdapter               packageInfoAdapter;
    /**
     * Map of texts and objects for the dialog, set statically by newInstance; builders read it
     * when onCreateDialog runs, so the map from the most recent newInstance call is the one used,
     * and many builders require specific keys to be present.
     */
    private static HashMap dialogArgs;
    /**
     * Code sent by the player active dialog's cancel button: 1 when label 2 is given, 2 when only
     * label 3 is, and -1 when neither is, in which case that button is hidden.
     */
    int selectedButtonAction                = -1;
    /**
     * Comma-joined package ids built by subscriptionActivationDialog and passed on when the
     * activate button is tapped.
     */
    private String packageIds;


    /**
     * Shows a success or failure result with optional header and description; setCancelable(false)
     * stops back presses and outside taps from closing it, so OK is the only way out.
     */
    private Dialog partnerActivationDialog() {

        activity = (Activity) getActivity();
        Objects.requireNonNull(activity);

        dialog = new Dialog((Context) activity);
        dialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.partner_activation_dialog);
        setCancelable(false);

        TextView descriptioText = dialog.findViewById(R.id.success_decription_text);
        TextView header = dialog.findViewById(R.id.headertext);
        ImageView icon = dialog.findViewById(R.id.activation_image);

        // Header and description keep the layout's text unless the map supplies them; a key
        // present with a null value makes requireNonNull throw.
        if (dialogArgs != null && !dialogArgs.isEmpty()) {

            if (dialogArgs.containsKey(AppConstants.dialogTitleKey))
                header.setText(Objects.requireNonNull(dialogArgs.get(AppConstants.dialogTitleKey)).toString());

            if (dialogArgs.containsKey(AppConstants.dialogSubtitleKey))
                descriptioText.setText(Objects.requireNonNull(dialogArgs.get(AppConstants.dialogSubtitleKey)).toString());

            // The entry under AppConstants.falseValue picks the icon, and only the String "true"
            // counts as success because equals is called on the stored object, so a Boolean TRUE
            // shows the failure icon. With the key absent no icon background is set.
            if (dialogArgs.containsKey(AppConstants.falseValue)) {
                Object isSuccess = dialogArgs.get(AppConstants.falseValue);
                if (Objects.requireNonNull(isSuccess).equals("true")) {
                    icon.setBackgroundResource(R.drawable.ic_activation_success);
                } else {
                    icon.setBackgroundResource(R.drawable.ic_activation_failed);
                }
            }
        }

        Button buttonOK = dialog.findViewById(R.id.ok_btn_partner);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // When the flag key is absent, OK only runs dismiss and nothing is reported to the
                // listener.
                if (dialogArgs != null && dialogArgs.containsKey(AppConstants.falseValue)) {
                    Object isSuccess = dialogArgs.get(AppConstants.falseValue);
                    if (Objects.requireNonNull(isSuccess).equals("true")) {
                        // On success the dialog is not dismissed here beyond dismiss; the listener
                        // receives action 1.
                        if (dialogListener != null)
                            dialogListener.onDialogAction(true, 1);
                    } else {
                        // On failure the dialog is both dismissed and cancelled after the fragment
                        // dismiss, and the listener hears nothing.
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Returns the country's position in the static list through indexOf, -1 when it is not in the
     * list, and 0 when the country or the list is null.
     */
    private int indexOfCountry(Object country) {
        if (country != null && countries != null) {
            return countries.indexOf(country);
        }
        return 0;
    }

    /**
     * Prompts for an app rating with an optional comment, sized to 90 percent of screen width, for
     * example 972 px on a 1080 px wide screen.
     */
    private Dialog inAppRatingDialog() {
        activity = (Activity) getActivity();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        double width = displayMetrics.widthPixels * 0.9;
        int dialogWindowWidth = (int) width;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.in_app_rating);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button buttonOK = dialog.findViewById(R.id.btnSubmit);
        EditText editText = dialog.findViewById(R.id.etComment);
        TextView remindMeLater = dialog.findViewById(R.id.tvRemindLater);
        RatingBar ratingProgress = dialog.findViewById(R.id.ratingProgress);
        ratingProgress.setProgressDrawable(new RatingStarDrawable(activity));
        ratingProgress.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The comment box shows for ratings up to 6 and is emptied and hidden above that:
                // at 6 it stays visible, at 7 its text is cleared so an earlier comment is not
                // sent.
                if (rating <= 6) {
                    editText.setVisibility(View.VISIBLE);
                } else {
                    editText.setText("");
                    editText.setVisibility(View.GONE);
                }
            }
        });


        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling before the request stops repeated taps from sending the score twice;
                // each path that leaves the dialog open turns it back on, except a failure
                // callback with a null error, which leaves it disabled.
                buttonOK.setEnabled(false);
                if (ratingProgress.getRating() >= 1.0) {
                    // Sends the bar's progress value, not its float rating, together with the
                    // comment text; the comment has been cleared whenever the rating moved above
                    // 6.
                    OttSdkBridge.updatePromoterScore(activity, ratingProgress.getProgress(), editText.getText().toString(), new OttSdkBridge.ApiStatusListener() {
                        @Override
                        public void onFailure(Error error) {
                            if (error != null) {
                                // Error code 10002 closes the dialog as a success does; any other
                                // code keeps it open and re-enables submit so the user can try
                                // again.
                                if (error.getCode() == 10002) {
                                    dialog.dismiss();
                                } else {
                                    buttonOK.setEnabled(true);
                                }
                                OttLog.debug("InAppRating", error.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(Object t) {
                            dialog.dismiss();
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT).show();
                            OttLog.debug("InAppRating", t.toString());
                        }
                    });
                }else{
                    Toast.makeText(activity, "Please rate the app", Toast.LENGTH_SHORT).show();
                    buttonOK.setEnabled(true);
                }

            }
        });
        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, so nothing on screen waits for the
                // reminder call, which sends the device id from the SDK preferences; both outcomes
                // are only logged.
                dialog.dismiss();
                OttSdkBridge.remindMeLaterPromoterScore(activity, OttSdkBridge.getSdk(activity).getPreferenceManager().getDeviceUniqueId(), new OttSdkBridge.ApiStatusListener() {
                    @Override
                    public void onFailure(Error error) {
                        OttLog.debug("InAppRating",error.getMessage());
                    }

                    @Override
                    public void onSuccess(Object t) {
                        OttLog.debug("InAppRating",t.toString());

                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Stores info in the static packagesInfo and copies its package contents into the static list,
     * replacing what an earlier call left there; info and its available content must be non-null,
     * since both are dereferenced here.
     */
    public static AppDialogFragment newPackagesInstance(DialogType type, PackagesV2 info, DialogCallback callback) {
        AppDialogFragment fragment = new AppDialogFragment();
        Bundle bundle = new Bundle();
        packagesInfo = info;
        bundle.putSerializable(AppKeys.DIALOG_TYPE, type);
        List<AvailableContent.PackageContent> availableContents = info.getAvailableContent().getPackageContent();
        packageContents.clear();
        packageContents.addAll(availableContents);

        // Setting both the shared static listener and this instance's own copy means onDestroyView
        // of an older instance will not clear this callback.
        AppDialogFragment.dialogListener = callback;
        fragment.ownListener = callback;
        // setArguments attaches the Bundle holding only the DialogType; the listener and args live in
        // statics.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The args map is held statically rather than in the Bundle, so only the type travels in the
     * fragment arguments for onAttach to read.
     */
    public static AppDialogFragment newInstance(DialogType type, HashMap args, DialogCallback callback) {
        AppDialogFragment fragment = new AppDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppKeys.DIALOG_TYPE, type);
        AppDialogFragment.dialogListener = callback;
        fragment.ownListener = callback;
        dialogArgs = args;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the package's name and description over almost the whole screen, full width and 95
     * percent of height, for example 1080 by 2052 px on a 1080 by 2160 px screen; an outside tap
     * or the cancel icon closes it.
     */
    private Dialog packageInfoDialog() {
        activity = (Activity) getActivity();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = (int) (displayMetrics.widthPixels * 1);
        int height = (int) (displayMetrics.heightPixels * 0.95);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.package_info_popup);
        dialog.getWindow().setLayout(width, height);

        TextView title = dialog.findViewById(R.id.pack_title);
        // The title uses the Lato font, loaded from app assets on every build.
        title.setTypeface(Typeface.createFromAsset(dialog.getContext().getAssets(), "fonts/Lato-Regular.ttf"), Typeface.NORMAL);

        TextView desc = dialog.findViewById(R.id.pack_info);
        ImageView cancel_action = dialog.findViewById(R.id.cancel_action);
        RecyclerView packageInfoRecyclerView = dialog.findViewById(R.id.pack_info_recyclerview);
        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        title.setText(packagesInfo.getPackageInfo().getMaster().getName());
        desc.setText(packagesInfo.getPackageInfo().getMaster().getDescription());
        packageInfoRecyclerView.setHasFixedSize(true);
        packageInfoRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is built with no data argument, and a refresh is requested only when the
        // static package list has entries.
        packageInfoAdapter = new PaymentsFragment.PackageCategoryAdapter();
        packageInfoRecyclerView.setAdapter(packageInfoAdapter);

        if (packageContents != null && packageContents.size() > 0) {
            packageInfoAdapter.notifyDataSetChanged();
        }
        return dialog;
    }

    /**
     * Offers resume or start over for the program held in AppConstants' resume fields; it cannot
     * be cancelled and the back key is swallowed, so one of the two buttons must be tapped.
     * dialogArgs must be non-null.
     */
    private Dialog startOverResumeDialog() {
        activity = (Activity) getActivity();
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.player_startover_resume_dialog);
        RelativeLayout topLayout = (RelativeLayout) dialog.findViewById(R.id.headingContainer);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        AppCompatImageView preview = (AppCompatImageView) dialog.findViewById(R.id.iVThumbnail);
        TextView initialPlayTime = (AppCompatTextView) dialog.findViewById(R.id.tvPrograName);
        TextView contentTime = (AppCompatTextView) dialog.findViewById(R.id.tvEpisodeName);
        Button resume = (Button) dialog.findViewById(R.id.btResume);
        Button startOver = (Button) dialog.findViewById(R.id.btStartOver);
        resume.setFocusable(true);
        topLayout.setVisibility(View.VISIBLE);
        initialPlayTime.setText(AppConstants.resumeProgramName);
        contentTime.setText(AppConstants.resumeEpisodeName);
        // The thumbnail path is turned into a full image path by the SDK bridge, and the app logo
        // is shown if Glide cannot load it.
        Glide.with(activity).load(
                OttSdkBridge.getImagePath(activity, AppConstants.resumeThumbnailPath)).error(activity.getResources().getDrawable(R.drawable.evberen_logo_us)).into(preview);
        // Each button gets a handler only when its key is in the map, and the key's value becomes
        // the button's tag; resume reports action 1, start over action 0.
        if (dialogArgs.containsKey("dialog_key_resume")) {
            resume.setTag(dialogArgs.get("dialog_key_resume"));

            resume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onDialogAction(true, 1);
                    }
                    dialog.dismiss();
                }
            });
        }

        if (dialogArgs.containsKey("dialog_key_startover")) {
            startOver.setTag(dialogArgs.get("dialog_key_startover"));
            startOver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onDialogAction(true, 0);
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for BACK consumes it; every other key goes on to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;

            }
        });
        return dialog;

    }

    /**
     * Asks the user to subscribe, reusing the two-button delink layout with just the first text
     * line, and needs a "msg1" entry; subscribe reports 1 and cancel reports 0, each after the
     * fragment is dismissed.
     */
    private Dialog paymentConfirmationDialog() {
        activity = (Activity) getActivity();
        String msg1 = dialogArgs.get("msg1").toString();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);

        description.setVisibility(View.GONE);
        title.setText(msg1);

        Button buttonNo = dialog.findViewById(R.id.inactive_button);
        Button buttonYes = dialog.findViewById(R.id.active_button);
        buttonNo.setText(activity.getResources().getString(R.string.cancel));
        buttonYes.setText(activity.getResources().getString(R.string.subscribenow));

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows up to two action buttons and a close icon at 75 percent of screen width; every text
     * comes from the map, and a missing key leaves that text empty.
     */
    private Dialog playerActiveDialog() {
        activity = (Activity) getActivity();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.75;

        Button buttonStartWatching;
        Button cancel;
        int dialogWindowWidth = (int) width;
        String message1 = "";
        String message2 = "";
        String buttonText1 = "";
        String buttonText2 = "";
        String buttonText3 = "";
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.registration_success_popup);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        TextView title = (TextView) dialog.findViewById(R.id.success_header_text);
        TextView description = (TextView) dialog.findViewById(R.id.free_trail_text);
        ImageView img = (ImageView) dialog.findViewById(R.id.closeimg);
        buttonStartWatching = (Button) dialog.findViewById(R.id.start_watching);
        cancel = (Button) dialog.findViewById(R.id.cancel_button);
        cancel.setVisibility(View.VISIBLE);
        if (dialogArgs != null && !dialogArgs.isEmpty()) {
            if (dialogArgs.containsKey(AppConstants.dialogTitleKey))
                message1 = dialogArgs.get(AppConstants.dialogTitleKey).toString();
            if (dialogArgs.containsKey(AppConstants.dialogMessageKey))
                message2 = dialogArgs.get(AppConstants.dialogMessageKey).toString();
            if (dialogArgs.containsKey(AppConstants.dialogButtonLabel1Key))
                buttonText1 = dialogArgs.get(AppConstants.dialogButtonLabel1Key).toString();
            if (dialogArgs.containsKey(AppConstants.dialogButtonLabel2Key))
                buttonText2 = dialogArgs.get(AppConstants.dialogButtonLabel2Key).toString();
            if (dialogArgs.containsKey(AppConstants.dialogButtonLabel3Key))
                buttonText3 = dialogArgs.get(AppConstants.dialogButtonLabel3Key).toString();
        }

        title.setText(message1);
        if (message2 != null && message2.trim().length() > 0) {
            description.setText(message2);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        // A blank label hides its button, so which buttons appear depends only on the labels the
        // caller passes.
        if (buttonText1.trim().length() > 0) {
            buttonStartWatching.setText(buttonText1);
            buttonStartWatching.setVisibility(View.VISIBLE);
        } else {
            buttonStartWatching.setVisibility(View.GONE);
        }

        // Label 2 wins over label 3: with both given, cancel shows label 2, the close icon stays
        // and cancel reports 1; with only label 3 the close icon is hidden and cancel reports 2;
        // with neither, cancel is hidden.
        if (buttonText2.trim().length() > 0) {
            cancel.setText(buttonText2);
            img.setVisibility(View.VISIBLE);
            selectedButtonAction = 1;
        } else if (buttonText3.trim().length() > 0) {
            cancel.setText(buttonText3);
            img.setVisibility(View.GONE);
            selectedButtonAction = 2;
        } else {
            cancel.setVisibility(View.GONE);
        }

        buttonStartWatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, selectedButtonAction);
                }
            }
        });

        // The close icon reports 2, the same code cancel sends when only label 3 was given.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 2);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows a success message with one button at 83 percent of screen width, or 60 percent on
     * tablets, for example 896 px or 648 px on a 1080 px wide screen;
     * SETTINGS_ACTIVE_SCREEN_DIALOG uses it too.
     */
    private Dialog registrationSuccessDialog() {
        activity = (Activity) getActivity();
        Objects.requireNonNull(activity);
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);

        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.83);
        if (isTablet)
            dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.60);

        String message1 = "";
        String buttonText = "";

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.registration_success_popup);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        TextView title = dialog.findViewById(R.id.success_header_text);
        TextView header = dialog.findViewById(R.id.headertext);
        TextView description = dialog.findViewById(R.id.free_trail_text);
        description.setVisibility(View.GONE);
        header.setVisibility(View.GONE);

        // A missing key or a null map makes toString throw, which is caught and replaced by the
        // default message; the button label falls back to OK in the same way.
        try {
            message1 = dialogArgs.get(AppConstants.dialogMessageKey).toString();
        } catch (Exception exception) {
            Logger2.debug("DialogFragemnet", "Exception" + exception);
            message1 = "Yayy!!Account creation successful";
        }

        try {
            buttonText = dialogArgs.get(AppConstants.dialogButtonLabel1Key).toString();
        } catch (Exception exception) {
            Logger2.debug("DialogFragemnet", "Exception" + exception);
            buttonText = "OK";
        }
        Logger2.debug("DialogFragemnet", "message1" + message1);
        Logger2.debug("DialogFragemnet", "buttonText" + buttonText);
        title.setText(message1);

        ImageView img = dialog.findViewById(R.id.closeimg);
        Button startwatching = dialog.findViewById(R.id.start_watching);
        startwatching.setText(buttonText);
        // The main button reports through onTextSubmitted with an empty string rather than
        // onDialogAction, which keeps it apart from the close icon's action 0.
        startwatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onTextSubmitted("");
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Confirms removal of a saved card; the message and both button labels come from the map and
     * all three keys must be present. Remove reports action 1, while cancel only dismisses and
     * notifies no one.
     */
    private Dialog removeSavedCardDialog() {
        activity = (Activity) getActivity();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);

        TextView textMsg1 = (TextView) dialog.findViewById(R.id.delink_confirmation_text1);
        TextView textMsg2 = (TextView) dialog.findViewById(R.id.delink_confirmation_text2);
        String cardPlaceholderMessage = dialogArgs.get(AppConstants.dialogMessageKey).toString();

        Spannable cardText = new SpannableString(cardPlaceholderMessage);

        // Highlights the masked card number that starts at "XXX"
        if(cardPlaceholderMessage.contains("XXX")){
            int startIndex = cardText.toString().indexOf("XXX");
            // The colored span covers 19 characters from the first XXX, for example indices 12 to
            // 31 when XXX starts at 12, so the message needs at least 19 characters from that
            // point or setSpan throws.
            int endIndex = startIndex+19;
            cardText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.cc_number_text_color)),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textMsg1.setText(cardText);
        textMsg2.setVisibility(View.GONE);
        Button cancelBtn = dialog.findViewById(R.id.inactive_button);
        Button removeBtn = dialog.findViewById(R.id.active_button);
        cancelBtn.setText(dialogArgs.get(AppConstants.dialogButtonLabel1Key).toString());
        removeBtn.setText(dialogArgs.get(AppConstants.dialogButtonLabel2Key).toString());
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Offers an app update and needs "msg1", "msg2" and a Boolean "forceupdate", the last being
     * unboxed so a missing entry throws. With forceupdate true the cancel button is hidden and, as
     * the dialog cannot be cancelled, update is the only exit and reports 1.
     */
    private Dialog appUpdateDialog() {
        activity = (Activity) getActivity();
        String msg2 = dialogArgs.get("msg2").toString();
        String msg1 = dialogArgs.get("msg1").toString();
        boolean isForceUpdate = (boolean) dialogArgs.get("forceupdate");
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appudate_dialog);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = dialog.findViewById(R.id.appupdate_confirmation_text1);
        TextView description = dialog.findViewById(R.id.appupdate_confirmation_text2);
        title.setText(msg1);
        description.setText(msg2);
        Button buttonNo = dialog.findViewById(R.id.cancel_button);
        Button buttonYes = dialog.findViewById(R.id.update_button);
        if (isForceUpdate) {
            buttonNo.setVisibility(View.GONE);
        }
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Confirms sign out; the built-in prompt is used only when the map is null, otherwise "msg1"
     * must be present. Sign out reports 1 and cancel reports 0.
     */
    private Dialog continueLogoutDialog() {

        activity = (Activity) getActivity();
        String msg1 = "Do you want to Continue Watching";

        if (dialogArgs != null) {
            msg1 = dialogArgs.get("msg1").toString();
        }

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.9;

        int dialogWindowWidth = (int) width;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);
        description.setVisibility(View.GONE);
        title.setText(msg1);
        Button cancelButton = dialog.findViewById(R.id.inactive_button);
        Button signOutButton = dialog.findViewById(R.id.active_button);
        cancelButton.setText(activity.getResources().getString(R.string.action_cancel));
        signOutButton.setText(activity.getResources().getString(R.string.action_sign_out));
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Lets the user resume, reporting 1, or start over, reporting 0, using the delink layout with
     * relabelled buttons; "msg1" is required.
     */
    private Dialog continueWatchingDialog() {
        activity = (Activity) getActivity();
        String msg1 = dialogArgs.get("msg1").toString();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);
        description.setVisibility(View.GONE);
        title.setText(msg1);
        Button buttonNo = dialog.findViewById(R.id.inactive_button);
        Button buttonYes = dialog.findViewById(R.id.active_button);
        buttonNo.setText(activity.getResources().getString(R.string.startover));
        buttonYes.setText(activity.getResources().getString(R.string.resume));
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Lists countries in a window sized to 90 by 80 percent of the screen, with a search box; the
     * chosen country is reported as its index in the static list and the dialog then closes.
     */
    private Dialog countriesDialog() {
        activity = (Activity) getActivity();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.9;
        double height = displayMetrics.heightPixels * 0.8;
        int dialogWindowWidth = (int) width;
        int dialogWindowHeight = (int) height;
        // The static list is refilled from the application cache when that has entries, otherwise
        // from the SDK's stored list, which is then copied into the application cache for later
        // builds; if both are empty the list stays empty.
        countries.clear();
        if (OTTApplication.countries != null && OTTApplication.countries.size() > 0) {
            countries.addAll(OTTApplication.countries);
        } else if (OttSDK.getInstance().getPreferenceManager().getCountriesList() != null && OttSDK.getInstance().getPreferenceManager().getCountriesList().size() > 0) {
            countries.addAll(OttSDK.getInstance().getPreferenceManager().getCountriesList());
            OTTApplication.countries.clear();
            OTTApplication.countries.addAll(countries);
        }

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.title_recyclerview);
        dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
        RecyclerView countryList = dialog.findViewById(R.id.fragment_recycler_view);
        countryList.setVisibility(View.VISIBLE);
        MultiViewAdapter adapter = new MultiViewAdapter(activity, ScreenType.SHOW_COUNTRIES, countries);


        countryList.setLayoutManager(new LinearLayoutManager(activity));
        countryList.setAdapter(adapter);


        adapter.setCountryListener(new CountryListener() {
            @Override
            public void onItemSelected(int position, Object object) {
                if (dialogListener != null) {
                    // indexOfCountry looks the tapped object up in the full list, so the search
                    // filter does not change the result: a country at position 40 that the filter
                    // shows first is still reported as 40.
                    dialogListener.onDialogAction(true, indexOfCountry(object));
                }
                dismiss();
            }

            @Override
            public void onItemCleared(int position, Object object) {

            }
        });

        EditText searchText = dialog.findViewById(R.id.search);
        searchText.setVisibility(View.VISIBLE);
        // Both onTextChanged and afterTextChanged pass the current text to the adapter's filter,
        // so each edit issues the same filter request twice.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                adapter.getFilter().filter(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }
        });

        return dialog;
    }

    /**
     * Confirms delinking a device with "msg1" and "msg2" as title and description; delink reports
     * 1, while cancel only dismisses with no callback.
     */
    private Dialog delinkDeviceDialog() {

        activity = (Activity) getActivity();

        String msg2 = dialogArgs.get("msg2").toString();
        String msg1 = dialogArgs.get("msg1").toString();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);

        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);
        title.setText(msg1);
        description.setText(msg2);

        Button buttonNo = dialog.findViewById(R.id.inactive_button);
        Button buttonYes = dialog.findViewById(R.id.active_button);

        buttonNo.setText(activity.getResources().getString(R.string.cancel));
        buttonYes.setText(activity.getResources().getString(R.string.delink));
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }

            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Asks whether to leave the page with Stay and Leave buttons and a close icon at 85 percent of
     * screen width; Leave reports 1, while Stay and the close icon both report 0.
     */
    private Dialog leavePageDialog() {
        activity = (Activity) getActivity();
        String msg1 = dialogArgs.get("msg1").toString();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.85;
        double height = displayMetrics.heightPixels;
        int dialogWindowWidth = (int) width;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delink_device_dialog);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        TextView title = dialog.findViewById(R.id.delink_confirmation_text1);
        TextView description = dialog.findViewById(R.id.delink_confirmation_text2);
        ImageView img = dialog.findViewById(R.id.closeimg);
        img.setVisibility(View.VISIBLE);

        description.setVisibility(View.GONE);
        title.setText(msg1);
        Button buttonNo = dialog.findViewById(R.id.inactive_button);
        Button buttonYes = dialog.findViewById(R.id.active_button);

        buttonNo.setText("Stay");
        buttonYes.setText("Leave");

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows a title and message from the map, both keys required; the single button reports 0.
     */
    private Dialog messageDialog() {

        activity = (Activity) getActivity();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_msg);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView buttonOkay = (TextView) dialog.findViewById(R.id.dialog_right_btn_neutral);
        title.setText(dialogArgs.get(AppConstants.dialogTitleKey).toString());
        msg1.setText(dialogArgs.get(AppConstants.dialogMessageKey).toString());
        buttonOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Confirms a recording and needs "msg1", "msg2", "msg3", "time" and "title". msg1 is the
     * description, msg2 picks the confirm text and the option label mode, and msg3 lists the
     * options separated by commas.
     */
    private Dialog recordDialog() {

        activity = (Activity) getActivity();
        String msg1 = dialogArgs.get("msg1").toString();
        String msg2 = dialogArgs.get("msg2").toString();
        String msg3 = dialogArgs.get("msg3").toString();
        String time = dialogArgs.get("time").toString();
        String title = dialogArgs.get("title").toString();
        String[] recrdVal = null;


        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.9;
        double height = displayMetrics.heightPixels;

        int dialogWindowWidth = (int) width;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recording_dialog);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.record_radiogroup);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        TextView desc = dialog.findViewById(R.id.dialog_msg);
        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(title == null ? "" : title);
        TextView recordOptionTitle = (TextView) dialog.findViewById(R.id.epg_event_record_options_title);
        recordOptionTitle.setVisibility(View.GONE);
        LinearLayout recordOptionLayout = (LinearLayout) dialog.findViewById(R.id.record_options_layout);
        recordOptionLayout.setVisibility(View.GONE);
        desc.setText(msg1);
        Button buttonNo = dialog.findViewById(R.id.cancel_button);
        Button buttonYes = dialog.findViewById(R.id.confirm_button);
        String cancel = activity.getResources().getString(R.string.cancel);
        buttonNo.setText(cancel);
        // When msg2 equals record, ignoring case, the confirm button uses the confirm string and
        // options are labelled in mode 1; otherwise the text comes from
        // CardHelper.getRecordButtonText and options use mode 0.
        String confirmText = msg2.equalsIgnoreCase("record") ? activity.getResources().getString(R.string.confirm) : CardHelper.getRecordButtonText(41);
        buttonYes.setText(confirmText);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends plain action 1 when msg3 was blank, since selectedRecordOption
                // then stays -1; otherwise it passes the chosen index through onOptionSelected.
                dismiss();
                if (dialogListener != null) {
                    if (selectedRecordOption < 0) {
                        dialogListener.onDialogAction(true, 1);
                    } else {
                        dialogListener.onOptionSelected(true, 1, selectedRecordOption);
                    }
                }
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });

        if (msg3 != null && msg3.trim().length() > 0)

        {
            // A value with no comma becomes a single option, so "30" yields one entry and "30,60"
            // yields two.
            if (msg3.contains(",")) {
                recrdVal = msg3.split(",");
            } else {
                recrdVal = new String[]{msg3};
            }
            if (recrdVal != null && recrdVal.length > 0) {
                final int length = recrdVal.length;
                // Starting at 0 matches the button checked below, so confirming without touching
                // the options sends option 0.
                selectedRecordOption = 0;
                for (int i = 0; i < length; i++) {
                    // Entries whose trimmed text has one character or fewer get no button, but the
                    // ids stay the array index, so "a,15,30" creates ids 1 and 2 only.
                    if (recrdVal[i] != null && recrdVal[i].trim().length() > 1) {

                        LinearLayout linearlayout = (LinearLayout) View.inflate(activity, R.layout.record_radio_item, null);
                        RadioButton radioButton = ((RadioButton) linearlayout.findViewById(R.id.subpack_radio_select));
                        // The id is the entry's index, and the click handler stores that id as the
                        // selected option.
                        radioButton.setId(i);
                        radioButton.setText(CardHelper.recordLabel(recrdVal[i], time, msg2.equalsIgnoreCase("record") ? 1 : 0));
                        radioButton.setPadding(0, (int) getResources().getDimension(R.dimen.margin_default_20), 0, (int) getResources().getDimension(R.dimen.margin_default_20));
                        radioButton.setTextColor(activity.getResources().getColor(R.color.black));
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View buttonView) {
                                // Each button sits inside an inflated LinearLayout, so the group
                                // is its grandparent; checking through the group keeps one option
                                // selected at a time.
                                if (buttonView.getParent().getParent() instanceof RadioGroup) {
                                    ((RadioGroup) buttonView.getParent().getParent()).check(buttonView.getId());
                                }

                                selectedRecordOption = buttonView.getId();
                            }
                        });
                        radioButton.setTag(recrdVal[i]);
                        radioGroup.addView(linearlayout);
                    }
                }
                // check(0) selects the button whose id is 0, and the options title and layout
                // become visible only when at least one row was added; an exception from check is
                // ignored and leaves both hidden.
                try {
                    if (radioGroup.getChildCount() > 0) {
                        radioGroup.check(0);
                        recordOptionTitle.setVisibility(View.VISIBLE);
                        recordOptionLayout.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {

                }

            }
        }
        return dialog;
    }

    /**
     * Shows the "msg" text with a sign-in button that reports 0; the dialog stays cancelable, and
     * cancelling runs no callback.
     */
    private Dialog sessionExpiredDialog() {
        activity = (Activity) getActivity();
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.sessionexpired_view);

        TextView msg1 = (TextView) dialog.findViewById(R.id.dialog_msg);
        AppCompatButton buttonOkay = (AppCompatButton) dialog.findViewById(R.id.btnSignIn);
        msg1.setText(dialogArgs.get("msg").toString());

        buttonOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Asks to start over with "msg1" as an optional title and "msg2" as the description, both keys
     * required, and a blank msg1 hides the title. Start over reports 1 and cancel reports 0.
     */
    private Dialog startOverDialog() {


        activity = (Activity) getActivity();

        String msg2 = dialogArgs.get("msg2").toString();
        String msg1 = dialogArgs.get("msg1").toString();

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.startover_dialog);

        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView title = dialog.findViewById(R.id.startover_dialog_title);
        TextView description = dialog.findViewById(R.id.startover_dialog_description);

        if (msg1 != null && msg1.trim().length() > 0) {
            title.setText(msg1);
        } else {
            title.setVisibility(View.GONE);
        }
        description.setText(msg2);

        Button buttonNo = dialog.findViewById(R.id.startover_cancel_button);
        Button buttonYes = dialog.findViewById(R.id.startover_button);

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 1);
                }

            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogListener != null) {
                    dialogListener.onDialogAction(true, 0);
                }
            }
        });
        return dialog;
    }

    /**
     * Lets the user rate a title, sized like the registration success dialog, prefilled from
     * "dialog_key_user_rating" and submitted through NavigationUtils.confirmSubscription.
     */
    private Dialog userRatingDialog() {
        activity = (Activity) getActivity();
        Objects.requireNonNull(activity);
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);

        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.83);
        if (isTablet)
            dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.60);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.user_rating_dialog);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ImageView ivStar = dialog.findViewById(R.id.ivStar);
        AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        TextView tvMovieTitle = dialog.findViewById(R.id.tvMovieTitle);
        TextView tvRateContent = dialog.findViewById(R.id.tvRateContent);
        TextView tvRating = dialog.findViewById(R.id.tvRating);

        RatingBar ratingBar = dialog.findViewById(R.id.userRatingBar);

        if (dialogArgs.containsKey("dialog_key_user_rating") && dialogArgs.get("dialog_key_user_rating") != null) {
            // The stored rating must be a String; it is parsed as a float and truncated, so "4.7"
            // shows and sets 4.
            int rating = (int) Float.parseFloat((String) dialogArgs.get("dialog_key_user_rating"));
            ImageViewCompat.setImageTintList(ivStar, null);
            tvRating.setText(String.valueOf(rating));
            ratingBar.setRating(rating);
        }
        // Title and subtitle values are cast to String, so any other type stored under these keys
        // throws ClassCastException.
        tvMovieTitle.setText((String) dialogArgs.get("dialog_key_message_title"));
        tvRateContent.setText((String) dialogArgs.get("dialog_key_message_subtitle"));

        // Each rating change clears the star tint and shows the whole-number part, so 3.5 displays
        // as 3.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            ImageViewCompat.setImageTintList(ivStar, null);
            tvRating.setText(String.valueOf((int) rating));
        });
        // Taps set the rating and drags do not: down is passed on, moves are swallowed, and up is
        // swallowed only after 10 px or more of travel. With down at x 100, an up at 104 reaches
        // the bar while an up at 130 is consumed.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            private float downedXValue;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Backup the X value we held upon touch actual down
                    downedXValue = motionEvent.getX();
                    return false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Consume and do nothing
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // How far did the finger move (if at all)?
                    float differenceXValue = 0;
                    // Which way did we move?
                    float currentX = motionEvent.getX();
                    if (currentX < downedXValue) {
                        // Moving left
                        differenceXValue = downedXValue - currentX;
                    } else if (currentX > downedXValue) {
                        // Moving right
                        differenceXValue = currentX - downedXValue;
                    }
                    // If we moved enough then the user wants to move
                    return !(differenceXValue < 10f);
                }
                return false;
            }
        });
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
            // dialogListener is not null-checked here, unlike in the other dialogs; onDestroyView may already
            // have cleared it.
            dialogListener.onOptionSelected(false, 0, 0);
        });
        btnSubmit.setOnClickListener(v -> {
            if (NetworkUtils.isConnected(activity)) {
                // Submit first tells the listener onDialogAction(false, 0) and disables itself,
                // then hands the rounded rating to confirmSubscription with the button, this
                // fragment and the listener; 3.5 is sent as "4".
                if (ratingBar.getRating() > 0) {
                    btnSubmit.setEnabled(false);
                    dialogListener.onDialogAction(false, 0);
                    NavigationUtils.confirmSubscription((AppCompatActivity) activity, (String) dialogArgs.get("dialog_key_target_path"), String.valueOf(Math.round(ratingBar.getRating())), btnSubmit, this, dialogListener);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(activity, R.string.rate_content_error, Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(activity, R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        return dialog;
    }

    /**
     * Shows a change plan prompt at 90 percent width; both keys are required, a blank value keeps
     * the layout's text, and an outside tap or the no button closes it.
     */
    private Dialog cancelSubscriptionDialog() {

        activity = (Activity) getActivity();

        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        double width = displayMetrics.widthPixels * 0.9;

        int dialogWindowWidth = (int) width;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        Button updateButton = dialog.findViewById(R.id.update_button);

        String message1 = dialogArgs.get(AppConstants.dialogTitleKey).toString();
        String message2 = dialogArgs.get(AppConstants.dialogSubtitleKey).toString();
        TextView title = dialog.findViewById(R.id.headerTitle);
        TextView description = dialog.findViewById(R.id.cancel_description);
        if (message1.trim().length() > 0) {
            title.setText(message1);
        }
        if (message2.trim().length() > 0) {
            description.setText(message2);
        }
        Button buttonNo = dialog.findViewById(R.id.no);
        Button buttonYes = dialog.findViewById(R.id.yes);

        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }


    /**
     * Offers to activate the packages in the ActivatePackages object held in the map, showing
     * their partner networks in a grid.
     */
    private Dialog subscriptionActivationDialog() {

        activity = (Activity) getActivity();

        ActivatePackages activatePackages = (ActivatePackages) dialogArgs.get(AppConstants.dialogActivatePackagesKey);

        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.83);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.road_blocker_dialog1);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle1 = dialog.findViewById(R.id.tvTitle1);
        TextView tvTitle2 = dialog.findViewById(R.id.tvTitle2);
        TextView tvSubTitle = dialog.findViewById(R.id.tvSubTitle);
        Button btnActivate = dialog.findViewById(R.id.btnActivate);
        RecyclerView rvPartners = dialog.findViewById(R.id.rvPartners);

        // Reset on every build so ids from an earlier dialog are not appended to this one.
        packageIds = "";
        List<Integer> partners = new ArrayList<>();

        // Ids are joined in list order, so packages 5 and 9 give "5,9"; networks from every
        // package are gathered, skipping null lists.
        for (UserToActivatePackage userPackages: activatePackages.getUserToActivatePackages()
             ) {
            if(packageIds.equalsIgnoreCase(""))
                packageIds = String.valueOf(userPackages.getPackageId());
            else
                packageIds = packageIds +","+userPackages.getPackageId();

            if(userPackages.getNetworks() != null)
                partners.addAll(userPackages.getNetworks());
        }

        // Duplicates are dropped through a HashSet, so [3, 3, 8] becomes two entries in the set's
        // order, not the input order.
        Set<Integer> uniqueName = new HashSet<>(partners);
        partners.clear();
        partners.addAll(uniqueName);
        // Up to 4 columns, and at least 1 when no partner networks are found.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, Math.max(1, Math.min(partners.size(), 4)));
        PartnerImageAdapter adapter = new PartnerImageAdapter(activity, partners, false);

        rvPartners.setLayoutManager(gridLayoutManager);
        rvPartners.setAdapter(adapter);

        tvTitle1.setText(activatePackages.getTitle1());
        tvTitle2.setText(activatePackages.getTitle2());
        tvSubTitle.setText(activatePackages.getSubTitle());
        btnActivate.setText(activatePackages.getButtonText());

        // The handler passes this fragment and the deduplicated partners to activatePackage, along
        // with packageIds as built when the dialog was created.
        btnActivate.setOnClickListener(v -> {
            NavigationUtils.activatePackage((AppCompatActivity) activity, packageIds, this, partners);
        });
        return dialog;
    }

    /**
     * Shows the activation result from the ActivatePackage in the map, with its networks in a grid
     * and subtitles 2 and 3 joined by a line separator into one view.
     */
    private Dialog subscriptionActivationSuccessDialog() {
        activity = (Activity) getActivity();

        ActivatePackage activatePackages = (ActivatePackage) dialogArgs.get(AppConstants.dialogActivatePackagesSuccessKey);

        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.83);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.road_blocker_dialog2);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubTitle1 = dialog.findViewById(R.id.tvSubTitle1);
        TextView tvSubTitle2 = dialog.findViewById(R.id.tvSubTitle2);
        TextView tvSubTitle3 = dialog.findViewById(R.id.tvSubTitle3);
        Button btnActivate = dialog.findViewById(R.id.btnDone);
        RecyclerView rvPartners = dialog.findViewById(R.id.rvPartners);

        List<Integer> partners = activatePackages.getNetworks();
        // Columns are one more than the partner count, capped at 4: no partners gives 1 column, 2
        // gives 3, and 5 gives 4. The networks list must be non-null.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, Math.min(partners.size() + 1, 4));
        PartnerImageAdapter adapter = new PartnerImageAdapter(activity, partners, true);

        rvPartners.setLayoutManager(gridLayoutManager);
        rvPartners.setAdapter(adapter);

        btnActivate.setText(activatePackages.getButtonText());
        tvTitle.setText(activatePackages.getTitle());
        tvSubTitle1.setText(activatePackages.getSubTitle1());
        String subTitle2Text = activatePackages.getSubTitle2() + Objects.requireNonNull(System.getProperty("line.separator")) + activatePackages.getSubTitle3();
        tvSubTitle2.setText(subTitle2Text);
        tvSubTitle3.setText(activatePackages.getSubTitle4());

        btnActivate.setOnClickListener(v -> {
            // The cast requires the host to be MainActivity; getActivity() may be null after detach.
            MainActivity parentActivity = (MainActivity) getActivity();
            if(parentActivity != null){
                parentActivity.handleDeepLink();
            }
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Shows an activation failure from the Error in the map; when details exist every text comes
     * from them, otherwise only the error type is shown and the title and button keep their layout
     * text.
     */
    private Dialog subscriptionActivationErrorDialog() {
        activity = (Activity) getActivity();

        Error activatePackages = (Error) dialogArgs.get(AppConstants.dialogActivatePackagesErrorKey);

        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.83);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.subcription_flow_error_dialog);
        dialog.getWindow().setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnActivate = dialog.findViewById(R.id.btnDone);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvSubTitle1 = dialog.findViewById(R.id.tvSubTitle1);
        TextView tvSubTitle2 = dialog.findViewById(R.id.tvSubTitle2);

        if(activatePackages.getDetails() != null){
            tvTitle.setText(activatePackages.getDetails().getTitle());
            String subTitle2Text = activatePackages.getDetails().getSubTitle1() + Objects.requireNonNull(System.getProperty("line.separator")) + activatePackages.getDetails().getSubTitle2();
            tvSubTitle1.setText(subTitle2Text);
            tvSubTitle2.setText(activatePackages.getDetails().getSubTitle3());
            btnActivate.setText(activatePackages.getDetails().getButtonText());
        }
        else {
            tvSubTitle1.setText(activatePackages.getType());
            tvSubTitle2.setVisibility(View.GONE);
        }

        btnActivate.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * The static listener is cleared only if it is still the callback registered for this
     * instance, so a newer instance keeps its callback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (dialogListener != null && dialogListener == ownListener) {
            dialogListener = null;
        }
    }

    /**
     * Builds the dialog for the type read in onAttach; a type with no case here returns null, and
     * a null type makes the switch throw NullPointerException.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        switch (dialogType) {
            case COUNTRIES_DIALOG:
                return countriesDialog();
            case MESSAGE_DIALOG:
                return messageDialog();
            case SESSION_EXPIRED_DIALOG:
                return sessionExpiredDialog();
            case DELINK_DEVICE:
                return delinkDeviceDialog();
            case CONTINUE_WATCHING_DIALOG:
                return continueWatchingDialog();
            case CONTINUE_LOGOUT_DIALOG:
                return continueLogoutDialog();

            case APP_UPDATE:
                return appUpdateDialog();
            case RECORD:
                return recordDialog();

            case PAYMENT_CONFIRMATION_DIALOG:
                return paymentConfirmationDialog();

            case PACKAGE_INFO_DIALOG:
                return packageInfoDialog();

            case LEAVE_PAGE_DIALOG:
                return leavePageDialog();

            case REGISTRATION_SUCCESS_DIALOG:
                return registrationSuccessDialog();
            case STARTOVER_DIALOG:
                return startOverDialog();

            case PLAYER_ACTIVE_SCREEN_DIALOG:
                return playerActiveDialog();

            case REMOVE_SAVED_CARD_DIALOG:
                return removeSavedCardDialog();

            case CHANGE_PLAN_DIALOG:
                return cancelSubscriptionDialog();

            case PARTNER_ACTIVATION_DIAOLOG:
                return partnerActivationDialog();
            case DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP:
                return startOverResumeDialog();
            case SUBSCRIPTION_ACTIVATION:
                return subscriptionActivationDialog();
            case SUBSCRIPTION_ACTIVATION_SUCCESS:
                return subscriptionActivationSuccessDialog();
            case SUBSCRIPTION_ACTIVATION_ERROR:
                return subscriptionActivationErrorDialog();
            case IN_APP_RATING:
                return inAppRatingDialog();

            // Settings reuses the registration success builder, so it reads the same message and
            // label keys and reports through the same callbacks.
            case SETTINGS_ACTIVE_SCREEN_DIALOG:
                return registrationSuccessDialog();

            case USER_RATING:
                return userRatingDialog();
        }
        return null;


    }

    /**
     * Reads the dialog type before onCreateDialog runs; a fragment not made by either factory has
     * no arguments, so getArguments() returns null and this line throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) getActivity();
        dialogType = (DialogType) getArguments().getSerializable(AppKeys.DIALOG_TYPE);
    }
}
