/*
 * Shows one of several menu-style lists (profile, account, settings, info, help, content partners,
 * active screens) in a RecyclerView, picking its content from a ListType argument. newInstance
 * packs the type and optional extras into arguments. onAttach reads them into fields and picks a
 * title, and onCreateView binds the views and calls loadList, which builds a NavMenuAdapter either
 * at once or inside an SDK callback. Row taps go through itemClickListener, which maps the row's
 * string to a ScreenType and then navigates, toggles closed captions or starts sign-out. The
 * confirmed sign-out chain is signOut, then refreshUser(true), then updateLanguage, then
 * restartWithSignOut, which relaunches MainActivity on a cleared task.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.NavMenuAdapter;
import app.analytics.AnalyticsTracker;
import app.details.ErrorStateFragment;

import callbacks.DialogCallback;
import callbacks.RetryListener;
import callbacks.TitleHost;

import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.CardHelper;
import app.utils.CastMediaHelper;
import app.utils.DividerDecoration;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import common.PlayServicesHelper;
import app.utils.OttSdkBridge;

/**
 * Inherits the error and progress views from ErrorStateFragment; showError, showContentNotFound,
 * showRetryError, setErrorLayoutVisible and setProgressVisible are used here to swap between the
 * list and an error state.
 */
public class ListFragment extends ErrorStateFragment {

    private RecyclerView recyclerView;
    /**
     * One spinner shared by every load path. It is also handed to each NavMenuAdapter, so the
     * adapter can show or hide it too.
     */
    private ProgressBar progressBar9;
    /**
     * Read from the "type" argument in onAttach; it picks both the title and the loadList branch
     * for this fragment.
     */
    private ListType listType;

    /**
     * Assigned from getActivity() in both onAttach overloads. Async callbacks compare it with null
     * before touching the host.
     */
    private FragmentActivity activity;
    private String title;
    private Resources resources;

    NavMenuAdapter adapter;
    private Button signOutButton;
    private TextView versionText;
    private TextView headerText, headerTextWithoutSubscription;
    private RelativeLayout titleLayout;
    /**
     * Set in onAttach by casting the attach context; onResume pushes the title to it.
     */
    private TitleHost host;
    /**
     * Backing list for the ACTIVE_SCREEN adapter. Each non-empty result replaces its contents in
     * place rather than swapping the list object.
     */
    List<ActiveStreamSessions> activeStreamSessions = new ArrayList<>();
    /**
     * Taken from the NAV_FROM argument, empty when absent; every NavMenuAdapter built here
     * receives it.
     */
    private String contentKey = "";
    /**
     * Taken from the "Navigation_From" argument and passed with each page name to
     * AnalyticsTracker.buildPageMap.
     */
    private String navigationFrom = "";

    /**
     * Public flag. The sign-out button sets it true when its logout starts and false when that
     * call succeeds or fails. signOut() resets it only on failure, and onCreateView resets it to
     * false.
     */
    public boolean signingOut = false;

    /**
     * Filled by the ACCOUNT row's getActivePackages call and kept across taps. It is cleared only
     * when a non-empty result arrives, so an empty or failed result reopens the account list with
     * the previous contents.
     */
    List activePackages = new ArrayList<>();

    /**
     * Set from the "activePackagesResponse" argument in onAttach. When non-empty it replaces the
     * fetched User as adapter data for PROFILE_MENU and ACCOUNT_MENU.
     */
    List packagesResponse = new ArrayList<>();

