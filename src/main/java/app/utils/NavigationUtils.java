package app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.details.ActionBottomSheetDialogFragment;
import app.details.DetailsFragment;
import app.details.DetailsFragment2;
import app.details.ErrorFragment;
import app.details.GridFragment;
import app.details.HomeFragment;
import app.details.HomeFragment2;
import app.details.PageFragment;
import app.details.PayForOthersFragment;
import app.details.PaymentDetailsFragment;
import app.details.PaymentEmailFragment;
import app.details.PaymentStatusFragment;
import app.details.SearchFragment;
import app.details.SectionListFragment;
import app.details.WatchlistFragment;
import app.epg.EpgFragment;
import app.list.ListFragment;
import app.list.TransactionsFragment;
import app.user.ActivatePackagesCallback;
import app.user.UserManager2;
import common.Logger2;
import callbacks.ButtonActionListener;
import callbacks.CardClickListener;
import callbacks.DialogCallback;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.apicalls.viewmodels.ActivatePackages;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.AppDialogFragment;
import com.evberen.ott.fragments.PaymentPackagesFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.fragments.SelectedPacksFragment;
import com.evberen.ott.fragments.onboarding.ChangePasswordFragment;
import com.evberen.ott.fragments.onboarding.FilterFragment;
import com.evberen.ott.fragments.onboarding.ForgotPasswordFragment;
import com.evberen.ott.fragments.onboarding.LanguageSelectionFragment;
import com.evberen.ott.fragments.onboarding.NewOTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.NewSignInFragment;
import com.evberen.ott.fragments.onboarding.OtpVerificationFragment;
import com.evberen.ott.fragments.onboarding.PartnerSelectionFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.SignUpFragment;
import com.evberen.ott.fragments.payment.AddNewCardFragment;
import com.evberen.ott.fragments.payment.CouponCodeFragment;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.payment.PackageFragment;
import com.evberen.ott.fragments.payment.PackageListFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.fragments.payment.PaymentNewGatewaysFragment;
import com.evberen.ott.fragments.payment.PaymentOrderFragment;
import com.evberen.ott.fragments.payment.SavedCardsFragment;
import com.evberen.ott.fragments.payment.UpdateCardFragment;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.BannerDeeplink;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.TvGuideChannels;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import compat.ColorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import templates.BottomTemplateActions;

/**
 * Holds only static members, so everything it stores is shared by every screen of the process.
 */
public class NavigationUtils {
    /**
     * One toast shared by the watchlist and rating callbacks: each new message cancels the one
     * still showing, so repeated taps replace the message instead of queueing several.
     * handleRecord, activatePackage and the deep-link helpers make their own toasts and don't go
     * through this field.
     */
    private static Toast currentToast;

