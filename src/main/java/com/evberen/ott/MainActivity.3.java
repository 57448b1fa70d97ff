package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.scope.R;

import app.adapter.NavMenuAdapter;
import app.adapter.SuggestionAdapter;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import base.BaseActivity;

import callbacks.CardGridHost;
import callbacks.ShowHideListener;
import callbacks.TitleHost;
import callbacks.ToolbarHost;

import coachmark.CoachHighlight;

import app.details.GridFragment;
import app.details.MenuTabsFragment;
import app.details.SearchFragment;
import app.details.WatchlistFragment;

import app.player.PlayerFragment;

import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import utils.Logger2;
import app.utils.NavigationUtils;
import app.utils.OtpConfig;
import app.utils.OttSdkBridge;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements WatchWhileLayout.WatchWhileListener, ToolbarHost, View.OnClickListener,
		TitleHost, ShowHideListener, CardGridHost {

	private TextView titleText;
	private View filterPanel;
	private DrawerLayout drawerLayout;
	public WatchWhileLayout watchWhileLayout;
	private Fragment currentFragment;
	SuggestionAdapter searchAdapter;
	public MenuTabsFragment contentFragment;
	Handler handler;
	PendingRunnable pendingRunnable;
	private TextView timeText;
	private AppUpdateManager appUpdateManager;
	//details page
	private NestedScrollView scrollView;
	private LinearLayoutCompat contentLayout2;
	private ImageView backgroundImage2;
	private ImageView avatarView;
	private RecyclerView recyclerView;
	ImageView logoImage;
	private NavMenuAdapter menuAdapter;
	private RelativeLayout castOverlay;
	protected LinearLayout bottomBar;
	CoachHighlight bottomMenuTooltip;
	CoachHighlight coachMarkOne;
	private Object pendingCastMedia;
	private Object pendingExtra;
	CoachHighlight coachScreenFour;
	CoachHighlight filterTooltip;
	private RelativeLayout bannerContainer;
	float slideOffset;
	private boolean adsEnabled;
	MenuItem loginMenuItem;
	private View backgroundOverlay;
	public List<Menu> menuList;
	ImageView phoneIcon;
	public CustomMaterialSearchView searchView;
	public Fragment activeFragment;
	private int activeTab;
	private TextView errorView;
	private ItemClickListener fragmentListener;
	List<String> searchSuggestions;
	private TextView durationText;
	private View loginLayout;
	public final String TAG = getClass().getSimpleName();
	public boolean isRefreshing = false;
	boolean contentLoaded = false;
	public String currentSection = "";
	public boolean activatePackageRequested = false;
	public String currentLanguage = "";
	private int pendingUpdateType = -1;
	private long totalTime = 0L;
	private String lastSearchQuery = "";
	private String currentMenuSource = AnalyticsTracker.homePage;
	String lastRoute = "";
	String lastText = "";
	private boolean logoutInProgress = false;
	private long lastClickTime = 0L;

	@SuppressLint("UseCompatLoadingForDrawables")
	private void initSearchView() {
		searchView = findViewById(R.id.search);
		searchView.setVoiceSearch(false);
		searchView.setEllipsize(true);
		searchView.setCursorDrawable(R.drawable.custom_cursor);
		searchView.setSubmitOnClick(true);

		searchSuggestions = new ArrayList<>();
		searchAdapter = new SuggestionAdapter(MainActivity.this, searchSuggestions.toArray(new String[0]), getResources().getDrawable(R.drawable.ic_search), false);
		lastRoute = "";
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a suggestion closes the list first. The query is then submitted with
				// submit=true, which goes through onQueryTextSubmit.
				searchView.searchOpen = false;
				searchView.suggestionsView.setVisibility(View.GONE);
				lastRoute = (String) searchAdapter.getItem(position);
				searchView.setQuery((String) searchAdapter.getItem(position), true);
			}
		});
		searchView.setOnQueryTextListener(new CustomMaterialSearchView.QueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				Logger2.log("searchTest", "" + newText);
				Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.contentframe);
				// An empty query while the search screen is shown brings back recent searches
				// instead of asking for suggestions.
				if (newText.trim().length() < 1 && fragment1 != null && fragment1 instanceof SearchFragment) {
					((SearchFragment) fragment1).loadRecentSearches();
					return false;
				} else {
					// Suggestions are fetched only from two trimmed characters up. One character
					// returns false without clearing the old list.
					if (newText.trim().length() < 2) return false;
					// The old suggestions are cleared at once, so stale entries are not shown
					// while the request for the new text is still running.
					searchAdapter.updateItems(new ArrayList<>());
					searchView.setAdapter(searchAdapter);

					OttSdkBridge.getSearchSuggestions(MainActivity.this, newText, new OttSdkBridge.ApiStatusListener() {
						@Override
						public void onSuccess(Object data) {
							List<String> searchSuggestions = (List<String>) data;
							Logger2.log("searchTest", searchSuggestions + "  Api ons");

							// The network callback can arrive after the activity has started
							// finishing, and touching the search view then would act on a dead
							// window.
							if (isFinishing()) {
								return;
							}
							// A slower earlier response must not overwrite a newer one. Removing
							// the queued runnable first means only the most recent suggestion list
							// reaches the adapter.
							if (pendingRunnable != null)
								handler.removeCallbacks(pendingRunnable);

							pendingRunnable = new PendingRunnable(searchSuggestions);

							handler.post(pendingRunnable);

						}

						@Override
						public void onFailure(com.evberen.ottsdk.model.Error error) {
							Logger2.log("searchTest", error.getMessage() + "  Api fai");
						}
					});

				}

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				Logger2.log("searchTest", query + " onQueryTextSubmit");
				// This uses the same two-character minimum as suggestions. Shorter queries show a
				// toast and perform no search.
				if (query.trim().length() < 2) {
					Toast.makeText(MainActivity.this, R.string.search_error, Toast.LENGTH_SHORT).show();
					return false;
				}
				setToolbarPadding(true, 0, false);
				searchView.closeSearch();
				String list1 = "";
				if (searchAdapter != null) {
					List<String> list = searchAdapter.getItems();
					list1 = list.toString();
				}
				AnalyticsTracker.getInstance().trackSearch(AnalyticsTracker.searchQueryEvent
						, query, list1, getCurrentTabType());
				lastSearchQuery = query;
				setSearchMode(false);
				setDockPlayerVisible(false);
				// If a search screen is already on top, it is reused and re-queried. Otherwise a
				// new one is added to the back stack, so Back returns to the previous content.
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
				if (fragment instanceof SearchFragment) {
					try {
						searchView.searchOpen = false;
						setTitle(query);
						searchView.requestFocus();
						((SearchFragment) fragment).performSearch(query);
						// Recent searches are recorded only for a logged-in user whose fragment is
						// attached.
						if (OttSdkBridge.getSdk(MainActivity.this).getPreferenceManager().getLoggedUser() != null && fragment != null && fragment.isAdded()) {
							((SearchFragment) fragment).sendRecentSearchAction(query, "add");
						}
					} catch (Exception e) {

					}

				} else {
					activeFragment = new SearchFragment();
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, query);
					bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SEARCH);


					activeFragment.setArguments(bundle);
					((SearchFragment) activeFragment).setInSearchPage(true);
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, activeFragment).addToBackStack("SearchFragmentCustom").commit();
					// The commit above is asynchronous, so the new fragment is usually not added
					// yet at this point. In that case isAdded() is false and the recent-search
					// call is skipped.
					if (OttSdkBridge.getSdk(MainActivity.this).getPreferenceManager().getLoggedUser() != null) {
						if (activeFragment != null && activeFragment.isAdded()) {
							((SearchFragment) activeFragment).sendRecentSearchAction(query, "add");
						}
					}
				}

				return false;
			}
		});
		searchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
			@Override
			public void onSearchViewShown() {
				// When the emailEnabled flag is off, opening search restores the last query only
				// if the grid is in search mode. When it is on, a dedicated search fragment is
				// pushed unless one is already showing.
				if (!OtpConfig.emailEnabled) {
					if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
						if (((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).searchMode)
							searchView.setQuery(lastSearchQuery, false);
					}
				} else {
					if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof SearchFragment) {
						Logger2.log("SearchView", "not getSupportFragmentManager");
					} else {
						setToolbarPadding(true, 0, false);
						Logger2.log("SearchView", "getSupportFragmentManager");
						setDockPlayerVisible(false);
						SearchFragment searchFragment = new SearchFragment();

						Bundle bundle = new Bundle();
						bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsEvents.SEARCH);


						searchFragment.setArguments(bundle);
						searchFragment.setInSearchPage(true);
						getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, searchFragment).addToBackStack("SearchFragmentCustom").commit();
					}
				}


			}

			@Override
			public void onSearchViewClosed() {
				// The remembered query is cleared only when the grid has left search mode, so
				// reopening search while still searching restores it.
				if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
					if (!(((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).searchMode)) {
						lastSearchQuery = "";
					}
				}
			}

			@Override
			public void onSearchViewDismissed() {
				popFragmentSafely();
			}
		});

	}

	@SuppressLint("SetTextI18n")
	private void onUserLoaded(User user) {
		// A status of 0 shows the loading state instead of the profile. Any other status stores
		// the user's languages as preferred and refreshes the list that depends on them.
		if (user.getStatus() == 0) {
			showLoadingState();
		} else {
			Logger2.log("Lang", "set pref lang mainActivity " + user.getLanguages());
			OttSdkBridge.getSdk(this).getPreferenceManager().setPreferedLanguages(user.getLanguages());
			if (recyclerView != null && recyclerView.getAdapter() != null) {
				recyclerView.getAdapter().notifyDataSetChanged();
			}
			filterPanel.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			// The phone number is shown with a "+" prepended, so it is expected without a leading
			// plus.
			durationText.setText("+" + user.getPhoneNumber());
			errorView.setVisibility(View.GONE);

		}

	}

	/**
	 * Compares the server's version number with the installed versionCode. For example, server
	 * "42" against installed 40 triggers an update check. Update type 1 means an immediate update,
	 * and any other value means a flexible one.
	 */
	private void checkAppVersion() {
		if (OttSDK.getInstance().getPreferenceManager().getIpInfo() != null
				&& OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountry() != null) {
			// When the IP lookup has a country, the stored ISD code is reset to an empty string.
			OttSDK.getInstance().getPreferenceManager().setCountryIsdCode("");
		}
		// for app version update
		if (OttSDK.getInstance().getPreferenceManager().getClientInfo() != null) {
			LocationInfo.ClientInfo clientInfo = OttSDK.getInstance().getPreferenceManager().getClientInfo();
			PackageInfo pInfo = null;
			try {
				pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				// If the server version is not numeric, parseInt throws and the
				// NumberFormatException is swallowed, so no update is offered.
				if (pInfo != null && Integer.parseInt(clientInfo.getVersionNumber()) > pInfo.versionCode) {
					if (clientInfo.getUpdateType() == 1) {
						checkForUpdate(AppUpdateType.IMMEDIATE);
					} else {
						checkForUpdate(AppUpdateType.FLEXIBLE);
					}
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * With at least one back-stack entry, the action bar is shown and the logo hidden. At the
	 * root, the app name and logo come back. The current content fragment is then told to resume
	 * so it can refresh its own toolbar state.
	 */
	private void updateBackNavigation() {
		if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
			setActionBarVisible(true);
			setLogoVisibility(false, false);
		} else {
			setActionBarVisible(false);
			setTitleText(getResources().getString(R.string.app_name));
			setLogoVisibility(true, false);
		}
		// This throws if the content frame is empty, so it needs a fragment to be present.
		getSupportFragmentManager().findFragmentById(R.id.contentframe).onResume();

	}

	/**
	 * The logo and cast overlay follow the requested visibility only while the bottom bar is
	 * visible. Otherwise both are forced to GONE.
	 */
	private void setFabVisibility(int visibility) {
		if (logoImage != null && castOverlay != null) {
			if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
				logoImage.setVisibility(visibility);
				castOverlay.setVisibility(visibility);
			} else {
				logoImage.setVisibility(View.GONE);
				castOverlay.setVisibility(View.GONE);
			}
		}
	}

	private void setWatchWhileMode(boolean enabled) {
		if (enabled) {
			// The system UI is hidden and the layout shown only when state is not 2, so repeated
			// calls in that state do nothing. Player controls are updated either way.
			if (watchWhileLayout.state != 2) {
				hideSystemUi();
				watchWhileLayout.show();
			}
		} else {
			showSystemUi();
			watchWhileLayout.hide();
		}
		if (currentFragment instanceof PlayerFragment) {
			((PlayerFragment) currentFragment).setControlsEnabled(enabled);
		}
	}

	/**
	 * The from argument selects the source: 1 is drawer items keyed by string, 2 is the language
	 * entry, 3 is language buttons matched by view id, and 4 is sign-out.
	 */
	private void handleNavClick(View child, int position, Object object, int from) {
		switch (from) {
			case 1:
				if (drawerLayout != null) {
					drawerLayout.closeDrawers();
				}
				currentMenuSource = AppConstants.homeScreenName;
				if (((String) object).equalsIgnoreCase("nav_settings")) {
					onTitleChanged(AnalyticsEvents.SETTINGS);
					Intent intent = new Intent(MainActivity.this, LoadScreenActivity.class);
					intent.putExtra("listType", true);
					intent.putExtra(AppKeys.LIST_TYPE, ListType.SETTINGS_MENU);
					intent.putExtra(AppKeys.NAV_FROM, ListType.SETTINGS_MENU);
					intent.putExtra(AppKeys.SCREEN_TYPE, ListType.SETTINGS_MENU);
					intent.putExtra("Navigation_From", getCurrentTabType());

					// A logged-out user opens settings for a result with request code 15, so the
					// result can be handled after a possible sign-in.
					if (OttSdkBridge.getSdk(this).getPreferenceManager().getLoggedUser() != null) {
						startActivity(intent);
					} else {

						startActivityForResult(intent, 15);
					}
				} else if (((String) object).equalsIgnoreCase("nav_watchlist")) {
					Fragment fragment = new WatchlistFragment();
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, AnalyticsTracker.watchlistMenuScreen);
					bundle.putString(AppKeys.NAV_FROM, ScreenType.WATCHLIST.getValue());
					bundle.putString(AppKeys.NAV_FROM_PATH, AnalyticsTracker.hamburgerMenuName);
					bundle.putString(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName);
					fragment.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.contentframe, fragment).addToBackStack("WatchlistFragment").commit();
				} else if (((String) object).equalsIgnoreCase("nav_catchup")) {
					Menu menu1;
					// Catch-up always uses the fourth entry of the SDK menu list. This fails if
					// fewer than four menus are loaded.
					menu1 = OttSDK.getInstance().getApplicationManager().getMenuList().get(3);
					Fragment catchUpFragment = NavigationUtils.createHomeScreenFragment(menu1.getDisplayText(), menu1.getTargetPath(), menu1.getTargetPath(), -1);
					setDockPlayerVisible(false);
					// Unlike the other drawer targets, this replaces the content instead of adding
					// over it, while still pushing a back-stack entry.
					getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.contentframe, catchUpFragment).addToBackStack("Catchup").commit();

				} else if (((String) object).equalsIgnoreCase("nav_aboutus")) {
					onTitleChanged(AnalyticsEvents.ABOUT_US);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_ABOUTUS, AppPrefs.getInstance(this).getString(AppConstants.aboutUsWebPageKey), "");

				} else if (((String) object).equalsIgnoreCase("nav_privacy_policy")) {
					onTitleChanged(AnalyticsEvents.PRIVACY_POLICY);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_PRIVACY, AppPrefs.getInstance(this).getString(AppConstants.privacyPolicyWebPageKey), "");


				} else if (((String) object).equalsIgnoreCase("nav_terms_conditions")) {
					onTitleChanged(AnalyticsEvents.TERMS_CONDITIONS);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_TERMS, AppPrefs.getInstance(this).getString(AppConstants.termsAndConditionsWebPageKey), "");

				} else if (((String) object).equalsIgnoreCase("nav_faq")) {
					onTitleChanged(AnalyticsEvents.FAQ);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_FAQ, null, AppConstants.faqLabel);

				} else if (((String) object).equalsIgnoreCase("nav_join")) {
					onTitleChanged(AnalyticsEvents.JOIN);
					openPackages();
				} else if (((String) object).equalsIgnoreCase("nav_contact_us")) {
					onTitleChanged(AnalyticsEvents.CONTACT_US);
					NavigationUtils.openWebViewWithTitle(this, AppKeys.NAV_FROM_HAMBURGER_CONTACTUS, null, AppConstants.contactUsLabel);
				} else if (((String) object).equalsIgnoreCase("nav_sign_out")) {
					OttSDK ottsdk = OttSdkBridge.getSdk(this);
					if (ottsdk == null) {
						ottsdk = OttSdkBridge.createSdk(this);
					}
					// Sign-out does nothing for a logged-out user. logoutInProgress lets only one
					// logout dialog open at a time.
					if (ottsdk.getPreferenceManager().getLoggedUser() == null) return;
					AppPrefs.getInstance(this).putBoxedBoolean("pref_key_filter_reload", false);
					if (!logoutInProgress) {
						logoutInProgress = true;
						showLogoutDialog();
					}
				} else if (((String) object).equalsIgnoreCase("nav_favourites")) {
					onTitleChanged(AnalyticsEvents.FAVOURITES);
					OttSDK ottsdk = OttSdkBridge.getSdk(this);
					if (ottsdk == null) {
						ottsdk = OttSdkBridge.createSdk(this);
					}
					// Favourites requires a logged-in user. A logged-out user only gets a toast.
					if (ottsdk.getPreferenceManager().getLoggedUser() == null) {
						Toast.makeText(child.getContext(), getResources().getString(R.string.favourites_signin_toview), Toast.LENGTH_LONG).show();
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString(AppKeys.SCREEN_TITLE, "Favourites");
					bundle.putString(AppKeys.PAGE_TYPE, PageType.List.getValue());
					bundle.putString(AppKeys.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
					NavigationUtils.openFragmentForScreen((FragmentActivity) child.getContext(), ScreenType.FAVOURITES, bundle);
				} else if (((String) object).equalsIgnoreCase("nav_languages")) {
					onTitleChanged(AnalyticsEvents.LANGUAGES);
					openLanguageScreen();
				} else {
					// Any other key is treated as a dynamic menu item and handed to
					// fragmentListener with its position.
					toggleDrawer(true);
					onTitleChanged(AnalyticsEvents.NAV_MENU + menuAdapter.getNavKey(position));
					fragmentListener.onItemClick2(child, position, object);
				}
				break;
			case 2:
				if (((String) object).equalsIgnoreCase("nav_languages")) {
					onTitleChanged(AnalyticsEvents.LANGUAGES);
					openLanguageScreen();
				}
				break;
			case 3:
				if (child.getId() == R.id.langbrazil) {
					onTitleChanged(AnalyticsEvents.LANGUAGE_SELECTED + currentLanguage);
					updateDisplayLanguage(currentLanguage);
				} else if (child.getId() == R.id.langenglish) {
					onTitleChanged(AnalyticsEvents.LANGUAGE_SELECTED + "ENG");
					updateDisplayLanguage("ENG");
				}
				break;
			// This case has no break, so it falls through into default, which only breaks.
			case 4:
				if (!logoutInProgress) {
					logoutInProgress = true;
					showLogoutDialog();
				}
			default:
				break;
		}
	}

	private void bindDetailViews() {
		scrollView = findViewById(R.id.details_header);
		contentLayout2 = findViewById(R.id.infoLinearLayout);
		backgroundImage2 = findViewById(R.id.detail_background);
		avatarView = findViewById(R.id.detail_poster_image);
		backgroundOverlay = findViewById(R.id.detail_gradientview);

	}

	private void onJoinClick(View child) {
		{
			onTitleChanged(AnalyticsEvents.SIGN_IN);
			openPackages();
		}
	}

	/**
	 * A new manager is created and the install listener registered on every call, so calling this
	 * more than once registers more than one listener.
	 */
	private void checkForUpdate(int updateType) {
		// Creates instance of the manager.
		appUpdateManager = AppUpdateManagerFactory.create(this);

		// For flexible update.
		appUpdateManager.registerListener(installStateListener);

		// For updated version check.
		Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

		appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
			@Override
			@SuppressLint("WrongConstant")
			public void onSuccess(AppUpdateInfo appUpdateInfo) {
				Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.packageName() + ", availableVersionCode :" + appUpdateInfo.availableVersionCode() + ", updateAvailability :" + appUpdateInfo.updateAvailability() + ", installStatus :" + appUpdateInfo.installStatus());
				// Both branches do the same thing. An available, allowed update starts the flow
				// whether the app is 4 or more days stale or 3 or fewer days stale, so staleness
				// does not change the outcome.
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.clientVersionStalenessDays() >= 4 && appUpdateInfo.isUpdateTypeAllowed(updateType)) {

					pendingUpdateType = updateType;
					startAppUpdateFlow(appUpdateInfo);
					Log.d("UpdateAvailable", "update is there ");
				} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.clientVersionStalenessDays() <= 3 && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
					pendingUpdateType = updateType;
					startAppUpdateFlow(appUpdateInfo);
				} else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
					// If an in-app update is already running, resume the update.
					Log.d("Update", "3");
					startAppUpdateFlow(appUpdateInfo);
					showUpdateDownloaded();
				} else {
					Log.d("NoUpdateAvailable", "update is not there ");
				}
			}
		});

	}

	private void onDebouncedClick(View child) {
		// Taps within 1000 ms of the last accepted tap are ignored, so a double tap opens the
		// language screen only once.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		openLanguageScreen();
	}

	private void setDetailsVisible(boolean show) {
		if (show) {
			scrollView.setVisibility(View.VISIBLE);
			setAppBarExpanded(true, false);
		} else {
			scrollView.setVisibility(View.GONE);
			// The app bar is re-expanded only when the tab pager is off its first page. The
			// toolbar theme is reset only at the back-stack root.
			if (contentFragment != null && contentFragment.getCurrentPage() != 0) {
				setAppBarExpanded(true, true);
			}
			if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
				applyToolbarTheme(1, true);
			}
		}
	}

	private void onSignInClick(View child) {
		{
			onTitleChanged(AnalyticsEvents.SIGN_IN);
			openPackages();
		}
	}

	/**
	 * Holds one batch of suggestions so it can be posted to the main thread. Only the latest
	 * instance is kept in pendingRunnable, so a newer result replaces an older one that has not
	 * run yet.
	 */
	class PendingRunnable implements Runnable {
		List<String> strings;

		PendingRunnable(List<String> strings) {
			this.strings = strings;
		}

		@Override
		public void run() {
			for (int i = 0; i < strings.size(); i++) {
				Log.e("strings: ", "strings:----> " + strings.get(i));
			}
			searchAdapter.updateItems(strings);
			searchView.setAdapter(searchAdapter);
		}
	}
}
