package com.evberen.ott;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.scope.R;

import app.adapter.NavMenuAdapter;

import base.BaseActivity;

import callbacks.CardGridHost;
import callbacks.DialogCallback;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;

import app.cast.CastManager;

import coach.CoachHighlight;

import app.utils.AppPrefs;
import app.utils.CastMediaHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import app.utils.PlayerAnalytics;

import app.details.GridFragment;
import app.details.MenuTabsFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.PlayerFragment;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener, CardGridHost, TitleHost, ShowHideListener {

   public MenuTabsFragment contentFragment;
   public CastManager castManager;

   public WatchWhileLayout watchWhileLayout;
   public FrameLayout playerContainer;
   private RecyclerView recyclerView;
   private Fragment currentFragment;

   private View filterPanel,
         backgroundOverlay;
   private Button packagesButton;
   private ImageView backgroundImage;
   private NestedScrollView scrollView;
   private TextView toolbarTitle;

   private Button callButton;
   private boolean contentLoaded;
   private TextView labelText;
   private Typeface appTypeface;
   private Object pendingCastMedia;
   private Object convertedContent;
   private boolean castVisible = false;
   private boolean isDeepLinkHandled = false;
   public String pendingUrl = "";

   private int backStackMode = 0;
   protected MenuItem searchMenuItem;
   MenuItem loginMenuItem, cartMenuItem, searchMenuItem2;
   ImageView searchIcon, logoImage;
   private long lastBackTime = 0;
   private NavMenuAdapter menuAdapter;
   private View loginLayout;
   public CustomMaterialSearchView searchView;
   private Snackbar snackbar;
   private ItemClickListener fragmentListener;
   private ActivityResultLauncher<String> permissionLauncher;
   PendingRunnable pendingRunnable;
   CoachHighlight firstHighlight, secondHighlight, thirdHighlight;
   float dragOffset;

   @SuppressLint("NonConstantResourceId")
   private final com.roughike.bottombar.OnTabReselectListener bottomBarTabListener = tabId -> onBottomTabSelected(tabId);

   private i5.r_2 sessionManager;
   private i5.d_2 castSession;
   public BottomBar bottomBar2;
   private int activeTab;
   private i5.b_2 castContext;
   private m7.b_2 appUpdateManager;
   boolean isRefreshing = false;
   private int pendingOrientation = -1;
   private JSONObject configJson;
   private long lastClickTime = 0;

   private void logoutUser() {
      showProgress();

      OttSdkBridge.getSdk(this).getUserManager().logout(new UserManager.UserCallback<String>() {
         @Override
         public void onSuccess(String stringResponse) {

            // Languages are read before the logged user is cleared on the next lines, so the same
            // languages can be written back as the logged-out preferences.
            String userLanguages = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getLanguages();
            Logger2.debug("languages : ", userLanguages + "  ");
            hideProgress();
            // Clearing the logged user must come after reading its languages above; the other
            // order would read from an empty user.
            OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");
            OttSDK.getInstance().getPreferenceManager().setPreferedLanguages(userLanguages);
            OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages(userLanguages);
            OTTApplication.getInstance().getIntCache().clear();
            AppPrefs.getInstance(MainActivity.this).putString("pref_key_genres", "");
            AppPrefs.getInstance(MainActivity.this).putString("pref_key_default_selected_networks", "");
            AppPrefs.getInstance(MainActivity.this).putBoxedBoolean("pref_key_filter_reload", false);

            // The cast client is disconnected before the restart so no sign-in session from the
            // old user is carried into the fresh task.
            disconnectCastClient();

            restartApp();
         }

         @Override
         public void onFailure(com.evberen.ottsdk.model.Error error) {
            hideProgress();
         }

         @Override
         public void onFailureList(List<com.evberen.ottsdk.model.Error> error) {

         }
      });
   }

   private void showSystemUi() {
      Logger2.debug("SystemUI", "SHow system UI");
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

      setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   /**
    * Asks the user to confirm logout
    */
   private void showLogoutDialog() {

      // msg2 is sent empty so the dialog shows only the logout question.
      HashMap<String, String> data = new HashMap<>();
      data.put("msg2", "");
      data.put("msg1", getResources().getString(R.string.do_you_want_logout));
      NavigationUtils.showDialogByType(MainActivity.this, DialogType.CONTINUE_LOGOUT_DIALOG, data, new DialogCallback() {
         @Override
         public void onDialogClosed(boolean value, int type) {
            // The deep-link flag is reset whether or not the user confirms; type 0 closes without
            // logging out.
            isDeepLinkHandled = false;
            if (type == 0) {
               return;
            }
            logoutUser();
         }

         @Override
         public void onTextSubmitted(String value) {

         }

         @Override
         public void onOptionSelected(boolean value, int type, int positionId) {

         }
      });
   }

   /**
    * If the client is already connected, sign-out runs at once. Otherwise it connects first, and
    * sign-out runs from onConnected, after which the stored session is released and set to null.
    * Every exception is swallowed, so logout and restart go ahead even if this fails.
    */
   private void disconnectCastClient() {
      try {
         if (OTTApplication.getInstance().getSessionInfo() != null) {
            if (OTTApplication.getInstance().getSessionInfo().m()) {
               if (a5.a_2.f.a(OTTApplication.getInstance().getSessionInfo()).g()) {
                  a5.a_2.f.c(OTTApplication.getInstance().getSessionInfo()).e(status -> onSignOutResult(status));
               }
            } else {
               OTTApplication.getInstance().getSessionInfo().q(new GoogleApiClient.ConnectionCallbacks() {
                  @Override
                  public void onConnected(Bundle bundle) {
                     if (a5.a_2.f.a(OTTApplication.getInstance().getSessionInfo()).g()) {
                        a5.a_2.f.c(OTTApplication.getInstance().getSessionInfo()).e(status -> {
                           OTTApplication.getInstance().getSessionInfo().e();
                           OTTApplication.getInstance().setSessionInfo(null);
                        });
                     }
                  }

                  @Override
                  public void onConnectionSuspended(int i) {

                  }
               });
               // The connection is started only after the callbacks are registered, so onConnected
               // cannot be missed.
               OTTApplication.getInstance().getSessionInfo().d();
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void showNotificationSnackbar() {
      snackbar = Snackbar.n0(findViewById(R.id.accessibility_layer_container), "Allow us to notify on the latest movies and shows!", Snackbar.LENGTH_LONG);
      snackbar.r0(ContextCompat.getColor(this, R.color.button_focus_color));
      snackbar.p0(R.string.ok, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The snackbar action opens this app's notification settings, since a permission that
            // has been refused cannot be asked for again here.
            Intent intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
         }
      });
      View view = snackbar.H();
      view.setBackgroundResource(2131230853);

      CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

      int margin = (int) getResources().getDimension(R.dimen._8swdp);
      // The margin is added to the left, right and bottom edges only, so the snackbar floats clear
      // of the screen edges while its top position is kept.
      params.setMargins(params.leftMargin + margin,
            params.topMargin,
            params.rightMargin + margin,
            params.bottomMargin + margin);
      view.setLayoutParams(params);
      TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
      Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
      textView.setTypeface(tf, Typeface.NORMAL);
      textView.setTextColor(ContextCompat.getColor(this, R.color.black));

   }

   /**
    * Only default calls load anything; other calls return without changing state.
    */
   private void loadPageContent(boolean isDefaultCall) {
      if (!isDefaultCall)
         return;
      castVisible = false;
      if (castContext.e().d() != null && castContext.e().d().s() != null) {
         if (castContext.e().d().s().o())
            castContext.e().d().s().j();
      }


      if (castContext.e().d().s().n() > 0) {
         lastClickTime = castContext.e().d().s().g();
      } else {
         lastClickTime = 0;
      }
      try {
         // Cast media is fetched only once; an existing converted value is kept.
         if (convertedContent == null) {

            // 4: connected cast state
            if (castContext != null && castContext.c() == 4)
               convertedContent = CastMediaHelper.getMediaData(castSession.s().j());
         }

      } catch (JSONException e) {
         // On a parse error the converted content is discarded and contentLoaded stays unchanged.
         convertedContent = null;
         return;
      }
      contentLoaded = true;
      try {
         if (convertedContent != null) {
            goToDetail(pendingCastMedia, null);
         } else {
            // When there is no cast content, the page is opened from the stored config JSON by
            // mapping it to ContentPage. Any failure while opening it is ignored.
            if (configJson != null) {
               Gson gson = new Gson();
               goToDetail(gson.fromJson(configJson.toString(), ContentPage.class), null);
            }
         }
      } catch (Exception e) {

      }
   }


   /**
    * The drawer is toggled only on the root screen, when the back stack is empty. With any stacked
    * fragment, even a menu click acts as back.
    */
   private void toggleDrawer(boolean isMenuClick) {
      if (getSupportFragmentManager().n0() < 1) {
         DrawerLayout drawer = findViewById(R.id.drawer_layout);
         if (isMenuClick) {
            if (!drawer.C(Gravity.START)) {
               drawer.K(Gravity.START);
               // User info is reloaded each time the drawer opens, so the header reflects the
               // current login.
               loadUserInfo();
            } else {
               drawer.d(Gravity.START);
            }
         } else {
            handleBackPress();
         }
      } else {

         handleBackPress();
      }
   }


   private void resumeAppUpdate() {
      if (appUpdateManager != null) {
         appUpdateManager.c();
      }

   }

   private void showUpdateDownloaded() {
      appUpdateManager.c();
      Toast.makeText(getApplicationContext(), "An update has just been downloaded.", Toast.LENGTH_LONG).show();
   }

   private void showLoadingState() {
      if (recyclerView != null && recyclerView.getAdapter() != null) {
         recyclerView.getAdapter().m();
      }
      disconnectCastClient();
      filterPanel.setVisibility(View.GONE);

      loginLayout.setVisibility(View.VISIBLE);

   }

   /**
    * Returns true when the back press was consumed here and false when the caller should apply its
    * own default back handling. backStackMode picks the rule: 0 is the normal stack, 1 is the
    * fullscreen player, 2 is the picture-in-picture player.
    */
   private boolean handleBackPress() {
      int stackCount = getSupportFragmentManager().n0();
      Fragment f = getSupportFragmentManager().i0(R.id.contentframe);
      if (f instanceof PaymentGateWaysFragment)
         setPaymentInProgress(false);
      if (f instanceof GridFragment) {
         if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
         }
      }
      switch (backStackMode) {
         // A fullscreen back only restores the system UI and shrinks the player; the fragment
         // stack is left untouched.
         case 1: // fullscreen player
            showSystemUi();
            if (currentFragment instanceof PlayerFragment)
               ((PlayerFragment) currentFragment).setControlsEnabled(false);

            watchWhileLayout.setControlsVisible(true);
            if (watchWhileLayout.isMaximized) {
               watchWhileLayout.minimize();
            }
            refreshPlayerTab(activeTab);
            return true;
         case 2: // picture-in-picture player

            // With exactly one entry, popping it returns to the root screen, so the dock player is
            // shown. With more entries another stacked page stays on top, so it is hidden.
            if (stackCount == 1) {
               setDockPlayerVisible(true);
            }
            if (stackCount > 1) {
               setDockPlayerVisible(false);
            }
            // When the stack is empty there is nothing to pop, so the player is maximized again
            // instead of leaving the screen.
            if (stackCount >= 1) {
               Fragment fragment = getSupportFragmentManager().i0(R.id.player_fragment_container);
               if (fragment instanceof PlayerFragment) {
                  ((PlayerFragment) fragment).resetPagePath();
               }
               getSupportFragmentManager().X0();
            } else {
               setMenuVisible(false);
               watchWhileLayout.maximize(true);
            }
            return true;
         case 0: // default
            // A pending URL is dropped on every default back press, so it is never opened after
            // the user has navigated away.
            pendingUrl = "";
            if (stackCount == 1) {
               setDockPlayerVisible(true);
            }
            if (stackCount > 1) {
               setDockPlayerVisible(false);
            }
            if (stackCount >= 1) {
               getSupportFragmentManager().X0();
            } else {
               // An empty stack returns false, which leaves the exit handling to the caller.
               return false;
            }
            return true;
         default:
            return false;
      }

   }


   private void updateCallAndPackageButtons() {

      // Both buttons start hidden and are shown again only when the configuration says "true",
      // compared without case. A missing configuration leaves both hidden.
      if (callButton != null)
         callButton.setVisibility(View.GONE);
      if (packagesButton != null)
         packagesButton.setVisibility(View.GONE);
      if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations() != null) {
         if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getIsCallSupported() != null && OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getIsCallSupported().equalsIgnoreCase("true")) {
            if (callButton != null)
               callButton.setVisibility(View.VISIBLE);
         }
         if (OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getShowPackages() != null && OttSdkBridge.getSdk(this).getApplicationManager().getAppConfigurations().getShowPackages().equalsIgnoreCase("true")) {
            if (packagesButton != null)
               packagesButton.setVisibility(View.GONE);
         }
      }
   }

   /**
    * True only when the visible fragment is the player and its data is a ContentPage whose path
    * matches. The match ignores case, and the target may be a ContentPage, a Card target, or a raw
    * path string. A null target, a non-player fragment, or any other type gives false.
    */
   private boolean isCurrentPage(Object pageInf) {
      if (pageInf == null)
         return false;
      if (currentFragment != null && currentFragment instanceof PlayerFragment) {
         Object data = ((PlayerFragment) currentFragment).getContentData();
         if (data == null)
            return false;
         else if (data instanceof ContentPage) {

            if (pageInf instanceof ContentPage) {
               ContentPage contentPage = (ContentPage) (pageInf);
               if (contentPage.getPageInfo() != null && ((ContentPage) data).getPageInfo().getPath().equalsIgnoreCase((contentPage).getPageInfo().getPath()))
                  return true;

            } else if (pageInf instanceof com.evberen.ottsdk.model.Card) {
               com.evberen.ottsdk.model.Card item = (com.evberen.ottsdk.model.Card) pageInf;
               return item.getTarget().getPath().equalsIgnoreCase(((ContentPage) data).getPageInfo().getPath());
            } else if (pageInf instanceof String) {
               String path = (String) pageInf;
               return path.equalsIgnoreCase(((ContentPage) data).getPageInfo().getPath());
            }
         }
      }
      return false;
   }

   private void styleBottomBarTabs() {
      for (int i = 0; i < bottomBar2.getTabCount(); i++) {
         BottomBarTab tab = bottomBar2.getTabAtPosition(i);
         tab.setGravity(Gravity.CENTER_VERTICAL);
         tab.findViewById(R.id.bb_bottom_bar_title).setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_default_5));
      }
   }

   private void showPlayerControls() {
      // Controls are forced visible only while the cast UI is shown and a cast session is active.
      if (castVisible && castSession != null && castSession.c())
         watchWhileLayout.setControlsVisible(true);
   }

   private void initMainFragments() {
      // Nothing is set up once the activity is finishing, which avoids committing a fragment
      // transaction on a dying activity.
      if (!isFinishing()) {
         // The same MenuTabsFragment instance serves as both the item listener and the content
         // fragment.
         fragmentListener = contentFragment = new MenuTabsFragment();
         // The fragment is replaced under the tag "viewPagerFragment"; lookups by that tag depend
         // on it.
         getSupportFragmentManager().n().r(R.id.contentframe, contentFragment, "viewPagerFragment").j();
         PlayerAnalytics.AnalyticsInitializer.init(this);
         loadUserInfo();
         recyclerView.setAdapter(menuAdapter);
         loadSessionToken();
         NavigationUtils.isNavigating = false;
         Logger2.debug("mainActivity", "step 14");
      }
   }

   /**
    * 9002 is the request code under which the update flow reports back to this activity.
    */
   private void startAppUpdateFlow(final m7.a_2 info) {
      try {
         appUpdateManager.b(info, pendingOrientation, MainActivity.this, 9002);
         checkAppUpdate();
      } catch (IntentSender.SendIntentException e) {
         e.printStackTrace();
      }
   }

   private void updateDisplayLanguage(final String language) {
      showProgress();
      OttSdkBridge.getSdk(this).getUserManager().updateUserDisplayPreference(language, new UserManager.UserCallback<String>() {
         @Override
         public void onSuccess(String stringResponse) {
            // Callbacks can arrive after the activity has closed; they are ignored then to avoid
            // touching a finished window.
            if (isFinishing()) {
               return;
            }

            // "Eng" and "FRE" are matched without case, and every other value falls back to the
            // Portuguese locale.
            if (language.equalsIgnoreCase("Eng")) {
               OTTApplication.setEnglishLocale(MainActivity.this);
            } else if (language.equalsIgnoreCase("FRE")) {
               OTTApplication.setFrenchLocale(MainActivity.this);

            } else {
               OTTApplication.setPortugueseLocale(MainActivity.this);
            }

            OttSDK.getInstance().getPreferenceManager().setDisplayLanguage(language);
            loadConfiguration();
            hideProgress();
         }

         @Override
         public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (isFinishing()) {
               return;
            }
            // On failure the app is restarted, and the payment flag is cleared as well.
            restartApp();
            setPaymentInProgress(false);

         }

         @Override
         public void onFailureList(List<com.evberen.ottsdk.model.Error> error) {

         }
      });
   }

   private void updateStatusBarAlpha(float alpha) {

      int from = getResources().getColor(R.color.statusBarColor);
      int to = Color.BLACK;

      // Clamp alpha between 0 and 1
      alpha = Math.max(0f, Math.min(1f, alpha));

      // Interpolate color
      int blended = blendColors(alpha, from, to);
      getWindow().setStatusBarColor(blended);
   }

   private void resetBottomNavigation() {
      contentFragment.setPagerItem(0);
      if (bottomBar2 != null) bottomBar2.selectTabAtPosition(0);
   }

   /**
    * Relaunches this activity as the root of a new task. CLEAR_TASK with NEW_TASK drops every
    * activity above and below, so no screen from the earlier session stays on the back stack.
    */
   private void restartApp() {
      Intent intent = getIntent();
      // Extras are put on the current intent, so any extras it already holds are carried into the
      // relaunch as well.
      intent.putExtra("fromSignup", false);
      intent.putExtra("isRestarted", true);
      intent.setAction(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // The zero transitions before finish() and after startActivity() keep the close and the
      // reopen from animating, so the restart looks like one screen change.
      overridePendingTransition(0, 0);
      finish();
      startActivity(intent);
      overridePendingTransition(0, 0);
   }

   private void requestNotificationPermission(Boolean isGranted) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // This applies only after a refusal that still allows a rationale. A granted permission,
         // or one that is blocked for good, shows nothing.
         if (!isGranted && (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))) {
            // Show snackbar if permission was previously denied
            if (!snackbar.L()) {
               snackbar.Y();
            }
         }
      }
   }

   private void initPlaybackSession() {
      castSession = sessionManager.d();
      if (castSession != null && castSession.s() != null)
         castSession.s().F(createCastCallback());

   }

   /**
    * Selecting the left nav shows both logo and title, whatever the error state.
    */
   private void setLogoVisibility(boolean isError, boolean isLeftNavBarSelected) {
      backgroundImage.setVisibility(isError ? View.VISIBLE : View.GONE);
      toolbarTitle.setVisibility(isError ? View.GONE : View.VISIBLE);

      if (isLeftNavBarSelected) {
         backgroundImage.setVisibility(View.VISIBLE);
         toolbarTitle.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Notification permission exists at runtime only on API 33 and above. On older versions nothing
    * happens.
    */
   private void requestNotificationPermissionIfNeeded() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)  // TIRAMISU = Android 13 (API 33)
      {
         // When a rationale is due, the user has refused before, so the settings snackbar is shown
         // instead of the system prompt. The prompt is launched only when the permission is not
         // yet granted.
         if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // Show snackbar if permission was previously denied
            if (!snackbar.L()) {
               snackbar.Y();
            }
         } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
               permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
         }
      }
   }
}
