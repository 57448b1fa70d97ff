package app.cards;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.activity.ScrollingPagerIndicator;
import com.evberen.ott.views.RVPager;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.scope.R;

import java.util.List;

import callbacks.CardClickListener;
import sections.SectionInfo;

/**
 * Epoxy model for a paged banner row; setData must run before bind so banners are available.
 */
public class BannerRowModel extends EpoxyModelWithHolder<BannerRowModel.BannerRowHolder> {

    List banners;
    int index;
    HeaderItemWithControls header;
    public SectionInfo sectionNamePosition;
    /** The row's place on the page and its section name, as the row controller built it. */
    public SectionInfo sectionData;
    RecyclerView.RecycledViewPool recycledViewPool;

    int menuPosition;
    int prefetchCount;
    int clickPosition;
    public int position;
    public CardClickListener callbacks;
    View.OnClickListener clickListener = new View.OnClickListener() {
        // The click passes the listener object, not a card, together with clickPosition.
        @Override
        public void onClick(View v) {
            // the listener itself is reported as the clicked item
            if (sectionNamePosition != null)
                callbacks.onItemSelected(this, clickPosition, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            else
                callbacks.onItemSelected(this, clickPosition, "", 0);
        }
    };

    public class BannerRowHolder extends EpoxyHolder {

        public RVPager pager;
        ScrollingPagerIndicator pagerIndicator;

        @Override
        protected void bindView(View itemView) {
            pagerIndicator = (ScrollingPagerIndicator) itemView.findViewById(R.id.recycler_indicator);
            pager = (RVPager) itemView.findViewById(R.id.row_recycler_view);
            SnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
            // Attach the snap helper only once, since a recycled pager may already have a fling
            // listener and attaching again would throw.
            if (pager.getOnFlingListener() == null) {
                snapHelper.attachToRecyclerView(pager);
            }
        }
    }

    @Override
    public void bind(@NonNull BannerRowHolder holder) {
        // A shared pool is optional; without one the pager keeps its own.
        if (recycledViewPool != null)
            holder.pager.setRecycledViewPool(recycledViewPool);
        // Zero means the pager's default prefetch count is left unchanged.
        if (prefetchCount != 0)
            holder.pager.setInitialPrefetchItemCount(prefetchCount);
        holder.pager.setBannerData(banners);
        // Layout params are rebuilt each bind so the pager stays wrap_content and horizontally
        // centred.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        holder.pager.setLayoutParams(params);
        holder.pager.setMenuPosition(menuPosition);
        holder.pagerIndicator.setVisibility(View.VISIBLE);
        // Attached after data is set so the indicator can count the pages.
        holder.pagerIndicator.attachToRecyclerView(holder.pager);
    }

    public void setData(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls header, List banners, int index, int menuPosition) {
        this.recycledViewPool = recycledViewPool;
        this.header = header;
        this.banners = banners;
        this.index = index;
        this.menuPosition = menuPosition;
    }

    @Override
    protected BannerRowHolder createNewHolder(@NonNull ViewParent parent) {
        return new BannerRowHolder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.banner_row_item;
    }

    /**
     * Lets Epoxy save and restore the pager's scroll position when the row is recycled.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    @Override
    public void unbind(@NonNull BannerRowHolder holder) {
        // Reset on unbind so a recycled pager starts without the previous row's state.
        holder.pager.reset();
    }
}
