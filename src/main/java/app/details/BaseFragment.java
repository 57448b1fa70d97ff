/*
 * Shows cards in a RecyclerView that starts as a vertical list in onCreateView and becomes a
 * poster grid once setCard supplies a card. The adapter comes from the row or grid controller,
 * whichever setter ran last while the view existed. On a configuration change the grid span is
 * recomputed and the grid adapter swapped back in, while a row controller instead asks the host
 * activity to update its top offset. Error, sign-in and empty states go to the inherited error
 * display, and setContentVisible switches between that display and the list.
 */
package app.details;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.RetryListener;

import app.cards.LoadMoreModel;

import com.evberen.ott.MainActivity;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.controllers.RowController;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.CardHelper;
import app.utils.GridEdgeSpacingDecoration;

public class BaseFragment extends ErrorStateFragment {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    RowController rowController;
    GridController gridController;
    GridEdgeSpacingDecoration itemDecoration;
    SwipeRefreshLayout swipeRefreshLayout;
    private int spanCount;
    private Card card;
    /**
     * Captured in onAttach. onCreateView, setCard and the span lookup all read it, which the
     * fragment lifecycle allows because attach comes first.
     */
    private FragmentActivity activity;
    public TextView sectionHeader;
    public LinearLayout menuLayout, sortMenuContainer, categoryMenuContainer, genreMenuContainer;
    public TextView filter1Title, filter1SubTitle, filter2Title, filter2SubTitle, filter3Title, filter3SubTitle;
    public ImageView filter1Icon, filter2Icon, filter3Icon;

    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public ProgressBar progressBar10;

    Typeface typeface;


    /**
     * A poster span of 0 leaves the previous spanCount in place. For example, if the span was 3
     * and the helper now returns 0, the grid stays at 3 columns. Setting the manager again and
     * requesting layout makes a changed span take effect.
     */
    private void applySpanCount() {
        if (CardHelper.getPosterSpan(card, activity) != 0) {
            spanCount = CardHelper.getPosterSpan(card, activity);
        }
        // Before setCard the manager is linear and has no spans, so only the relayout steps run.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.postInvalidate();
        layoutManager.requestLayout();
    }

    /**
     * The poster span stored when the grid is re-laid out after a configuration change; 0 before.
     */
    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Before the view exists this only stores the controller, and onCreateView does not attach its
     * adapter. Call it after onCreateView for the adapter to be shown.
     */
    public void setRowController(RowController rowController) {
        this.rowController = rowController;
        if (recyclerView != null)
            recyclerView.setAdapter(rowController.getAdapter());
    }

    /**
     * Follows the same rule as setRowController. The span lookup installed by setCard also reads
     * this controller's adapter.
     */
    public void setGridController(GridController gridController) {
        this.gridController = gridController;
        if (recyclerView != null)
            recyclerView.setAdapter(gridController.getAdapter());
    }

    /**
     * Needs the view to exist, because recyclerView is dereferenced. It replaces the linear
     * manager from onCreateView with a grid sized to the card's poster span.
     */
    public void setCard(Card card) {
        this.card = card;
        layoutManager = new GridLayoutManager(activity, CardHelper.getPosterSpan(card, activity));
        // Removing the decoration before adding it keeps a single copy when setCard runs more than
        // once.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager)
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        // Runs on every layout pass and reads gridController's adapter, so a grid
                        // controller must be set before the grid lays out items.
                        @Override
                        public int getSpanSize(int i) {
                            // The trailing load-more item spans the whole row.
                            if (i == layoutManager.getItemCount() - 1 && gridController.getAdapter().getModelAtPosition(layoutManager.getItemCount() - 1) instanceof LoadMoreModel) {
                                // With a span of 3 and 10 items, item 9 takes all 3 columns when
                                // it is a LoadMoreModel, and every other item takes 1.
                                return CardHelper.getPosterSpan(card, activity);
                            }
                            return 1;
                        }
                    });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.row_fragment, container, false);

        setHasOptionsMenu(true);

        recyclerView = root.findViewById(R.id.fragment_recycler_view);
        swipeRefreshLayout = root.findViewById(R.id.swiperefresh);
        menuLayout = root.findViewById(R.id.menuLayout);
        sortMenuContainer = root.findViewById(R.id.sortMenuContainer);
        filter1Title = root.findViewById(R.id.filter1Title);
        filter1SubTitle = root.findViewById(R.id.filter1SubTitle);
        filter1Icon = root.findViewById(R.id.filter1Icon);
        filter2Title = root.findViewById(R.id.filter2Title);
        filter2SubTitle = root.findViewById(R.id.filter2SubTitle);
        filter2Icon = root.findViewById(R.id.filter2Icon);
        filter3Title = root.findViewById(R.id.filter3Title);
        filter3SubTitle = root.findViewById(R.id.filter3SubTitle);
        filter3Icon = root.findViewById(R.id.filter3Icon);

        // Loaded through the activity captured in onAttach.
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bold.ttf");


        sectionHeader = root.findViewById(R.id.section_header);
        sectionHeader.setTypeface(typeface);

        categoryMenuContainer = root.findViewById(R.id.categoryMenuContainer);
        categoryMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        genreMenuContainer = root.findViewById(R.id.genreMenuContainer);
        genreMenuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Not fixed, so adapter changes may resize the list itself.
        recyclerView.setHasFixedSize(false);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager((LinearLayoutManager) layoutManager);
        // Built here but only added in setCard, so the edge spacing applies only in grid mode.
        itemDecoration = new GridEdgeSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.card_spacing),
                getResources().getDimensionPixelSize(R.dimen.card_spacing_top), true);
        // Hands the same root to the inherited error-state code, as ErrorFragment also does.
        bindViews(root);
        return root;
    }

    /**
     * The error layout is toggled even when recyclerView is still null, for example before
     * onCreateView.
     */
    public void setContentVisible(boolean isVisible) {
        setErrorLayoutVisible(!isVisible);
        if (recyclerView != null) {
            recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputing the span and then swapping in the same adapter without removing views
        // redraws the grid with the new column count.
        if (gridController != null && layoutManager != null) {
            applySpanCount();
            if (gridController != null)
                recyclerView.swapAdapter(gridController.getAdapter(), false);
        }
        // In row mode the cast requires the attached activity to be a MainActivity.
        if (rowController != null && layoutManager != null) {
            ((MainActivity) activity).updateTopOffset(newConfig);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    /**
     * Both managers set here extend LinearLayoutManager, so the cast holds in list and grid mode.
     * Returns 0 when there is no view or no manager.
     */
    public int getFirstVisiblePosition() {
        if (recyclerView != null && (LinearLayoutManager) recyclerView.getLayoutManager() != null) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Both methods only drive the inherited error display, with isShowMenu passed through as
     * the first argument.
     */
    public void showSignInPrompt(boolean isShowMenu, String title, String subtitle, int animId, RetryListener retry) {
        showError(isShowMenu, title, subtitle, animId, retry);
    }

    public void showEmptyState(boolean isShowMenu, String title, String subtitle, RetryListener retry) {
        showContentNotFound(isShowMenu, title, subtitle, retry);
    }

}
