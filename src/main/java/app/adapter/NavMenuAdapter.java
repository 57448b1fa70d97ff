/*
 * Fills a RecyclerView with one of several settings-style lists, chosen by ListType: fixed menus
 * built from string-array resources (main, account, profile, info, settings), help links parsed
 * from a JSON app setting, the shared content-partner filters, or the user's active stream
 * sessions. The constructor decides the rows. Menus fill the parallel label and key arrays
 * menuItems and navKeys, while partner and session lists leave both null so that the count comes
 * from the lists themselves. onBindViewHolder turns each row's key into a ScreenType and sets that
 * row's subtitle, icons and links. Partner activation and session removal go through SDK calls
 * whose callbacks open dialogs. The click listener reaches view holders only when they are
 * created, so setListener must run before the first layout pass.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ActivatePartner;
import com.evberen.ottsdk.model.ActivatePartnerSuccess;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DialogCallback;
import app.utils.AppConstants;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import app.utils.TimeFormatter;

public class NavMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources and toasts. It is cast to FragmentActivity to open screens and dialogs,
     * and to LoadScreenActivity when a session removal started from the player.
     */
    Context context;
    /**
     * Chooses both the constructor branch that builds the rows and the onBindViewHolder branch
     * that fills them.
     */
    private ListType listType;
    /**
     * Holds the row most recently inflated in onCreateViewHolder and is overwritten on every call.
     */
    private View itemView;
    /**
     * Scratch value reused by each bind and recomputed from navKeys for every row.
     */
    private ScreenType screenType;
    /**
     * Stays -1 unless the list is partners or sessions. getItemViewType reads it only when
     * menuItems is null, and getItemCount does not read it.
     */
    private int itemCount = -1;
    /**
     * Handed to each view holder when it is created. The session-removal confirm dialog also calls
     * it directly.
     */
    MainActivity.ItemChildClickListener listener;
    /**
     * Row labels. When non-null, its length is the row count.
     */
    private String[] menuItems;
    /**
     * Screen keys parallel to menuItems, index for index. Every removal in the constructor is
     * applied to both arrays so that position n still pairs label n with key n.
     */
    private String[] navKeys;
    /**
     * Read only for the "enableCC" flag, which picks the closed-caption icon on settings rows.
     */
    private AppPrefs settings;
    /**
     * Set only when the constructor's data is a NetworkFilter.
     */
    private NavigationUtils.NetworkFilter partnerItem;
    /**
     * A single package. It fills the payment-method and last-transaction subtitles on account rows
     * and stays null when the data is some other type.
     */
    private ActivePackagesResponse packageResponse;
    /**
     * Set only when the data is a non-empty ArrayList whose first element is an
     * ActivePackagesResponse. Only the first element is type-checked.
     */
    private ArrayList<ActivePackagesResponse> packageResponses;
    /**
     * Starts as an empty list so that size checks in binding and counting work for every list
     * type. For ACTIVE_SCREEN it is replaced by the caller's list.
     */
    List<ActiveStreamSessions> activeSessions = new ArrayList<>();
    /**
     * The logged-in user at construction. For PROFILE_MENU it is replaced by the User passed as
     * data. Account and profile bindings dereference it without a null check on most rows.
     */
    private User user;
    private OttSDK sdk;
    /**
     * Compared with AppKeys.NAV_FROM_PLAYER to choose the removal dialog's message and button, and
     * what happens after the dialog is confirmed.
     */
    String origin;
    /**
     * Optional spinner that is shown while a partner activation request is running.
     */
    private ProgressBar progressBar;
    /**
     * Blocks a second activation while one is in flight. It is set on click and cleared 500 ms
     * after either SDK callback returns.
     */
    boolean isActivatingPartner = false;
    private int state = 0;
    /**
     * Parallel to helpNames, index for index with the row position. Help row clicks read both
     * arrays by that index.
     */
    private String[] helpUrls = null;
    private String[] helpNames = null;

    /**
     * Accepts data as an untyped payload and checks it against several types. Which field it lands
     * in depends on its runtime type and on listType, and PROFILE_MENU and ACTIVE_SCREEN cast it
     * without checking.
     */
    public NavMenuAdapter(Context context, ListType listType, Object data, String origin,
                          ProgressBar progressBar) {
        this.context = context;
        this.origin = origin;
        if(progressBar != null) {
            this.progressBar = progressBar;
        }
        this.listType = listType;
        sdk = OttSDK.getInstance();
        user = sdk.getPreferenceManager().getLoggedUser();
        settings = AppPrefs.getInstance(context);
        // These instanceof checks are independent rather than else-if. Any matching type sets its
        // field, and a value matching none is ignored here.
        if (data instanceof NavigationUtils.NetworkFilter) {
            partnerItem = (NavigationUtils.NetworkFilter) data;
        }
        if (data instanceof ActivePackagesResponse) {
            packageResponse = (ActivePackagesResponse) data;
        }
        if (data instanceof ArrayList<?>) {
            ArrayList<?> arr = (ArrayList<?>) data;
            // An empty list fails the check, so packageResponses stays null and the
            // active-packages row later shows an empty subtitle.
            if (!arr.isEmpty() && (arr.get(0) instanceof ActivePackagesResponse)) {
                packageResponses = (ArrayList<ActivePackagesResponse>) arr;
            }
        }
        switch (listType) {
            case MAIN_MENU:
                menuItems = context.getResources().getStringArray(R.array.menu_items);
                navKeys = context.getResources().getStringArray(R.array.nav_menu_items);
                // The server-side menu list decides whether the watchlist row stays.
                List<Menu> menuList = OttSDK.getInstance().getApplicationManager().getMenuList();

                // The stream API needs API level 24 or higher. On older devices this check is
                // skipped and the watchlist row is always kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    boolean isWatchlistMenuAvailable = menuList.stream().anyMatch(NavMenuAdapter::isWatchlistMenu);
                    if (!isWatchlistMenuAvailable) {
                        // Arrays.asList returns a fixed-size view, so it is copied into a
                        // LinkedList before anything can be removed.
                        List<String> list = new LinkedList<>(Arrays.asList(menuItems));
                        // Index 0 of both arrays is treated as the watchlist row. Dropping it from
                        // both keeps labels and keys aligned.
                        list.remove(0);
                        menuItems = list.toArray(new String[list.size()]);

                        List<String> navKeyList = new LinkedList<>(Arrays.asList(navKeys));
                        navKeyList.remove(0);
                        navKeys = navKeyList.toArray(new String[navKeyList.size()]);
                    }
                }

                String isGamesFeatureEnabled = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getIsGamesFeatureEnabled();
                // An empty value or "false" both count as disabled. List.remove(Object) drops only
                // the first matching string and does nothing if that string is absent, so both
                // resource arrays must hold the matching pair for them to stay aligned.
                if (TextUtils.isEmpty(isGamesFeatureEnabled) || isGamesFeatureEnabled.equalsIgnoreCase("false")) {
                    List<String> list = new ArrayList<>(Arrays.asList(menuItems));
                    list.remove("Catch Up");
                    menuItems = list.toArray(new String[list.size()]);

                    List<String> navKeyList = new ArrayList<String>(Arrays.asList(navKeys));
                    navKeyList.remove("nav_catchup");
                    navKeys = navKeyList.toArray(new String[navKeyList.size()]);
                }

                break;
            case ACCOUNT_MENU:
                user = sdk.getPreferenceManager().getLoggedUser();
                menuItems = context.getResources().getStringArray(R.array.account_items);
                navKeys = context.getResources().getStringArray(R.array.nav_account_items);
                // When the location country code is "IN", the email and password rows are removed
                // by value from both the labels and the keys.
                if ("IN".equalsIgnoreCase(OttSDK.getInstance().getPreferenceManager().getLocationCountryCode())) {
                    List<String> list = new ArrayList<>(Arrays.asList(menuItems));
                    list.remove("Email Id");
                    list.remove("Password");
                    menuItems = list.toArray(new String[list.size()]);

                    List<String> navKeyList = new ArrayList<String>(Arrays.asList(navKeys));
                    navKeyList.remove("nav_email");
                    navKeyList.remove("nav_password");
                    navKeys = navKeyList.toArray(new String[navKeyList.size()]);
                }
                break;
            case PROFILE_MENU:
                // The data must be a User here. Any other non-null type throws ClassCastException.
                user = (User) data;
                menuItems = context.getResources().getStringArray(R.array.profile_items);
                navKeys = context.getResources().getStringArray(R.array.nav_profile_items);
                break;
            case INFO_MENU:
                menuItems = context.getResources().getStringArray(R.array.info_items);
                navKeys = context.getResources().getStringArray(R.array.nav_info_items);
                break;
            case SETTINGS_MENU:
                menuItems = context.getResources().getStringArray(R.array.settings_menu_list);
                navKeys = context.getResources().getStringArray(R.array.nav_settings_menu_list);
                break;
            case CONTENT_PARTNERS:
                // menuItems and navKeys stay null, so the rows come from the static
                // NavigationUtils.networkFilters list.
                itemCount = NavigationUtils.networkFilters.size();
                break;
            case ACTIVE_SCREEN:
                // An unchecked cast. A null data value would make the size call below throw.
                activeSessions = (List<ActiveStreamSessions>) data;
                itemCount = activeSessions.size();
                break;
            case HELP_OPTIONS:
                // Expects a JSON array of objects with "name" and "webUrl" keys, one help row per
                // object, in array order.
                String helpJsonString = sdk.getApplicationManager().getAppConfigurations().getHelpJsonString();
                try {
                    JSONArray array = new JSONArray(helpJsonString);
                    int length = array.length();
                    helpNames = new String[length];
                    helpUrls = new String[length];
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // optString returns an empty string for a missing key, so an entry with no
                        // webUrl still gets a row and an empty URL.
                        helpNames[i] = jsonObject.optString("name");
                        helpUrls[i] = jsonObject.optString("webUrl");
                    }
                    Logger2.log("JSONArray ", "" + array);
                } catch (JSONException e) {
                    Logger2.log("Error", e.toString());
                }
                // navKeys stays null for help rows, so onCreateViewHolder builds their holders
                // from the partner list with no listener. Their clicks are set during binding
                // instead.
                menuItems = helpNames;
                break;
        }
    }

    /**
     * Bounds-checked lookup: a null array, a negative position or one past the end returns "". For
     * example, position 3 on a 3-item menu returns "".
     */
    public String getMenuItem(int position) {
        if (menuItems != null && position > -1 && position < menuItems.length)
            return menuItems[position];
        else
            return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Main menu rows use the compact layout (type 1), all other rows the regular one (type 2)
        return listType == ListType.MAIN_MENU && position > -1 && position < (menuItems != null ? menuItems.length : itemCount) ? 1 : 2;
    }

    /**
     * Branches first on the holder class made by onCreateViewHolder, then on listType. In
     * practice, main-menu rows reach OptionViewHolder and all other rows reach DeviceViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder vHolder = (DeviceViewHolder) holder;
            // Menu rows take their title from the label array and session rows from the device
            // name. Partner rows set their own name further down.
            if (menuItems != null) {
                vHolder.titleView.setText(menuItems[position]);
            } else if (activeSessions.size() > 0) {
                vHolder.titleView.setText(activeSessions.get(position).getDeviceName());
            }
            switch (listType) {
                case MAIN_MENU:
                    // A key with no matching ScreenType yields null, and that row's subtitle is
                    // simply hidden.
                    screenType = ScreenType.getType(navKeys[position]);
                    if (screenType != null)
                        switch (screenType) {
                            case VIEW_LANGUAGES:
                                // Preferred languages saved on the device take precedence. The
                                // logged-in user's profile languages are only a fallback, and with
                                // neither available the subtitle is hidden.
                                if (sdk.getPreferenceManager().getPreferedLanguages() != null && (!sdk.getPreferenceManager().getPreferedLanguages().isEmpty())) {
                                    vHolder.subtitleView.setText(CardHelper.getLanguageName(sdk.getPreferenceManager().getPreferedLanguages()));
                                    vHolder.subtitleView.setVisibility(View.VISIBLE);
                                } else {
                                    User u = sdk.getPreferenceManager().getLoggedUser();
                                    if(u != null){
                                        if (!u.getLanguages().isEmpty()) {
                                            vHolder.subtitleView.setText(CardHelper.getLanguageName(u.getLanguages()));
                                            vHolder.subtitleView.setVisibility(View.VISIBLE);
                                        }else{
                                            vHolder.subtitleView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        vHolder.subtitleView.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            default:
                                vHolder.subtitleView.setVisibility(View.GONE);
                                break;
                        }

                    else
                        vHolder.subtitleView.setVisibility(View.GONE);
                    break;
                case ACCOUNT_MENU:
                    // Unlike the other menus, this switch has no null guard, so every account key
                    // must map to a ScreenType. Switching on a null enum throws
                    // NullPointerException.
                    screenType = ScreenType.getType(navKeys[position]);

                    Logger2.log("meulist :","*******"+ScreenType.getType(navKeys[position]));
                    switch (screenType) {
                        case MY_PROFILE:
                            // The subtitle is set only when a phone number exists.
                            if (user != null && user.getPhoneNumber()!=null)
                                vHolder.subtitleView.setText("" + user.getPhoneNumber());
                            break;
                        case BILLING_INFO:
                            vHolder.subtitleView.setText(R.string.card_available);
                            break;
                        case PROFILE_EMAIL:
                            // Requires a logged-in user, since the user's email is read directly.
                            Logger2.log("meulist :","*******"+user.getEmail());
                            vHolder.subtitleView.setText(user.getEmail());
                            vHolder.activateButton.setVisibility(View.GONE);
                            vHolder.secondaryImage.setVisibility(View.GONE);
                            // Unverified email shows a red error icon and an underlined link. The
                            // link opens the OTP screen in VERIFY_EMAIL mode with the email
                            // address under OTP_EMAIL. A verified email shows a badge instead.
                            if (!user.getIsEmailVerified()) {
                                vHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        ContextCompat.getDrawable(context, R.drawable.ic_error_red), null);
                                vHolder.subtitleView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen._14swdp));
                                vHolder.closeView.setVisibility(View.VISIBLE);
                                vHolder.closeView.setPaintFlags(vHolder.closeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                vHolder.closeView.setTextColor(ContextCompat.getColor(context, R.color.link_blue));
                                vHolder.closeView.setText(R.string.verfiy_email);
                                vHolder.closeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle args = new Bundle();
                                        args.putSerializable(AppKeys.SCREEN_TYPE, OTPType.VERIFY_EMAIL);
                                        args.putString(AppKeys.NAV_FROM, "settings");
                                        args.putString(AppKeys.OTP_EMAIL, user.getEmail());
                                        NavigationUtils.openScreenFragment((FragmentActivity) context, args,ScreenType.FORGOT_PASSWORD);
                                    }
                                });
                            } else {
                                vHolder.deviceIcon.setVisibility(View.VISIBLE);
                                vHolder.deviceIcon.setImageResource(R.drawable.ic_verified_user);
                            }
                            break;
                        case UPDATE_MOBILE:
                            Logger2.log("meulist :","*******"+user.getPhoneNumber());
                            // The phone number is shown with a "+" prefix, while the verify link
                            // below passes it on without the prefix.
                            vHolder.subtitleView.setText("+" + user.getPhoneNumber());
                            vHolder.activateButton.setVisibility(View.GONE);
                            vHolder.secondaryImage.setVisibility(View.GONE);
                            // Same verify-link flow as email but in VERIFY_MOBILE mode, with the
                            // phone number sent under the OTP_EMAIL key.
                            if (!user.getIsPhoneNumberVerified()) {
                                vHolder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                        ContextCompat.getDrawable(context, R.drawable.ic_error_red), null);
                                vHolder.subtitleView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen._14swdp));
                                vHolder.closeView.setVisibility(View.VISIBLE);
                                vHolder.closeView.setPaintFlags(vHolder.closeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                vHolder.closeView.setTextColor(ContextCompat.getColor(context, R.color.link_blue));
                                vHolder.closeView.setText(R.string.verfiy_mobile);
                                vHolder.closeView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle args = new Bundle();
                                        args.putSerializable(AppKeys.SCREEN_TYPE, OTPType.VERIFY_MOBILE);
                                        args.putString(AppKeys.NAV_FROM, "settings");
                                        args.putString(AppKeys.OTP_EMAIL, user.getPhoneNumber());
                                        NavigationUtils.openScreenFragment((FragmentActivity) context, args, ScreenType.FORGOT_PASSWORD);
                                    }
                                });
                            } else {
                                // A verified phone number gets its badge only outside country code
                                // "IN".
                                if (!"IN".equalsIgnoreCase(OttSDK.getInstance().getPreferenceManager().getLocationCountryCode())) {
                                    vHolder.deviceIcon.setVisibility(View.VISIBLE);
                                    vHolder.deviceIcon.setImageResource(R.drawable.ic_verified_user);
                                }
                            }
                            break;
                        case UPDATE_PASSWORD:
                            vHolder.subtitleView.setInputType(129);
                            vHolder.activateButton.setVisibility(View.GONE);
                            vHolder.secondaryImage.setVisibility(View.GONE);
                            vHolder.closeView.setVisibility(View.VISIBLE);
                            vHolder.closeView.setPaintFlags(vHolder.closeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            vHolder.closeView.setTextColor(ContextCompat.getColor(context, R.color.link_blue));
                            vHolder.closeView.setText(R.string.change_password);
                            vHolder.closeView.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                    // Opens the password update flow through the shared
                                    // OTP-or-reset helper with empty and zero extra arguments.
                                    NavigationUtils.openOtpOrResetScreen((FragmentActivity) context, ScreenType.UPDATE_PASSWORD, "", false, false, 0, 0, "");

                                }
                            });
                            break;
                        case PAYMENT_METHOD:
                            // The gateway name comes from the single package passed to the
                            // constructor. Without it the subtitle is hidden but the arrow image
                            // is still shown.
                            if (packageResponse != null)
                                vHolder.subtitleView.setText(packageResponse.getGatewayName());
                            else
                                vHolder.subtitleView.setVisibility(View.GONE);
                            vHolder.secondaryImage.setVisibility(View.VISIBLE);
                            break;
                        case ACTIVE_PACKAGES:
                            // Builds one line per package, joined by newlines. For example,
                            // package A (recurring, not unsubscribed) followed by package B
                            // (unsubscribed) gives "A - Will Auto-renew on <expiry>" then "B -
                            // Expires on <expiry>". Both dates are formatted as dd MMM, yyyy.
                            String subString = "";
                            if (packageResponses != null) {
                                for (ActivePackagesResponse packageResponse :
                                        packageResponses) {
                                    if (!subString.isEmpty()) {
                                        subString = subString + "\n";
                                    }
                                    // The boxed Booleans are null-checked before they are unboxed.
                                    // A package with either flag null falls through to the
                                    // plain-name branch.
                                    if (packageResponse != null &&
                                            packageResponse.getIsRecurring() != null &&
                                            packageResponse.getIsUnSubscribed() != null &&
                                            packageResponse.getIsRecurring() &&
                                            !packageResponse.getIsUnSubscribed()) {
                                        subString = subString + packageResponse.getName() + " - Will Auto-renew on " + TimeFormatter.formatTimestamp("" + packageResponse.getExpiryDate(), "dd MMM, yyyy");
                                    } else if (packageResponse != null && packageResponse.getIsUnSubscribed() != null && packageResponse.getIsUnSubscribed()) {
                                        subString = subString + packageResponse.getName() + " - Expires on " + TimeFormatter.formatTimestamp("" + packageResponse.getExpiryDate(), "dd MMM, yyyy");
                                    } else {
                                        subString = subString + packageResponse.getName();
                                    }
                                }
                            }
                            vHolder.subtitleView.setText(subString);
                            vHolder.secondaryImage.setVisibility(View.GONE);
                            // The package summary is informational only, so its tap area is
                            // disabled.
                            vHolder.clickArea.setClickable(false);
                            break;
                        case TRANSACTIONS:
                            if (packageResponse != null)
                                vHolder.subtitleView.setText("Last Transaction " + TimeFormatter.formatTimestamp("" + packageResponse.getPurchaseDate(), "dd MMM, yyyy"));
                            else
                                vHolder.subtitleView.setVisibility(View.GONE);
                            vHolder.secondaryImage.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case PROFILE_MENU:
                    // Profile rows read the User passed as data, not the logged-in user.
                    screenType = ScreenType.getType(navKeys[position]);

                    Logger2.log("meulist :","*******"+ScreenType.getType(navKeys[position]));
                    screenType = ScreenType.getType(navKeys[position]);
                    if (screenType != null) {
                        switch (screenType) {
                            case PROFILE_NAME:
                                // String concatenation turns a null field into the text "null"
                                // instead of throwing.
                                vHolder.subtitleView.setText("" + user.getName());
                                break;
                            case PROFILE_EMAIL:
                                vHolder.subtitleView.setText("" + user.getEmail());
                                vHolder.secondaryImage.setVisibility(View.INVISIBLE);
                                break;
                            case UPDATE_MOBILE:
                                vHolder.subtitleView.setText("" + user.getPhoneNumber());
                                vHolder.secondaryImage.setVisibility(View.INVISIBLE);
                                break;
                            case UPDATE_PASSWORD:
                                vHolder.subtitleView.setInputType(129);
                                vHolder.secondaryImage.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case INFO_MENU:
                    screenType = ScreenType.getType(navKeys[position]);
                    if (screenType != null) {
                        switch (screenType) {
                            // The version row shows its value inside the title, so the subtitle
                            // and arrow are hidden.
                            case VERSION:
                                vHolder.titleView.setText(menuItems[position] + " 2.2.5");
                                vHolder.subtitleView.setVisibility(View.GONE);
                                vHolder.subtitleView.setText("2.2.5");
                                vHolder.secondaryImage.setVisibility(View.GONE);
                                break;
                            case CONTACTUS:
                                vHolder.subtitleView.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case SETTINGS_MENU:
                    screenType = ScreenType.getType(navKeys[position]);
                    if (screenType != null)
                        switch (screenType) {
                            // Only the closed-caption row shows the primary image, which acts as
                            // its on/off indicator. Sign-out hides every decoration, and every
                            // other row shows an arrow.
                            case CLOSED_CAPTION:
                                vHolder.primaryImage.setVisibility(View.VISIBLE);
                                vHolder.dividerView.setVisibility(View.VISIBLE);
                                vHolder.secondaryImage.setVisibility(View.GONE);
                                vHolder.subtitleView.setVisibility(View.GONE);
                                break;
                            case SIGN_OUT:
                                vHolder.primaryImage.setVisibility(View.GONE);
                                vHolder.secondaryImage.setVisibility(View.GONE);
                                vHolder.subtitleView.setVisibility(View.GONE);
                                vHolder.dividerView.setVisibility(View.GONE);
                                break;
                            default:
                                vHolder.primaryImage.setVisibility(View.GONE);
                                vHolder.secondaryImage.setVisibility(View.VISIBLE);
                                vHolder.dividerView.setVisibility(View.VISIBLE);
                                vHolder.subtitleView.setVisibility(View.GONE);
                                break;
                        }
                    // The icon is set on every settings row but is visible only where the switch
                    // above left primaryImage shown.
                    if (settings.getBoolean("enableCC")) {
                        vHolder.primaryImage.setImageDrawable(
                                context.getResources().getDrawable(R.drawable.ic_cc_on));
                    } else {
                        vHolder.primaryImage.setImageDrawable(
                                context.getResources().getDrawable(R.drawable.ic_cc_off));
                    }
                    break;
                case CONTENT_PARTNERS:
                    // Reads the shared static partner list by position, so that list must not
                    // shrink between counting and binding.
                    final NavigationUtils.NetworkFilter item = NavigationUtils.networkFilters.get(position);
                    // Partner rows hide the normal menu layout and show the partner sub-layout in
                    // its place.
                    vHolder.rootLayout.setVisibility(View.GONE);
                    vHolder.partnerLayout.setVisibility(View.VISIBLE);

                    vHolder.deviceNameView.setText(item.getNetwork().getName());
                    OttLog.error("TAG ", " partners activate :: " + item.subscribed);
                    // A subscribed partner shows the active-state label. Any other partner shows
                    // the activate button, and INVISIBLE keeps the row's spacing unchanged.
                    if (item.isSubscribed()) {
                        vHolder.partnerActivateButton.setVisibility(View.INVISIBLE);
                        vHolder.activeStateView.setVisibility(View.VISIBLE);
                    } else {
                        vHolder.partnerActivateButton.setVisibility(View.VISIBLE);
                        vHolder.activeStateView.setVisibility(View.INVISIBLE);
                    }
                    // The row position is stored in the button's id and read back on click to pick
                    // the partner. Recycled views get their current position on each bind.
                    vHolder.partnerActivateButton.setId(position);
                    vHolder.partnerActivateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ignores taps while a previous activation is still pending. The flag
                            // is cleared by activatePartner's callbacks.
                            if (!isActivatingPartner) {
                                isActivatingPartner = true;
                                activatePartner(view, view.getId());
                            }
                        }
                    });
                    vHolder.closeView.setId(position);
                    vHolder.closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeActiveSession(view, view.getId());
                        }
                    });
                    vHolder.deviceImage.setVisibility(View.GONE);
                    vHolder.primaryImage.setVisibility(View.GONE);
                    vHolder.secondaryImage.setVisibility(View.GONE);
                    vHolder.subtitleView.setVisibility(View.GONE);
                    break;
                case ACTIVE_SCREEN:
                    ActiveStreamSessions activeStreamSessions = activeSessions.get(position);
                    // Only the first session row shows the section header. Its text comes from the
                    // app configuration.
                    if (position > 0) {

                        vHolder.headerText.setVisibility(View.GONE);
                    } else {

                        vHolder.headerText.setText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().
                                getActiveScreensTitleFromSettings());
                        vHolder.headerText.setVisibility(View.VISIBLE);
                    }
                    // The device icon loads from its URL, and the default image is shown both
                    // while loading and if loading fails.
                    Glide.with(vHolder.deviceImage.getContext())
                            .load(activeStreamSessions.getDeviceIconUrl())
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .into(vHolder.deviceImage);
                    vHolder.deviceImage.setVisibility(View.VISIBLE);

                    vHolder.deviceNameView.setText(activeStreamSessions.getDeviceName());
                    // The device name view sits in the partner row: it is shown without the partner's controls.
                    vHolder.partnerLayout.setVisibility(View.VISIBLE);
                    vHolder.partnerActivateButton.setVisibility(View.GONE);
                    vHolder.activeStateView.setVisibility(View.GONE);
                    vHolder.closeView.setVisibility(View.VISIBLE);
                    // Carries the row position to removeActiveSession, which uses it to index
                    // activeSessions.
                    vHolder.closeView.setId(position);
                    vHolder.closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeActiveSession(view, view.getId());
                        }
                    });
                    vHolder.primaryImage.setVisibility(View.GONE);
                    vHolder.secondaryImage.setVisibility(View.GONE);
                    vHolder.subtitleView.setVisibility(View.GONE);
                    break;
                case HELP_OPTIONS:
                    // The view id holds the row position, which the click handler uses to index
                    // helpUrls and helpNames.
                    holder.itemView.setId(position);
                    vHolder.subtitleView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NavigationUtils.openWebViewWithTitle((FragmentActivity) view.getContext(), AppKeys.NAV_HELP, helpUrls[view.getId()], helpNames[view.getId()]);
                        }
                    });
                    break;
            }

        } else if (holder instanceof LanguageChooserViewHolder) {
            // toggle rows need no binding here
        } else if (holder instanceof OptionViewHolder) {
            // Compact main-menu row. Its label is read without a bounds check, so position must be
            // within menuItems.
            OptionViewHolder vHolder = (OptionViewHolder) holder;
            vHolder.titleView.setText(menuItems[position]);
            vHolder.subTitleView.setVisibility(View.GONE);
            vHolder.titleView.setVisibility(View.VISIBLE);
            vHolder.imageView.setVisibility(View.VISIBLE);
            try {
                // Applies only to the last row, unless that row's label is "Terms and conditions".
                // Its icon is always hidden there, and its title is hidden too when nobody is
                // logged in. For example, on a 6-item menu this is position 5.
                if (!menuItems[position].equalsIgnoreCase("Terms and conditions")) {
                    if (position == menuItems.length - 1) {
                        if (sdk.getPreferenceManager().getLoggedUser() == null) {
                            vHolder.titleView.setVisibility(View.GONE);
                            vHolder.imageView.setVisibility(View.GONE);
                        } else {
                            vHolder.imageView.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else if (holder instanceof NavViewHolder) {
            NavViewHolder vHolder = (NavViewHolder) holder;
            User u = sdk.getPreferenceManager().getLoggedUser();
            if (u != null) {
                // The button is shown only when a user is logged in and their status equals 1.
                // Otherwise it is hidden.
                if (u.getStatus() == 1) {
                    vHolder.navButton.setVisibility(View.VISIBLE);
                } else {
                    vHolder.navButton.setVisibility(View.GONE);
                }
            } else {
                vHolder.navButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the view type to a layout and holder class. Holders are created with whatever listener
     * is set at that moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_small, parent, false);
                vh = new OptionViewHolder(itemView, listener, navKeys, viewType);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
                // Menu lists pass their key array and listener. Sessions and partners pass their
                // data list and no listener, so their clicks are wired in onBindViewHolder.
                if (navKeys != null)
                    vh = new DeviceViewHolder(itemView, listener, navKeys, viewType);
                else if (listType == ListType.ACTIVE_SCREEN)
                    vh = new DeviceViewHolder(itemView, null, activeSessions, viewType);
                else
                    vh = new DeviceViewHolder(itemView, null, NavigationUtils.networkFilters, viewType);
                break;
            case 3:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_toggle, parent, false);
                vh = new LanguageChooserViewHolder(context, itemView, listener, navKeys, viewType);
                break;
            case 4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item_button, parent, false);
                vh = new NavViewHolder(itemView, listener, navKeys, viewType);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_menu_item, parent, false);
                vh = new DeviceViewHolder(itemView, listener, navKeys, viewType);
                break;
        }

        return vh;
    }

    /**
     * Must be called before the RecyclerView creates its holders, because each holder keeps the
     * value passed when it is built.
     */
    public void setListener(MainActivity.ItemChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Matches the menu code "watchlist" in any letter case. A menu with a null code would throw
     * here.
     */
    private static boolean isWatchlistMenu(Menu menu) {
        return menu.getCode().equalsIgnoreCase("watchlist");
    }

    /**
     * Asks the SDK to end the session identified by its stream poll key. Position and view travel
     * with the callback so that the result can name the device and notify the listener.
     */
    private void removeActiveSession(View view, int pos) {
        OttSDK.getInstance().getUserManager().
                removedStreamActiveSession(activeSessions.get(pos).getStreamPollKey(), new SessionRemoveCallback(this, pos, view));
    }

    /**
     * Holds the adapter, row position and clicked view until the SDK responds.
     */
    class SessionRemoveCallback implements UserManager.UserCallback<String> {
        final NavMenuAdapter adapter;
        final int position;
        final View view;

        SessionRemoveCallback(NavMenuAdapter navMenuAdapter, int pos, View v) {
            this.adapter = navMenuAdapter;
            this.position = pos;
            this.view = v;
        }

        @Override
        public void onSuccess(String s) {
            HashMap<String, Object> args = new HashMap<>();
            // The player origin uses the player message with an OK button. Any other origin uses
            // the settings message with a Continue button.
            if (adapter.origin.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                args.put(AppConstants.dialogMessageKey, String.format(
                        adapter.context.getResources().getString(
                                R.string.remove_active_screen_confirmation_message_player),
                        adapter.activeSessions.get(position).getDeviceName()));
                args.put(AppConstants.dialogButtonLabel1Key, adapter.context.getResources().getString(R.string.okay));
            } else {
                args.put(AppConstants.dialogMessageKey, String.format(
                        adapter.context.getResources().getString(
                                R.string.remove_active_screen_confirmation_message_setting),
                        adapter.activeSessions.get(position).getDeviceName()));
                args.put(AppConstants.dialogButtonLabel1Key, adapter.context.getResources().getString(R.string.continue_text));
            }
            NavigationUtils.showAppDialog((FragmentActivity) adapter.context,
                    DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, args, new ConfirmDialogListener(this));
        }

        @Override
        public void onFailureList(List<Error> error) {
        }

        @Override
        public void onFailure(Error error) {
            if (adapter.context == null)
                return;
            Toast.makeText(adapter.context, error.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * Only onDialogAction reacts. The option and text hooks are empty because this dialog uses
         * neither.
         */
        class ConfirmDialogListener implements DialogCallback {
            final SessionRemoveCallback callback;

            ConfirmDialogListener(SessionRemoveCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onOptionSelected(boolean hasNext, int currentPosition, int actionId) {

            }

            @Override
            public void onTextSubmitted(String input) {

            }

            @Override
            public void onDialogAction(boolean status, int actionId) {
                if (callback.adapter.origin.equalsIgnoreCase(AppKeys.NAV_FROM_PLAYER)) {
                    ((LoadScreenActivity) callback.adapter.context).onBackPressed();
                } else {
                    callback.adapter.listener.onItemChildClick(callback.view,
                            callback.position, ScreenType.ACTIVE_SCREENS.getValue(), 2);
                }
            }
        }
    }

    /**
     * Requires a logged-in user and a valid index into the shared partner list. The request pairs
     * the user id with the partner's network id and the action "activate".
     */
    private void activatePartner(View _view, int _position) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        User u = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        ActivatePartner partner = new ActivatePartner(
                u.getUserId(),
                NavigationUtils.networkFilters.get(_position).network.getId(),
                "activate");
        OttSDK.getInstance().getUserManager().activatePartner(partner, new UserManager.UserCallback<ActivatePartnerSuccess>() {
            @Override
            public void onSuccess(ActivatePartnerSuccess activatePartnerSuccess) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showPartnerDialog(activatePartnerSuccess.getMessage(),
                        activatePartnerSuccess.getDescription(), "true");
                // The no-argument Handler binds to the calling thread's Looper, so this callback
                // must run on a thread that has one. The 500 ms delay keeps extra taps blocked
                // briefly after the response.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isActivatingPartner = false;
                    }
                }, 500);
            }

            @Override
            public void onFailure(Error error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A failure with no message shows no dialog. The guard is still cleared below so
                // that the button works again.
                if (error.getMessage() != null) {
                    showPartnerDialog(error.getMessage(),
                            error.getDetails() != null ? error.getDetails().getDescription() : null,
                            "false");
                }
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isActivatingPartner = false;
                    }
                }, 500);
            }

            @Override
            public void onFailureList(List<Error> error) {
            }
        });
    }

    /**
     * Passes the success flag as the string "true" or "false" under AppConstants.falseValue. Any
     * action in the resulting dialog restarts the main activity so that subscription states
     * reload.
     */
    private void showPartnerDialog(String _message, String _description,
                                   String success) {
        HashMap<String, Object> _args = new HashMap<>();
        _args.put(AppConstants.dialogTitleKey, _message);
        if (_description != null) {
            _args.put(AppConstants.dialogSubtitleKey, _description);
        }
        _args.put(AppConstants.falseValue, success);
        NavigationUtils.showAppDialog((FragmentActivity) context,
                DialogType.PARTNER_ACTIVATION_DIAOLOG, _args,
                new DialogCallback() {
                    @Override
                    public void onOptionSelected(boolean hasNext, int currentPosition, int actionId) {

                    }

                    @Override
                    public void onTextSubmitted(String input) {

                    }

                    @Override
                    public void onDialogAction(boolean status, int actionId) {
                        NavigationUtils.restartMainActivity(context);
                    }
                });
    }

    public void refresh() {

    }

    /**
     * The label array decides the count whenever it exists. Otherwise sessions count for
     * ACTIVE_SCREEN and the shared partner list counts for everything else. For example, 3 active
     * sessions give 3 rows. The count must match what onBindViewHolder can index for each list
     * type.
     */
    @Override
    public int getItemCount() {
        return menuItems != null ? menuItems.length : (listType == ListType.ACTIVE_SCREEN ? activeSessions : NavigationUtils.networkFilters).size();
    }

}
