/*
 * Shows a full-screen dialog with a two-column grid of filter items, restores which items are
 * ticked from the comma-separated codes saved under the genres preference, and saves the ticked
 * codes when Save is tapped. newInstance packs the category, show-all flag and Filter into the
 * arguments and keeps the listener in a static field. onCreateView unpacks the arguments and
 * builds a MultiViewAdapter over the Filter. On Save, getSelectedFilters collects the selected
 * codes from the adapter, stores them, logs an analytics event and hands the string to the
 * listener; Clear unticks every item, rebuilds the adapter, empties the saved codes and notifies
 * the listener.
 */
package app.details;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Filter;
import com.evberen.scope.R;

import app.adapter.FilterGroup;
import app.adapter.MultiViewAdapter;
import app.analytics.AnalyticsEvents;
import callbacks.CountryListener;
import callbacks.FilterChangeListener;
import app.utils.AppKeys;
import app.utils.AppPrefs;
import app.utils.GridEdgeSpacingDecoration;
import common.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's CountryListener, so taps in the grid call back into onItemSelected.
 */
public class FilterDialogFragment extends DialogFragment implements CountryListener {
    // ImageView
    private ImageView closeIcon;
    // TextView
    TextView headerTitle;
    // Recyler View
    private RecyclerView filterRecycler;
    /**
     * Rebuilt on Clear; getSelectedFilters reads the ticked items from whichever adapter is
     * current.
     */
    private MultiViewAdapter filterAdapter;
    private ProgressBar progressBar;
    /**
     * Replaced in onCreateView by the Filter from the arguments, and the restored selection flags
     * are written onto that object before the adapter is built from it.
     */
    Filter filter = new Filter();
    private String category;
    /**
     * Static, so it holds the listener from the latest newInstance call and is shared by every
     * instance of this dialog; each use checks it for null first.
     */
    static FilterChangeListener filterCallback;

    //Variables
    private boolean showAll = true;
    // Button
    private Button saveButton, clearButton, cancelButton;

    /**
     * The arguments are read back in onCreateView: FILTERS_TYPE becomes category,
     * FILTERS_SELECTION becomes showAll and FILTERS_LIST becomes filter.
     */
    public static FilterDialogFragment newInstance(String category, Filter filter, boolean showAll, FilterChangeListener callback) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putString(AppKeys.FILTERS_TYPE, category);
        args.putBoolean(AppKeys.FILTERS_SELECTION, showAll);
        args.putParcelable(AppKeys.FILTERS_LIST, filter);
        fragment.setArguments(args);
        filterCallback = callback;
        return fragment;
    }


    @Override
    public void onItemCleared(int position, Object item) {

    }

    @Override
    public void onItemSelected(int position, Object item) {
        // Resets the adapter's colorIndex to -1 and redraws every row, not just the tapped
        // position.
        filterAdapter.colorIndex = -1;
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts out with an empty RelativeLayout as its content; DialogFragment later
        // places the view returned by onCreateView into it.
        View rootView = new RelativeLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-256));
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.saveButton:
                    Logger2.debug("getTargetFragment", "++++++++" + getTargetFragment());
                    // The selection is read from the adapter and saved to preferences before the
                    // listener hears about it, and only then is the dialog dismissed.
                    String selected = getSelectedFilters();
                    if (filterCallback != null) {
                        filterCallback.onFiltersSelected(selected);
                    }
                    dismiss();

                    break;

                case R.id.clearButton:
                    // Unticks every item in this fragment's Filter, the same object the adapter
                    // was built from, and then builds a fresh adapter so the grid redraws with
                    // nothing ticked.
                    for (int k = 0; k < filter.getFilterItems().size(); k++) {
                        filter.getFilterItems().get(k).setIsSelected(false);
                        Logger2.debug("filterList", "+======" + filter.getFilterItems().get(k).getTitle()+"selected "+
                                filter.getFilterItems().get(k).getIsSelected());

                    }
                    filterAdapter = new MultiViewAdapter(getActivity(), ScreenType.VIEW_FILTERS, filter, showAll);
                    filterRecycler.setAdapter(filterAdapter);
                    // The new adapter is wired to this fragment again so its taps still reach
                    // onItemSelected.
                    filterAdapter.setCountryListener(FilterDialogFragment.this);
                    // onCreateView reads an empty genres string as nothing saved and ticks every
                    // item, so after Clear the next opening shows everything ticked; the category
                    // position is reset to 0.
                    AppPrefs.getInstance(getActivity()).putString("pref_key_genres", "");
                    AppPrefs.getInstance(getActivity()).putInt("pref_key_category_position", 0);
                    // The listener gets the value read back from preferences right after it was
                    // emptied; unlike Save, Clear leaves the dialog open.
                    if (filterCallback != null) filterCallback.onFiltersSelected(AppPrefs.getInstance(getActivity()).getString("pref_key_genres"));
                    break;
                case R.id.cancelButton:
                    dismiss();

                    break;
                case R.id.closeIV:
                    dismiss();
                    break;
            }

        }
    };
/**
 * Sends the filters analytics event only for a non-empty code string. The category is added as the
 * filter type only when it is non-empty, and a NullPointerException while building or sending the
 * event is swallowed so saving still completes.
 */