    /**
     * Shared by every adapter loadList creates. dataObject is cast to String and turned into a
     * ScreenType, and the switch below decides what the tap does.
     */
    MainActivity.ItemChildClickListener itemClickListener = new MainActivity.ItemChildClickListener() {
        @Override
        public void onItemChildClick(View view, int position, Object dataObject, int entryPosition) {

            Bundle args = new Bundle();

            // When hosted by LoadScreenActivity with non-empty entries, those entries are put into
            // args. Only the ACTIVE_PACKAGES case passes args on; the other cases pass null or
            // nothing.
            if (activity instanceof LoadScreenActivity && ((LoadScreenActivity) activity).entries != null
                    && ((LoadScreenActivity) activity).entries.size() > 0) {
                args.putParcelableArrayList("activePackagesResponse", (ArrayList) ((LoadScreenActivity) activity).entries);
            }

            ScreenType screenType = ScreenType.getType((String) dataObject);
            AppPrefs prefs = AppPrefs.getInstance(activity);

            // A null ScreenType ends the tap with no action. So does any ScreenType without a case
            // below.
            if (screenType == null) {
                return;
            }

            switch (screenType) {

                case ACTIVE_PACKAGES:
                    NavigationUtils.openScreenFragment(activity, args, ScreenType.ACTIVE_PACKAGES);
                    break;

                case TRANSACTIONS:
                    NavigationUtils.openScreenFragment(activity, null, ScreenType.TRANSACTIONS);
                    break;

                case CONTACTUS:
                    NavigationUtils.openWebView(activity, AppKeys.NAV_CONTACT_US, null);
                    break;

                case SAVED_CARDS:
                    NavigationUtils.openFragmentForScreen(activity, ScreenType.SAVED_CARDS, null);
                    break;

                case ACCOUNT:
                    AnalyticsTracker.getInstance().buildPageMap("Account", navigationFrom);
                    // Shows the spinner while active packages load. Both success and failure then
                    // open an ACCOUNT_MENU list with whatever activePackages holds.
                    progressBar9.setVisibility(View.VISIBLE);
                    OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                        @Override
                        public void onSuccess(List<ActivePackagesResponse> result) {
                            if (!isAdded()) return;
                            if (activity == null) return;
                            progressBar9.setVisibility(View.GONE);
                            // Example: a first tap returning two packages leaves the list with
                            // those two; a later tap returning an empty list keeps the same two,
                            // and a failure also reuses them.
                            if (result != null && result.size() > 0) {
                                if (activePackages != null && activePackages.size() > 0) {
                                    activePackages.clear();
                                }
                                activePackages.addAll(result);
                            }
                            // The fixed 29 and the empty last argument are passed through to
                            // NavigationUtils.openListScreen unchanged, as in the other
                            // openListScreen calls here.
                            NavigationUtils.openListScreen(activity,
                                    ListType.ACCOUNT_MENU, activePackages, AppKeys.NAV_FROM_SETTINGS, 29, "");

                        }

                        @Override
                        public void onFailure(Error result) {
                            if (!isAdded()) return;
                            if (activity == null) return;
                            progressBar9.setVisibility(View.GONE);
                            NavigationUtils.openListScreen(activity,
                                    ListType.ACCOUNT_MENU, activePackages, AppKeys.NAV_FROM_SETTINGS, 29, "");

                        }
                    });
                    break;

                case CLOSED_CAPTION:
                    AnalyticsTracker.getInstance().buildPageMap("Closed_Captions", navigationFrom);
                    // Flips the stored "enableCC" flag. It then reloads as SETTINGS_MENU whatever
                    // this fragment's own listType is, so a fresh adapter is built after the
                    // change.
                    if (prefs.getBoolean("enableCC")) {
                        prefs.putBoolean("enableCC", false);
                    } else {
                        prefs.putBoolean("enableCC", true);
                    }
                    loadList(ListType.SETTINGS_MENU);
                    break;

                case SIGN_OUT:
                    // Dialog text: msg1 carries the logout question and msg2 is left empty.
                    HashMap<String, String> items = new HashMap<>();
                    items.put("msg2", "");
                    items.put("msg1", getResources().getString(R.string.do_you_want_logout));
                    NavigationUtils.showAppDialog(activity, DialogType.CONTINUE_LOGOUT_DIALOG, items,
                            new DialogCallback() {
                                @Override
                                public void onOptionSelected(boolean selected, int requestCode, int selectedIndex) {
                                }

                                @Override
                                public void onDialogAction(boolean success, int requestCode) {
                                    // A requestCode of 0 closes the dialog without signing out;
                                    // any other code starts signOut().
                                    if (requestCode == 0) return;
                                    signOut();
                                }

                                @Override
                                public void onTextSubmitted(String message) {
                                }
                            });
                    break;

                case CONTENT_PARTNERS:
                    AnalyticsTracker.getInstance().buildPageMap("Content_Partners", navigationFrom);
                    // streamPollKey is forwarded as the last argument so the opened list gets the
                    // same key.
                    NavigationUtils.openListScreen(activity,
                            ListType.CONTENT_PARTNERS, null, "", 29, streamPollKey);
                    break;

                case ACTIVE_SCREENS:
                    AnalyticsTracker.getInstance().buildPageMap("Active_Screen", navigationFrom);
                    // Under MainActivity a separate ACTIVE_SCREEN list screen is opened. Under
                    // LoadScreenActivity this fragment reloads itself as ACTIVE_SCREEN and also
                    // opens the account screen for that type. Other hosts do nothing.
                    if (activity instanceof MainActivity) {
                        NavigationUtils.openListScreen(activity, ListType.ACTIVE_SCREEN, null, "", 29, streamPollKey);
                    } else if (activity instanceof LoadScreenActivity) {
                        loadList(ListType.ACTIVE_SCREEN);
                        NavigationUtils.openAccountScreen(activity, ListType.ACTIVE_SCREEN, null);
                    }
                    break;
            }
        }
    };
    /**
     * Filled in onAttach from the argument or, when blank under MainActivity, from
     * getPendingTitle(). It is sent to getActiveStreamSessions and to list screens opened from
     * here.
     */
    private String streamPollKey = "";


    /**
     * Copies only known keys from args, not the whole bundle. When args is non-null,
     * activePackagesResponse, NAV_FROM and streamPollKey are always written, even as null.
     * onAttach's containsKey checks then pass and can set packagesResponse and streamPollKey to
     * null.
     */
    public static ListFragment newInstance(ListType listType, Bundle args) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putParcelableArrayList("activePackagesResponse", args.getParcelableArrayList("activePackagesResponse"));
            bundle.putString(AppKeys.NAV_FROM, args.getString(AppKeys.NAV_FROM));
            bundle.putString("streamPollKey", args.getString("streamPollKey"));
            if (args.containsKey("Navigation_From")) {
                bundle.putString("Navigation_From", args.getString("Navigation_From"));
            }
        }
        // "type" is always present, which onAttach relies on when it reads listType.
        bundle.putSerializable("type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Full sign-out used by the confirmation dialog. On success it clears the analytics user id,
     * stops cast playback and resets login-related preferences. It then calls refreshUser(true,
     * languages), which leads to updateLanguage and the restart.
     */
    private void signOut() {

        final AppPrefs prefs = AppPrefs.getInstance(activity);
        progressBar9.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (!isAdded()) return;
                Logger2.log("message : ", message);
                // Failures while building the subscription map are swallowed so the logout path
                // keeps going.
                try {
                    AnalyticsTracker.getInstance().buildSubscriptionMap();
                } catch (Exception ignored) {
                }
                CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(activity);
                if (cleverTapAPI != null) {
                    cleverTapAPI.removeValueForKey(AnalyticsTracker.userIdKey);
                }
                progressBar9.setVisibility(View.GONE);
                // Play services are checked only when CardHelper.chromecastEnabled is set;
                // otherwise hasPlayServices stays false and the cast step is skipped.
                boolean hasPlayServices = false;
                if (CardHelper.chromecastEnabled) {
                    hasPlayServices = PlayServicesHelper.instance.isPlayServicesAvailable(activity);
                }
                OttLog.error("hasPlayServices", "++++++++++=" + hasPlayServices);
                if (hasPlayServices) {
                    try {
                        // stop whatever is still playing on a connected cast session
                        com.google.android.gms.cast.framework.CastSession castSession = com.google.android.gms.cast.framework.CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
                        if (castSession != null
                                && castSession.getRemoteMediaClient() != null &&
                                castSession.getRemoteMediaClient().isPlaying()) {
                            CastMediaHelper.stopRemoteMedia(castSession);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // The coach-screen flag is read before the resets and written back after them, so
                // its value is kept across sign-out.
                Boolean isViewed = AppPrefs.getInstance(activity).getBoxedBoolean("pref_key_coach_screen_viwed");

                // Languages are captured from the logged user before setLoggedInUser("") clears
                // it. They are passed on so updateLanguage can apply them again afterwards.
                String languages = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                Logger2.log("languages : ", languages + "  ");
                OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");
                AppPrefs.getInstance(activity).putInt("pref_key_category_position", 0);
                AppPrefs.getInstance(activity).putString("pref_key_genres", "");
                AppPrefs.getInstance(activity).putBoxedBoolean("pref_key_coach_screen_viwed", isViewed);
                AppPrefs.getInstance(activity).putString("pref_key_default_selected_networks", "");

                if (activity == null) return;
                // Last channel is blanked and closed captions are turned off for the next session.
                prefs.putString("lastchannel", "");
                prefs.putBoolean("enableCC", false);


                // With report set to true, refreshUser calls updateLanguage whether the user fetch
                // succeeds or fails.
                refreshUser(true, languages);

            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) return;
                Logger2.log("message : ", error.getMessage());
                // Clears the flag so a later sign-out attempt starts from a false state.
                signingOut = false;
                if (activity == null) return;
                progressBar9.setVisibility(View.GONE);
                Toast.makeText(activity, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailureList(List<Error> errorList) {

            }
        });
    }

    /**
     * Pushes a language preference to the server, then restarts on success. A null language
     * returns before any change. Touches are blocked until a callback clears the flag. Both
     * callbacks store the language locally, but only success restarts; failure shows a toast and
     * stays.
     */
    private void updateLanguage(String pref_language) {
        if (pref_language == null) return;
        OttSDK ottSDK = OttSDK.getInstance();
        progressBar9.setVisibility(View.VISIBLE);
        // block touches until the preference update returns
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Logger2.log("Lang", "set pref lang " + "langfra" + "3");
        ottSDK.getUserManager().updateUserPreferences(pref_language, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!isAdded()) return;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (activity == null) return;
                Logger2.log("Lang", "set pref lang " + "langfra");

                // The same string is stored as both the single and the multi preferred language.
                ottSDK.getPreferenceManager().setPreferedLanguages(pref_language);
                ottSDK.getPreferenceManager().setPreferedMultiLanguages(pref_language);

                // The spinner is not hidden here, because restartWithSignOut finishes this
                // activity.
                restartWithSignOut();

            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) return;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Logger2.log("Lang", "set pref lang " + "langfra" + "2");
                ottSDK.getPreferenceManager().setPreferedLanguages(pref_language);
                ottSDK.getPreferenceManager().setPreferedMultiLanguages(pref_language);
                progressBar9.setVisibility(View.GONE);
                if (activity == null) return;
                Toast.makeText(activity, error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailureList(List<Error> errorList) {

            }
        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the existing task before MainActivity starts. The
     * intent carries a true "signout" extra, and the current activity is then finished.
     */
    private void restartWithSignOut() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("signout", true);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Fetches the current user and caches it as Gson JSON in the preference manager, then reloads
     * user networks. When report is true, it calls updateLanguage(pref_language) after either
     * outcome. With report false, pref_language is not used.
     */
    private void refreshUser(boolean report, String pref_language) {

        OttSDK instance = OttSDK.getInstance();
        // Falls back to OttSdkBridge.getSdk when the SDK singleton is not initialized.
        if (instance == null) {
            instance = OttSdkBridge.getSdk(activity);
        }
        progressBar9.setVisibility(View.VISIBLE);
        final OttSDK ottSDK = instance;
        ottSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (!isAdded()) return;
                // The cached JSON is what getLoggedUser() later reads, for example in the
                // SETTINGS_MENU and MAIN_MENU branch of loadList.
                ottSDK.getPreferenceManager().setLoggedInUser(new Gson().toJson(user));
                NavigationUtils.loadUserNetworks();
                progressBar9.setVisibility(View.GONE);

                if (report) {
                    updateLanguage(pref_language);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) return;
                progressBar9.setVisibility(View.GONE);
                Logger2.log("ListFragment", "error retrieving user data");
                progressBar9.setVisibility(View.GONE);
                if (report) {
                    updateLanguage(pref_language);
                }
            }

            @Override
            public void onFailureList(List<Error> errorList) {

            }
        });
    }

    /**
     * Builds the adapter for the given type, one branch per ListType. A type without a case does
     * nothing. It returns at once when the fragment is not added, which also covers retries
     * arriving after detach.
     */
    private void loadList(ListType listType) {
        if (!isAdded()) return;

        switch (listType) {
            case PROFILE_MENU:
            case ACCOUNT_MENU:
                progressBar9.setVisibility(View.VISIBLE);
                OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (!isAdded()) return;
                        if (activity == null) return;
                        Logger2.log("user", "++++++++" + user.toString());
                        progressBar9.setVisibility(View.GONE);
                        // Example: arguments with three packages make those three the adapter
                        // data; with none, the fetched User is passed instead.
                        adapter = new NavMenuAdapter(activity, listType, packagesResponse != null && packagesResponse.size() > 0 ? packagesResponse : user, contentKey, progressBar9);
                        recyclerView.setAdapter(adapter);
                        adapter.setListener(itemClickListener);
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (!isAdded()) return;
                        if (activity == null) return;
                        progressBar9.setVisibility(View.GONE);
                        // Error code -1000 clears the logged-in user but keeps its languages as
                        // the preferred ones. It also clears the app's int cache and the genre,
                        // network and filter-reload prefs, then goes back. Any other error shows a
                        // retry message.
                        if (error.getCode() == -1000 && activity != null) {
                            String languages = "";
                            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                                languages = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
                            }
                            OttSDK ottSDK = OttSDK.getInstance();
                            ottSDK.getPreferenceManager().setLoggedInUser("");
                            ottSDK.getPreferenceManager().setPreferedLanguages(languages);
                            ottSDK.getPreferenceManager().setPreferedMultiLanguages(languages);
                            OTTApplication.getInstance().getIntCache().clear();
                            AppPrefs.getInstance(activity).putString("pref_key_genres", "");
                            AppPrefs.getInstance(activity).putString("pref_key_default_selected_networks", "");
                            AppPrefs.getInstance(activity).putBoxedBoolean("pref_key_filter_reload", false);

                            activity.onBackPressed();
                        } else {
                            // The error message goes in the title slot and the body is empty;
                            // retry reloads the same listType.
                            showRetryMessage(true, error.getMessage(), "", retryCallback);
                        }

                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {

                    }
                });
                break;

            case SETTINGS_MENU:
            case MAIN_MENU:
                progressBar9.setVisibility(View.VISIBLE);
                // The user refresh runs in the background while the menu is built at once from the
                // cached user. The spinner shown here is hidden by refreshUser's callbacks.
                refreshUser(false, "");


                User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                // With no cached user, the sign-in message is shown with retryCallback. The 50 is
                // passed through to showError as given.
                if (user == null) {
                    showError(true, resources.getString(R.string.signin_settings_msg), "", 50, retryCallback);
                    return;
                }
                setListVisible(true);
                adapter = new NavMenuAdapter(activity, listType, null, contentKey, progressBar9);
                recyclerView.setAdapter(adapter);
                adapter.setListener(itemClickListener);
                break;
            // Static menus that need no network call, so the spinner is hidden and the adapter is
            // set directly.
            case INFO_MENU:
            case HELP_OPTIONS:
                progressBar9.setVisibility(View.GONE);
                adapter = new NavMenuAdapter(activity, listType, null, contentKey, progressBar9);
                recyclerView.setAdapter(adapter);
                adapter.setListener(itemClickListener);
                break;

            case CONTENT_PARTNERS:
                progressBar9.setVisibility(View.VISIBLE);
                // When offline, shows the not-found view with the no-connection text and a retry,
                // and skips loading.
                if (!NetworkUtils.isConnected(getActivity())) {
                    progressBar9.setVisibility(View.GONE);
                    showContentNotFound(true, getString(R.string.unable_to_connect_to_internet), "", retryCallback);
                    break;
                }
                NavigationUtils.loadUserNetworks();
                // networkFilters is read right after loadUserNetworks(). When it is non-empty, the
                // title header and partner list are shown.
                if (NavigationUtils.networkFilters.size() > 0) {
                    headerTextWithoutSubscription.setText(getString(R.string.active_partners_title));
                    titleLayout.setVisibility(View.VISIBLE);
                    headerText.setVisibility(View.GONE);
                    headerTextWithoutSubscription.setVisibility(View.VISIBLE);
                    adapter = new NavMenuAdapter(activity, listType, NavigationUtils.networkFilters, contentKey, progressBar9);
                    recyclerView.setAdapter(adapter);
                    adapter.setListener(itemClickListener);
                    progressBar9.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.GONE);
                    headerText.setText(getString(R.string.error_content_screens_not_found_title));
                    headerText.setVisibility(View.VISIBLE);
                    headerTextWithoutSubscription.setText(getString(R.string.error_active_screens_not_found_header_msg));
                    headerTextWithoutSubscription.setVisibility(View.VISIBLE);
                    progressBar9.setVisibility(View.GONE);
                }
                break;
            case ACTIVE_SCREEN:
                progressBar9.setVisibility(View.VISIBLE);
                // Sessions are requested with streamPollKey, which may be empty or null depending
                // on how the arguments were built.
                OttSDK.getInstance().getUserManager().getActiveStreamSessions(streamPollKey, new UserManager.UserCallback<List<ActiveStreamSessions>>() {
                    @Override
                    public void onSuccess(List<ActiveStreamSessions> activeStreamSessionsList) {
                        if (!isAdded()) return;

                        // A non-empty result refills activeStreamSessions and builds a new
                        // adapter. An empty one shows a retry error aimed at ACTIVE_SCREENS with a
                        // null listener.
                        if (activeStreamSessionsList.size() > 0) {
                            activeStreamSessions.clear();
                            activeStreamSessions.addAll(activeStreamSessionsList);
                            progressBar9.setVisibility(View.GONE);
                            adapter = new NavMenuAdapter(activity, listType, activeStreamSessions, contentKey, progressBar9);
                            recyclerView.setAdapter(adapter);
                            adapter.setListener(itemClickListener);
                        } else {
                            showRetryError(true, "", getString(R.string.error_active_screens_not_found_title), ScreenType.ACTIVE_SCREENS, null);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (!isAdded()) return;
                        if (activity == null) return;
                        progressBar9.setVisibility(View.GONE);
                        Toast.makeText(activity, error.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {

                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // activity must already be set by onAttach, because the layout manager and the divider
        // decoration are both created with it.
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        progressBar9 = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        signOutButton = view.findViewById(R.id.SignOutButton);

        signingOut = false;
        recyclerView.addItemDecoration(new DividerDecoration(activity));

        versionText = (TextView) view.findViewById(R.id.version_text);
        headerText = (TextView) view.findViewById(R.id.headertext);
        headerTextWithoutSubscription = (TextView) view.findViewById(R.id.headertext_Without_Subscription);
        titleLayout = view.findViewById(R.id.titleLayout);
        versionText.setText("Version 2.2.5");

        // The version label is shown only when hosted by MainActivity.
        if (activity instanceof MainActivity) {
            versionText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.GONE);
        }
        bindViews(view);

        Logger2.log("Listtype", "********" + listType.getValue());
        // Needs listType, which is read from the arguments in onAttach, so onAttach must run before this.
        loadList(listType);


        // Faster sign-out than signOut(). It has no confirmation dialog, no cast or analytics-id
        // handling and no user refresh. On success it clears the logged user and preferred
        // languages and restarts at once.
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar9.setVisibility(View.VISIBLE);
                signingOut = true;
                OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        if (!isAdded()) return;
                        try {
                            AnalyticsTracker.getInstance().buildSubscriptionMap();
                        } catch (Exception ignored) {
                        }
                        Logger2.log("message : ", message);
                        progressBar9.setVisibility(View.GONE);
                        signingOut = false;
                        OttSDK ottSDK = OttSDK.getInstance();
                        // Preferred languages are emptied here, unlike signOut(), which carries
                        // them over through updateLanguage.
                        ottSDK.getPreferenceManager().setLoggedInUser("");
                        ottSDK.getPreferenceManager().setPreferedLanguages("");
                        if (activity == null) return;

                        restartWithSignOut();
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (!isAdded()) return;
                        Logger2.log("message : ", error.getMessage());
                        signingOut = false;
                        if (activity == null) return;
                        progressBar9.setVisibility(View.GONE);
                        Toast.makeText(activity, error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailureList(List<Error> errorList) {

                    }
                });
            }
        });
        return view;
    }

    /**
     * Keeps the error layout and the list mutually exclusive: showing one hides the other.
     */
    public void setListVisible(boolean visible) {
        setErrorLayoutVisible(!visible);
        if (recyclerView != null) {
            recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the keyboard in whichever way the host type provides; other hosts skip this step.
        if (activity != null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).hideKeyboard();
            } else if (activity instanceof LoadScreenActivity) {
                ((LoadScreenActivity) activity).hideSoftKeyboard();
            }
        }

        // host is the activity cast to TitleHost in onAttach, so the host activity must implement that
        // interface.
        host.setTitle(title);
    }

    /**
     * Does all argument parsing. getArguments() must be non-null and contain "type", which
     * newInstance guarantees.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) context).hideKeyboard();
        } else if (activity instanceof LoadScreenActivity) {
            ((LoadScreenActivity) context).hideSoftKeyboard();
        }
        // This cast throws if the host does not implement TitleHost.
        host = (TitleHost) context;
        resources = context.getResources();

        listType = (ListType) getArguments().getSerializable("type");
        if (getArguments().containsKey("activePackagesResponse")) {
            packagesResponse = getArguments().getParcelableArrayList("activePackagesResponse");
        }
        // Non-empty packages are also stored in LoadScreenActivity.entries, which
        // itemClickListener later forwards to the ACTIVE_PACKAGES screen.
        if (activity instanceof LoadScreenActivity && packagesResponse != null && packagesResponse.size() > 0) {
            ((LoadScreenActivity) activity).entries = packagesResponse;
        }
        if (getArguments().containsKey(AppKeys.NAV_FROM)) {

            // A key present with a null value still yields "", because the two-argument getString
            // returns the default for null.
            contentKey = getArguments().getString(AppKeys.NAV_FROM, "");
        }
        if (getArguments().containsKey("Navigation_From")) {

            navigationFrom = getArguments().getString("Navigation_From");
        }
        if (getArguments().containsKey("streamPollKey")) {
            streamPollKey = getArguments().getString("streamPollKey");
        }
        // Example: a fragment made with newInstance(type, null) has no streamPollKey key, so it
        // stays "" and takes getPendingTitle() under MainActivity. With non-null args lacking the
        // key, it becomes null and the fallback is skipped.
        if (streamPollKey != null && streamPollKey.trim().length() == 0 && activity != null && activity instanceof MainActivity) {
            streamPollKey = ((MainActivity) activity).getPendingTitle();
        }
        // MAIN_MENU has no case, so its title stays null when onResume passes it to host.setTitle.
        switch (listType) {
            case PROFILE_MENU:
                title = resources.getString(R.string.profile);
                break;
            case ACCOUNT_MENU:
                title = resources.getString(R.string.account);
                break;
            case SETTINGS_MENU:
                title = resources.getString(R.string.title_settings);
                break;
            case INFO_MENU:
                title = resources.getString(R.string.info);
                break;
            case CONTENT_PARTNERS:
                title = resources.getString(R.string.title_content_partners);
                break;
            case ACTIVE_SCREEN:
                title = resources.getString(R.string.view_active_screens);
                break;
            case HELP_OPTIONS:
                title = resources.getString(R.string.help);
                break;
        }

    }

    /**
     * Thin wrapper that routes every retry message to the superclass's content-not-found view.
     */
    public void showRetryMessage(boolean status, String errorTitle, String errorMessage, RetryListener retryCallback) {
        showContentNotFound(status, errorTitle, errorMessage, retryCallback);
    }

    /**
     * Shows the list and the progress state again, then reruns loadList for the current listType.
     */
    RetryListener retryCallback = new RetryListener() {
        @Override
        public void onRetry() {
            setListVisible(true);
            setProgressVisible(true);
            loadList(listType);
        }
    };

    /**
     * The framework calls this overload. Its super call invokes onAttach(Activity) when an
     * activity hosts the fragment, so the argument parsing above runs inside this call.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        activity = getActivity();
    }
}
