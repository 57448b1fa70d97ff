/*
 * Renders one horizontal row of cards on a page: a header with a title and a view-all control,
 * above a nested Carousel that is fed prebuilt models. setData must run before the row is added,
 * because createNewHolder, the holder's bindView and bind all read the stored header, cards, items
 * and viewType. Choices made once per holder, such as padding and item decorations, happen when
 * the holder first meets its view. bind resets everything that varies per row, including snapping
 * and auto-scroll for enlarged posters. Taps on the view-all control are reported through the
 * shared CardClickListener.
 */
package app.cards;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CardClickListener;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import app.utils.AppConstants;
import app.utils.AppKeys;
import app.utils.GridEdgeSpacingDecoration;
import app.utils.SpacingItemDecoration;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.views.Carousel;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;
import sections.SectionInfo;

import java.util.List;
import java.util.Objects;

public class CarouselRowModel extends EpoxyModelWithHolder<CarouselRowModel.CarouselRowHolder> {
    /**
     * Epoxy models handed unchanged to the nested carousel in bind.
     */
    List items;
    HeaderItemWithControls header;
    /**
     * Underlying card list, used for the category and view-all visibility rules and for the poster
     * type at cardIndex, which both bind and bindView read, so it must hold an element at that
     * index.
     */
    List cards;
    /**
     * When set, its name and position replace the header title and row position in click reports.
     */
    public SectionInfo sectionNamePosition;
    /** The row's place on the page and its section name, as the row controller built it. */
    public SectionInfo sectionData;
    public int position;
    /**
     * Defaults to 0, so unless assigned the first card's poster type decides snapping, auto-scroll
     * and header hiding.
     */
    int cardIndex;
    int viewType;
    /**
     * Zero keeps the carousel's default prefetch count.
     */
    int initialPrefetchItemCount;
    /**
     * Pool of item views shared by nested carousels; when null, the carousel keeps its own pool.
     */
    RecyclerView.RecycledViewPool recycledViewPool;
    public CardClickListener callbacks;


    /**
     * Reports this model and cardIndex, with the section name and position taken from
     * sectionNamePosition when present, otherwise from the header title and this row's position.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionNamePosition != null) {
                callbacks.onItemSelected(this, cardIndex, sectionNamePosition.getName(), sectionNamePosition.getPosition());

            } else {
                callbacks.onItemSelected(this, cardIndex, header.getTitle(), position);
            }
        }

    };


    @Override
    public void bind(@NonNull CarouselRowModel.CarouselRowHolder holder) {
        if (recycledViewPool != null) {
            holder.recyclerView.setRecycledViewPool(recycledViewPool);
        }

        if (initialPrefetchItemCount != 0) {
            holder.recyclerView.setInitialPrefetchItemCount(initialPrefetchItemCount);
        }
        // Made visible first because a recycled holder may have been hidden for a previous row;
        // the checks at the end of bind hide it again when needed.
        holder.headerLayout.setVisibility(View.VISIBLE);

        holder.recyclerView.setModels(items, viewType);

        holder.title.setText(header.getTitle());
        // Wrap-content, left-aligned parameters are set on every bind, replacing whatever the
        // layout file gave the carousel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        holder.recyclerView.setLayoutParams(params);

        // Shown only for a non-empty card list; GONE also frees its space.
        holder.categoriesLayout.setVisibility(cards != null && cards.size() > 0 ? View.VISIBLE : View.GONE);

        // View-all shows only when the section allows it and the row is full: with a maxItems of
        // 10, a row of 10 cards shows it and a row of 9 does not. INVISIBLE keeps its space in the
        // header.
        if (header.getSection().getShowViewAll()) {
            if (cards != null && cards.size() >= AppConstants.maxItems) {
                holder.moreButton.setVisibility(View.VISIBLE);
            } else {
                holder.moreButton.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.moreButton.setVisibility(View.INVISIBLE);
        }
        // The view-all tap passes this row's header to onSelectionCleared.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onSelectionCleared(header);
            }
        });
        // Snapping and scroll listeners from the previous row are torn down first: SnapHelper
        // refuses to attach to a RecyclerView that already has a fling listener. Listeners left on
        // a recycled holder would pile up and drive auto-scroll for the wrong row.
        holder.recyclerView.setOnFlingListener(null);
        holder.snapHelper.attachToRecyclerView(null);
        holder.recyclerView.stopAutoScroll();
        if (holder.scrollListener != null) {
            holder.recyclerView.removeOnScrollListener(holder.scrollListener);
        }
        if (holder.autoScrollListener != null) {
            holder.recyclerView.removeOnScrollListener(holder.autoScrollListener);
            holder.autoScrollListener = null;
        }
        // A fresh listener is stored on the holder each time, so the next bind can remove exactly
        // this one.
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        holder.recyclerView.addOnScrollListener(holder.scrollListener);
        // Enlarged posters page one card at a time and advance on their own.
        if (cards.get(cardIndex) instanceof Card && ((Card) cards.get(cardIndex)).getCardType().equalsIgnoreCase(PosterType.ENLARGED_POSTER.getValue())) {
            holder.snapHelper.attachToRecyclerView(holder.recyclerView);
            holder.recyclerView.startAutoScroll();
            holder.autoScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // On each scroll-state change the carousel gets the new state and the last
                    // partly visible position, then queues its next automatic scroll from there.
                    // The layout manager must be a LinearLayoutManager, and requireNonNull throws
                    // if none is set.
                    holder.recyclerView.setScrollState(newState);
                    holder.recyclerView.setNextItem(((LinearLayoutManager) Objects.requireNonNull(holder.recyclerView.getLayoutManager())).findLastVisibleItemPosition());
                    holder.recyclerView.scheduleNextScroll();

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }
            };
            holder.recyclerView.addOnScrollListener(holder.autoScrollListener);
        }

        // The header is hidden for a null header, for a header of type button, and for NPS posters
        // below, overriding the VISIBLE set at the start.
        if (header == null || (header.getType() != null && header.getType().equalsIgnoreCase("button"))) {
            holder.headerLayout.setVisibility(View.GONE);
        }
        if (cards.get(cardIndex) instanceof Card && ((Card) cards.get(cardIndex)).getCardType().equalsIgnoreCase(PosterType.NPS_POSTER.getValue())) {
            holder.headerLayout.setVisibility(View.GONE);
        }
    }


    public void setData(RecyclerView.RecycledViewPool viewPool, HeaderItemWithControls header, List items, List cards, int viewType) {
        this.recycledViewPool = viewPool;
        this.items = items;
        this.header = header;
        this.cards = cards;
        this.viewType = viewType;

    }

    /**
     * Store a reference to the views for your row. Also setup the nested recycler view.
     */
    public class CarouselRowHolder extends EpoxyHolder {
        Carousel recyclerView;
        TextView title, moreButton;
        int viewType;
        RelativeLayout headerLayout;
        LinearLayout categoriesLayout;
        /**
         * One snap helper per holder, detached and reattached in bind as rows change.
         */
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        /**
         * Kept so bind can remove the listeners it added for the previous row.
         */
        RecyclerView.OnScrollListener scrollListener, autoScrollListener;