private void trackGenreSelection(String selectedFilters) {
    if (selectedFilters != null && selectedFilters.length() > 0) {
        try {
            HashMap<String, String> data = new HashMap<String, String>();

            if (category!=null&&category.length() > 0) {
                data.put(AnalyticsEvents.filterType, category);
            }
            data.put(AnalyticsEvents.filtersLabel, selectedFilters);
            AnalyticsEvents.getInstance().logEvent(AnalyticsEvents.filters, data);
        } catch (NullPointerException e) {

        }
    }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.filters_dialog_fragment, container);
        filterRecycler = rootView.findViewById(R.id.view_filters);
        headerTitle = rootView.findViewById(R.id.headerTitle);
        progressBar = rootView.findViewById(R.id.progressBar);
        closeIcon = rootView.findViewById(R.id.closeIV);
        saveButton = rootView.findViewById(R.id.saveButton);
        clearButton = rootView.findViewById(R.id.clearButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);
        filterRecycler.setHasFixedSize(true);
        // Filter items are laid out two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        filterRecycler.addItemDecoration(new GridEdgeSpacingDecoration(5, 5, false));
        filterRecycler.setLayoutManager(mLayoutManager);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());

        saveButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        headerTitle.setText("Select Categories");
        // Selection flags restored below are written onto this unparcelled Filter, so the adapter
        // built at the end already sees them.
        filter = getArguments().getParcelable(AppKeys.FILTERS_LIST);
        Logger2.debug("filterList", "+======" + filter.getFilterItems().size());
        Logger2.debug("filterList", "+======" + OttSDK.getInstance().getPreferenceManager().getFiltersList().size());
        Logger2.debug("filterList", "+======" + OttSDK.getInstance().getPreferenceManager().getFiltersList().toString());
        Logger2.debug("filterList", "selectedGenres : " + AppPrefs.getInstance(getActivity()).getString("pref_key_genres"));
        String selectedGenres=AppPrefs.getInstance(getActivity()).getString("pref_key_genres");

        // Selection is matched against each stored code of the comma-separated string.
        if(selectedGenres.length()>0){
            // For example a saved string "12,7" ticks the items whose codes are exactly "12" and
            // "7" and unticks all others; matching is by exact string, so a code saved with spaces
            // around it would not match.
            List<String> selectedCodes = Arrays.asList(selectedGenres.split(","));
            for(int i=0;i<filter.getFilterItems().size();i++) {
                if(selectedCodes.contains(filter.getFilterItems().get(i).getCode())) {
                    filter.getFilterItems().get(i).setIsSelected(true);
                }else
                    filter.getFilterItems().get(i).setIsSelected(false);

                Logger2.debug("filterList", "+======" + filter.getFilterItems().get(i).getTitle()+"selected "+
                        filter.getFilterItems().get(i).getIsSelected());
            }
        }else
        for(int i =0;i<filter.getFilterItems().size();i++){
            filter.getFilterItems().get(i).setIsSelected(true);
            Logger2.debug("filterList", "+======" + filter.getFilterItems().get(i).getTitle()+"selected "+
                    filter.getFilterItems().get(i).getIsSelected());
        }
        // category and showAll are read only now; getSelectedFilters later uses category as the
        // key in the SDK filter map and as the analytics filter type.
        category = getArguments().getString(AppKeys.FILTERS_TYPE);
        showAll = getArguments().getBoolean(AppKeys.FILTERS_SELECTION);
        filterAdapter = new MultiViewAdapter(getActivity(), ScreenType.VIEW_FILTERS, filter, showAll);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setCountryListener(this);
        return rootView;
    }

    /**
     * Joins the codes of the ticked items in the adapter's filter group with commas, e.g. ticked
     * codes "3" and "9" give "3,9" once the trailing comma is cut. The ticked items are put under
     * category in the SDK's filter map, or in a new local map when no SDK instance exists. The
     * string is saved under the genres preference and tracked, and the return value is read back
     * from preferences. With no filter group the saved string is empty and an empty list is stored
     * for the category.
     */
    String getSelectedFilters() {
        HashMap<String, List<Filter.FilterItem>> selectedFilters = null;
        if (OttSDK.getInstance() != null) {
            selectedFilters = OttSDK.getInstance().getPreferenceManager().getFiltersList();
        }
        String filterCodes = "";
        List<Filter.FilterItem> filterItems = new ArrayList<>();
        FilterGroup item = filterAdapter.getFilterItemHolder();
        if (item != null) {
            List<Filter.FilterItem> list = new ArrayList<>();
            if (filterAdapter.getFilterItemHolder().getItems() != null) {
                // Copies the group's items into a local list before scanning them for ticked ones.
                list.addAll(filterAdapter.getFilterItemHolder().getItems());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsSelected()) {
                        filterCodes += list.get(i).getCode() + ",";
                        filterItems.add(list.get(i));
                    }
                }
            }

            if (filterCodes != null && filterCodes.endsWith(","))
                filterCodes = filterCodes.substring(0, filterCodes.length() - 1);
        }

        if (selectedFilters == null)
            selectedFilters = new HashMap<>();
        selectedFilters.put(category, filterItems);
        AppPrefs.getInstance(getContext()).putString("pref_key_genres", filterCodes);
        trackGenreSelection(filterCodes);

        Logger2.debug("savedFilters : ", "+++++++++++"+filterCodes);
        return AppPrefs.getInstance(getContext()).getString("pref_key_genres");
    }
}
