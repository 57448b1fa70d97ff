/*
 * Shows an EPG header with a title and a filter control; tapping the control opens a dialog with
 * one tab per filter and that filter's items in a RecyclerView. onCreateView wires the tap to
 * showFilterDialog, which builds the dialog, tab listener and buttons, then calls styleTabs to add
 * the tabs and load the first tab through loadFilterItems. Applying stores the current tab's
 * selected codes in selectedFilters under the filter's code and hands the combined query from
 * buildFilterQuery to the filter listener. The dialog needs activity from onAttach and resources
 * from onCreateView, so it can only open after both have run.
 */
package app.epg;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.model.Filter;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.MultiViewAdapter;
import app.utils.DividerDecoration;
import callbacks.CountryListener;
import callbacks.FilterChangeListener;

/**
 * Implements CountryListener only so the filter adapter can take this fragment as its listener;
 * both callbacks are empty.
 */
public class EpgFilterFragment extends Fragment implements CountryListener {
    private TextView titleView;
    private TextView filterTextView;
    private LinearLayout filterContainer;
    
    /**
     * Cached in onCreateView and read by showFilterDialog for the tab indicator color.
     */
    private Resources resources;
    /**
     * Taken in onAttach; used as the dialog and adapter context and checked for null or finishing
     * in the tab callbacks.
     */
    private FragmentActivity activity;
    private FilterChangeListener filterListener;
    private List<Filter> filters;
    /**
     * Tab whose items are shown; apply stores the selection under this tab's filter code. It
     * starts at 0 because styleTabs loads the first tab.
     */
    private int selectedTabIndex = 0;
    /**
     * Filter code to selected-codes string. It lives across dialog openings, so applying one tab
     * keeps earlier selections from other tabs in the query.
     */
    private HashMap<String, String> selectedFilters = new HashMap<>();
    
    // Filter dialog components
    private Dialog filterDialog;
    private RecyclerView filterRecycler;
    private ProgressBar progressBar;
    /**
     * Created by the first loadFilterItems call and reused afterwards, including by later dialogs,
     * by swapping its items.
     */
    private MultiViewAdapter filterAdapter;
    private TabLayout tabLayout;

    /**
     * Joins entries as key:value; and skips values shorter than two characters. Example:
     * {genre="12", lang="x"} gives "genre:12;" because "x" has length 1. HashMap iteration order
     * decides the pair order, and an empty map gives "".
     */
    private  String buildFilterQuery() {
        String query = "";
        // Validate and build the selectedFilters query
        if(selectedFilters != null && selectedFilters.size() > 0) {
            for(Map.Entry<String,String> entry : selectedFilters.entrySet()) {

                if(entry.getValue().length()>1) {
                    query += entry.getKey() + ":" + entry.getValue() + ";";
                }
            }
        }
        return query;
    }

