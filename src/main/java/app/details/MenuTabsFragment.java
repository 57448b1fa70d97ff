/*
 * Hosts the top-level menu as a ViewPager with one child fragment per menu entry, plus a secondary
 * row of sub-menu choices for the selected entry. Menus come from the SDK's cached list, or from a
 * configuration fetch when that list is empty, and MainActivity's setupBottomMenu may replace the
 * list before use. onCreateView binds the views and loads menus, and onActivityCreated then builds
 * the pager. The page adapter reads the menus field on every call, so replacing it and calling
 * notifyPagerChanged rebuilds all pages. Selecting a main tab fills categories from its sub-menus
 * and shows them as tabs, or, at position 2, as buttons that swap a fragment into flGamesContent.
 */
package app.details;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.MainActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.scope.R;

import app.analytics.AnalyticsEvents;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import callbacks.RetryListener;
import callbacks.ToolbarHost;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses progressBar, setProgressVisible, bindViews and showContentNotFound, which are not declared
 * here and so are inherited.
 */
public class MenuTabsFragment extends ErrorStateFragment implements MainActivity.ItemClickListener {
    RecyclerView categoriesRecyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Sub-menus of the selected main entry, held as Object and cast to Menu wherever they are
     * read. loadSubMenus clears and refills this list, and CategoryAdapter and the sub-tab
     * listener share it.
     */
    List<Object> categories;

    public List<Menu> menus;
    RelativeLayout parentLayout;
    /**
     * Code of the chosen sub-menu in the button list. It is reset to empty each time sub-menus are
     * reloaded.
     */
    String selectedCode = "";
    TabsPagerAdapter tabsAdapter;
    TabLayout tabLayout, langTabLayout;
    ViewPager pager;
    ToolbarHost toolbarHost;
    String title;
    private OttSDK ottSdk;
    boolean tabsChanging = false;
    private List<ContentLanguage> contentLanguages = new ArrayList<>();

    public MenuTabsFragment() {

    }

