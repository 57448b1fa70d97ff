/*
 * Shows error, empty-list and upgrade-plan states inside a host screen's layout, and routes the
 * retry button to a retry callback or to the sign-in, sign-up, package or payment screens.
 * bindViews must run first so the view fields are filled from a host view; most show methods then
 * use those fields without null checks. Each show method sets the visibility of the shared error
 * layout, title, subtitle, image and retry button, and replaces the button's click listener, so
 * the last show call decides what a click does. checkActivePlans fetches active packages
 * asynchronously and then calls showUpgradePlan or showContentNotFound.
 */
package app.details;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.scope.R;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import callbacks.DialogCallback;
import callbacks.RetryListener;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class ErrorStateFragment extends Fragment {

    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    /**
     * listErrorLayout and contentNotFoundLayout work as alternative panels: most show methods make
     * one visible and hide the other, usually depending on connectivity.
     */
    public LinearLayout listErrorLayout;
    /**
     * signInLayout is made visible only by showConnectionError when the device is online.
     */
    private LinearLayout contentNotFoundLayout, signInLayout;
    private LinearLayout footerActionLayout;
    private TextView errorTitle;
    private TextView errorSubtitle;
    private TextView signUpButton, signInButton;
    private TextView contentNotFoundTitle;
    private TextView contentNotFoundSubtitle;
    Button retryButton;
    /**
     * image is the picture in the error panel. showUpgradePlan sets its drawable from
     * connectivity; noRecordingsImage is only given a drawable by showWatchlistEmpty.
     */
    private ImageView image, noRecordingsImage;
    /**
     * Holds the type from the latest showError call. The retry click handler reads this field
     * rather than its captured argument, so a click acts on the most recent type.
     */
    private int errorType = 0;

    /**
     * Opens the packages screen only when hosted by MainActivity. It reports an analytics title
     * first, then starts the screen through the activity with request code 18, so the result is
     * delivered to the activity, not to this fragment.
     */
    private void openPackages() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Intent intent = new Intent(((MainActivity)getActivity()), LoadScreenActivity.class);
            intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
            intent.putExtra(AppKeys.NAV_FROM, "button");
            ((MainActivity)getActivity()).onTitleChanged(AnalyticsEvents.SUBSCRIBE_FROM_ERROR);
            ((MainActivity)getActivity()).startActivityForResult(intent, 18);
        }
    }

    /**
     * Runs only if the SDK instance exists and no user is logged in; otherwise a click does
     * nothing. Any host activity is accepted here, unlike openPackages and openSignUp. The result
     * for request code 15 goes to the activity.
     */
    private void openSignIn() {
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
            intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
            intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.getValue());
            intent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.settingsMenuScreen);
            intent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SIGNIN_FROM_ERROR);
            getActivity().startActivityForResult(intent, 15);
        }
    }

    /**
     * Same guard as openSignIn, plus the host must be MainActivity because onTitleChanged is
     * called on it. Starts with request code 16.
     */
    private void openSignUp() {
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && getActivity() != null && getActivity() instanceof MainActivity) {
            Intent intent = new Intent(((MainActivity)getActivity()), LoadScreenActivity.class);
            intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNUP);
            intent.putExtra(AppKeys.NAV_FROM, "my_library");
            intent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SIGNUP_FROM_LIBRARY);
            ((MainActivity)getActivity()).onTitleChanged(AnalyticsEvents.SIGNUP_FROM_LIBRARY);
            ((MainActivity)getActivity()).startActivityForResult(intent, 16);
        }
    }

    /**
     * Passes title and subtitle to the shared app dialog through a map keyed by the dialog title
     * and subtitle keys.
     */
    private void showChangePlanDialog(String title, String subtitle) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(AppConstants.dialogTitleKey, title);
        dataMap.put(AppConstants.dialogSubtitleKey, subtitle);

        NavigationUtils.showAppDialog(getActivity(), DialogType.CHANGE_PLAN_DIALOG, dataMap, new DialogCallback() {
            @Override
            public void onOptionSelected(boolean okAction, int requestCode, int optional) {
            }

            @Override
            public void onDialogAction(boolean okAction, int requestCode) {
            }

            @Override
            public void onTextSubmitted(String query) {
            }
        });
    }

    /**
     * Hides only the error layout, image, retry button, title and subtitle. The progress bar, list
     * and content-not-found panels and the footer keep their state.
     */
    public void hideViews() {
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
        if (image != null)
            image.setVisibility(View.GONE);
        if (retryButton != null)
            retryButton.setVisibility(View.GONE);
        if (errorSubtitle != null)
            errorSubtitle.setVisibility(View.GONE);
        if (errorTitle != null)
            errorTitle.setVisibility(View.GONE);
    }

    /**
     * Must run before any show method, with a view that contains these ids. A null view leaves
     * every field as it was, and later show calls then fail on the unchecked fields.
     */
    public void bindViews(View view) {
        if (view != null) {
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            contentNotFoundLayout = (LinearLayout) view.findViewById(R.id.contentNotFoundLayout);

            signInLayout = (LinearLayout) view.findViewById(R.id.signinLayout);

            errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
            listErrorLayout = (LinearLayout) view.findViewById(R.id.LLerrorLayout);
            errorTitle = (TextView) view.findViewById(R.id.errortitle);
            errorSubtitle = (TextView) view.findViewById(R.id.errorsubtitle);
            retryButton = (Button) view.findViewById(R.id.errorretry);
            contentNotFoundTitle = (TextView) view.findViewById(R.id.contentNotFoundErrorTitle);
            contentNotFoundSubtitle = (TextView) view.findViewById(R.id.contentNotFoundErrorsubtitle);
            image = (ImageView) view.findViewById(R.id.imageView);
            noRecordingsImage = (ImageView) view.findViewById(R.id.noRecordingsImageView);

            footerActionLayout = (LinearLayout) view.findViewById(R.id.footeractionlayout);
            signUpButton = (TextView) view.findViewById(R.id.footerActionsignupButton);
            signInButton = view.findViewById(R.id.btnSignIn);
        }
    }

    // Error types: 50 asks for sign-in, 51 for sign-up, 52 for a subscription; any other retries
    public void showError(boolean show, String title, String subtitle, final int errorType, final RetryListener listener) {
        // Stored before the listener is set so the click handler below reads the new type.
        this.errorType = errorType;
        // footerActionLayout and image are used without null checks here, unlike errorLayout, so
        // bindViews must already have found them.
        footerActionLayout.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        // Only the labels for 50, 52 and the retry types are set here. Type 51 keeps whatever
        // text the button already had, including a label set by an earlier call.
        switch (errorType) {
            case 50:
                // All caps are turned off only for type 50. A later call with another type does
                // not turn them back on.
                retryButton.setAllCaps(false);
                retryButton.setText("Sign in");
                break;
            case 51:
                break;
            case 52:
                retryButton.setText("Subscribe");
                break;
            default:
                retryButton.setText(R.string.retry);
                break;
        }
        if (errorLayout != null)
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Views hidden by these else branches are made visible again when a later call passes text.
        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (!subtitle.isEmpty()) {
            errorSubtitle.setText(subtitle);
            errorSubtitle.setVisibility(View.VISIBLE);
        } else {
            errorSubtitle.setVisibility(View.GONE);
        }

        // A null listener hides the button. The click handler below also checks for null, so for
        // types 50 to 52 a null listener means no navigation at all.
        if (listener == null) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }

        // Example: showError(true, "T", "", 52, l) shows "Subscribe", and a click calls
        // openPackages; with type 7 the click hides the error layout, shows the progress bar and
        // calls l.onRetry().
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    switch (ErrorStateFragment.this.errorType) {
                        case 50:
                            openSignIn();
                            break;
                        case 51:
                            openSignUp();
                            break;
                        case 52:
                            openPackages();
                            break;
                        default:
                            setErrorLayoutVisible(false);
                            setProgressVisible(true);
                            listener.onRetry();
                            break;
                    }
                }
            }
        });
        // The footer sign-up button gets a listener on each call, but this method only hides
        // footerActionLayout and never shows it.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignUp();
            }
        });

    }

    /**
     * screenType is accepted but not read below. As in showError, subtitle must be non-null.
     */
    public void showRetryError(boolean show, String title, String subtitle, ScreenType screenType, final RetryListener listener) {
        if (footerActionLayout != null)
            footerActionLayout.setVisibility(View.GONE);

        if (errorLayout != null)
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        // The image is shown only when offline. Its drawable is whatever was set before, since
        // this method does not set one.
        if (!NetworkUtils.isConnected(getActivity())) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        // Always selects the list error panel and hides the content-not-found panel, whatever the
        // connectivity.
        listErrorLayout.setVisibility(View.VISIBLE);
        contentNotFoundLayout.setVisibility(View.GONE);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (!subtitle.isEmpty()) {
            errorSubtitle.setText(subtitle);
            errorSubtitle.setVisibility(View.VISIBLE);
        } else {
            errorSubtitle.setVisibility(View.GONE);
        }

        // The label is reset to the retry text because showError or showUpgradePlan may have left
        // another label on the same button.
        retryButton.setText(R.string.retry);
        if (listener == null) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setErrorLayoutVisible(false);
                    setProgressVisible(true);
                    listener.onRetry();
                }
            }
        });
    }


    /**
     * buttonType chooses both the label and the click action: 0 opens the payments screen to
     * change plan, 1 upgrades or shows a blocked dialog, and any other value hides the button.
     * gateway is compared only for type 1 and must be non-null then.
     */
    public void showUpgradePlan(boolean show, String title, String subtitle, String buttonTitle, final int buttonType, final String gateway) {
        if (footerActionLayout != null)
            footerActionLayout.setVisibility(View.GONE);

        // The drawable depends on connectivity and replaces any drawable the caller set just
        // before this call, for example in checkActivePlans.
        if (!NetworkUtils.isConnected(getActivity())) {
            image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_no_internet_connection));
        } else {
            image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.content_not_found_image));
        }
        // Unlike the other show methods, the image is made visible whether online or offline.
        image.setVisibility(View.VISIBLE);

        if (errorLayout != null)
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // listErrorLayout is not changed here, so it keeps the visibility from the previous call.
        contentNotFoundLayout.setVisibility(View.GONE);

        if (title != null && !title.isEmpty()) {
            errorTitle.setText(title);
            errorTitle.setVisibility(View.VISIBLE);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subtitle != null && !subtitle.isEmpty()) {
            errorSubtitle.setText(subtitle);
            errorSubtitle.setVisibility(View.VISIBLE);
        } else {
            errorSubtitle.setVisibility(View.GONE);
        }

        // Made visible first so that only the default case below hides it.
        retryButton.setVisibility(View.VISIBLE);
        switch(buttonType){
            case 0:
                retryButton.setText(buttonTitle);
                break;
            case 1:
                retryButton.setText(buttonTitle);
                break;
            default:
                retryButton.setVisibility(View.GONE);
                break;
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (buttonType) {
                    case 0:
                        // Both payment routes use request code 29 and differ only in the last
                        // extra: change plan for type 0, upgrade plan for type 1.
                        NavigationUtils.openScreenForResult(getActivity(), ScreenType.PAYMENTS, AppKeys.NAV_FROM_HOME, 29, AppKeys.PAYMENT_CHANGE_PLAN);
                        break;
                    case 1:
                        // For the two in-app gateways named by these keys, the payments screen is
                        // not opened. A dialog with the shared blocked title and a
                        // gateway-specific subtitle is shown instead. Matching ignores case.
                        if (gateway.equalsIgnoreCase(AppKeys.ROKU_IN_APP)) {
                            showChangePlanDialog(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title), getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                        } else if (gateway.equalsIgnoreCase(AppKeys.AMAZON_IN_APP)) {
                            showChangePlanDialog(getActivity().getResources().getString(R.string.gateway_blocked_upgrade_title), getActivity().getResources().getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                        } else {
                            NavigationUtils.openScreenForResult(getActivity(), ScreenType.PAYMENTS, AppKeys.NAV_FROM_HOME, 29, AppKeys.PAYMENT_UPGRADE_PLAN);
                        }
                        break;
                    default:
                        // Reached only for button types other than 0 and 1, and the button is
                        // hidden for those types.
                        setErrorLayoutVisible(false);
                        setProgressVisible(true);
                        break;
                }
            }
        });

    }

    /**
     * Offline, the list error panel with the image is shown. Online, the content-not-found panel
     * gets title and subtitle. Title and subtitle are also written to the error title and subtitle
     * views in both cases, and null is accepted for either.
     */
    public void showContentNotFound(boolean show, String title, String subtitle, final RetryListener listener) {
        if (footerActionLayout != null)
            footerActionLayout.setVisibility(View.GONE);

        if (errorLayout != null)
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (!NetworkUtils.isConnected(getActivity())) {
            image.setVisibility(View.VISIBLE);
            listErrorLayout.setVisibility(View.VISIBLE);
            contentNotFoundLayout.setVisibility(View.GONE);

        } else {
            listErrorLayout.setVisibility(View.GONE);
            contentNotFoundLayout.setVisibility(View.VISIBLE);
            // A blank title leaves the previous content-not-found title text in place instead of
            // hiding the view; a blank subtitle hides its view.
            if (title != null && title.trim().length()>0) {
                contentNotFoundTitle.setText(title);
            }
            if (subtitle != null && subtitle.trim().length()>0) {
                contentNotFoundSubtitle.setText(subtitle);
                contentNotFoundSubtitle.setVisibility(View.VISIBLE);
            } else {
                contentNotFoundSubtitle.setVisibility(View.GONE);
            }
        }

        // This check uses isEmpty, not trim, so a title of only spaces still shows the error title
        // view while being skipped for the panel above.
        if (title != null && !title.isEmpty()) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(title);
        } else {
            errorTitle.setVisibility(View.GONE);
        }

        if (subtitle != null && !subtitle.isEmpty()) {
            errorSubtitle.setText(subtitle);
            errorSubtitle.setVisibility(View.VISIBLE);
        } else {
            errorSubtitle.setVisibility(View.GONE);
        }

        retryButton.setText(R.string.retry);
        if (listener == null) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setErrorLayoutVisible(false);
                    setProgressVisible(true);
                    listener.onRetry();
                }
            }
        });

    }

    /**
     * Forces the error layout visible whatever show is, and hides the progress bar. Only title is
     * shown, and it is written into the content-not-found subtitle view; the content-not-found
     * title view keeps its previous text and visibility.
     */
    public void showLoadError(boolean show, String title, String subtitle, final RetryListener listener) {
        setProgressVisible(false);
        if (errorLayout != null)
            errorLayout.setVisibility(View.VISIBLE);
        listErrorLayout.setVisibility(View.GONE);
        contentNotFoundLayout.setVisibility(View.VISIBLE);

        if (title != null && title.trim().length() > 0) {
            contentNotFoundSubtitle.setText(title);
            contentNotFoundSubtitle.setVisibility(View.VISIBLE);
        } else {
            contentNotFoundSubtitle.setVisibility(View.GONE);

        }
    }

    /**
     * Same as showLoadError, except that it also hides the content-not-found title view, so only
     * the message line remains.
     */
    public void showMessage(boolean show, String title, String subtitle, final RetryListener listener) {
        setProgressVisible(false);
        if (errorLayout != null)
            errorLayout.setVisibility(View.VISIBLE);
        listErrorLayout.setVisibility(View.GONE);
        contentNotFoundLayout.setVisibility(View.VISIBLE);
        contentNotFoundTitle.setVisibility(View.GONE);

        if (title != null && title.trim().length() > 0) {
            contentNotFoundSubtitle.setText(title);
            contentNotFoundSubtitle.setVisibility(View.VISIBLE);
        } else {
            contentNotFoundSubtitle.setVisibility(View.GONE);

        }
    }

    /**
     * Both setters below check for null, so they can be called before bindViews without failing.
     */
    public void setErrorLayoutVisible(boolean isVisible) {
        if (errorLayout != null)
            errorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean isVisible) {
        if (progressBar != null)
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Assumes the SDK instance exists. The config strings are read once before the request and
     * captured by the callbacks. Each message text is passed to showUpgradePlan as its title and
     * each button text as its buttonTitle.
     */
    public void checkActivePlans(boolean show, String title, String subtitle,final RetryListener listener) {
        Configs appConfigs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        String activeWithBasicFavsBtnTitle = appConfigs.getBasicPlanMessageText();
        String activeWithBasicFavsSubTitle = appConfigs.getBasicPlanMessageDescription();
        String activeWithNoFavsBtnTitle = appConfigs.getNoPlanMessageText();
        String activeWithNoFavsSubTitle = appConfigs.getNoPlanMessageDescription();
        String planTillBtnTitle = appConfigs.getBasicPlanButtonText();
        String upgradeBtnTitle = appConfigs.getNoPlanButtonText();

        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {
                // The callback may arrive after the fragment has detached. In that case getActivity() is
                // null and nothing is touched.
                if (getActivity() == null)
                    return;
                // An empty list and a failed request both lead to the same no-plan upgrade prompt
                // with button type 0 and an empty gateway.
                int activeSize = activePackagesResponses.size();
                if (activeSize == 0) {  //No plan
                    image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                    showUpgradePlan(show, activeWithNoFavsBtnTitle, activeWithNoFavsSubTitle, upgradeBtnTitle, 0, "");
                } else {
                    boolean showActivePlanMsg = true;
                    // Scans every package and clears the flag if any code contains Classic or
                    // Premium in either initial case. Example: codes basic_m and Premium_y clear
                    // it, so the content-not-found state is shown; a single code basic_m keeps it
                    // set, so the upgrade prompt is shown.
                    for (int i = 0; i < activeSize; i++) {
                        if(activePackagesResponses.get(i).getCode().contains("Classic")
                                || activePackagesResponses.get(i).getCode().contains("classic")
                                || activePackagesResponses.get(i).getCode().contains("Premium")
                                || activePackagesResponses.get(i).getCode().contains("premium")){
                            showActivePlanMsg = false;
                        }
                    }
                    if (showActivePlanMsg) {
                        image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_error_upgrade_plan));
                        // Uses the gateway of the first package only, even when several packages
                        // are active.
                        showUpgradePlan(show, activeWithBasicFavsBtnTitle, activeWithBasicFavsSubTitle, planTillBtnTitle, 1, activePackagesResponses.get(0).getGateway());
                    } else {
                        image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                        // A null listener is passed, so the retry button is hidden in this state.
                        showContentNotFound(show, title, subtitle, null);
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (getActivity() == null)
                    return;
                image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_recordings));
                showUpgradePlan(show, activeWithNoFavsBtnTitle, activeWithNoFavsSubTitle, upgradeBtnTitle, 0, "");
            }
        });
    }

    /**
     * Offline, this shows the content-not-found state with the no-internet text as title and an
     * empty subtitle, reusing that method's retry wiring. Online, both error panels are hidden and
     * the sign-in panel is shown.
     */
    public void showConnectionError(boolean show, final RetryListener listener) {
        if (footerActionLayout != null)
            footerActionLayout.setVisibility(View.GONE);
        if (errorLayout != null)
            errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!NetworkUtils.isConnected(getActivity())) {
            showContentNotFound(true, getResources().getString(R.string.unable_to_connect_to_internet), "", listener);
        } else {
            listErrorLayout.setVisibility(View.GONE);
            signInLayout.setVisibility(View.VISIBLE);
            contentNotFoundLayout.setVisibility(View.GONE);
        }
        // The sign-in listener is set in both cases. It calls the fragment's
        // startActivityForResult, so request code 15 returns to this fragment, while openSignIn
        // sends the same code to the activity.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), LoadScreenActivity.class);
                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.getValue());

                intent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName);
                intent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SIGNIN_FROM_BUTTON);
                startActivityForResult(intent, 15);
            }
        });
    }

    /**
     * When online, the content-not-found title becomes a styled message with tappable Movies and
     * TV Shows links. When offline, it falls back to the list error panel with the image. The
     * error title, subtitle and retry button are set the same way as in showContentNotFound.
     */
    public void showWatchlistEmpty(boolean isVisible,String title, String subtitle, final RetryListener listener) {
        if (footerActionLayout != null)
            footerActionLayout.setVisibility(View.GONE);
        if (errorLayout != null)
            errorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (!NetworkUtils.isConnected(getActivity())) {
            image.setVisibility(View.VISIBLE);
            listErrorLayout.setVisibility(View.VISIBLE);
            contentNotFoundLayout.setVisibility(View.GONE);
        } else {
            listErrorLayout.setVisibility(View.GONE);
            contentNotFoundLayout.setVisibility(View.VISIBLE);
            // This restyling of the shared title view is not undone by the other show methods, so
            // a later message shown there keeps this size, color, font and casing.
            contentNotFoundTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14swdp));
            contentNotFoundTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray83));
            // A typeface is loaded from the bundled font asset on every call where the device is
            // online.
            Typeface face1= Typeface.createFromAsset(requireContext().getAssets(),"fonts/Lato-Regular.ttf");
            contentNotFoundTitle.setTypeface(face1);
            contentNotFoundTitle.setAllCaps(false);

            // Both link words must appear verbatim in this text, because the span ranges come from
            // indexOf. A missing word gives -1, which is not a valid span start. Only the first
            // match of each word is linked.
            String titleText="You haven't added any content to watchlist.\nAdd Movies and TV Shows by clicking\nAdd to watchlist to "
                    +"watch later.";
            String movieLink="Movies";
            String tvLink="TV Shows";
            SpannableString str=new SpannableString(titleText);
            // Tapping Movies hides the error layout, selects menu item 3 on the activity's
            // navigationHelper and then calls onBackPressed. It only acts when the host is
            // MainActivity.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if(requireActivity() instanceof MainActivity){
                        errorLayout.setVisibility(View.GONE);
                        ((MainActivity) requireActivity()).navigationHelper.selectMenuItem(3);
                        ((MainActivity) requireActivity()).onBackPressed();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(requireContext(), R.color.blue));
                }
            },titleText.indexOf(movieLink),titleText.indexOf(movieLink)+movieLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The TV Shows link does the same as Movies but selects menu item 4. Its span covers
            // 59 to 67.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if(requireActivity() instanceof MainActivity){
                        errorLayout.setVisibility(View.GONE);
                        ((MainActivity) requireActivity()).navigationHelper.selectMenuItem(4);
                        ((MainActivity) requireActivity()).onBackPressed();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(requireContext(), R.color.blue));
                }
            },titleText.indexOf(tvLink),titleText.indexOf(tvLink)+tvLink.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentNotFoundTitle.setText(str);
            contentNotFoundTitle.setClickable(true);
            // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the
            // links are drawn but cannot be tapped.
            contentNotFoundTitle.setMovementMethod(LinkMovementMethod.getInstance());

            noRecordingsImage.setImageResource(R.drawable.addwatchlist);

            // A blank or null subtitle hides the subtitle line under the watchlist message.
            if (subtitle != null && subtitle.trim().length() > 0) {
                contentNotFoundSubtitle.setText(subtitle);
                contentNotFoundSubtitle.setVisibility(View.VISIBLE);
            } else {
                contentNotFoundSubtitle.setVisibility(View.GONE);

            }
        }

        if (title != null && !title.isEmpty()) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(title);
        } else {
            errorTitle.setVisibility(View.GONE);
        }
        if (subtitle != null && !subtitle.isEmpty()) {
            errorSubtitle.setText(subtitle);
            errorSubtitle.setVisibility(View.VISIBLE);
        } else {
            errorSubtitle.setVisibility(View.GONE);
        }
        retryButton.setText(R.string.retry);
        if (listener == null) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
        // As in the other retry states, a click hides the error layout, shows the progress bar and
        // then calls the listener, so the caller must hide the progress bar again when the retry
        // finishes.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setErrorLayoutVisible(false);
                    setProgressVisible(true);
                    listener.onRetry();
                }
            }
        });
    }


}