        public CarouselRowHolder(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Runs once per holder when its view is created, reading the enclosing model's cards at
         * that moment. Padding and decorations are therefore fixed for the holder's lifetime and
         * added only once, so they do not stack when the holder is rebound.
         */
        @Override
        protected void bindView(@NonNull View itemView) {
            title = itemView.findViewById(R.id.text_title);
            moreButton = itemView.findViewById(R.id.text_more);
            headerLayout = itemView.findViewById(R.id.header_layout);
            categoriesLayout = itemView.findViewById(R.id.catgoriesLayout);
            recyclerView = itemView.findViewById(R.id.row_recycler_view);


            // NPS posters get no header and only bottom padding. Other rows get start and bottom
            // padding, with grid edge spacing for the secondary view type and plain card spacing
            // otherwise.
            if (cards.get(cardIndex) instanceof Card && ((Card) cards.get(cardIndex)).getCardType().equalsIgnoreCase(PosterType.NPS_POSTER.getValue())) {
                headerLayout.setVisibility(View.GONE);
                recyclerView.setPadding(0, 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_20));
                categoriesLayout.setPadding(0, 0, 0, 0);
            } else {
                if (viewType == AppKeys.VIEW_TYPE_SECONDARY) {

                    recyclerView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));
                    recyclerView.addItemDecoration(new GridEdgeSpacingDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_home), itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
                } else {
                    recyclerView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_20));

                    recyclerView.addItemDecoration(new SpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing), true));
                }
            }

        }

    }

    @Override
    protected CarouselRowHolder createNewHolder(@NonNull ViewParent parent) {
        return new CarouselRowHolder(viewType);
    }

    /**
     * Runs whenever Epoxy unbinds the row, before the holder may be reused for another row.
     */
    @Override
    public void unbind(@NonNull CarouselRowModel.CarouselRowHolder holder) {
        holder.recyclerView.releaseController();
    }

    /**
     * Epoxy saves this row's view state, such as the nested carousel's scroll offset, when it is
     * unbound and restores it on the next bind.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.row_item;
    }
}