    /**
     * Starts the sign-in flow only for a guest. Nothing happens when the SDK instance is missing,
     * a user is already stored, or the context is not MainActivity. The result comes back to
     * MainActivity.onActivityResult under request code 15, and comingFrom travels to the sign-in
     * screen under AppConstants.comingFromKey.
     */
    public static void openSignInFromMain(Context context, String comingFrom) {
        if (OttSDK.getInstance() == null) {
            return;
        }

        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            // The title is switched to the sign-in source before the activity starts; both that
            // call and startActivityForResult need MainActivity, so other contexts are ignored.
            if (context != null && context instanceof MainActivity) {
                Intent intent = new Intent(context, LoadScreenActivity.class);
                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.getValue());
                intent.putExtra(AppConstants.comingFromKey, comingFrom);
                intent.putExtra(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SIGN_IN_SOURCE);
                ((MainActivity) context).onTitleChanged(AnalyticsEvents.SIGN_IN_SOURCE);
                ((MainActivity) context).startActivityForResult(intent, 15);
            }
        }
    }

    /**
     * Opens a list screen in LoadScreenActivity. navFrom must be non-null because it is compared
     * directly. Only the player origin asks for a result with requestCode; every other origin
     * starts the screen without one and requestCode goes unused. activePackagesResponse is cast to
     * ArrayList, so callers must pass an ArrayList of Parcelables or null.
     */
    public static void openListScreen(FragmentActivity activity, ListType type, List activePackagesResponse, String navFrom, int requestCode, String streamPollKey) {
        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra("listType", true);
        intent.putExtra(AppKeys.LIST_TYPE, type);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra("streamPollKey", streamPollKey);
        intent.putParcelableArrayListExtra("activePackagesResponse", (ArrayList) activePackagesResponse);

        // The comparison ignores case, so any casing of the player origin selects the for-result
        // launch.
        if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Logs the origin-specific analytics event first, then opens the screen for a result. The
     * payment type is forwarded untouched, including null.
     */
    public static void openScreenForResult(FragmentActivity activity, ScreenType screenType, String navFrom, int requestCode, String paymentType) {
        trackScreenNavigation(screenType, navFrom);

        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, screenType);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra(AppKeys.PAYMENT_TYPE, paymentType);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as openScreenForResult, but it carries a page path instead of a payment type. A
     * null path is stored as "", so the receiver always finds a string.
     */
    public static void openScreenWithParam(FragmentActivity activity, ScreenType screenType, String navFrom, String pagePath, int requestCode) {
        trackScreenNavigation(screenType, navFrom);

        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, screenType);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra(AppKeys.PAGE_PATH, pagePath == null ? "" : pagePath);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the chosen purchase item under "purchaseItem" on top of the screen type, origin and
     * page path. The result arrives under requestCode.
     */
    public static void openPurchaseScreen(FragmentActivity activity, ScreenType screenType, String navFrom, String pagePath, int requestCode, PaymentsFragment.PurchaseItem purchaseItem) {
        trackScreenNavigation(screenType, navFrom);

        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, screenType);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra(AppKeys.PAGE_PATH, pagePath == null ? "" : pagePath);
        intent.putExtra("purchaseItem", purchaseItem);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Carries a whole order to the next screen: ids, package names, free-trial expiry as a long,
     * price, duration, currency, payment type and gateway list. Because purchaseValue is a boxed
     * Double, Java resolves putExtra to the Serializable overload, so a null price is stored as
     * null instead of failing on unboxing. gateways must be an ArrayList of Parcelables for the
     * cast below.
     */
    public static void openScreenWithOrder(FragmentActivity activity, ScreenType screenType, String navFrom, String pagePath, int requestCode, String purchaseIds, String purchasedPackages, long purchaseFreeTrialExpiry, List gateways, Double purchaseValue, String purchaseDuration, String currency, String paymentType) {
        trackScreenNavigation(screenType, navFrom);

        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, screenType);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra(AppKeys.PAGE_PATH, pagePath == null ? "" : pagePath);
        intent.putExtra(AppKeys.PURCHASE_IDS, purchaseIds);

        intent.putExtra(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY, purchaseFreeTrialExpiry);
        intent.putExtra(AppKeys.PURCHASED_PACKAGES, purchasedPackages);
        intent.putExtra(AppKeys.PURCHASE_VALUE, purchaseValue);
        intent.putExtra(AppKeys.PURCHASE_DURATION, purchaseDuration);
        intent.putExtra(AppKeys.CURRENCY, currency);
        intent.putExtra(AppKeys.PAYMENT_TYPE, paymentType);
        intent.putParcelableArrayListExtra(AppKeys.GATEWAY, (ArrayList) gateways);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Like openScreenWithParam, plus two booleans stored under FROM_DETAILS and
     * IS_TRANSACTIONAL_PACK.
     */
    public static void openScreenWithFlags(FragmentActivity activity, ScreenType screenType, String navFrom, String pagePath, int requestCode, boolean fromDetails, boolean isTransactionalPack) {
        trackScreenNavigation(screenType, navFrom);

        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, screenType);
        intent.putExtra(AppKeys.NAV_FROM, navFrom);
        intent.putExtra(AppKeys.FROM_DETAILS, fromDetails);
        intent.putExtra(AppKeys.IS_TRANSACTIONAL_PACK, isTransactionalPack);
        intent.putExtra(AppKeys.PAGE_PATH, pagePath == null ? "" : pagePath);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Logs one analytics event for a few origin and screen pairs, and nothing otherwise. Example:
     * SIGNUP opened from the payment origin logs SIGNUP_FROM_PAYMENT, while PACKAGES_MAIN opened
     * from payment logs nothing because only the player origin is checked for it. A null navFrom
     * or null screenType raises NullPointerException, which is swallowed so tracking can never
     * stop the navigation that follows.
     */
    private static void trackScreenNavigation(ScreenType screenType, String navFrom) {
        try {
            switch (screenType) {
                case SIGNIN:
                    if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                        AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.SIGNIN_FROM_PLAYER);
                    } else if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PAYMENT)) {
                        AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.SIGNIN_FROM_PAYMENT);
                    }
                    break;

                case SIGNUP:
                    if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                        AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.SIGNUP_FROM_PLAYER);
                    } else if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PAYMENT)) {
                        AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.SIGNUP_FROM_PAYMENT);
                    }
                    break;

                // Both payment entry types share one event; only the screen type carried in the
                // intent tells them apart.
                case PAYMENTS_MAIN:
                case PACKAGES_MAIN:
                    if (navFrom.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                        AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.PAYMENTS_FROM_PLAYER);
                    }
                    break;

                default:
                    break;
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Shows a page by its path in a PageFragment added over R.id.contentframe with tag
     * "navigationfragment". The transaction is not back-stacked, and later navigations
     * (navigateWithButton, openErrorScreen, openPageByType) find that tag and remove the fragment.
     * The source is kept only when its trimmed length exceeds one character, so null, blank or
     * one-letter sources are dropped.
     */
    public static void openNavigationFragment(FragmentActivity activity, String pagePath, String pageSource) {
        Logger2.logInfo("navigationFrom", "" + pageSource);
        Fragment navFragment = new PageFragment();
        Bundle navArgs = new Bundle();
        navArgs.putString(AppKeys.MENU_ITEM_CODE, pagePath);
        navFragment.setArguments(navArgs);
        // The source is put after setArguments and still reaches the fragment, because the
        // fragment keeps the same Bundle object.
        if (pageSource != null && pageSource.trim().length() > 1) {
            navArgs.putString(AppKeys.SCREEN_SOURCE, pageSource);
        }

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).lastPageKey = pagePath;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets this run even after the activity saved its state. The
        // change is then missing from the saved state and can be lost if the activity is
        // recreated. Most transactions in this class commit the same way.
        transaction.add(R.id.contentframe, navFragment, "navigationfragment").commitAllowingStateLoss();
    }

    public static boolean isNavigating;

    /**
     * Reopens MainActivity with the deep link and its flags; context must be an Activity because
     * of the casts. FLAG_ACTIVITY_SINGLE_TOP makes a MainActivity already at the top of the task
     * receive the intent in onNewIntent instead of creating a second copy. The fade transition
     * replaces the default animation.
     */
    public static void openDeepLinkInMain(Context context, String deepLink, boolean isUserTagMissing, boolean isLiveTv) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_deep_link_url", deepLink);
        intent.putExtra("fromdeeplink", true);
        intent.putExtra("key_is_user_tag_missing", isUserTagMissing);
        intent.putExtra(AppKeys.SCREEN_SOURCE, "fromdeeplink");

        // The live-TV extra is written only when true, so a missing extra means a non-live link.
        if (isLiveTv) {
            intent.putExtra("key_live_tv_deeplink", isLiveTv);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Adds the order summary over R.id.layout_frame and keeps the screen below it. With
     * addToBackStack true, Back pops the summary; otherwise it stays until something removes the
     * "orderSummaryFragment" tag.
     */
    public static void openOrderSummary(FragmentActivity activity, PaymentsFragment.PurchaseItem purchaseItem, String navFrom, boolean addToBackStack) {
        Fragment orderFragment = new OrderSummaryFragment();
        Bundle orderArgs = new Bundle();
        orderArgs.putParcelable("PurchaseItem", purchaseItem);
        orderArgs.putString(AppKeys.NAV_FROM, navFrom);
        orderFragment.setArguments(orderArgs);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (addToBackStack) {
            transaction.add(R.id.layout_frame, orderFragment, "orderSummaryFragment").addToBackStack("orderSummaryFragment").commitAllowingStateLoss();
        } else {
            transaction.add(R.id.layout_frame, orderFragment, "orderSummaryFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Opens a details page from a button tap. It drops the page fragment tagged
     * "navigationfragment" if one is showing, sets the button type and subtitle on MainActivity,
     * then calls goToDetail with the title. A null activity does nothing; any other activity must
     * be MainActivity. userActionData must be non-null, because "Navigation_From" is written into
     * the caller's own map.
     */
    public static void navigateWithButton(FragmentActivity activity, ButtonType buttonType, String title, String navFrom, HashMap<String, String> userActionData) {
        if (activity != null) {
            if (activity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .remove(activity.getSupportFragmentManager()
                                .findFragmentByTag("navigationfragment"))
                        .commitAllowingStateLoss();
            }
            MainActivity mainActivity = ((MainActivity) activity);
            mainActivity.setSubtitle(navFrom);
            mainActivity.setButtonType(buttonType);
            userActionData.put("Navigation_From", navFrom);
            mainActivity.goToDetail(title, userActionData);
        }
    }

    /**
     * Adds a ListFragment on top of R.id.layout_frame under tag "account". The list type's value
     * is the back-stack name, so the entry can be popped by that name.
     */
    public static void openAccountScreen(FragmentActivity activity, ListType type, Bundle bundle) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.layout_frame, ListFragment.newInstance(type, bundle), "account")
                .addToBackStack(type.getValue())
                .commitAllowingStateLoss();
    }

    /**
     * Maps a ScreenType to its fragment in R.id.layout_frame. Most cases replace the current
     * fragment and push a back-stack entry; TRANSACTIONS and ACTIVE_PACKAGES add on top and leave
     * the screen below in place. The bundle reaches only the sign-in, forgot-password,
     * transactions and active-packages screens; the other fragments are created without arguments.
     * Types not listed do nothing.
     */
    public static void openScreenFragment(FragmentActivity activity, Bundle bundle, ScreenType screenType) {
        Fragment fragment;

        switch (screenType) {
            case SIGNIN:
                fragment = new NewSignInFragment();
                // A null bundle leaves the fragment with no arguments at all rather than an empty
                // set.
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                break;

            case SIGNUP:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new SignUpFragment(), "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                break;

            case UPDATE_PASSWORD:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new ChangePasswordFragment(), "updatepwd").addToBackStack("updatePwd").commitAllowingStateLoss();
                break;

            case FORGOT_PASSWORD:
                fragment = new ForgotPasswordFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "address").addToBackStack("address").commitAllowingStateLoss();
                break;

            // TransactionsFragment.newInstance receives the screen type itself, so one fragment
            // class serves both cases; the type's value names the back-stack entry.
            case TRANSACTIONS:
            case ACTIVE_PACKAGES:
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.layout_frame, TransactionsFragment.newInstance(screenType, bundle), "account")
                        .addToBackStack(screenType.getValue())
                        .commitAllowingStateLoss();
                break;

            case VIEW_LANGUAGES:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new LanguageSelectionFragment(), "languages").addToBackStack("languages").commitAllowingStateLoss();
                break;

            case FILTER:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new FilterFragment(), "filters").addToBackStack("filters").commitAllowingStateLoss();
                break;

            case PAYMENTS_MAIN:
            case PACKAGES_MAIN:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new PaymentPackagesFragment(), "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                break;

            case UPDATE_CARD:
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new UpdateCardFragment(), "updateCard").addToBackStack("updateCard").commitAllowingStateLoss();
                break;

            default:
                break;
        }
    }

    /**
     * Ordinal-keyed variant of openScreenFragment. Every branch passes the bundle when it isn't
     * null and pushes a back-stack entry named like its tag. Most branches replace
     * R.id.layout_frame; one adds a PaymentOrderFragment on top instead, and one puts the grid
     * into R.id.contentframe. Reordering or inserting ScreenType constants shifts the ordinals and
     * re-routes these cases without any error. Ordinals without a case do nothing.
     */
    public static void openFragmentForScreen(FragmentActivity activity, ScreenType screenType, Bundle bundle) {
        Fragment fragment;

        // Cases are the ordinal values of ScreenType
        switch (screenType.ordinal()) {
            case 1:
                fragment = new SignUpFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                break;

            case 0:
                fragment = new NewSignInFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                break;

            case 34:
                fragment = new PaymentPackagesFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                break;

            case 47:
                fragment = new PackageListFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "packageListFragment").addToBackStack("packageListFragment").commitAllowingStateLoss();
                break;

            case 14:
                fragment = new LanguageSelectionFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "languages").addToBackStack("languages").commitAllowingStateLoss();
                break;

            case 43:
                fragment = new PayForOthersFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "gifgpack").addToBackStack("gifgpack").commitAllowingStateLoss();
                break;

            case 40:
                fragment = new PaymentStatusFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "mobilepay").addToBackStack("mobilepay").commitAllowingStateLoss();
                break;

            case 41:
                fragment = new PaymentEmailFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "emailpay").addToBackStack("emailpay").commitAllowingStateLoss();
                break;

            case 42:
                fragment = new PaymentDetailsFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "ccdetails").addToBackStack("ccdetails").commitAllowingStateLoss();
                break;

            case 39:
                fragment = new SelectedPacksFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "AddNewCardFragment").addToBackStack("AddNewCardFragment").commitAllowingStateLoss();
                break;

            case 37:
                fragment = new SavedCardsFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "SavedCardsFragment").addToBackStack("SavedCardsFragment").commitAllowingStateLoss();
                break;

            case 36:
                fragment = new AddNewCardFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "AddNewCardFragment").addToBackStack("AddNewCardFragment").commitAllowingStateLoss();
                break;

            case 35:
                fragment = new PackageFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "packagefragment").addToBackStack("packagefragment").commitAllowingStateLoss();
                break;

            case 38:
                fragment = new PaymentNewGatewaysFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "paymentnewgatewaysfragment").addToBackStack("paymentnewgatewaysfragment").commitAllowingStateLoss();
                break;

            case 33:
                fragment = new PartnerSelectionFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "partnerListFragment").addToBackStack("partnerListFragment").commitAllowingStateLoss();
                break;

            case 62:
                fragment = new PaymentOrderFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                // Adding rather than replacing keeps the screen underneath alive, so popping
                // "orderFragment" reveals it again.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "orderFragment").addToBackStack("orderFragment").commitAllowingStateLoss();
                break;

            case 20:
                // Before a new grid is placed, a grid already in R.id.contentframe that is tagged
                // "favourites" is removed in its own transaction, and the dock player on
                // MainActivity is hidden. The replace below then installs the new grid.
                if (activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment &&
                        activity.getSupportFragmentManager().findFragmentByTag("favourites") != null) {
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .remove(activity.getSupportFragmentManager().findFragmentByTag("favourites"))
                            .commitAllowingStateLoss();
                }

                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setDockPlayerVisible(false);
                }

                fragment = new GridFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, fragment, "favourites").addToBackStack("favourites").commitAllowingStateLoss();
                break;

            case 19:
                fragment = new WatchlistFragment();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "watchlist").addToBackStack("watchlist").commitAllowingStateLoss();
                break;

            default:
                break;
        }
    }

    /**
     * Opens one of four account screens by type: OTP verification, reset password, update password
     * or language selection. Other types are ignored. Each fragment is built by its own
     * newInstance factory from the arguments that screen takes; for instance, languageCode reaches
     * only the reset-password screen and isLoggedIn only language selection.
     */
    public static void openOtpOrResetScreen(FragmentActivity activity, ScreenType screenType, String userId, boolean isLoggedIn, boolean isFrompayment, int subProfileId, Integer languageId, String languageCode) {
        if (screenType == ScreenType.OTP_VERIFY) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_frame, OtpVerificationFragment.newInstance(screenType, userId, subProfileId, isFrompayment, languageId), "ForgotOTPVerification")
                    .addToBackStack("ForgotOTPVerification")
                    .commitAllowingStateLoss();
        } else if (screenType == ScreenType.RESET_PASSWORD) {
            // The tag "resetpwd" and back-stack name "resetpasswd" differ: findFragmentByTag needs
            // the first, popBackStack by name the second.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_frame, ResetPasswordFragment.newInstance(screenType, userId, subProfileId, isFrompayment, languageId, languageCode), "resetpwd")
                    .addToBackStack("resetpasswd")
                    .commitAllowingStateLoss();
        } else if (screenType == ScreenType.UPDATE_PASSWORD) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_frame, ChangePasswordFragment.newInstance(screenType, userId), "updatepwd")
                    .addToBackStack("updatepwd")
                    .commitAllowingStateLoss();
        } else if (screenType == ScreenType.VIEW_LANGUAGES) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_frame, LanguageSelectionFragment.newInstance(screenType, isLoggedIn, isFrompayment), "languages")
                    .addToBackStack("languages")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Both OTP openers use tag "updateMobile" and back-stack name "OTP", so a pop by the name
     * "OTP" finds whichever of them was opened most recently.
     */
    public static void openOtpScreen(FragmentActivity activity, String type, OTPType otpType, String mnumber, String value, String code, Bundle bundle) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_frame, NewOTPVerificationFragment.newInstance(type, otpType, mnumber, value, code, bundle), "updateMobile")
                .addToBackStack("OTP")
                .commitAllowingStateLoss();
    }

    /**
     * Variant for when the OTP screen also needs the email, captcha, user name and password; these
     * go through NewOTPVerificationFragment.newInstanceWithReference instead of newInstance.
     */
    public static void openOtpScreenWithDetails(FragmentActivity activity, String type, OTPType otpType, String mnumber, String email, String smsCaptcha, String userName, String password, Bundle bundle) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_frame, NewOTPVerificationFragment.newInstanceWithReference(type, otpType, mnumber, email, smsCaptcha, userName, password, bundle), "updateMobile")
                .addToBackStack("OTP")
                .commitAllowingStateLoss();
    }

    /**
     * Opens WebViewActivity with the fragment key and, only when non-null, the URL, so a null url
     * leaves the extra absent rather than stored as null. No result is expected.
     */
    public static void openWebView(FragmentActivity activity, String screenType, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("load_fragment", screenType);
        if (url != null) {
            intent.putExtra(AppKeys.WEB_URL, url);
        }
        activity.startActivity(intent);
    }

    public static void openWebViewWithTitle(FragmentActivity activity, String screenType, String url, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("load_fragment", screenType);
        if (url != null) {
            intent.putExtra(AppKeys.WEB_URL, url);
        }
        // A null title becomes "", so the web screen always gets a string.
        intent.putExtra(AppKeys.SCREEN_TITLE, title == null ? "" : title);
        activity.startActivity(intent);
    }

    /**
     * The result goes to the given fragment's onActivityResult with request code 99, not to the
     * activity, which serves only as the intent's context. purchaseId travels as the order id, and
     * a null gateway becomes "".
     */
    public static void openWebViewForResult(FragmentActivity activity, String purchaseId, String url, String gateWay, Fragment fragment) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(AppKeys.ORDER_ID, purchaseId);
        if (url != null) {
            intent.putExtra(AppKeys.WEB_URL, url);
        }
        intent.putExtra(AppKeys.GATEWAY, gateWay == null ? "" : gateWay);
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * Opens the coupon screen with every purchase detail in its arguments. isDialog picks the
     * container (R.id.contentframe when true, R.id.layout_frame otherwise) and is also stored as
     * "FromTab"; isBackStack decides whether Back can pop the screen. purchaseItem is cast to
     * Parcelable and gateways to ArrayList, so other types throw ClassCastException; null passes
     * both casts.
     */
    public static void openPromoCodeScreen(FragmentActivity activity, List gateways, String purchaseId, String purchaseValue, String purchasedPackages, Object purchaseItem, String purchasedPackageTypes, boolean isDialog, String currency, String currencySymbol, String channelsMovies, boolean isFreeTrial, String freeTrialText, String freeTrialExprieDate, boolean isBackStack) {
        Fragment fragment = new CouponCodeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(AppKeys.GATEWAY, (ArrayList) gateways);
        args.putString(AppKeys.PURCHASE_IDS, purchaseId);
        args.putString(AppKeys.PURCHASE_VALUE, purchaseValue);
        args.putString(AppKeys.PURCHASED_PACKAGES, purchasedPackages);
        args.putString(AppKeys.PURCHASE_PACK_TYPE, purchasedPackageTypes);
        args.putString(AppKeys.CURRENCY_SYMBOL, currencySymbol);

        args.putBoolean(AppKeys.FREE_TRIAL_FLAG, isFreeTrial);
        args.putString(AppKeys.PURCHASE_FREE_TRIAL_TEXT, freeTrialText);
        args.putString(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExprieDate);
        args.putString("ChannelsMovies", channelsMovies);
        args.putString("Currency", currency);
        args.putParcelable(AppKeys.PURCHASE_ITEM, (Parcelable) purchaseItem);
        args.putBoolean("FromTab", isDialog);
        fragment.setArguments(args);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (isBackStack) {
            transaction.add(isDialog ? R.id.contentframe : R.id.layout_frame, fragment, "promocodefragment")
                    .addToBackStack("promocodefragment")
                    .commitAllowingStateLoss();
        } else {
            transaction.add(isDialog ? R.id.contentframe : R.id.layout_frame, fragment, "promocodefragment").commitAllowingStateLoss();
        }
    }

    /**
     * Same arguments as openPromoCodeScreen minus the coupon-only fields, for the gateway chooser.
     * It is always back-stacked, with ScreenType.PAYMENT_GATEWAYS_SCREEN's string form as both tag
     * and back-stack name.
     */
    public static void openPaymentGateways(FragmentActivity activity, List gateways, String purchaseId, String purchaseValue, String purchasedPackages, Object purchaseItem, String purchasedPackageTypes, String currencySymbol, boolean isDialog, boolean isFreeTrial, String freeTrialText, String freeTrialExprieDate) {
        Fragment fragment = new PaymentGateWaysFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(AppKeys.GATEWAY, (ArrayList) gateways);
        args.putString(AppKeys.PURCHASE_IDS, purchaseId);
        args.putString(AppKeys.PURCHASE_VALUE, purchaseValue);
        args.putString(AppKeys.PURCHASED_PACKAGES, purchasedPackages);
        args.putString(AppKeys.PURCHASE_PACK_TYPE, purchasedPackageTypes);
        args.putString(AppKeys.CURRENCY_SYMBOL, currencySymbol);

        args.putBoolean(AppKeys.FREE_TRIAL_FLAG, isFreeTrial);
        args.putString(AppKeys.PURCHASE_FREE_TRIAL_TEXT, freeTrialText);
        args.putString(AppKeys.PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExprieDate);
        args.putParcelable(AppKeys.PURCHASE_ITEM, (Parcelable) purchaseItem);
        fragment.setArguments(args);

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(isDialog ? R.id.contentframe : R.id.layout_frame, fragment, ScreenType.PAYMENT_GATEWAYS_SCREEN.toString()).addToBackStack(ScreenType.PAYMENT_GATEWAYS_SCREEN.toString()).commitAllowingStateLoss();
    }

    /**
     * Shows ErrorFragment with the message over R.id.contentframe. The page tagged
     * "navigationfragment" is removed first so it doesn't stay stacked under the error. The error
     * is added without a tag, with PageType.Error's value as back-stack name.
     */
    public static void openErrorScreen(FragmentActivity activity, String errorMessage) {
        Bundle args = new Bundle();
        Fragment errorFragment = new ErrorFragment();
        args.putString(AppKeys.ERROR_MESSAGE, errorMessage);
        errorFragment.setArguments(args);

        if (activity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(activity.getSupportFragmentManager()
                            .findFragmentByTag("navigationfragment"))
                    .commitAllowingStateLoss();
        }
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, errorFragment).addToBackStack(PageType.Error.getValue()).commitAllowingStateLoss();
    }

    /**
     * Opens a "view all" list. For a HeaderItemWithControls, the "Watchlist" title in any case
     * gets WatchlistFragment, tablets get GridFragment, and phones get GridFragment only for
     * certain header types, otherwise SectionListFragment. With isPartnerScreen a HomeFragment
     * receives partner_id and target_path; in the remaining case sectionData must be a String used
     * as the title. Every choice is marked with PageType.List and added over R.id.contentframe
     * with fades, back-stacked under pageType's value.
     */
    public static void openListPage(FragmentActivity activity, PageType pageType, Object sectionData, HashMap<String, String> userActionData, boolean isPartnerScreen) {
        Fragment listFragment = new SectionListFragment();
        Bundle listArgs = new Bundle();
        if (sectionData instanceof HeaderItemWithControls) {
            boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
            // The watchlist branch starts a fresh bundle and is the only one that records
            // NAV_FROM, set to the watchlist screen, with the home-menu screen as navigation path.
            // The other branches use the "view all" prefix plus the title as path.
            if (((HeaderItemWithControls) sectionData).getTitle().equalsIgnoreCase("Watchlist")) {
                listFragment = new WatchlistFragment();
                listArgs = new Bundle();
                listArgs.putSerializable("Clever_Tap_Data", userActionData);
                listArgs.putParcelable(AppKeys.SECTION_DATA, (Parcelable) sectionData);
                // Example: a header titled "Movies" yields the screen title "Movies>View_All".
                listArgs.putString(AppKeys.SCREEN_TITLE, ((HeaderItemWithControls) sectionData).getTitle() + ">" + "View_All");
                listArgs.putString(AppKeys.NAV_FROM, ScreenType.WATCHLIST.getValue());
                listArgs.putString(AppKeys.NAV_FROM_PATH, AnalyticsTracker.homeMenuScreen);
                listFragment.setArguments(listArgs);
            } else if (isTablet) {
                listFragment = new GridFragment();
                listArgs.putSerializable("Clever_Tap_Data", userActionData);
                listArgs.putParcelable(AppKeys.SECTION_DATA, (Parcelable) sectionData);
                listArgs.putString(AppKeys.SCREEN_TITLE, ((HeaderItemWithControls) sectionData).getTitle() + ">" + "View_All");
                listArgs.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SECTION_VIEW_ALL_PREFIX + ((HeaderItemWithControls) sectionData).getTitle());
            } else {
                Logger2.logDebug("HeaderType", "*** " + ((HeaderItemWithControls) sectionData).getHeaderType());
                // contains is case-sensitive, so a header type such as "movie_rail" opens a grid
                // on a phone, while "Movie_rail" falls back to SectionListFragment.
                if (((HeaderItemWithControls) sectionData).getHeaderType().contains("movie") ||
                        ((HeaderItemWithControls) sectionData).getHeaderType().contains("channel") ||
                        ((HeaderItemWithControls) sectionData).getHeaderType().contains("game") ||
                        ((HeaderItemWithControls) sectionData).getHeaderType().contains("actor")) {
                    listFragment = new GridFragment();
                } else {
                    listFragment = new SectionListFragment();
                }
                listArgs.putSerializable("Clever_Tap_Data", userActionData);
                listArgs.putParcelable(AppKeys.SECTION_DATA, (Parcelable) sectionData);
                listArgs.putString(AppKeys.SCREEN_TITLE, ((HeaderItemWithControls) sectionData).getTitle() + ">" + "View_All");
                listArgs.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SECTION_VIEW_ALL_PREFIX + ((HeaderItemWithControls) sectionData).getTitle());
            }
        } else if (isPartnerScreen) {
            // userActionData must be non-null here, since both values are read from it; a missing
            // key stores null.
            listArgs.putString("partner_id", userActionData.get("partner_id"));
            listArgs.putString("target_path", userActionData.get("target_path"));
            listFragment = new HomeFragment();
        } else {
            // sectionData must be a String in this branch; anything else fails the cast.
            listArgs.putString(AppKeys.SCREEN_TITLE, (String) sectionData);
        }
        listArgs.putString(AppKeys.PAGE_TYPE, PageType.List.toString());
        listFragment.setArguments(listArgs);
        // The fragment gets no tag, so only its back-stack name (pageType's value) identifies it
        // later.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.contentframe, listFragment).addToBackStack(pageType.getValue()).commitAllowingStateLoss();
    }

    /**
     * Routes a card or banner tap. Partner posters send a playback event and launch the partner's
     * app, and game posters go straight to openDeepLinkApp. Other cards push the last-clicked
     * partner and content as profile properties. A card with a template code then goes through the
     * bottom-template flow, a card marked special/targetPlayerPage opens the player detail, and
     * anything else opens a PageFragment for its target. Besides Card only BannerDeeplink is
     * handled; other objects do nothing.
     */
    public static void handleCardClick(Fragment currentFragment, FragmentActivity activity, Object cardData, String navigationOrigin, HashMap<String, String> clevertapUserData, CardClickListener cardClickListener, int posCard, int sPos, String trackingId) {
        // "Navigation_From" is added to the caller's map only when absent, so an origin recorded
        // earlier in the flow is kept.
        if (clevertapUserData != null) {
            if (!clevertapUserData.containsKey("Navigation_From")) {
                clevertapUserData.put("Navigation_From", navigationOrigin);
            }
        }

        if (cardData instanceof Card) {
            Card item = (Card) cardData;
            // getTarget() must be non-null for every card, because its path is read here before
            // any branch.
            String target = item.getTarget().getPath();
            // For partner posters, the playback map gets the target path, fixed source and medium,
            // the current bottom-bar tab on MainActivity, and section and position values copied
            // from the caller's map when present. The first network-info entry must exist, since
            // its id picks the app. Content code, URL and type are passed as "", so
            // openDeepLinkApp takes its non-game path: an installed app starts with empty extras,
            // otherwise the store page opens.
            if (((Card) cardData).getCardType().contains("partner_poster")) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dialog_key_target_path", item.getTarget().getPath());
                map.put("source", "AppOpen");
                map.put("origin_medium", "Carousel");

                if (activity instanceof MainActivity) {
                    map.put("tabName", ((MainActivity) activity).bottomBar2.getCurrentTab().getTitle());
                }
                if (clevertapUserData != null && clevertapUserData.containsKey("Navigation_From")) {
                    map.put("navigation_fragment", clevertapUserData.get("Navigation_From"));
                }
                if (clevertapUserData != null && clevertapUserData.containsKey("Section_Name")) {
                    map.put("Section_Name", clevertapUserData.get("Section_Name"));
                }

                if (clevertapUserData != null && clevertapUserData.containsKey("Section_Position")) {
                    map.put("Section_Position", clevertapUserData.get("Section_Position"));
                }

                if (clevertapUserData != null && clevertapUserData.containsKey("Content_Position")) {
                    map.put("Content_Position", clevertapUserData.get("Content_Position"));
                }

                sendPlaybackEvent(((AppCompatActivity) activity), map);

                openDeepLinkApp(activity, "", "", "", item.getmNetworkInfo().get(0).getNetworkId(), item.getTarget().getPath());
                return;
            } else if (((Card) cardData).getCardType().contains(PosterType.GAME_POSTER.getValue())) {
                openDeepLinkApp(activity, item.getmNetworkInfo().get(0).getDeeplinkInfo().getContentCode(),
                        item.getmNetworkInfo().get(0).getDeeplinkInfo().getUrl(),
                        item.getmNetworkInfo().get(0).getDeeplinkInfo().getContentType(),
                        item.getmNetworkInfo().get(0).getNetworkId(),
                        item.getTarget().getPath());
                return;
            }

            // The first network's code is pushed as the last-clicked partner only when that
            // network is in the SDK list.
            if (item.getmNetworkInfo() != null && item.getmNetworkInfo().size() > 0) {
                int privider = item.getmNetworkInfo().get(0).getNetworkId();
                Networks networks = findNetworkById(privider);
                if (networks != null) {
                    AnalyticsTracker.getInstance().pushProfileProperty("Last_Clicked_Partner", networks.getCode());
                }
            }

            if (item.getDisplay() != null && item.getDisplay().getTitle() != null) {
                String title = item.getDisplay().getTitle();
                AnalyticsTracker.getInstance().pushProfileProperty("Last_Clicked_Content", title);
            }
            // title is null when the card has no display. It is still pushed as the last-clicked
            // content and later becomes the page or detail title.
            String title = item.getDisplay() != null ? item.getDisplay().getTitle() : null;
            String template = item.getTemplate();
            AnalyticsTracker.getInstance().pushProfileProperty("Last_Clicked_Content", title);
            // isLive is true only for the text "true" in any case; a missing attributes object or
            // flag counts as not live.
            boolean isLive = item.getTarget().getPageAttributes() != null
                    && item.getTarget().getPageAttributes().getIsLive() != null
                    && item.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true");
            // A card with a non-empty template code always ends in this block and returns. The
            // analytics map starts with the template code, target path, "AppOpen" source,
            // "Carousel" medium and the current tab, then the fragment the tap came from adjusts
            // it.
            if (template != null && !template.equalsIgnoreCase("")) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dialog_template_code", template);
                map.put("dialog_key_target_path", target);
                map.put("source", "AppOpen");
                map.put("origin_medium", "Carousel");

                if (activity instanceof MainActivity) {
                    map.put("tabName", ((MainActivity) activity).bottomBar2.getCurrentTab().getTitle());
                }
                map.put("tracking_id", trackingId);
                // Taps from the watchlist clear the tab name and use "WatchList" as section.
                // posCard is stored as Section_Position and sPos as Content_Position, both as
                // text.
                if (currentFragment instanceof WatchlistFragment) {
                    map.put("tabName", "");
                    map.put("Section_Name", "WatchList");
                    map.put("Content_Position", String.valueOf(sPos));
                    map.put("Section_Position", String.valueOf(posCard));
                }
                // From search, the later put replaces "Carousel" with "Search" as medium, and the
                // current query becomes the section name.
                if (currentFragment instanceof SearchFragment) {
                    map.put("origin_medium", "Search");
                    map.put("Section_Name", ((SearchFragment) currentFragment).getQuery());
                    map.put("Content_Position", String.valueOf(sPos));
                    map.put("Section_Position", String.valueOf(posCard));
                }

                if (currentFragment instanceof SectionListFragment || currentFragment instanceof GridFragment) {
                    // On the catch-up tab the section name comes from the caller's map, which must
                    // then be non-null.
                    if (activity instanceof MainActivity && ((MainActivity) activity).getCurrentTabType().equalsIgnoreCase(AnalyticsTracker.catchUpMenuScreen)) {
                        map.put("tabName", "Catch-Up");
                        map.put("Section_Name", clevertapUserData.get("Section_Name"));
                    }

                    map.put("Content_Position", String.valueOf(sPos));
                    map.put("Section_Position", String.valueOf(posCard));
                }

                // For taps inside DetailsFragment the positions go into the caller's map instead.
                // The bottom-template and button handlers later merge that map into the detail
                // map.
                if (clevertapUserData != null && currentFragment instanceof DetailsFragment) {
                    clevertapUserData.put("Content_Position", String.valueOf(sPos));
                    clevertapUserData.put("Section_Position", String.valueOf(posCard));
                }

                map.put("navigation_fragment", navigationOrigin);
                if (item.getDisplay() != null) {
                    map.put("dialog_key_message_title", item.getDisplay().getTitle());
                }

                // Live cards always go through showBottomTemplate, whose server lookup decides
                // between a sign-in or subscribe sheet and a deep link; a free-content package for
                // the first network is passed as pkg, else "". Non-live cards take that path only
                // when such a package exists; otherwise they show the bottom dialog whose buttons
                // open the detail page.
                if (isLive) {
                    String pkg = "";
                    item.getDisplay();
                    if (item.getmNetworkInfo() != null && item.getmNetworkInfo().size() > 0 && item.getmNetworkInfo().get(0).getNetworkId() != null) {
                        pkg = findFreeContentPackage(activity, item.getmNetworkInfo().get(0).getNetworkId());
                    }

                    // Example: a first network id 12 marked as free content with app package P
                    // yields pkg P and isPackage true. An unknown id makes findFreeContentPackage
                    // return null, which is treated like "".
                    if (pkg != null && !pkg.isEmpty()) {
                        showBottomTemplate(activity, true, map, clevertapUserData, navigationOrigin, pkg);
                    } else {
                        showBottomTemplate(activity, false, map, clevertapUserData, navigationOrigin, "");
                    }
                } else if (item.getmNetworkInfo() != null && item.getmNetworkInfo().size() > 0 && item.getmNetworkInfo().get(0).getNetworkId() != null) {
                    String pkg = findFreeContentPackage(activity, item.getmNetworkInfo().get(0).getNetworkId());
                    if (pkg != null && !pkg.isEmpty()) {
                        showBottomTemplate(activity, true, map, clevertapUserData, navigationOrigin, pkg);
                    } else {
                        showBottomTemplateDialog(activity, map, clevertapUserData, cardData, target, navigationOrigin, title, cardClickListener);
                    }
                } else {
                    showBottomTemplateDialog(activity, map, clevertapUserData, cardData, target, navigationOrigin, title, cardClickListener);
                }
                return;
            }
            // Without a template, the display markers are scanned. The first marker of type
            // "special" with value "targetPlayerPage" (case ignored) sends the card to goToDetail
            // with no button type, and the activity must then be MainActivity. Marker type and
            // value must be non-null.
            if (item.getDisplay() != null && item.getDisplay().getMarkers() != null) {
                for (int i = 0; i < item.getDisplay().getMarkers().size(); i++) {
                    if (item.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("special") && item.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                        ((MainActivity) activity).setButtonType(ButtonType.NONE);
                        ((MainActivity) activity).setSubtitle(navigationOrigin);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Navigation_From", navigationOrigin);
                        map.put("origin_medium", "Carousel");
                        map.put("source", "AppOpen");
                        map.put("tracking_id", trackingId);
                        map.put("Section_Name", "WatchList");
                        map.put("Content_Position", String.valueOf(sPos));
                        map.put("Section_Position", String.valueOf(posCard));
                        // The caller's map is merged last, so its values replace the defaults; a
                        // caller's Section_Name, for example, overrides "WatchList".
                        if (clevertapUserData != null) map.putAll(clevertapUserData);
                        ((MainActivity) activity).goToDetail(cardData, map);
                        return;
                    }
                }
            }
            // Fallback: a PageFragment for the target path. Event_Name in its analytics map is the
            // actor-detail event for actor posters and the catch-up detail event for every other
            // card type. With no caller map, a fresh map holding only that name is used; otherwise
            // the caller's map is changed in place.
            Fragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putString(AppKeys.MENU_ITEM_CODE, target);
            if (navigationOrigin != null) {
                args.putString(AppKeys.SCREEN_SOURCE, navigationOrigin);
            }
            if (clevertapUserData == null) {
                HashMap<String, String> testEvent = new HashMap<>();
                if (item.getCardType().equalsIgnoreCase(PosterType.ACTOR_POSTER.getValue())) {
                    testEvent.put("Event_Name", AnalyticsTracker.actorSectionDetailPage);
                } else {
                    testEvent.put("Event_Name", AnalyticsTracker.catchUpDetailsScreen);
                }
                args.putSerializable("Clever_Tap_Data", testEvent);
            } else {
                if (item.getCardType().equalsIgnoreCase(PosterType.ACTOR_POSTER.getValue())) {
                    clevertapUserData.put("Event_Name", AnalyticsTracker.actorSectionDetailPage);
                } else {
                    clevertapUserData.put("Event_Name", AnalyticsTracker.catchUpDetailsScreen);
                }

                args.putSerializable("Clever_Tap_Data", clevertapUserData);
            }

            args.putString(AppKeys.SCREEN_TITLE, title);
            fragment.setArguments(args);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).lastPageKey = item.getTarget().getPath();
            }

            // Added to R.id.contentframe1, not contentframe, with tag "navigationfragment"; no
            // back-stack entry is recorded for it.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe1, fragment, "navigationfragment").commitAllowingStateLoss();
        } else if (cardData instanceof BannerDeeplink) {
            BannerDeeplink bannerDeeplink = (BannerDeeplink) cardData;
            String path = bannerDeeplink.getTarget().getPath();
            bannerDeeplink.getTitle();
            bannerDeeplink.getTemplate();

            OttSdkBridge.getBottomTemplateInfo(activity, bannerDeeplink.getTemplate(), path, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) result;
                    OttLog.error("TAG", "Bottomtemplate " + bottomTemplateInfo.getData().getShow_signin());
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    OttLog.error("TAG", "Bottomtemplate " + error.getMessage());
                }
            });
        }
    }

    /**
     * Navigates to a target path; activity must be MainActivity and targetPath non-null. The menu
     * scan doesn't stop at a hit, so the last menu item whose target path matches (ignoring case)
     * supplies the code. Paths containing "package" go to the partner screen first, even when they
     * match a menu item. A menu match switches MainActivity's pager to that menu; otherwise a
     * PageFragment is added over R.id.contentframe1 under tag "navigationfragment".
     */
    public static void openTargetPath(FragmentActivity activity, String targetPath, String navigation) {
        boolean isPage = false;
        String menuCode = "";
        Bundle args = new Bundle();

        if (activity == null)
            return;

        MainActivity mainActivity = ((MainActivity) activity);
        for (int i = 0; i < mainActivity.menuList.size(); i++) {
            if (targetPath.equalsIgnoreCase("" + mainActivity.menuList.get(i).getTargetPath())) {
                menuCode = mainActivity.menuList.get(i).getCode() + "";
                isPage = true;
            }
        }

        OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        // Example: "home/packages" contains "package" and opens the partner screen. The check is
        // case-sensitive, so "Packages" does not.
        if (targetPath.contains("package")) {
            openPartnerScreen(activity, targetPath, navigation);
            return;
        }

        if (isPage) {
            mainActivity.showViewPagerAt(menuCode);
        } else {
            Fragment pageFragment = new PageFragment();
            args.putString(AppKeys.MENU_ITEM_CODE, targetPath);
            pageFragment.setArguments(args);

            // As in openNavigationFragment, the source is kept only when it is longer than one
            // character after trimming.
            if (navigation != null && navigation.trim().length() > 1) {
                args.putString(AppKeys.SCREEN_SOURCE, navigation);
            }
            if (activity instanceof MainActivity) {
                mainActivity.lastPageKey = targetPath;
            }
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.contentframe1, pageFragment, "navigationfragment").commitAllowingStateLoss();
        }
    }

    /**
     * Shows a page the server returned, choosing the fragment by page type; the analytics map goes
     * into the bundle first. Content gives HomeFragment2, List a GridFragment, Error an
     * ErrorFragment, DeepLink a DetailsFragment2. These share the tail, which removes the
     * "navigationfragment" page and adds the new fragment over R.id.contentframe, back-stacked
     * under the page-type string. Player and Details return before the tail. A type with no branch
     * ends up as an ErrorFragment.
     */
    public static void openPageByType(FragmentActivity activity, Object pageData, String pageType, String targetPath, String screenTitle, String screenSource, HashMap<String, String> userActionData, boolean fromDeepLink) {
        Logger2.logDebug("screenSource", "" + screenSource);
        Fragment fragment = null;
        Bundle args = new Bundle();
        args.putSerializable("Clever_Tap_Data", userActionData);
        // Null page data stops here unless the type is Error, compared ignoring case.
        if (pageData == null && !pageType.equalsIgnoreCase(PageType.Error.getValue())) {
            return;
        }
        // A deep-link source forces the type string to "deeplink", which also becomes the
        // back-stack name at the end.
        if (screenSource != null && screenSource.equals("fromdeeplink")) {
            pageType = "deeplink";
        }
        // PageType.getType must return a constant for every input; a null result would throw
        // NullPointerException in this switch.
        switch (PageType.getType(pageType)) {
            case Content:
                fragment = new HomeFragment2();
                args.putParcelable(AppKeys.CONTENT_PAGE, (Parcelable) pageData);
                ContentPage pd = (ContentPage) pageData;
                // The title prefers a non-blank screenTitle, else the first section's name; the
                // navigation path is always that section name. Example: screenTitle "  " with a
                // first section named "Sports" gives the title "Sports".
                if (pd.getPageData() != null && pd.getPageData().size() > 0 && pd.getPageData().get(0).getSection() != null) {
                    if (screenTitle != null && screenTitle.trim().length() > 0)
                        args.putString(AppKeys.SCREEN_TITLE, screenTitle);
                    else
                        args.putString(AppKeys.SCREEN_TITLE, pd.getPageData().get(0).getSection().getSectionInfo().getName());
                    args.putString(AppKeys.NAV_FROM_PATH, pd.getPageData().get(0).getSection().getSectionInfo().getName());
                }

                // pageData must be a ContentPage with page info here. The tab position is fixed at
                // 0 and NAV_FROM at "banner".
                args.putString(AppKeys.MENU_ITEM_CODE, ((ContentPage) pageData).getPageInfo().getCode());
                args.putString(AppKeys.NAV_FROM, "banner");
                args.putString(AppKeys.SCREEN_SOURCE, screenSource);
                args.putInt(AppKeys.MENU_ITEM_POSITION, 0);
                break;
            case List:
                // List pages also cast pageData to ContentPage. When page data exist, the first
                // entry's section must be non-null, because its name is read without a check.
                fragment = new GridFragment();
                args.putParcelable(AppKeys.SECTION_DATA, (Parcelable) pageData);
                args.putString(AppKeys.SCREEN_SOURCE, screenSource);
                pd = (ContentPage) pageData;
                if (pd.getPageData() != null && pd.getPageData().size() > 0) {
                    args.putString(AppKeys.SCREEN_TITLE, pd.getPageData().get(0).getSection().getSectionInfo().getName());
                    // The navigation path is read from the same first section as the title.
                    args.putString(AppKeys.NAV_FROM_PATH, pd.getPageData().get(0).getSection().getSectionInfo().getName());
                }
                fragment.setArguments(args);
                break;
            // No extra arguments: the analytics map already in the bundle is all the error screen
            // receives.
            case Error:
                fragment = new ErrorFragment();
                break;
            case Player:
                // Player pages remove the page fragment, then pass pageData to
                // MainActivity.goToDetail with a new map. That map holds only Navigation_From, and
                // only when screenSource is non-null; userActionData is not passed on.
                if (activity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .remove(activity.getSupportFragmentManager()
                                    .findFragmentByTag("navigationfragment"))
                            .commitAllowingStateLoss();
                }
                MainActivity mainActivity = ((MainActivity) activity);
                mainActivity.setSubtitle(screenSource);

                HashMap<String, String> userActionData1 = new HashMap<>();
                if (screenSource != null) {
                    userActionData1.put("Navigation_From", screenSource);
                }
                mainActivity.goToDetail(pageData, userActionData1);
                return;
            case Details:
                if (activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .remove(activity.getSupportFragmentManager()
                                    .findFragmentByTag("detailsfragment"));
                }

                fragment = new DetailsFragment();
                args.putString(AppKeys.SCREEN_TITLE, screenTitle);
                args.putString(AppKeys.TARGET_PAGE, targetPath);
                args.putString(AppKeys.SCREEN_SOURCE, screenSource);

                // From API 24, a ContentPage is turned into JSON with Gson and stored in the
                // application's string cache under a random UUID. Only that key goes into the
                // bundle, so the details screen must read the page back from the cache. Older
                // versions, other data types, and any exception during conversion fall back to
                // putting pageData in as a Parcelable, which requires it to be one.
                try {
                    if (pageData != null && pageData instanceof ContentPage && Build.VERSION.SDK_INT >= 24) {
                        Gson gson = new Gson();
                        String json = gson.toJson(pageData);
                        String key = UUID.randomUUID().toString();

                        OTTApplication.getInstance().getStringCache().put(key, json);

                        args.putString(AppKeys.CONTENT_PAGE_PATH_STRING, key);
                    } else {
                        args.putParcelable(AppKeys.CONTENT_PAGE, (Parcelable) pageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    args.putParcelable(AppKeys.CONTENT_PAGE, (Parcelable) pageData);
                }
                fragment.setArguments(args);

                // The page fragment is removed before the details fragment is added, so the two
                // are not stacked.
                if (activity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .remove(activity.getSupportFragmentManager()
                                    .findFragmentByTag("navigationfragment"))
                            .commitAllowingStateLoss();
                }

                // Details pages get tag "detailsfragment" and the same back-stack name. The return
                // skips the shared tail, so nothing is added twice.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.contentframe, fragment, "detailsfragment")
                        .addToBackStack("detailsfragment")
                        .commitAllowingStateLoss();
                return;
            case DeepLink:
                Logger2.logInfo("navigationFrom", "#fromDeepLink  navigationFrom");
                // The deep-link page gets the target path and the fromDeepLink flag along with the
                // content page.
                fragment = new DetailsFragment2();
                args.putParcelable(AppKeys.CONTENT_PAGE, (Parcelable) pageData);
                args.putString(AppKeys.PAGE_PATH, targetPath);
                args.putBoolean("fromdeeplink", fromDeepLink);
                fragment.setArguments(args);
                break;
            default:
                break;
        }

        // Reached when PageType had no matching branch; an ErrorFragment then shows instead of
        // nothing.
        if (fragment == null) {
            fragment = new ErrorFragment();
        }
        fragment.setArguments(args);
        if (activity.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(activity.getSupportFragmentManager()
                            .findFragmentByTag("navigationfragment"))
                    .commitAllowingStateLoss();
        }
        // No tag is given here; the entry is identified only by the page-type string used as
        // back-stack name.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentframe, fragment)
                .addToBackStack(pageType)
                .commitAllowingStateLoss();
    }

    /**
     * Removes a title from the watchlist and updates the given views when the call returns; the
     * watchlist button is re-enabled on every outcome. A non-null success result must be the
     * server's message String. It is toasted, the image switches to the add icon with tag "false"
     * and no tint, MainActivity's navigation is re-enabled and the listener hears
     * REMOVE_WATCHLIST. A null result only shows the connectivity message; a failure shows the
     * error's message and leaves the views as they were.
     */
    public static void removeFromWatchlist(AppCompatActivity activity, String videoId, LinearLayout buttonWatchlist, ImageView imageButton, ButtonActionListener actionListener, String lastPageKey) {
        Logger2.logDebug(activity.getLocalClassName(), "" + RestAdapter.getInstance(activity).getApiClient());
        OttSdkBridge.removeUserFavourite(activity, videoId, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                buttonWatchlist.setEnabled(true);
                if (result != null) {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT);
                    currentToast.show();

                    // The image tag holds the watchlist state as text: "false" here, "true" after
                    // addToWatchlist.
                    imageButton.setTag("false");
                    imageButton.setImageResource(R.drawable.ic_add_music);
                    ImageViewCompat.setImageTintList(imageButton, null);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).enableNavigation();
                    }
                    if (actionListener != null)
                        actionListener.onButtonClick(null, null, ButtonType.REMOVE_WATCHLIST);
                } else {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(activity, R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
                    currentToast.show();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                buttonWatchlist.setEnabled(true);
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }

    /**
     * Saves the logged user's partner codes as the default network filter. allNetworks is a
     * comma-separated id list, and each SDK network whose id appears in it contributes its code,
     * in SDK list order. Example: allNetworks "3,7" with SDK order [7 "B", 3 "A"] stores
     * "partnerCode:B,A". A repeated id adds its code twice. Nothing is stored for a guest or when
     * no code matched, so an earlier value stays.
     */
    public static void saveDefaultNetworks(Activity activity) {
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
            User loggedUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            String allNetworks = "";
            if (loggedUser != null && loggedUser.getAllNetworks() != null) {
                allNetworks = loggedUser.getAllNetworks();
            }

            String filtersToApply = "";
            if (!allNetworks.isEmpty()) {
                // split drops trailing empty pieces, but an empty middle piece as in "3,,7" stays
                // "" and, like any non-numeric id, makes parseInt throw NumberFormatException.
                List list = Arrays.asList(allNetworks.split(","));
                List<Networks> networksMainList = OttSDK.getInstance().getApplicationManager().getNetworkList();
                for (int i = 0; i < networksMainList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (networksMainList.get(i).getId() == Integer.parseInt((String) list.get(j))) {
                            Logger2.logDebug("filtersToApply", networksMainList.get(i).getCode() + "  " + i + "  " + networksMainList.get(i).getId());

                            if (filtersToApply.isEmpty()) filtersToApply = networksMainList.get(i).getCode();
                            else {
                                filtersToApply += "," + networksMainList.get(i).getCode();
                            }
                        }
                    }
                }
            }

            if (!filtersToApply.isEmpty()) {
                AppPrefs.getInstance(activity).putString("pref_key_default_selected_networks", "partnerCode:" + filtersToApply);
            }
        }
    }

    /**
     * Returns the stored content filter, or null when it is unset or empty, so callers test a
     * single null.
     */
    public static String getSelectedContentFilter(Context context) {
        String selected = AppPrefs.getInstance(context).getString("pref_key_filter_selected_content");
        if (selected != null && !selected.isEmpty())
            return AppPrefs.getInstance(context)
                    .getString("pref_key_filter_selected_content");
        else return null;
    }

    /**
     * Mirror of removeFromWatchlist for adding. On a non-null success the image shows the check
     * icon tinted with the orange button color, its tag becomes "true", and the listener hears
     * ADD_WATCHLIST. Button re-enabling, toasts and failure handling work the same way.
     */
    public static void addToWatchlist(AppCompatActivity activity, String videoId, LinearLayout buttonWatchlist, ImageView imageButton, final ButtonActionListener actionListener, String lastPageKey) {
        Logger2.logDebug(activity.getLocalClassName(), "" + RestAdapter.getInstance(activity).getApiClient());
        OttSdkBridge.addUserFavourite(activity, videoId, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                buttonWatchlist.setEnabled(true);
                if (result != null) {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT);
                    currentToast.show();
                    imageButton.setTag("true");
                    imageButton.setImageResource(R.drawable.ic_check);
                    ColorStateList myList = ((ColorHelper) null).getColorStateList(activity, R.color.button_orange_color);
                    ImageViewCompat.setImageTintList(imageButton, myList);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).enableNavigation();
                    }
                    if (actionListener != null)
                        actionListener.onButtonClick(null, null, ButtonType.ADD_WATCHLIST);
                } else {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(activity, R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
                    currentToast.show();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                buttonWatchlist.setEnabled(true);
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT);
                currentToast.show();

            }
        });
    }

    /**
     * Returns the EPG filter for the current user. Guests get the general content filter from
     * getSelectedContentFilter, logged-in users the EPG-specific one, and an empty stored value
     * becomes null. context must be an Activity for the cast.
     */
    public static String getEpgFilter(Context context) {
        Activity activity = (Activity) context;
        if (OttSdkBridge.getSdk(activity).getPreferenceManager().getLoggedUser() == null) {
            return getSelectedContentFilter(context);
        }

        String selected = AppPrefs.getInstance(context).getString("pref_key_filter_selected_content_epg");
        if (selected != null && !selected.isEmpty())
            return AppPrefs.getInstance(context)
                    .getString("pref_key_filter_selected_content_epg");
        else return null;
    }

    /**
     * Turns a server template's rows into one BottomTemplateActions titled with the template code.
     * Rows are read from last to second, so when two rows set the same action the lower-indexed
     * row is written last and wins; within a row, a later element wins. Example: if rows 1 and 3
     * both carry "watch", row 1's data is kept. Button rows fill actions by element subtype and
     * content rows fill label texts; other row types and unknown subtypes are ignored. An empty or
     * one-row list yields an object with only its title.
     */
    private static BottomTemplateActions buildBottomTemplate(String templateCode, List<BottomTemplate.Row> rows) {
        BottomTemplateActions bottomTemplateActions = new BottomTemplateActions();
        bottomTemplateActions.setTitle(templateCode);
        // The first row is skipped
        for (int i = rows.size() - 1; i >= 1; i--) {
            BottomTemplate.Row row = rows.get(i);
            if (row.getRowDataType().equalsIgnoreCase("button")) {
                List<BottomTemplate.TemplateElement> templateElements = row.getTemplateElements();
                for (int j = 0, templateElementsSize = templateElements.size(); j < templateElementsSize; j++) {
                    BottomTemplate.TemplateElement templateElement = templateElements.get(j);
                    // The subtype is lower-cased before matching, so "SignIn" selects the signin
                    // case; a null subtype throws NullPointerException.
                    switch (templateElement.getElementSubtype().toLowerCase()) {
                        // Sign-in, start-over, browse-episodes and watch-latest keep the element's
                        // target along with its data; the other button actions keep only the data.
                        case "signin":
                            bottomTemplateActions.setSignInData(templateElement.getData());
                            bottomTemplateActions.setSignInTarget(templateElement.getTarget());
                            break;

                        case "subscribe":
                            bottomTemplateActions.setSubscribeData(templateElement.getData());
                            break;

                        case "watchnow":
                            bottomTemplateActions.setWatchNowData(templateElement.getData());
                            break;

                        case "watchnow_free":
                            bottomTemplateActions.setWatchNowFreeData(templateElement.getData());
                            break;

                        case "watchnow_youtube":
                            bottomTemplateActions.setWatchNowYoutubeData(templateElement.getData());
                            break;

                        case "watchnow_mx":
                            bottomTemplateActions.setWatchNowMxData(templateElement.getData());
                            break;

                        case "watchlive":
                            bottomTemplateActions.setWatchLiveData(templateElement.getData());
                            break;

                        case "watch":
                            bottomTemplateActions.setWatchData(templateElement.getData());
                            break;

                        case "resume":
                            bottomTemplateActions.setResumeData(templateElement.getData());
                            break;

                        case "startover":
                            bottomTemplateActions.setStartOverData(templateElement.getData());
                            bottomTemplateActions.setStartOverTarget(templateElement.getTarget());
                            break;

                        case "startover_past":
                            bottomTemplateActions.setStartOverPastData(templateElement.getData());
                            break;

                        case "startover_live":
                            bottomTemplateActions.setStartOverLiveData(templateElement.getData());
                            break;

                        case "browse_episodes":
                            bottomTemplateActions.setBrowseEpisodesData(templateElement.getData());
                            bottomTemplateActions.setBrowseEpisodesTarget(templateElement.getTarget());
                            break;

                        case "watch_latest_episode":
                            bottomTemplateActions.setWatchLatestData(templateElement.getData());
                            bottomTemplateActions.setWatchLatestTarget(templateElement.getTarget());
                            break;

                        // Form fields are told apart by element code instead of subtype, and each
                        // stores both data and target; codes not listed are skipped.
                        case "form-field":
                            switch (templateElement.getElementCode().toLowerCase()) {
                                case "expiry":
                                    bottomTemplateActions.setExpiryData(templateElement.getData());
                                    bottomTemplateActions.setExpiryTarget(templateElement.getTarget());
                                    break;

                                case "delete_record":
                                    bottomTemplateActions.setDeleteRecordData(templateElement.getData());
                                    bottomTemplateActions.setDeleteRecordTarget(templateElement.getTarget());
                                    break;

                                case "record":
                                    bottomTemplateActions.setRecordData(templateElement.getData());
                                    bottomTemplateActions.setRecordTarget(templateElement.getTarget());
                                    break;

                                case "record_upgrade":
                                    bottomTemplateActions.setRecordUpgradeData(templateElement.getData());
                                    bottomTemplateActions.setRecordUpgradeTarget(templateElement.getTarget());
                                    break;

                                case "stop_record":
                                    bottomTemplateActions.setStopRecordData(templateElement.getData());
                                    bottomTemplateActions.setStopRecordTarget(templateElement.getTarget());
                                    break;
                            }
                            break;
                    }
                }
            } else if (row.getRowDataType().equalsIgnoreCase("content")) {
                // Content elements are matched by subtype ignoring case and store only their data.
                List<BottomTemplate.TemplateElement> templateElements = row.getTemplateElements();
                for (int k = 0, templateElementsSize = templateElements.size(); k < templateElementsSize; k++) {
                    BottomTemplate.TemplateElement templateElement = templateElements.get(k);
                    String content = templateElement.getElementSubtype();
                    if (content.equalsIgnoreCase("expires_today")) {
                        bottomTemplateActions.setExpiresTodayData(templateElement.getData());

                    } else if (content.equalsIgnoreCase("available")) {
                        bottomTemplateActions.setAvailableData(templateElement.getData());

                    } else if (content.equalsIgnoreCase("available_record")) {
                        bottomTemplateActions.setAvailableRecordData(templateElement.getData());

                    } else if (content.equalsIgnoreCase("streamnotavailable")) {
                        bottomTemplateActions.setStreamNotAvailableData(templateElement.getData());

                    } else if (content.equalsIgnoreCase("available_soon_label")) {
                        bottomTemplateActions.setAvailableSoonData(templateElement.getData());
                    }
                }
            }
        }

        return bottomTemplateActions;
    }

    /**
     * Thin wrapper: the bridge result is cast to BottomTemplateInfo before reaching the callback,
     * and errors pass through unchanged.
     */
    public static void fetchBottomTemplate(Activity activity, String dialogTemplateCode, String targetPath, BottomTemplateCallback bottomTemplateCallback) {
        OttSdkBridge.getBottomTemplateInfo(activity, dialogTemplateCode, targetPath, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) result;
                bottomTemplateCallback.onSuccess(bottomTemplateInfo);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                bottomTemplateCallback.onFailure(error);
            }
        });
    }

    /**
     * Reports a content click for non-empty targets only. The outcome is only logged, and list
     * failures are ignored.
     */
    public static void sendContentClick(String target) {
        Logger2.logDebug("contentPath", target);
        if (target != null && !target.isEmpty())
            OttSDK.getInstance().getUserManager().sendClickData(target, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Logger2.logDebug("contentPath", "send");
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    Logger2.logDebug("contentPath", error.getMessage());
                }

                @Override
                public void onFailureList(List<com.evberen.ottsdk.model.Error> list) {
                }
            });
    }

    /**
     * Fetches every bottom template and caches each one as BottomTemplateActions in
     * CardHelper.cardCache, keyed by its code; a code that appears twice keeps the later entry. A
     * null or empty result and any failure leave the cache untouched. An exception thrown while
     * starting the request is logged.
     */
    public static void loadBottomTemplates(Activity activity, OttSDK sdk) {
        try {
            if (sdk == null) OttSDK.getInstance();

            OttSdkBridge.getAllBottomTemplates(activity, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    List<BottomTemplate> bottomTemplates = (List<BottomTemplate>) result;
                    if (bottomTemplates != null) {
                        int templateSize = bottomTemplates.size();
                        if (templateSize > 0) {
                            for (int iterator = 0; iterator < templateSize; iterator++) {
                                BottomTemplate bottomTemplate = bottomTemplates.get(iterator);
                                String templateCode = bottomTemplate.getCode();
                                CardHelper.cardCache.put(templateCode, buildBottomTemplate(templateCode, bottomTemplate.getRows()));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });
        } catch (Exception e) {
            Log.e("TAG", "crash template :: " + e.getMessage());
        }
    }

    /**
     * Records (state 1) or stops recording (state 0) through the record link. On success the
     * marker's label flips and the card's path is cached with the new state; either way the
     * server's message is shown.
     */
    public static void handleRecord(String recordLink, final int state, final Activity activity, final View view, final Card card) {
        OttSdkBridge.updateRecording(activity, recordLink, "", "", false, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object data) {
                // A finished or finishing activity means the screen is gone, so no toast or view
                // change is attempted and the cache is not updated.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (data instanceof String) {
                    Toast.makeText(activity, (String) data, Toast.LENGTH_SHORT).show();
                }
                // Only a TextView gets its label swapped: CardHelper.getLabel(41) after starting a
                // recording, (40) after stopping one.
                if (view instanceof TextView) {
                    ((TextView) view).setText(CardHelper.getLabel(state == 1 ? 41 : 40));
                }
                // The app-wide int cache keeps the latest state per card target path, so a later
                // call for the same path overwrites it. A missing cache, card or target skips the
                // write.
                HashMap<String, Integer> cache = OTTApplication.getInstance().getIntCache();
                if (cache != null && card != null && card.getTarget() != null) {
                    cache.put(card.getTarget().getPath(), state);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Failure toasts need a live activity and a non-null error.
                if (activity != null && !activity.isFinishing() && error != null) {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Activates packages at the target path. A non-null success sends an analytics event with
     * status "Success" and the activated partner names, dismisses the prompt dialog and shows the
     * success dialog with the ActivatePackage result. A failure sends a "Failed" event. Error code
     * 1 only shows a long toast and keeps the prompt open; any other code dismisses the prompt and
     * shows the error dialog. Both paths need a logged user with operator data, since its operator
     * name is read without checks.
     */
    public static void activatePackage(AppCompatActivity activity, String urlTargetPath, AppDialogFragment activeSuccessDialog, List<Integer> partnerIds) {
        Logger2.logDebug(activity.getLocalClassName(), "" + RestAdapter.getInstance(activity).getApiClient());
        OttSdkBridge.activatePackages(activity, urlTargetPath, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    ActivatePackage activatePackage = (ActivatePackage) result;
                    HashMap<String, String> clevertapData = new HashMap<>();
                    clevertapData.put(AnalyticsTracker.sourceKey, "Home_Menu");
                    User loggedInUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    clevertapData.put(AnalyticsTracker.platformKey, AnalyticsTracker.getPlatformName());
                    clevertapData.put("Operator_Name", loggedInUser.getClevertap().getOperatorName());
                    String activatedSystems = "";
                    // Names are joined with commas, skipping empty titles once the list has
                    // started. Example: titles "A", "", "C" give "A,C". Titles "", "B" give "B",
                    // because an empty first title leaves the string "" and the next title takes
                    // the first slot.
                    for (int networkId : partnerIds) {
                        if (activatedSystems.equalsIgnoreCase("")) {
                            activatedSystems = CardHelper.getNetworkTitle(networkId);
                        } else if (!CardHelper.getNetworkTitle(networkId).isEmpty())
                            activatedSystems += "," + CardHelper.getNetworkTitle(networkId);
                    }
                    clevertapData.put("Content_Partners", activatedSystems);
                    clevertapData.put(AnalyticsTracker.statusKey, "Success");
                    AnalyticsTracker.getInstance().sendCleverTapEvent("Active Now Button", clevertapData);

                    activeSuccessDialog.dismiss();
                    FragmentManager fm = activity.getSupportFragmentManager();
                    HashMap dialogMap = new HashMap<>();
                    dialogMap.put(AppConstants.dialogActivatePackagesSuccessKey, activatePackage);

                    // The success dialog receives the activation result through dialogMap under
                    // the success key.
                    DialogFragment subscriptionActivationSuccessDialog = AppDialogFragment.newInstance(DialogType.SUBSCRIPTION_ACTIVATION_SUCCESS, dialogMap, null);
                    fm.beginTransaction().add(subscriptionActivationSuccessDialog, "subscriptionActivationSuccess");
                    fm.beginTransaction().commitAllowingStateLoss();
                    subscriptionActivationSuccessDialog.show(fm, "subscriptionActivationSuccess");

                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                HashMap<String, String> clevertapData = new HashMap<>();
                clevertapData.put(AnalyticsTracker.sourceKey, "Home_Menu");
                User loggedInUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                clevertapData.put(AnalyticsTracker.platformKey, AnalyticsTracker.getPlatformName());
                clevertapData.put("Operator_Name", loggedInUser.getClevertap().getOperatorName());
                clevertapData.put("Content_Partners", "");
                clevertapData.put(AnalyticsTracker.statusKey, "Failed");
                AnalyticsTracker.getInstance().sendCleverTapEvent("Active Now Button", clevertapData);

                if (error.getCode() != 1) {
                    Logger2.logDebug(activity.getLocalClassName(), error.getMessage());
                    activeSuccessDialog.dismiss();
                    FragmentManager fm = activity.getSupportFragmentManager();
                    HashMap dialogMap = new HashMap<>();
                    dialogMap.put(AppConstants.dialogActivatePackagesErrorKey, error);
                    DialogFragment subscriptionActivationErrorDialog = AppDialogFragment.newInstance(DialogType.SUBSCRIPTION_ACTIVATION_ERROR, dialogMap, null);
                    fm.beginTransaction().add(subscriptionActivationErrorDialog, "subscriptionActivationError");
                    fm.beginTransaction().commitAllowingStateLoss();
                    subscriptionActivationErrorDialog.show(fm, "subscriptionActivationError");
                } else {
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the playback event as JSON and sends it through the bridge; outcomes are only logged.
     * The map supplies path, tab, source, medium, section name, tracking id and positions; a
     * missing section name or tracking id becomes "" and a missing position "1". "value" defaults
     * to 1 and is used only when it parses to more than zero: "5" gives 5, while "0" keeps 1. A
     * non-numeric value throws NumberFormatException out of this method. A JSONException is
     * printed and the object built so far is still sent.
     */
    public static void sendPlaybackEvent(AppCompatActivity activity, HashMap<String, String> clevertapData) {
        JSONObject object = new JSONObject();
        int iValue = 1;
        try {
            object.put("contentPath", clevertapData.get("dialog_key_target_path"));
            object.put("eventType", "Playback");
            object.put("eventName", "Played");
            if (clevertapData.containsKey("value") && clevertapData.get("value") != null &&
                    Integer.parseInt(clevertapData.get("value")) > 0) {
                iValue = Integer.parseInt(clevertapData.get("value"));
            }
            object.put("value", iValue);
            object.put("tabName", clevertapData.get("tabName"));
            object.put("originSource", clevertapData.get("source"));
            object.put("originMedium", clevertapData.get("origin_medium"));
            object.put("originName", clevertapData.containsKey("Section_Name") && clevertapData.get("Section_Name") != null ? clevertapData.get("Section_Name") : "");
            object.put("trackingId", clevertapData.containsKey("tracking_id") && clevertapData.get("tracking_id") != null ? clevertapData.get("tracking_id") : "");
            // userAgent is "Android_" plus the OS release string, for example "Android_13".
            object.put("userAgent", "Android_" + Build.VERSION.RELEASE);
            object.put("network", NetworkUtils.getNetworkType(activity));
            object.put("sdkVersion", "");
            object.put("appVersion", "2.2.5");
            object.put("carouselPosition", clevertapData.containsKey("Section_Position") && clevertapData.get("Section_Position") != null ? clevertapData.get("Section_Position") : "1");
            object.put("contentPosition", clevertapData.containsKey("Content_Position") && clevertapData.get("Content_Position") != null ? clevertapData.get("Content_Position") : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.logDebug("Reco Event", object.toString());
        OttSdkBridge.sendRecoEvent(activity, object, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Logger2.logInfo("RecoEvent", result.toString());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                Logger2.logInfo("RecoEvent", error.getMessage());
            }
        });
    }

    /**
     * Opens a partner title. Nothing happens when contentType or contentCode is null. Type "game"
     * in any case opens url in a Custom Tab and sends no click report. Any other type reports the
     * click and looks up the app package of the network with networkId; with no package, nothing
     * is launched. The launch then depends on whether that app is installed, and a missing handler
     * is caught and reported with a long toast.
     */
    public static void openDeepLinkApp(Context context, String contentCode, String url, String contentType, int networkId, String target) {
        if (contentType == null || contentCode == null) {
            return;
        }
        if (contentType.equalsIgnoreCase("game")) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(url));
            return;
        }
        sendContentClick(target);
        List<Networks> networksMainList = OttSDK.getInstance().getApplicationManager().getNetworkList();
        String provider = "";
        // The loop doesn't stop at a match, so the last network with that id supplies the package;
        // provider stays "" when none matches.
        for (int i = 0; i < networksMainList.size(); i++) {
            if (networksMainList.get(i).getId() == networkId) {
                provider = networksMainList.get(i).getAppPackage();
            }
        }

        Logger2.logDebug("TAG DeepLink ", " Content Code :: " + contentCode);
        Logger2.logDebug("TAG DeepLink ", " Content Type :: " + contentType);
        Logger2.logDebug("TAG DeepLink ", " Package Name :: " + provider);
        if (provider != null && !provider.isEmpty()) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(provider);
            // When the app is not installed, a valid url is opened with ACTION_VIEW; otherwise the
            // market details URI for the package is used. Example: url "" is not a valid URL, so
            // the store page for the package opens.
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                if (url != null && URLUtil.isValidUrl(url)) {
                    intent.setData(Uri.parse(url));
                } else {
                    intent.setData(Uri.parse("market://details?id=" + provider));
                }
            } else {
                // When the app is installed and the content code is non-blank, the code becomes
                // the data URI of a VIEW intent pinned to the package. A blank code keeps the
                // app's launch intent and passes code and type as extras.
                if (!contentCode.trim().isEmpty()) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (!provider.isEmpty()) {
                        intent.setPackage(provider);
                    }
                    intent.setData(Uri.parse(contentCode));
                } else {
                    intent.putExtra("contentCode", contentCode);
                    intent.putExtra("contentType", contentType);
                }
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(context, "Google Playstore app not available", Toast.LENGTH_LONG).show();
                anfe.printStackTrace();
            }
        }
    }

    /**
     * The first network with the id that is flagged as free content gives its app package. No
     * match returns null, which callers treat like "".
     */
    private static String findFreeContentPackage(Context context, int networkId) {
        List<Networks> networksMainList = OttSDK.getInstance().getApplicationManager().getNetworkList();
        for (int i = 0; i < networksMainList.size(); i++) {
            if (networksMainList.get(i).getId() == networkId && networksMainList.get(i).getIsFreeContentNetwork()) {
                return networksMainList.get(i).getAppPackage();
            }
        }
        return null;
    }

    /**
     * True when any network in the SDK list has the id; the loop keeps going after a match, but
     * the result is the same. Example: id 0, the default in handleBottomDeeplink, is false unless
     * some network has id 0.
     */
    public static boolean hasNetwork(int networkId) {
        List<Networks> networksMainList = OttSDK.getInstance().getApplicationManager().getNetworkList();
        boolean b = false;
        for (int i = 0; i < networksMainList.size(); i++) {
            if (networksMainList.get(i).getId() == networkId) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Builds a HomeFragment2 for a menu tab, with the title also used as navigation path. Nothing
     * is committed; the caller places the fragment.
     */
    public static Fragment createHomeFragment(String title, String menuItemCode, int index) {
        Bundle args = new Bundle();
        Fragment fragment = new HomeFragment2();
        args.putString(AppKeys.SCREEN_TITLE, title);
        args.putString(AppKeys.MENU_ITEM_CODE, menuItemCode);
        args.putInt(AppKeys.MENU_ITEM_POSITION, index);
        args.putString(AppKeys.NAV_FROM_PATH, title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as createHomeFragment plus the menu item type, and it logs the title.
     */
    public static Fragment getHomeScreenFragment(String title, String menuItemCode, String menuItemType, int index) {
        Logger2.logInfo("NavigationUtils", "#getHomeScreenFragment " + title);
        Bundle args = new Bundle();
        Fragment fragment = new HomeFragment2();
        args.putString(AppKeys.SCREEN_TITLE, title);
        args.putString(AppKeys.MENU_ITEM_CODE, menuItemCode);
        args.putInt(AppKeys.MENU_ITEM_POSITION, index);
        args.putString(AppKeys.NAV_FROM_PATH, title);
        args.putString(AppKeys.MENU_ITEM_TYPE, menuItemType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the packages screen with no target path and a new, empty PartnerList.
     */
    public static void showPartnerList(Context context, String navigationFrom) {
        Logger2.logDebug("getPartnersList", "working");
        NavigationUtils.openPackagesScreen(context, "", new PartnerList(), navigationFrom);
    }

    /**
     * Starts the packages screen in LoadScreenActivity with no result expected; the partner list
     * travels as an extra under AppConstants.partnerListKey.
     */
    public static void openPackagesScreen(Context context, String targetPath, PartnerList partnerList, String navigationFrom) {
        Intent intent = new Intent(context, LoadScreenActivity.class);
        intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
        intent.putExtra(AppKeys.NAV_FROM, navigationFrom);
        intent.putExtra(AppConstants.partnerListKey, partnerList);
        intent.putExtra(AppKeys.TARGET_PATH, targetPath);
        context.startActivity(intent);
    }

    /**
     * Only MainActivity can open the partner screen, because the result returns to it under
     * request code 18; other contexts and null are ignored.
     */
    public static void openPartnerScreen(Context context, String targetPath, String navigationFrom) {
        if (context == null) {
            return;
        }

        if (context instanceof MainActivity) {
            Intent intent = new Intent(context, LoadScreenActivity.class);
            intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PARTNER_MAIN);
            intent.putExtra(AppKeys.NAV_FROM, navigationFrom);
            intent.putExtra(AppKeys.TARGET_PATH, targetPath);
            ((MainActivity) context).startActivityForResult(intent, 18);
        }
    }

    /** Same as showActivatePackagesDialog. */
    public static void showSubscriptionActivation(AppCompatActivity activity) {
        showActivatePackagesDialog(activity);
    }

    /**
     * Fetches the activation offer and shows it as a dialog tagged "subscriptionActivation".
     * Because setCancelable is false, Back or a touch outside does not dismiss it. A failure is
     * only logged with its code.
     */
    public static void showActivatePackagesDialog(AppCompatActivity activity) {
        UserManager2.getInstance(activity).fetchActivatePackages(new ActivatePackagesCallback<ActivatePackages>() {
            @Override
            public void onSuccess(ActivatePackages packages) {
                Logger2.logDebug(activity.getLocalClassName(), packages.getTitle1());
                FragmentManager fm = activity.getSupportFragmentManager();
                HashMap dialogMap = new HashMap<>();
                dialogMap.put(AppConstants.dialogActivatePackagesKey, packages);
                DialogFragment subscriptionActivationDialog = AppDialogFragment.newInstance(DialogType.SUBSCRIPTION_ACTIVATION, dialogMap, null);
                fm.beginTransaction().add(subscriptionActivationDialog, "subscriptionActivation");
                fm.beginTransaction().commitAllowingStateLoss();
                subscriptionActivationDialog.setCancelable(false);
                subscriptionActivationDialog.show(fm, "subscriptionActivation");
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                Logger2.logDebug(activity.getLocalClassName(), "" + error.getCode());
            }
        });
    }

    /**
     * Like openNavigationFragment without a source, but into R.id.contentframe1; the page path is
     * recorded as MainActivity's lastPageKey first.
     */
    public static void openNavigationInContent(String pagePath, FragmentActivity activity) {
        Bundle args = new Bundle();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).lastPageKey = pagePath;
        }

        Fragment fragment = new PageFragment();
        args.putString(AppKeys.MENU_ITEM_CODE, pagePath);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.contentframe1, fragment, "navigationfragment").commitAllowingStateLoss();
    }

    public static void emptyHook(String title) {
    }

    /**
     * Parses the deeplink info JSON, turning each element of its "data" array into a NetworkInfo
     * via Gson. Example: an object whose "data" holds two elements gives a two-item list, and an
     * empty array gives an empty list. Any failure returns null, including null or malformed input
     * and a missing "data" array, whose null result fails on length() and is caught.
     */
    public static List<NetworkInfo> parseDeeplinkNetworks(String info) {
        try {
            Logger2.logDebug("NavigationUtils", "deeplink info " + info);
            JSONObject obj = new JSONObject(info);
            List<NetworkInfo> networks = null;
            JSONArray array = obj.optJSONArray("data");
            networks = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0, jsonArraySize = array.length(); i < jsonArraySize; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NetworkInfo networkInfo = gson.fromJson(String.valueOf(jsonObject), NetworkInfo.class);
                networks.add(networkInfo);
            }
            return networks;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves a bottom-template deep link. The first parsed network gives the network id and
     * deeplink info; without them the id stays 0 and code, URL and type stay "". An id not in the
     * SDK list shows the content-load message and stops. Otherwise a playback map is built. When
     * the network supports deep links and code and type are non-null, the event is sent and the
     * app opens, via launchAppWithDeeplink when isDefault, else via openDeepLinkApp. Every other
     * case opens the detail page with the watch-now button; context must be MainActivity.
     */
    private static void handleBottomDeeplink(Context context, BottomTemplateInfo.TemplateInfo data, String
            target, HashMap<String, String> clevertapData, String navFrom, boolean isDefault, String pkg) {
        List<NetworkInfo> networkList = parseDeeplinkNetworks(data.getDeeplink_info());
        Networks networks = null;
        int network_id = 0;
        NetworkInfo.DeeplinkInfo deeplinkInfo = null;

        if (networkList != null && networkList.size() > 0 && networkList.get(0) != null) {
            network_id = networkList.get(0).getNetworkId();
            deeplinkInfo = networkList.get(0).getDeeplinkInfo();
        }

        String contentCode = "";
        String url = "";
        String contentType = "";

        // The Networks entry is looked up only when deeplink info exists. A first entry with an id
        // but no deeplink info leaves it null and leads to the detail page.
        if (deeplinkInfo != null) {
            contentCode = deeplinkInfo.getContentCode();
            url = deeplinkInfo.getUrl();
            contentType = deeplinkInfo.getContentType();

            networks = findNetworkById(network_id);
            if (networks != null) {
                networks.getAppPackage();
            }
        }
        Logger2.logDebug("TAG DeepLink ", " Content Code :: " + contentCode);
        Logger2.logDebug("TAG DeepLink ", " Content Type :: " + contentType);

        if (hasNetwork(network_id)) {
            HashMap<String, String> mapData = new HashMap<String, String>();
            mapData.put("dialog_key_target_path", target);
            mapData.put("source", "AppOpen");
            mapData.put("origin_medium", "Carousel");
            if (context instanceof MainActivity) {
                mapData.put("tabName", ((MainActivity) context).bottomBar2.getCurrentTab().getTitle());
            }

            if (clevertapData != null && clevertapData.containsKey("Navigation_From")) {
                mapData.put("navigation_fragment", clevertapData.get("Navigation_From"));
            }
            if (clevertapData != null && clevertapData.containsKey("Section_Name")) {
                mapData.put("Section_Name", clevertapData.get("Section_Name"));
            }

            if (clevertapData != null && clevertapData.containsKey("Section_Position")) {
                mapData.put("Section_Position", clevertapData.get("Section_Position"));
            }

            if (clevertapData != null && clevertapData.containsKey("Content_Position")) {
                mapData.put("Content_Position", clevertapData.get("Content_Position"));
            }

            // isDefault is showBottomTemplate's isPackage flag, true when a free-content package
            // was found for the card's network; pkg is that package.
            if (networks != null && networks.getIsDeepLinking() != null &&
                    networks.getIsDeepLinking() &&
                    contentCode != null && contentType != null) {
                sendPlaybackEvent(((AppCompatActivity) context), mapData);
                if (isDefault) {
                    launchAppWithDeeplink(context, pkg, contentCode);
                } else {
                    openDeepLinkApp(context, contentCode, url, contentType, network_id, target);
                }
            } else {
                ((MainActivity) context).setButtonType(ButtonType.WATCH_NOW);
                ((MainActivity) context).setSubtitle(navFrom);
                ((MainActivity) context).setButtonType(ButtonType.WATCH_NOW);

                // The caller's values are merged after Navigation_From, so a "Navigation_From"
                // already in the map replaces navFrom.
                HashMap<String, String> map = new HashMap<>();
                map.put("Navigation_From", navFrom);
                if (clevertapData != null) map.putAll(clevertapData);
                ((MainActivity) context).goToDetail(target, map);
            }
        } else {
            Toast.makeText(context, R.string.content_load_issue, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Launches the installed app for pkg with l as its data URI; an app with no launch intent
     * shows the "app not found" message instead. If starting fails with ActivityNotFoundException,
     * the launch intent is fetched again and started with a fixed fallback URL as data.
     */
    private static void launchAppWithDeeplink(Context context, String pkg, String l) {
        try {
            Logger2.logDebug("validateNewAppIntent", "#validateNewAppIntent");
            Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (i != null) {
                if (l != null) {
                    i.setData(Uri.parse(l));
                }
                context.startActivity(i);
            } else {
                Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG).show();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            Logger2.logDebug("TAG", "#validateNewAppIntent " + anfe.getMessage());

            Intent i = context.getPackageManager().getLaunchIntentForPackage(pkg);
            i.setData(Uri.parse("https://www.youtube.com/watch?v=Gl1txs5oGj0"));
            context.startActivity(i);
        }
    }

    /** Same as findNetworkById. */
    public static Networks getNetworkById(int id) {
        return findNetworkById(id);
    }

    /** Same as parseDeeplinkNetworks. */
    public static List<NetworkInfo> parseNetworkInfo(String info) {
        return parseDeeplinkNetworks(info);
    }

    /**
     * Returns the first network with the id, or null when none matches or the SDK list is null;
     * unlike hasNetwork and findFreeContentPackage, it tolerates a null list.
     */
    public static Networks findNetworkById(int id) {
        List<Networks> networksMainList = OttSDK.getInstance().getApplicationManager().getNetworkList();
        if (networksMainList == null) return null;
        for (int i = 0; i < networksMainList.size(); i++) {
            if (networksMainList.get(i).getId() == id) {
                return networksMainList.get(i);
            }
        }
        return null;
    }

    /**
     * Shows the action bottom sheet under tag "dialog_bottom_player_rendering". show() commits its
     * own transaction. An IllegalStateException, as thrown once the activity has saved its state,
     * is printed and no sheet appears.
     */
    public static void showBottomDialog(FragmentActivity activity, DialogType type, HashMap clevertapMap, HashMap<String, String> clevertapUserData, Object posterData, ButtonActionListener actionListener) {
        FragmentManager fm = null;
        try {
            fm = activity.getSupportFragmentManager();
            Fragment frag = activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering");
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (frag != null) {
                ft.remove(frag);
            }
            ft.addToBackStack(null);
            ActionBottomSheetDialogFragment.newInstance(type, clevertapMap, clevertapUserData, posterData, actionListener).show(fm, "dialog_bottom_player_rendering");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Card variant of showBottomDialog: it passes no poster data and a
     * BottomTemplateButtonListener, so any button opens the card's detail page.
     */
    public static void showBottomTemplateDialog(FragmentActivity activity, HashMap<String, String> map, HashMap<String, String> clevertapUserData, Object cardData, String target, String navigationOrigin, String title, final CardClickListener cardClickListener) {
        showBottomDialog(activity, DialogType.DIALOG_BOTTOM_RENDERING, map, clevertapUserData, null, new BottomTemplateButtonListener(cardClickListener, cardData, target, activity, clevertapUserData, navigationOrigin, title));
    }

    /**
     * Asks the server for template info for the card described by map: target under
     * "dialog_key_target_path", code under "dialog_template_code". Missing keys become "", and a
     * null map sends nulls. While the activity is running, a template asking for sign-in or
     * subscribe opens the bottom sheet with a listener that ignores clicks. Otherwise both maps
     * are merged and handleBottomDeeplink picks app launch or detail page, with isPackage and pkg
     * passed through. Failures and exceptions raised while starting the request are dropped.
     */
    public static void showBottomTemplate(Activity activity, boolean isPackage, HashMap<
            String, String> map, HashMap<String, String> clevertapUserData,
                                          String navigationFrom, String pkg) {
        try {

            String dialogSourcePath;
            String templateCode;
            if (map != null) {
                dialogSourcePath = map.containsKey("dialog_key_target_path") ? map.get("dialog_key_target_path") : "";
                templateCode = map.containsKey("dialog_template_code") ? map.get("dialog_template_code") : "";
            } else {
                dialogSourcePath = null;
                templateCode = null;
            }
            String finalDialogSourcePath = dialogSourcePath;

            OttSdkBridge.getBottomTemplateInfo(activity, templateCode, dialogSourcePath, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    BottomTemplateInfo bottomTemplateInfoData = (BottomTemplateInfo) result;

                    if (bottomTemplateInfoData != null && activity != null && !activity.isFinishing()) {
                        BottomTemplateInfo.TemplateInfo data = bottomTemplateInfoData.getData();
                        // The flags are strings compared to "true" ignoring case, with the
                        // constant first, so null flags count as false.
                        if ("true".equalsIgnoreCase(data.getShow_signin()) || "true".equalsIgnoreCase(data.getShow_subscribe())) {
                            showBottomDialog((FragmentActivity) activity, DialogType.DIALOG_BOTTOM_RENDERING, map, clevertapUserData, null, new ButtonActionListener() {
                                @Override
                                public void onButtonClick(Button button, Object data, ButtonType type) {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        } else {
                            // map is merged after the caller's map, so on equal keys the template
                            // values win.
                            HashMap<String, String> mapData = new HashMap<String, String>();
                            if (clevertapUserData != null) {
                                mapData.putAll(clevertapUserData);
                            }
                            if (map != null) {
                                mapData.putAll(map);
                            }

                            handleBottomDeeplink(activity, data, finalDialogSourcePath, mapData, navigationFrom, isPackage, pkg);
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the package info dialog tagged "packInfoDialog". Any other dialog type is ignored, and
     * an IllegalStateException is printed instead of thrown.
     */
    public static void showPackageInfoDialog(FragmentActivity activity, DialogType type, PackagesV2 packageInfo, DialogCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            switch (type) {
                case PACKAGE_INFO_DIALOG:
                    DialogFragment newDialog = AppDialogFragment.newPackagesInstance(type, packageInfo, callback);
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.commitAllowingStateLoss();
                    newDialog.show(fm, "packInfoDialog");
                    break;
                default:
                    break;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one AppDialogFragment for the given type, under the tag named in its case; dialogData
     * and callback go to the dialog unchanged. Types without a case are ignored. An
     * IllegalStateException, thrown when showing after the activity saved its state, is swallowed
     * and no dialog appears.
     */
    public static void showAppDialog(FragmentActivity activity, DialogType type, HashMap dialogData, DialogCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            switch (type) {
                case MESSAGE_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.MESSAGE_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "msgDialog");
                    break;
                }
                case COUNTRIES_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.COUNTRIES_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "countriesDialog");
                    break;
                }
                case SESSION_EXPIRED_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.SESSION_EXPIRED_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "sessionExpiredDialog");
                    break;
                }
                case DELINK_DEVICE: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.DELINK_DEVICE, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "delinkDevice");
                    break;
                }
                case CONTINUE_WATCHING_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.CONTINUE_WATCHING_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "continuewatching");
                    break;
                }
                case CONTINUE_LOGOUT_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.CONTINUE_LOGOUT_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "continuelogout");
                    break;
                }
                case APP_UPDATE: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.APP_UPDATE, dialogData, callback);
                    fm.beginTransaction().add(dialog, "appupdate");
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "appupdate");
                    break;
                }
                case RECORD: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.RECORD, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "recording");
                    break;
                }
                case PAYMENT_CONFIRMATION_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.PAYMENT_CONFIRMATION_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "paymentconfirmationdialog");
                    break;
                }
                case LEAVE_PAGE_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.LEAVE_PAGE_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "leavepagedialog");
                    break;
                }
                case REGISTRATION_SUCCESS_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.REGISTRATION_SUCCESS_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "registrationsuccessdialog");
                    break;
                }
                case STARTOVER_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.STARTOVER_DIALOG, dialogData, callback);
                    fm.beginTransaction().add(dialog, "startoverdialog");
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "startoverdialog");
                    break;
                }
                case PLAYER_ACTIVE_SCREEN_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "playerActiveScreenDialog");
                    break;
                }
                case SETTINGS_ACTIVE_SCREEN_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "settingActiveScreenDialog");
                    break;
                }
                case REMOVE_SAVED_CARD_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.REMOVE_SAVED_CARD_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "remove_saved_card_dialog");
                    break;
                }
                case CHANGE_PLAN_DIALOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.CHANGE_PLAN_DIALOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "CHANGE_PLAN_DIALOG");
                    break;
                }
                case PARTNER_ACTIVATION_DIAOLOG: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.PARTNER_ACTIVATION_DIAOLOG, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "PARTNER_ACTIVATION_DIALOG");
                    break;
                }
                case DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP: {
                    DialogFragment dialog = AppDialogFragment.newInstance(DialogType.DIALOG_PLAYER_RECOMMENDATION_STARTOVER_POPUP, dialogData, callback);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialog.show(fm, "PARTNER_ACTIVATION_DIALOG");
                    break;
                }
                default:
                    break;
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Builds an EpgFragment for a category tab with title, menu code, position and the origin
     * under "Navigation_From"; the caller commits it.
     */
    public static Fragment createCategoryFragment(String title, String menuItemCode, int index, String navigation) {
        Bundle args = new Bundle();
        Fragment fragment = new EpgFragment();

        args.putString(AppKeys.SCREEN_TITLE, title);
        args.putString(AppKeys.MENU_ITEM_CODE, menuItemCode);
        args.putInt(AppKeys.MENU_ITEM_POSITION, index);
        args.putString(AppKeys.NAV_FROM_PATH, title);
        args.putString("Navigation_From", navigation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarts the main screen. FLAG_ACTIVITY_NEW_TASK with CLEAR_TASK empties the task first, so
     * MainActivity becomes its only activity and any context, not just an activity, may call this.
     */
    public static void restartMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fromSignup", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Reports whether the timed content filter has just expired. A stored time of 0 means no
     * filter was timed and gives false. Once more than AppConstants.timeoutMillis has passed, the
     * selected content filter is cleared, and the result is true only if the reload flag is set;
     * with reset true that flag is cleared as well. Example: after the timeout, with the flag set
     * and reset true, the first call returns true and a second returns false. Within the timeout
     * nothing changes and the result is false.
     */
    public static boolean isFilterExpired(Context context, boolean reset) {
        long tmpAppExitTime = AppPrefs.getInstance(context).getLong("pref_key_filter_selected_time");
        if (tmpAppExitTime != 0L) {
            long elapsedTime = System.currentTimeMillis() - tmpAppExitTime;
            if (tmpAppExitTime != 0L && elapsedTime > AppConstants.timeoutMillis) {
                AppPrefs.getInstance(context).putString("pref_key_filter_selected_content", null);
                if (AppPrefs.getInstance(context).getBoxedBoolean("pref_key_filter_reload")) {
                    if (reset) {
                        AppPrefs.getInstance(context).putBoxedBoolean("pref_key_filter_reload", Boolean.FALSE);
                    }
                    Logger2.logDebug("", "isSelectedTime true");
                    return true;
                }
                return false;
            }
            Logger2.logDebug("", "isSelectedTime false");
        }
        return false;
    }

    /**
     * Shares the title and a link built from the target as plain text, through the system chooser
     * with an empty chooser title.
     */
    public static void shareContent(Activity activity, String title, String target) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Watch \"" + title + "\" on Scope Video at\n" + Uri.parse("https://watch.example/" + target));
        activity.startActivity(Intent.createChooser(sharingIntent, ""));
    }

    /**
     * Loads EPG data through OttSdkBridge. The filter is target followed by the EPG filter, or by
     * the default networks saved by saveDefaultNetworks when no EPG filter is set. Example: target
     * "T" with no EPG filter and "partnerCode:A,B" saved gives "TpartnerCode:A,B". Only the
     * SCOPE_LIVE tenant build passes true as the generic-EPG flag, and both branches cast the
     * result to EPG before the listener.
     */
    public static void fetchEpgChannels(Activity activity, String pageType, String pagePath, String target, int pageIndex, int pageNo, int type, String date, OttSdkBridge.ApiStatusListener listener) {
        OttSDK.getInstance().getMediaManager();
        String filter = "";
        if (getEpgFilter(activity) != null && !getEpgFilter(activity).isEmpty()) {
            filter = target + getEpgFilter(activity);
        } else {
            filter = target + AppPrefs.getInstance(activity).getString("pref_key_default_selected_networks");
        }
        Logger2.logDebug("filters", "" + filter);
        if (SdkConfig.getBuildType() == TenantBuildType.SCOPE_LIVE) {
            OttSdkBridge.getGenericEpg(activity, pageType, pagePath, filter, pageIndex, pageNo, type, date, true, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    EPG tvGuideChannels = (EPG) result;
                    listener.onSuccess(tvGuideChannels);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    listener.onFailure(error);
                }
            });
        } else {
            OttSdkBridge.getGenericEpg(activity, pageType, pagePath, filter, pageIndex, pageNo, type, date, false, new OttSdkBridge.ApiStatusListener() {
                @Override
                public void onSuccess(Object result) {
                    EPG tvGuideChannels = (EPG) result;
                    listener.onSuccess(tvGuideChannels);
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Builds the same filter as fetchEpgChannels, but asks the media catalog for the TV guide
     * channel list.
     */
    public static void loadTvGuideChannels(Activity activity, String target, OttSdkBridge.ApiStatusListener listener) {
        MediaCatalogManager catalog = OttSDK.getInstance().getMediaManager();

        String filter = "";
        if (getEpgFilter(activity) != null && !getEpgFilter(activity).isEmpty()) {
            filter = target + getEpgFilter(activity);
        } else {
            filter = target + AppPrefs.getInstance(activity).getString("pref_key_default_selected_networks");
        }
        Logger2.logDebug("filters", "" + filter);
        // Failures are passed on to the listener as well.
        catalog.getTvGuidChannel(filter, new MediaCatalogManager.MediaCatalogCallback<TvGuideChannels>() {
            @Override
            public void onSuccess(TvGuideChannels result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Saves the content rating for contentCode. A non-null result passes the rating to the
     * callback and dismisses the rating dialog; a null result shows the connectivity message and
     * keeps the dialog open. Failures toast the error message. The subscribe button is re-enabled
     * on every outcome.
     */
    public static void confirmSubscription(AppCompatActivity activity, String contentCode, String contentRating, AppCompatButton buttonSubscribe, AppDialogFragment contentRatingDialog, DialogCallback dialogCallback) {
        Logger2.logDebug(activity.getLocalClassName(), "" + RestAdapter.getInstance(activity).getApiClient());

        OttSdkBridge.updateContentRating(activity, contentCode, contentRating, new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    dialogCallback.onTextSubmitted(String.valueOf(contentRating));
                    contentRatingDialog.dismiss();
                } else {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(activity, R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
                    currentToast.show();
                }
                buttonSubscribe.setEnabled(true);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT);
                currentToast.show();
                buttonSubscribe.setEnabled(true);

            }
        });
    }

    /**
     * Rebuilds networkFilters from the logged user's networks. Subscribed ids that are not numbers
     * are skipped. Each id in allNetworks that names a known SDK network adds one NetworkFilter,
     * in the user's order, marked subscribed when the id is in the subscribed list. Example: all
     * "1,2" and subscribed "2,x" give [1 unsubscribed, 2 subscribed]. A non-numeric id in
     * allNetworks throws, and the outer catch keeps the filters added before it. Guests or missing
     * strings leave the list empty.
     */
    public static void loadUserNetworks() {
        try {
            networkFilters.clear();
            User loggedInUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if (loggedInUser != null && !loggedInUser.toString().isEmpty() && loggedInUser.getAllNetworks() != null && loggedInUser.getSubscribedNetworks() != null && loggedInUser.getAllNetworks().trim().length() > 0) {
                String[] providerIds = loggedInUser.getAllNetworks().split(",");
                String[] subscribedIds = loggedInUser.getSubscribedNetworks().split(",");

                // Parsed ids are packed at the front and index counts them; copyOf trims the
                // unused slots, and contains() compares boxed Integers by value.
                Integer[] ids = new Integer[subscribedIds.length];
                int index = 0;
                for (int i = 0; i < subscribedIds.length; i++) {
                    try {
                        int id = Integer.parseInt(subscribedIds[i]);
                        ids[index++] = id;
                    } catch (NumberFormatException ignored) {
                    }
                }

                List subscribedList = Arrays.asList(Arrays.copyOf(ids, index));

                if (providerIds.length > 0) {
                    networkFilters.clear();
                    for (int i = 0; i < providerIds.length; i++) {
                        if (null != findNetworkById(Integer.parseInt(providerIds[i]))) {
                            NetworkFilter networkFilter = new NetworkFilter();
                            if (subscribedList.contains(Integer.parseInt(providerIds[i]))) {
                                networkFilter.setSubscribed(true);
                            } else {
                                networkFilter.setSubscribed(false);
                            }
                            networkFilter.setNetwork(findNetworkById(Integer.parseInt(providerIds[i])));
                            networkFilters.add(networkFilter);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs a network with whether the user subscribes to it; setSubscribed is package-private, so
     * only code in app.utils sets the flag.
     */
    public static class NetworkFilter {

        public Networks network;
        public boolean subscribed;

        public Networks getNetwork() {
            return network;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }

        public void setNetwork(Networks network) {
            this.network = network;
        }
    }

    /**
     * Static list shared by the whole process. It stays empty until loadUserNetworks first runs
     * and is cleared at the start of every rebuild.
     */
    public static List<NetworkFilter> networkFilters = new ArrayList<>();

    /**
     * Callback for fetchBottomTemplate; onSuccess receives a BottomTemplateInfo typed as Object.
     */
    public interface BottomTemplateCallback {
        void onSuccess(Object results);

        void onFailure(com.evberen.ottsdk.model.Error error);
    }

    // Handles the buttons of the bottom template dialog opened for a card
    static class BottomTemplateButtonListener implements ButtonActionListener {
        private final CardClickListener cardClickListener;
        private final Object cardData;
        private final String target;
        private final FragmentActivity activity;
        private final HashMap<String, String> clevertapUserData;
        private final String navigationOrigin;
        private final String title;

        BottomTemplateButtonListener(CardClickListener cardClickListener, Object cardData, String target, FragmentActivity activity, HashMap<String, String> clevertapUserData, String navigationOrigin, String title) {
            this.cardClickListener = cardClickListener;
            this.cardData = cardData;
            this.target = target;
            this.activity = activity;
            this.clevertapUserData = clevertapUserData;
            this.navigationOrigin = navigationOrigin;
            this.title = title;
        }

        /**
         * Any button opens the card's detail page on MainActivity, with the clicked button type
         * and the origin as subtitle. The map starts with Navigation_From, and the caller's values
         * override it. Hosts other than MainActivity ignore the click, and dismissal does nothing.
         */
        @Override
        public void onButtonClick(Button button, Object data, ButtonType type) {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setButtonType(type);
                mainActivity.setSubtitle(navigationOrigin);
                HashMap<String, String> map = new HashMap<>();
                map.put("Navigation_From", navigationOrigin);
                if (clevertapUserData != null) map.putAll(clevertapUserData);
                mainActivity.goToDetail(cardData, map);
            }
        }

        @Override
        public void onDismiss() {
        }
    }
}