    /**
     * Moves the pager to the clicked position after 500 ms on the calling thread's looper,
     * skipping negative positions. It also sets the activity's search label right away. An
     * out-of-range position throws inside the try, and the exception is only printed.
     */
    @Override
    public void onItemClick2(View view, final int position, Object item) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if(position >= 0)
                    setPagerItem(position);
            }
        }, 500);
        try {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setCurrentSearch(menus.get(position).getDisplayText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager adapter is not set here. setupViewPager does that later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.viewpager, container, false);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        langTabLayout = rootView.findViewById(R.id.langTabLayout);
        categoriesRecyclerView = rootView.findViewById(R.id.categories_recycler_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ottSdk = OttSDK.getInstance();

        applyLatoFont(tabLayout);
        applyLatoFont(langTabLayout);
        // Progress Visible
        progressBar.setVisibility(View.VISIBLE);
        // Tab Change listener
        langTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting the index already held does nothing. Otherwise the index is stored in
            // tabPositions under the current main tab, so loadSubMenus can reselect it after
            // rebuilding the sub-tabs.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger2.debug("viewpager", "tab set selected " + tab.getText() + ": " + tab.getPosition());
                // if selected category id is repeated return
                if (selectedCategory == tab.getPosition())
                    return;

                // to check last selected item
                selectedCategory = tab.getPosition();

                // save selected category to cache
                if (tabPositions != null) {
                    tabPositions.put(selectedTab, selectedCategory);
                }

                // get current Fragment
                Fragment currentFragment = getCurrentFragment();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 50);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger2.debug("viewpager", "tab set unselected" + " " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });

        // Tab Change listener
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Records an analytics event, makes this the current main tab and rebuilds its
            // sub-menus. menus must hold an entry at the tab's position, or get throws.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // track the selected tab
                trackEvent(AnalyticsEvents.tabPrefix + menus.get(tab.getPosition()).getDisplayText());

                selectedTab = tab.getPosition();
                userSelectedTab = true;
                loadSubMenus(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Do nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });

        // get view pager
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rlParent);
        // Both tab rows start hidden. loadSubMenus shows the sub-menu row only for an entry that
        // has sub-menus.
        tabLayout.setVisibility(View.GONE);
        langTabLayout.setVisibility(View.GONE);

        bindViews(rootView);

        // Menus are loaded before the pager exists, so setupViewPager can use them. If none are
        // cached, the fetch completes later and calls notifyPagerChanged.
        refreshMenus();
        // return
        return rootView;
    }

    /**
     * Returns -1 when called before onCreateView has bound the pager.
     */
    public int getCurrentPage() {
        if(pager != null)
            return pager.getCurrentItem();
        return -1;
    }

    /**
     * Refresh Configuration data
     * */
    private void refreshMenus(){
        // A null or empty cached list starts a network configuration load instead, which fills
        // menus later.
        menus = OttSDK.getInstance().getApplicationManager().getMenuList();
        if(menus != null && menus.size() != 0) {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                // The activity may return a different list, which replaces the SDK's list and
                // drives the tabs and pages.
                menus = ((MainActivity) getActivity()).setupBottomMenu(menus);
            }
        } else {
            loadConfiguration();
        }
    }

    /**
     * Load Submenus
     */
    private void loadSubMenus(int position){
        // A position outside the menu list is ignored, leaving the current sub-menu UI as it is.
        if(menus != null && menus.size() > 0 && position < menus.size()) {
            if (categories != null)
                categories.clear();
            // For an entry without sub-menus, the adapter is told the now-empty list changed and
            // both sub-menu controls are hidden.
            if (menus.get(position).getSubMenus() == null) {
                if (categoryAdapter != null)
                    categoryAdapter.notifyDataSetChanged();
                categoriesRecyclerView.setVisibility(View.GONE);
                langTabLayout.setVisibility(View.GONE);
                return;
            }
            if (categories == null)
                categories = new ArrayList<>();
            // Copies the sub-menus into the shared list, so CategoryAdapter and the sub-tab
            // listener read the same data.
            categories.addAll(menus.get(position).getSubMenus());
            if (langTabLayout != null)
                langTabLayout.removeAllTabs();
            categoriesRecyclerView.setVisibility(View.GONE);
            selectedCode = "";

            if (categories != null && categories.size() != 0) {
                // At main tab index 2, sub-menus appear as horizontal icon buttons instead of
                // tabs, with the first one preselected. A new adapter is created on each visit.
                if(position == 2){ //Games
                    selectedCategory = 0;
                    Menu menu = (Menu) categories.get(0);
                    selectedCode = menu.getCode();
                    categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    categoriesRecyclerView.setHasFixedSize(true);
                    categoriesRecyclerView.setVisibility(View.VISIBLE);
                    final CategoryAdapter adapter = new CategoryAdapter();
                    categoryAdapter = adapter;
                    categoriesRecyclerView.setAdapter(adapter);
                }else {
                    langTabLayout.setVisibility(View.VISIBLE);
                    // Set language tab in case options are changed
                    boolean hasSavedLangTab = false;
                    // The saved index is read before any tab is added. Adding the first tab to an
                    // empty TabLayout selects it and can fire the sub-tab listener, which may
                    // overwrite the entry with 0.
                    if (tabPositions != null && tabPositions.containsKey(selectedTab)) {
                        selectedLangTab = tabPositions.get(selectedTab);
                        hasSavedLangTab = true;
                    }
                    for (Object category : categories) {
                        langTabLayout.addTab(langTabLayout.newTab().setText(((Menu) category).getDisplayText()));
                    }
                    // Example: with tabPositions {1→3} and selectedTab 1, sub-tab 3 is selected
                    // only if at least four tabs were added. Otherwise the default selection
                    // stays.
                    if (hasSavedLangTab && selectedLangTab >= 0 && selectedLangTab < langTabLayout.getTabCount()) {
                        langTabLayout.getTabAt(selectedLangTab).select();
                    }
                }
            }else{
                langTabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setup viewpager with main menu items
     */
    private void setupViewPager() {
        // Each call, including a retry, builds a new adapter, starts at page 0 and links the main
        // tab row to the pager, so its tabs mirror getPageTitle.
        tabLayout.setVisibility(View.GONE);
        langTabLayout.setVisibility(View.GONE);

        // Setup ViewPager tabs
        tabsAdapter = new TabsPagerAdapter(getChildFragmentManager());
        // set adapter
        pager.setAdapter(tabsAdapter);
        // set current tab and add
        pager.setCurrentItem(0);
        // getActivity() is used without a null check, so this must run while the fragment is
        // attached.
        pager.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.viewpager_padding_bottom));
        selectedTab = 0;

        tabLayout.setupWithViewPager(pager);
        try {
            // With a null or empty menus list, the search label is left unchanged.
            if (getActivity() != null && getActivity() instanceof MainActivity && menus.size() > 0) {
                ((MainActivity) getActivity()).setCurrentSearch(menus.get(0).getDisplayText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set Tab Title
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pager.setVisibility(View.VISIBLE);

                try {
                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setCurrentSearch(menus.get(position).getDisplayText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Logger2.debug("Lang", "tab set pref lang langfra3");

        tabsAdapter.notifyDataSetChanged();
        setProgressVisible(false);
    }

    /**
     * Creates one fragment per menu entry on demand, reading menus live. Because getItemPosition
     * returns POSITION_NONE, each notifyDataSetChanged destroys and recreates every page. Because
     * saveState returns null, no page state is kept across a restore.
     */
    class TabsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Main tabs scroll horizontally instead of squeezing to fit.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).getDisplayText();
        }

        @Override
        public int getCount() {
            return menus == null ? 0 : menus.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // NullPointerException and IllegalStateException thrown while committing the pending
            // child-fragment transaction are caught and dropped, so the update ends without
            // propagating them.
            try{
                super.finishUpdate(container);
            } catch (NullPointerException | IllegalStateException e){

            }
        }
        @Override
        public Fragment getItem(int position) {
            pager.setVisibility(View.VISIBLE);
            // Entries coded tvguide or guide, in any case, get a TVGUIDE category fragment. Its
            // page name prefers getClevertapContentType over the display text. Every other entry,
            // including one with a null code, gets a home screen fragment.
            if (menus.get(position) != null && menus.get(position).getCode() != null) {
                if (menus.get(position).getCode().equalsIgnoreCase("tvguide") || menus.get(position).getCode().equalsIgnoreCase("guide")) {
                    String fdtpagename = menus.get(position).getDisplayText();
                    if (menus.get(position).getClevertapContentType() != null) {
                        fdtpagename = menus.get(position).getClevertapContentType();
                    }

                    return NavigationUtils.createCategoryFragment("TVGUIDE", menus.get(position).getTargetPath(),position,fdtpagename);
                }
                return NavigationUtils.getHomeScreenFragment(menus.get(position).getDisplayText(), getTargetPath2(position), menus.get(position).getTargetPath(),position);
            }
            return NavigationUtils.getHomeScreenFragment(menus.get(position).getDisplayText(), getTargetPath2(position),menus.get(position).getTargetPath(),position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    public String getTargetPath2(int position) {
        if (menus.get(position).getSubMenus() != null && menus.get(position).getSubMenus().size() > 0) {
            return menus.get(position).getTargetPath();
        }
        return menus.get(position).getTargetPath();
    }

    /**
     * Apply lato font to tablayouts
     */
    protected void applyLatoFont(ViewGroup v){
        // Loads the font asset on every call, recursive ones included. It sets the font on each
        // TextView at any depth and needs the fragment attached for getActivity().
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Lato-Regular.ttf");
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                applyLatoFont((ViewGroup) child);
            }
        }
    }

    /**
     * Unlike getItem, this also matches tv_guide. It returns false before the pager or menus
     * exist.
     */
    public boolean isGuideSelected(){
        boolean isTVGuide = false;
        if(pager != null && menus != null){
            isTVGuide = menus.get(pager.getCurrentItem()).getCode().equalsIgnoreCase("tv_guide")
                    || menus.get(pager.getCurrentItem()).getCode().equalsIgnoreCase("tvguide") || menus.get(pager.getCurrentItem()).getCode().equalsIgnoreCase("guide");
        }
        return isTVGuide;
    }

    /**
     * True when the current page's code is myrecordings or my_recordings in any case. False before
     * the pager or menus exist.
     */
    public boolean isRecordingsSelected(){
        boolean isRecording = false;
        if(pager != null && menus != null){
            isRecording = menus.get(pager.getCurrentItem()).getCode().equalsIgnoreCase("myrecordings")
                    || menus.get(pager.getCurrentItem()).getCode().equalsIgnoreCase("my_recordings");
        }
        return isRecording;
    }

    boolean userSelectedTab = false;
    /**
     * Maps a main tab index to the sub-tab index last selected under it, so returning to a main
     * tab restores its sub-tab.
     */
    HashMap<Integer,Integer> tabPositions = new HashMap<>();

    /**
     * instantiateItem hands back the fragment the adapter already holds for that position, or
     * creates one. A HomeFragment2 is then asked to restore its scroll position.
     */
    public void refreshCurrentFragment() {
        Fragment currentFragment = null;
        if (pager != null && tabsAdapter != null) {
            currentFragment = (Fragment) tabsAdapter.instantiateItem(pager, pager.getCurrentItem());
            if (currentFragment != null) {
                if (currentFragment instanceof HomeFragment2) {
                    ((HomeFragment2) currentFragment).restoreScrollPosition();
                }
            }
        }
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this recreates every page from the current
     * menus list.
     */
    public void notifyPagerChanged(){
        if (pager != null) {
            if(pager.getAdapter() != null){
                pager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Switches pages without the scroll animation. Nothing happens before the pager exists.
     */
    public void setPagerItem(int cPos){
        if (pager != null) {
            pager.setCurrentItem(cPos, false);
        }
    }

    /**
     * Unlike refreshCurrentFragment, this has no null checks, so setupViewPager must have run
     * first.
     */
    public Fragment getCurrentFragment() {
        Fragment currentFragment = (Fragment) tabsAdapter.instantiateItem(pager, pager.getCurrentItem());
        return currentFragment;
    }

    public void setBottomPadding(int padding) {
        if (pager != null) {
            pager.setPadding(0, 0, 0, padding);
        }
    }

    int pendingTab = -1;
    /**
     * -1 means no sub-menu is selected. This is the active sub-menu index, shared by the sub-tab
     * listener and the button list.
     */
    int selectedCategory=-1;
    int selectedLangTab=-1;
    /**
     * Index of the current main tab, used as the key into tabPositions. setupViewPager resets it
     * to 0.
     */
    int selectedTab=-1;
    boolean autoSelect = true;

    /**
     * The activity is cast to MainActivity without a check. If this fragment is current and
     * NavigationUtils reports the filter expired, the activity refreshes its fragment state. Then
     * the toolbar title is restored and the back button hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(((MainActivity) getActivity()).getCurrentFragment() instanceof MenuTabsFragment
                && NavigationUtils.isFilterExpired(getActivity(), true)){
            ((MainActivity) getActivity()).updateFragmentState();
        }
        if(title != null)
            toolbarHost.setTitle(title);
        if (toolbarHost != null) {
            toolbarHost.showBackButton(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info("ConfigChange", "#onConfigurationChanged");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager is built here rather than in onCreateView, once the activity exists, as setupViewPager
        // reads its resources.
        setupViewPager();
        // Runs after setupWithViewPager, so the tab views it created from the page titles are
        // covered too.
        applyFont(tabLayout, "fonts/Lato-Regular.ttf");
    }

    /**
     * Recursive walk like applyLatoFont, but it goes through CalligraphyUtils with a font path
     * from the caller. isAssignableFrom also matches TextView subclasses such as Button.
     */
    void applyFont(ViewGroup parent, String font) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View v = parent.getChildAt(i);
            if (TextView.class.isAssignableFrom(v.getClass())) {
                // child is a TextView type; just apply the font here
                CalligraphyUtils.applyFontToTextView(v.getContext(), (TextView) v, font);
            } else if (ViewGroup.class.isAssignableFrom(v.getClass())) {
                // child is not a TextView, its a ViewGroup
                // recurse to it
                applyFont((ViewGroup) parent.getChildAt(i), font);
            }
        }}

    /**
     * Shows categories as icon buttons. Highlighting follows selectedCategory, and a click
     * replaces the content of flGamesContent.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            Menu item = (Menu) categories.get(position);
            holder.categoryButton.setText(item.getDisplayText());
            // Sizes are in dp and scaled by screen density. For example, at density 2.0 the
            // padding is 30 px left and 20 px right, the button is 80 px high and the icon is 48
            // px square.
            float density = getResources().getDisplayMetrics().density;
            holder.categoryButton.setPadding((int) (15*density), 0, (int) (10*density), 0);
            holder.categoryButton.setCompoundDrawablePadding((int) (4*density));

            holder.categoryButton.setGravity(Gravity.CENTER);

            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)holder.categoryButton.getLayoutParams();

            holder.categoryButton.getLayoutParams().height = (int) (40*density);
            holder.categoryButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLayoutParams.bottomMargin = 0;
            marginLayoutParams.topMargin = 0;
            marginLayoutParams.rightMargin = 0;

            marginLayoutParams.leftMargin = (int)getResources().getDimension(R.dimen._8swdp);

            // The icon is fetched as a bitmap through Glide, scaled to 24 dp square and set as the
            // button's left compound drawable.
            Glide.with(requireContext()).asBitmap().load(OttSdkBridge.getImagePath(requireActivity(), item.getIconImagePath()))
                    .placeholder(R.drawable.movie_default_poster)
                    .error(R.drawable.movie_default_poster)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int param = (int)(24 * density);
                            Bitmap btmap = Bitmap.createScaledBitmap(resource, param, param, true);
                            BitmapDrawable BitmapDrawable = new BitmapDrawable(getResources(), btmap);
                            holder.categoryButton.setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable,null, null, null);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // this is called when imageView is cleared on lifecycle call or for
                            // some other reason.
                            // if you are referencing the bitmap somewhere else too other than this imageView
                            // clear it here as you can no longer have the bitmap
                        }
                    });


            // Only the button at selectedCategory gets white text and the focused background. All
            // others get the default look.
            if (position == selectedCategory) {
                holder.categoryButton.setTextColor(getResources().getColor(R.color.white));
                holder.categoryButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.category_item_focussed_bg));
            } else {
                holder.categoryButton.setTextColor(getResources().getColor(R.color.category_deault_text_color));
                holder.categoryButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.category_item_default_bg));
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is created only after categories has been filled, so the list is
            // non-null here.
            return categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private Button categoryButton;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                categoryButton = itemView.findViewById(R.id.categoryButton);
                categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the button already selected does nothing. Otherwise the main
                        // pager is hidden and a home screen fragment for the sub-menu goes into
                        // flGamesContent, with tag games. All buttons are then rebound to move the
                        // highlight.
                        if (selectedCategory != getAdapterPosition()) {
                            selectedCategory = getAdapterPosition();
                            if (categories != null && categories.size() > 0) {
                                Menu menuItem = (Menu) categories.get(selectedCategory);
                                selectedCode = menuItem.getCode();
                                pager.setVisibility(View.GONE);
                                // Passes position 2, the same index loadSubMenus uses for this
                                // button row.
                                Fragment hf = NavigationUtils.getHomeScreenFragment(menuItem.getDisplayText(), menuItem.getTargetPath(), menuItem.getTargetPath(),2);
                                requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flGamesContent, hf, "games").commit();
                            }
                            getBindingAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }

        }

    }

    /**
     * A NullPointerException from the analytics singleton or its call is dropped, so tab selection
     * carries on without tracking.
     */
    private void trackEvent(String text) {
        try {
            AnalyticsEvents mAnalyticsEvents = AnalyticsEvents.getInstance();
            mAnalyticsEvents.trackEvent(text);
        } catch (NullPointerException exception) {
            //Do nothing
        }
    }

    /**
     * The host activity must implement ToolbarHost, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        toolbarHost = (ToolbarHost) activity;
    }

    /**
     * Load Configuration data
     */
    private void loadConfiguration() {
        // The REST cache flag is turned off before the request and is not turned back on here.
        RestAdapter.enableCache(false);
        OttSDK.getInstance().getApplicationManager().getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Results that arrive after the fragment is detached are dropped, since getString
                // and the views need an attached fragment.
                if (!isAdded()) return;
                setProgressVisible(false);
                menus = OttSDK.getInstance().getApplicationManager().getMenuList();
                // An empty result shows the error state with a retry. The list is still passed to
                // setupBottomMenu, and the pager is still refreshed.
                if(menus == null || menus.size() == 0) {
                    showContentNotFound(true, getString(R.string.data_unavailable),"", retryListener);
                }
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    menus = ((MainActivity) getActivity()).setupBottomMenu(menus);
                }
                // Rebuilds every page from the new menus list.
                notifyPagerChanged();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (!isAdded()) return;
                setProgressVisible(false);
                if(getActivity() != null && !getActivity().isFinishing()) {
                    showContentNotFound(true, getString(R.string.data_unavailable),"", retryListener);
                }
            }
        });
    }

    /**
     * A retry reloads menus and builds a fresh adapter. If menus are still missing, refreshMenus
     * starts another configuration load.
     */
    RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            refreshMenus();
            setupViewPager();
        }
    };
}
