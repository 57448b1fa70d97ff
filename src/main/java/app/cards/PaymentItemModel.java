/*
 * Shows one purchasable package: a header with title, subtitle, an optional tag and an info icon,
 * above a nested Carousel of item models. setData must run before the model creates its holder,
 * because the carousel view type given there fixes the carousel's padding and spacing in
 * PaymentCardHolder.bindView. bind fills the header, loads carouselItems into the carousel and
 * styles the tag from the PurchaseItem found at index position in purchaseItems. The info icon
 * passes purchaseItems and packageIndex to callbacks.onSectionClick.
 */
package app.cards;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.views.Carousel;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.GridEdgeSpacingDecoration;
import app.utils.SpacingItemDecoration;
import callbacks.CardClickListener;
import sections.SectionInfo;

import java.util.List;

public class PaymentItemModel extends EpoxyModelWithHolder<PaymentItemModel.PaymentCardHolder> {

    /**
     * When given, lets the nested carousels of several packages share recycled item views.
     */
    RecyclerView.RecycledViewPool recycledViewPool;

    List carouselItems;

    List purchaseItems;

    /**
     * Read only when a holder is created; changing it later does not alter an existing holder's
     * decorations.
     */
    int carouselViewType;

  public int parentViewType;

  public Card card;

  public SectionInfo sectionNamePosition;

  public CardClickListener callbacks;

  public String title;

  public String subtitle;

    /**
     * Sent to onSectionClick from the info icon; distinct from position, which indexes
     * purchaseItems.
     */
    public int packageIndex;

    /**
     * Used as an index into purchaseItems, so it must lie within that list's bounds whenever the
     * list is set.
     */
    public int position;

    /**
     * Picks the tag: the fixed SUBSCRIBED label when true, otherwise the PurchaseItem's own tag.
     */
    public boolean subscribed;


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(sectionNamePosition != null)
                callbacks.onItemSelected(card, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionIndex());
            else
                callbacks.onItemSelected(card, position, "", 0);
        }
    };

    @Override
    public void bind(PaymentCardHolder holder) {
        // With no pool, the carousel keeps its own.
        if(recycledViewPool != null)
        {
            holder.carousel.setRecycledViewPool(recycledViewPool);
        }

        // Hidden at the start of each bind so a recycled holder drops the previous package's tag;
        // the branches below show it again when needed.
        holder.tagView.setVisibility(View.GONE);

        holder.title.setText(title+"  ");

        holder.subtitle.setText(subtitle);

        // Items always get VIEW_TYPE_PRIMARY here, whatever carouselViewType holds.
        holder.carousel.setModels(carouselItems, AppKeys.VIEW_TYPE_PRIMARY);
        holder.carousel.refreshAdapter();

        // With no purchaseItems, or when the entry at position is not a PurchaseItem, the header
        // colour and the hidden tag are left as they are.
        if(purchaseItems != null)
        {
            if(purchaseItems.get(position) instanceof PaymentsFragment.PurchaseItem )
            {
                // Both branches set the same header colour and differ only in the tag. When not
                // subscribed, the tag shows only for non-blank text: "  " trims to empty and
                // counts as no tag.
                if(!subscribed)
                {
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#4f5157"));
                    if(((PaymentsFragment.PurchaseItem) purchaseItems.get(position)).tag != null && ((PaymentsFragment.PurchaseItem) purchaseItems.get(position)).tag.trim().length() > 0 ) {
                        holder.tagView.setBackground(holder.root.getContext().getResources().getDrawable(R.drawable.ic_tag_packages));
                        holder.tagView.setText(((PaymentsFragment.PurchaseItem) purchaseItems.get(position)).tag);
                        holder.tagView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.tagView.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Subscribed packages always show SUBSCRIBED on its own background, whatever
                    // the item's tag says.
                    holder.headerLayout.setBackgroundColor(Color.parseColor("#4f5157"));
                    holder.tagView.setBackground(holder.root.getContext().getResources().getDrawable(R.drawable.ic_tag_subscribed_pack_bg));
                    holder.tagView.setText("SUBSCRIBED");
                    holder.tagView.setVisibility(View.VISIBLE);
                }
            }
        }

        // A fresh listener is set on each bind; it checks callbacks at tap time, so a null
        // callbacks makes the tap do nothing.
        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callbacks != null)
                    callbacks.onSectionClick(purchaseItems, packageIndex, null, 8);
            }
        });


    }

    @Override
    public void bind(PaymentCardHolder holder, EpoxyModel<?> previouslyBoundModel) {
        PaymentItemModel previousModel = (PaymentItemModel) previouslyBoundModel;
        bind(holder);
    }

    /**
     * Must be called before the first holder is created, since createNewHolder reads
     * carouselViewType.
     */
    public void setData(RecyclerView.RecycledViewPool viewPool, List carouselItems, List purchaseItems, int carouselViewType) {
        this.recycledViewPool = viewPool;
        this.carouselItems = carouselItems;
        this.purchaseItems= purchaseItems;
        this.carouselViewType = carouselViewType;
    }

    @Override
    protected PaymentCardHolder createNewHolder(ViewParent parent) {

        // subscribed and carouselViewType are copied into the holder here and not updated by later
        // binds.
        return new PaymentCardHolder(parentViewType, subscribed, carouselViewType);
    }

    @Override
    public void unbind(PaymentCardHolder holder) {
        // Only the root listener is cleared; the info icon keeps its listener until the next bind
        // replaces it.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.payment_card_item;
    }

    public static class PaymentCardHolder extends EpoxyHolder {

        View root;
        TextView title, subtitle, tagView;
        Carousel carousel;

        int parentViewType;
        ImageView infoIcon;
        RelativeLayout headerLayout;
        ProgressBar progressBar;
        boolean subscribed;
        int carouselViewType;



        public PaymentCardHolder(int type, boolean subscribed, int carouselType) {
            parentViewType = type;
            this.subscribed = subscribed;
            carouselViewType = carouselType;
        }
        @Override
        protected void bindView(@NonNull View itemView) {
            root = itemView.findViewById(R.id.payment_card);
            headerLayout = itemView.findViewById(R.id.packageheader);
            title = itemView.findViewById(R.id.pack_title);
            subtitle = itemView.findViewById(R.id.pack_subtitle);
            tagView = itemView.findViewById(R.id.pack_marker_tag);
            carousel = itemView.findViewById(R.id.pay_recycler_view);
            infoIcon = itemView.findViewById(R.id.pack_info);
            progressBar = itemView.findViewById(R.id.progressBar);

            Typeface typefaceRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(typefaceRegular, Typeface.NORMAL);

            // Decorations are added once per holder here, so binds do not stack them.
            carousel.useVerticalLayout();
            carousel.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 0);
            // This spacing decoration is always added; the branch below adds a second one, and its
            // setPadding call replaces the padding set on the line above.
            carousel.addItemDecoration(new SpacingItemDecoration(0,0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.pay_card_spacing), true));

            // Secondary carousels get grid edge spacing and a bottom padding of
            // recyclerview_padding; any other type gets row spacing and a fixed 30-pixel bottom
            // padding.
            if(carouselViewType == AppKeys.VIEW_TYPE_SECONDARY)
            {
                carousel.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding));
                carousel.addItemDecoration(new GridEdgeSpacingDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_home), itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing_top), false));
            }
            else
            {
                carousel.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.recyclerview_padding), 0, 0, 30);
                carousel.addItemDecoration(new SpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.card_spacing), true));
            }
        }
    }
}
