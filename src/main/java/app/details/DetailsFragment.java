package app.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.controllers.ListController;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.Section;
import com.evberen.scope.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.utils.AppKeys;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import callbacks.RetryListener;
import callbacks.ToolbarHost;
import common.Logger2;

/**
 * Content details screen, opened by NavigationUtils for a Details page. The page arrives in the
 * arguments, either as JSON in the application string cache under CONTENT_PAGE_PATH_STRING or as
 * a Parcelable under CONTENT_PAGE, and is shown at once; fetchPageData loads it again from its
 * target path through the SDK.
 */
public class DetailsFragment extends ErrorStateFragment {
    private final String logTag = getClass().getSimpleName();
    /**
     * Set in onAttach and null before it. The click handlers and fetchPageData check it.
     */
    protected FragmentActivity activity;
    private ToolbarHost toolbarHost;
    private ImageView posterImage;
    private TextView titleView;
    private TextView descriptionView;
    private View watchButton;
    private android.widget.LinearLayout watchlistLayout;
    private ImageView watchlistIcon;
    private RecyclerView recyclerView;
    private ListController listController;
    private final List<Card> cards = new ArrayList<>();

    /**
     * Empty by default, so fetchPageData requests nothing until the arguments supply a path.
     */
    protected String targetPath = "";
    protected String screenTitle = "";
    protected String screenSource = "";
    /**
     * Set from the arguments or by a successful load. Watch and watchlist clicks do nothing while
     * it is null.
     */
    protected ContentPage contentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_fragment, container, false);
        posterImage = view.findViewById(R.id.details_poster);
        titleView = view.findViewById(R.id.details_title);
        descriptionView = view.findViewById(R.id.details_description);
        watchButton = view.findViewById(R.id.details_watch);
        // Watch now plays the shown content in the player panel, which requests its stream.
        watchButton.setOnClickListener(v -> {
            if (contentPage != null && activity instanceof com.evberen.ott.MainActivity)
                ((com.evberen.ott.MainActivity) activity).goToDetail(contentPage, null);
        });
        watchlistLayout = view.findViewById(R.id.details_watchlist);
        watchlistIcon = view.findViewById(R.id.details_watchlist_icon);
        // The watchlist toggle, as the action sheet's (WatchlistClickListener): the icon's tag
        // "true" means the content is in the signed-in user's watchlist; a guest gets a toast.
        watchlistLayout.setOnClickListener(v -> {
            // Needs page info, whose path names the content, and an AppCompatActivity, which
            // NavigationUtils takes.
            if (contentPage == null || contentPage.getPageInfo() == null || !(activity instanceof androidx.appcompat.app.AppCompatActivity))
                return;
            if (OttSdkBridge.getSdk(activity).getPreferenceManager().getLoggedUser() == null) {
                android.widget.Toast.makeText(activity, R.string.sign_in_watchlist, android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled before the request so that further taps cannot send another one while it
            // runs.
            watchlistLayout.setEnabled(false);
            // String.valueOf turns a missing tag into "null", which counts as not in the
            // watchlist.
            if ("true".equalsIgnoreCase(String.valueOf(watchlistIcon.getTag())))
                NavigationUtils.removeFromWatchlist((androidx.appcompat.app.AppCompatActivity) activity, contentPage.getPageInfo().getPath(), watchlistLayout, watchlistIcon, null, screenSource);
            else
                NavigationUtils.addToWatchlist((androidx.appcompat.app.AppCompatActivity) activity, contentPage.getPageInfo().getPath(), watchlistLayout, watchlistIcon, null, screenSource);
        });
        recyclerView = view.findViewById(R.id.details_recycler_view);
        // Uses the activity that onAttach has already set.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }
        // Built after readArguments so that it gets the target path from the arguments.
        listController = new ListController(cardClickListener, targetPath);
        recyclerView.setAdapter(listController.getAdapter());
        // A page handed over in the arguments is shown as is; without one it is loaded.
        if (contentPage != null) {
            showPage(contentPage);
        } else {
            fetchPageData();
        }
    }

    /**
     * Reads the title, source and target path, and the page itself when the opener passed it.
     */
    protected void readArguments(Bundle args) {
        // Each field changes only when its key is present and keeps its default otherwise. A key
        // present with a null value sets the field to null.
        if (args.containsKey(AppKeys.SCREEN_TITLE))
            screenTitle = args.getString(AppKeys.SCREEN_TITLE);
        if (args.containsKey(AppKeys.SCREEN_SOURCE))
            screenSource = args.getString(AppKeys.SCREEN_SOURCE);
        if (args.containsKey(AppKeys.TARGET_PAGE))
            targetPath = args.getString(AppKeys.TARGET_PAGE);

        // The cached JSON wins over a Parcelable page. On a cache miss contentPage stays null and
        // the page is loaded instead.
        if (args.containsKey(AppKeys.CONTENT_PAGE_PATH_STRING)) {
            String json = OTTApplication.getInstance().getStringCache().get(args.getString(AppKeys.CONTENT_PAGE_PATH_STRING));
            if (json != null) {
                contentPage = new Gson().fromJson(json, ContentPage.class);
            }
        } else if (args.containsKey(AppKeys.CONTENT_PAGE)) {
            Parcelable page = args.getParcelable(AppKeys.CONTENT_PAGE);
            if (page instanceof ContentPage) {
                contentPage = (ContentPage) page;
            }
        }
    }

    /**
     * Loads the page for the target path again and shows it. Nothing is requested without a
     * path.
     */
    public void fetchPageData() {
        // A detached fragment or a blank path returns before the progress and error views are
        // touched.
        if (activity == null || targetPath == null || targetPath.trim().isEmpty())
            return;
        setErrorLayoutVisible(false);
        setProgressVisible(true);
        OttSdkBridge.getPageContentByPath(activity, targetPath, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object data) {
                // The response can arrive after the fragment is gone, and the views and getString
                // need it attached.
                if (!isAdded())
                    return;
                setProgressVisible(false);
                ContentPage page = (ContentPage) data;
                // A null page and a page carrying an error both show the not-found state, with a
                // retry that calls fetchPageData again.
                if (page == null) {
                    showContentNotFound(true, getString(R.string.page_not_found), "", retryListener);
                    return;
                }
                if (page.getError() != null) {
                    // Error details are optional; without them the second line is empty.
                    String details = page.getError().getDetails() != null ? page.getError().getDetails().getDescription() : "";
                    showContentNotFound(true, page.getError().getMessage(), details, retryListener);
                    return;
                }
                // Kept so that the watch and watchlist buttons act on the page just loaded.
                contentPage = page;
                showPage(page);
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded())
                    return;
                setProgressVisible(false);
                // Falls back to the generic not-found text when the SDK gives no error.
                showContentNotFound(true, error != null ? error.getMessage() : getString(R.string.page_not_found), "", retryListener);
                Logger2.log(logTag, "on failure");
            }
        });
    }

    /**
     * Called when an action taken from this screen (a purchase, a record) changed what the page
     * shows, so the page is loaded again.
     */
    public void refreshDetails() {
        fetchPageData();
    }

    /**
     * Content panes fill the title, description and poster; the cards of every section are listed
     * below them.
     */
    private void showPage(ContentPage page) {
        setErrorLayoutVisible(false);
        // Cleared so that a reload replaces the listed cards instead of adding to them.
        cards.clear();
        if (page.getPageData() != null) {
            for (PageData pageData : page.getPageData()) {
                Content content = pageData.getContent();
                if (content != null) {
                    // Every content pane writes the same views, so with several panes the last
                    // value set wins.
                    showContent(content);
                }
                Section section = pageData.getSection();
                if (section != null && section.getSectionData() != null && section.getSectionData().getCards() != null) {
                    cards.addAll(section.getSectionData().getCards());
                }
            }
        }
        // The watchlist toggle starts from the page's state: is the content in the user's watchlist.
        boolean favourite = page.getPageButtons() != null && Boolean.TRUE.equals(page.getPageButtons().getIsFavourite());
        // Stored as the text "true" or "false", which the watchlist click compares ignoring case.
        watchlistIcon.setTag(String.valueOf(favourite));
        watchlistIcon.setImageResource(favourite ? R.drawable.ic_check : R.drawable.ic_add_music);
        ImageViewCompat.setImageTintList(watchlistIcon, favourite
                ? ContextCompat.getColorStateList(watchlistIcon.getContext(), R.color.button_orange_color) : null);
        listController.setData(cards, AppKeys.VIEW_TYPE_TERTIARY, false);
        // A title from the arguments wins; otherwise the content title shown above is used.
        if ((screenTitle == null || screenTitle.isEmpty()) && titleView.getText() != null)
            screenTitle = titleView.getText().toString();
        if (toolbarHost != null)
            toolbarHost.setTitle(screenTitle);
    }

    private void showContent(Content content) {
        if (content.getTitle() != null) {
            titleView.setText(content.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        watchButton.setVisibility(View.VISIBLE);
        watchlistLayout.setVisibility(View.VISIBLE);
        if (content.getDescription() != null) {
            descriptionView.setText(content.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        }
        // The poster is preferred, and the background image stands in when there is none.
        String image = content.getPosterImage() != null ? content.getPosterImage() : content.getBackgroundImage();
        // Glide needs the activity, and the SDK's media manager is needed to make the image path
        // absolute.
        if (image != null && OttSDK.getInstance() != null && activity != null) {
            Glide.with(activity)
                    .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(image))
                    .into(posterImage);
            posterImage.setVisibility(View.VISIBLE);
        }
    }

    private final CardClickListener cardClickListener = new CardClickListener() {
        @Override
        public void onItemSelected(Object data, int position, String sectionName, int sectionPosition) {
            if (!(data instanceof Card) || activity == null)
                return;
            // The map holds one entry, "Navigation_From", set to this screen's source.
            HashMap<String, String> cleverTapData = new HashMap<>();
            cleverTapData.put("Navigation_From", screenSource);
            // The position is passed 1-based: the first card goes as 1.
            NavigationUtils.handleCardClick(DetailsFragment.this, activity, data, screenSource, cleverTapData, null, sectionPosition, position + 1, "");
        }

        @Override
        public void onSectionClick(Object data, int position, View view, int type) {
        }

        @Override
        public void onSelectionCleared(Object data) {
        }
    };

    private final RetryListener retryListener = new RetryListener() {
        @Override
        public void onRetry() {
            fetchPageData();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (toolbarHost != null) {
            toolbarHost.setTitle(screenTitle);
            // Set again on every resume so that returning to this screen restores the title and
            // back button.
            toolbarHost.showBackButton(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the async callbacks and click handlers, which check it for null.
        activity = getActivity();
        // The toolbar host is optional; without one the title is never shown.
        if (context instanceof ToolbarHost)
            toolbarHost = (ToolbarHost) context;
    }
}
