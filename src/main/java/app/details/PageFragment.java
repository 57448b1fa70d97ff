/*
 * Loads one app page by its path and opens the screen that matches the page type the server
 * returns. When the host activity is created, the fragment reads the page id, title, source and
 * deep-link flag from its arguments, shows a progress state and calls loadPage. loadPage asks
 * OttSdkBridge for the page with the selected content filter. A successful response goes to
 * NavigationUtils.openPageByType, and a failure goes to the error screen. retryCallback repeats
 * the same request.
 */
package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.PageType;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.scope.R;

import java.io.Serializable;
import java.util.HashMap;

import callbacks.RetryListener;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

/**
 * This class is responsible for getting app page data and moving to the respective fragments based on its page type
 */
public class PageFragment extends ErrorStateFragment {
    /**
     * Cached in onActivityCreated and used as the context for the SDK call and for navigation.
     */
    private FragmentActivity activity;
    private String logTag = this.getClass().getSimpleName();
    private Bundle arguments;

    /**
     * Empty defaults are kept when the arguments lack a key or the fragment has no arguments at
     * all.
     */
    private String pageId = "";
    private String pageTitle = "";
    private String navigationFrom = "";
    private boolean fromDeepLink = false;
    /**
     * Stays null if there are no arguments, or if the stored value is not a HashMap; it is passed
     * on to openPageByType as it is.
     */
    private HashMap<String, String> cleverTapData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_fragment, container, false);
        setHasOptionsMenu(true);
        bindViews(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before loadPage, which needs a context for the request and for navigation.
        activity = getActivity();
        arguments = getArguments();

        if(arguments != null) {
            if(arguments.containsKey(AppKeys.MENU_ITEM_CODE))
                pageId = arguments.getString(AppKeys.MENU_ITEM_CODE);

            if (arguments.containsKey("fromdeeplink")) {
                fromDeepLink = arguments.getBoolean("fromdeeplink");
            }

            if(arguments.containsKey(AppKeys.SCREEN_TITLE))
                pageTitle = arguments.getString(AppKeys.SCREEN_TITLE);

            if(arguments.containsKey(AppKeys.SCREEN_SOURCE))
                navigationFrom = arguments.getString(AppKeys.SCREEN_SOURCE);

            // A map that comes in from the arguments is used as given; only when the key is
            // missing is a new map built, holding just the navigation source.
            if (arguments.containsKey("Clever_Tap_Data")) {
                Serializable clevertapDatas = arguments.getSerializable("Clever_Tap_Data");
                if (clevertapDatas instanceof HashMap<?, ?>)
                    cleverTapData = ((HashMap<String, String>) clevertapDatas);
            } else {
                cleverTapData = new HashMap<>();
                cleverTapData.put("Navigation_From", navigationFrom);
            }
        }


        // The progress state is turned off in onFailure, but nothing in onSuccess turns it off.
        setProgressVisible(true);
        loadPage();
    }

    private void loadPage() {
        OttSdkBridge.getSdk(activity);
        // The cache is turned off before every request, retries included.
        RestAdapter.enableCache(false);
        OttSdkBridge.getPageContentByPath(activity, pageId, NavigationUtils.getSelectedContentFilter(getActivity()), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onFailure(Error error) {
                // The response may arrive after the fragment is detached, when getActivity() would
                // be null, so nothing is done then.
                if(isAdded()) {
                    setProgressVisible(false);

                    Toast.makeText(getActivity(), R.string.page_not_found, Toast.LENGTH_LONG).show();
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).setLoading(false);
                    NavigationUtils.openErrorScreen(getActivity(), error.getMessage());

                    Logger2.log(logTag, "on failure");
                }
            }

            @Override
            public void onSuccess(Object items) {
                if(isAdded()) {

                    ContentPage page = (ContentPage) items;
                    Logger2.log(logTag, "got page response");
                    if (getActivity() != null && activity != null && page != null) {

                        // Only Content, List and Details pages clear MainActivity's loading flag
                        // here; other page types leave it as it is.
                        switch (PageType.getType(page.getPageInfo().getPageType())) {
                            case Content:
                            case List:
                            case Details:
                                if (getActivity() instanceof MainActivity)
                                    ((MainActivity) getActivity()).setLoading(false);
                                break;
                        }

                        // Navigation runs for every page type, after the switch above.
                        NavigationUtils.openPageByType(activity, page, page.getPageInfo().getPageType(), pageId,pageTitle,navigationFrom , cleverTapData,fromDeepLink);
                    }
                }
            }
        });
    }

    /**
     * Shows progress again and repeats the same request with the current pageId.
     */
    RetryListener retryCallback = new RetryListener() {
        @Override
        public void onRetry() {
            setProgressVisible(true);
            loadPage();
        }
    };
}