    /**
     * Runs only when there are filters and the tab layout exists. Adds one tab per filter titled
     * with its title, and gives the tab strip (the layout's first child) a 2 by 1 pixel
     * line_divider-colored divider with 10 px padding.
     */
    private void styleTabs(){
        if(filters!=null && filters.size() > 0 && tabLayout != null) {
            for(int i=0 ; i < filters.size() ; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(filters.get(i).getTitle());
                tabLayout.addTab(tab);
                View rootView = this.tabLayout.getChildAt(0);
                if (rootView instanceof LinearLayout) {
                    LinearLayout tabLayoutContainer = (LinearLayout) rootView;
                    tabLayoutContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(getResources().getColor(R.color.line_divider));
                    drawable.setSize(2, 1);
                    tabLayoutContainer.setDividerPadding(10);
                    tabLayoutContainer.setDividerDrawable(drawable);
                }
            }
            // Styles the first tab as selected, with a white background and unpadded text, to
            // match the index 0 loaded below; the casts assume the strip and tab are ViewGroups.
            ViewGroup tabStrip = (ViewGroup) this.tabLayout.getChildAt(0);
            ViewGroup tab = (ViewGroup) tabStrip.getChildAt(0);
            tabStrip.getChildAt(0).setBackgroundColor(activity.getResources().getColor(R.color.white));
            int tabChildCount = tab.getChildCount();
            for (int j = 0; j < tabChildCount; j++) {
                View tabViewChild = tab.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    tabViewChild.setPadding(0, 0, 0, 0);
                }
            }
            loadFilterItems(0); // Load the first filter's items by default
        }

    }

    /**
     * Builds a new dialog on each call, sized to 90% of screen width and 70% of height, e.g. 972 x
     * 1344 px on a 1080 x 1920 display. Touches outside do not dismiss it.
     */
    private void showFilterDialog() {
        // Calculate dialog dimensions
        final int screenW = (int)(getResources().getDisplayMetrics().widthPixels * 0.9);
        final int screenH = (int)(getResources().getDisplayMetrics().heightPixels * 0.7);

        filterDialog = new Dialog(activity);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.epg_filters_dialog);
        filterDialog.getWindow().setLayout(screenW, screenH);
        filterDialog.setCanceledOnTouchOutside(false);

        // Initialize dialog components
        TextView applyText = (TextView) filterDialog.findViewById(R.id.applytext);
        TextView cancelText = (TextView) filterDialog.findViewById(R.id.canceltext);
        progressBar = (ProgressBar) filterDialog.findViewById(R.id.progressBar);
        
        // Setup filter recycler view
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        filterRecycler = (RecyclerView) filterDialog.findViewById(R.id.view_filters);
        filterRecycler.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        DividerDecoration dividerItemDecoration = new DividerDecoration(activity);
        filterRecycler.addItemDecoration(dividerItemDecoration);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());
        
        // Setup tabs
        tabLayout = (TabLayout) filterDialog.findViewById(R.id.filters_tab);
        tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.white));
        // The tab strip is looked up once, when the listener is created. Selected tabs get a white
        // background and unpadded text; unselected ones lose the background and get 10 px top
        // padding.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Colors come from the activity's resources, so styling and loading stop when it
                // is gone or finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ViewGroup tab1 = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
                tabStrip.getChildAt(tab.getPosition()).setBackgroundColor(activity.getResources().getColor(R.color.white));
                int tabChildCount = tab1.getChildCount();
                for (int j = 0; j < tabChildCount; j++) {
                    View tabViewChild = tab1.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        tabViewChild.setPadding(0, 0, 0, 0);
                    }
                }
                // Save selected tab index
                selectedTabIndex = tab.getPosition();
                // Swaps the shared adapter's items to the newly selected filter.
                loadFilterItems(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ViewGroup tab1 = (ViewGroup) tabStrip.getChildAt(tab.getPosition());
                tabStrip.getChildAt(tab.getPosition()).setBackgroundResource(0);
                int tabChildCount = tab1.getChildCount();
                for (int j = 0; j < tabChildCount; j++) {
                    View tabViewChild = tab1.getChildAt(j);
                    if (tabViewChild instanceof TextView) {
                        tabViewChild.setPadding(0, 10, 0, 0);
                    }
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Style tabs
        styleTabs();
        
        // Setup button listeners
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With filters present, the adapter's selected codes are stored under the current
                // tab's filter code and the whole query is sent, but only when a listener is set.
                // A null selection turns the filter label black instead. The dialog is dismissed
                // only in this branch.
                if (filterDialog != null && filters != null && filters.size() > 0) {
                    String selectedText = filterAdapter.getEpgFilterHolder().getSelectedCodes();
                    if (selectedText != null) {
                        if (filterListener != null) {
                            selectedFilters.put(filters.get(selectedTabIndex).getCode(),selectedText);
                            filterListener.onFiltersSelected(buildFilterQuery());
                        }
                    } else {
                        filterTextView.setTextColor(activity.getResources().getColor(R.color.black));
                    }
                    if(filterDialog != null) {
                        filterDialog.dismiss();
                    }
                }
                // The holder's selections are cleared after every apply tap, whichever branch ran
                // above.
                if (filterAdapter != null && filterAdapter.getEpgFilterHolder() != null) {
                    filterAdapter.getEpgFilterHolder().clearSelections();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike apply, which clears the holder's selections, cancel calls
                // restoreSelections before dismissing.
                if (filterAdapter != null && filterAdapter.getEpgFilterHolder() != null) {
                    filterAdapter.getEpgFilterHolder().restoreSelections();
                }
                if (filterDialog != null) {
                    filterDialog.dismiss();
                }
            }
        });

        filterDialog.show();
    }

    /**
     * Out-of-range positions are ignored. The first call creates the EPG_FILTERS adapter and
     * registers this fragment as its country listener; later calls replace its items and reattach
     * it, which also binds it to a new dialog's recycler.
     */
    private void loadFilterItems(int position) {
        if (position >= 0 && position < filters.size()) {
            if (filterAdapter == null) {
                filterAdapter = new MultiViewAdapter(activity, 
                        ScreenType.EPG_FILTERS, 
                        filters.get(position).getFilterItems());
                filterRecycler.setAdapter(filterAdapter);
                filterAdapter.setCountryListener(this);
            } else {
                filterAdapter.replaceItems(filters.get(position).getFilterItems());
                filterRecycler.setAdapter(filterAdapter);
            }
        }
    }

    /**
     * Inflates the header, makes the filter container open the dialog and caches resources;
     * titleView exists only after this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_header_fiters_view, container, false);
        
        setHasOptionsMenu(true);
        
        // Initialize views
        titleView = view.findViewById(R.id.epgTitle);
        filterTextView = view.findViewById(R.id.epgFilterTextView);
        filterContainer = view.findViewById(R.id.epgFilterContainer);
        
        // Setup filter button click
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        
        // Get resources for colors and strings
        resources = getResources();
        
        return view;
    }
    
    /**
     * Set the title of the EPG header
     * @param title The title to display
     */
    public void setTitle(String title) {
        // Calls before onCreateView do nothing. Null, empty or whitespace-only titles fall back to
        // the tv_guide string.
        if (titleView != null) {
            if (title != null && title.trim().length() > 0) {
                titleView.setText(title);
            } else {
                titleView.setText(getString(R.string.tv_guide));
            }
        }
    }
    
    @Override
    public void onAttach(Context nActivity) {
        super.onAttach(nActivity);
        // getActivity() already returns the host here; the dialog and adapter use it as their
        // context.
        activity = getActivity();
    }
    
    @Override
    public void onItemCleared(int position, Object item) {
        // Not used, but required by CountryListener
    }
    
    @Override
    public void onItemSelected(int position, Object item) {
        // Not used, but required by CountryListener
    }
}
