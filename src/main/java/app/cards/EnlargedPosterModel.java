/*
 * Binds a Card to a larger tile that shows the background image, partner logo, title and subtitle,
 * and sends clicks on the thumbnail container to callbacks.onItemSelected. Each bind clears the
 * partner logo before reloading it, sets an end margin on the poster root and sets the subtitle's
 * visibility in both branches. As a result, a reused holder keeps nothing from an earlier card.
 * The holder stores the viewType it is created with.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import java.util.List;

import sections.SectionInfo;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

public class EnlargedPosterModel extends EpoxyModelWithHolder<EnlargedPosterModel.EnlargedPosterHolder> {

    public int viewType;
    public Card card;
    public SectionInfo sectionInfo;
    public int position;
    public callbacks.CardClickListener callbacks;
    public boolean isSelected;
    private String tag = getClass().getSimpleName();

    @SuppressLint("ResourceType")
    @Override
    public void bind(final EnlargedPosterHolder holder) {


        // Cancels any pending Glide load into the partner icon and empties it, so a reused holder
        // neither keeps the last card's logo nor receives a late image meant for it.
        Glide.with(holder.thumbnailContainer.getContext()).clear(holder.partnerIcon);
        holder.partnerIcon.setImageDrawable(null);
        if (card != null && card.getmNetworkInfo() != null) {
            List<NetworkInfo> partnerInfo = card.getmNetworkInfo();
            // The logo comes only from the first network entry, and only when the list is
            // non-empty.
            if (partnerInfo != null && !partnerInfo.isEmpty() && partnerInfo.get(0) != null)
                CardHelper.setPartnerLogo(holder.thumbnailContainer.getContext(), holder.partnerIcon, partnerInfo.get(0));
        }

        // The context is cast to Activity; the same drawable id serves as both placeholder and
        // error image.
        Glide.with(holder.thumbnailContainer.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.thumbnailContainer.getContext(), card.getDisplay().getBackgroundImageUrl()))
                .placeholder(2131231021)
                .error(2131231021)
                .into(holder.posterImage);
        // The cast requires posterRoot's parent to supply MarginLayoutParams. The end margin comes
        // from the _8swdp dimension and is applied on every bind.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.posterRoot.getLayoutParams();

        int paddingHorizontal = (int) (holder.thumbnailContainer.getContext().getResources().getDimension(R.dimen._8swdp));
        marginLayoutParams.setMarginEnd(paddingHorizontal);

        // This listener is cleared again in unbind.
        holder.thumbnailContainer.setOnClickListener(clickListener);

        holder.title.setText(card.getDisplay().getTitle());

        // INVISIBLE rather than GONE keeps the subtitle's space, and the text is emptied so no
        // earlier subtitle remains.
        if (!card.getDisplay().getSubtitle1().isEmpty()) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(card.getDisplay().getSubtitle1());
        } else {
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.subtitle.setText("");
        }

    }

    @Override
    public void bind(EnlargedPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        // Always a full rebind; the previous model is not consulted.
        bind(holder);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a default branch exists, so any clicked view reaches onItemSelected. Without
            // sectionInfo it sends an empty name and 0.
            switch (v.getId()) {
                default:
                    if (sectionInfo != null)
                        callbacks.onItemSelected(card, position, sectionInfo.getName(), sectionInfo.getPosition());
                    else
                        callbacks.onItemSelected(card, position, "", 0);
            }
        }
    };

    @Override
    protected int getDefaultLayout() {
        return R.layout.enlarged_poster;
    }

    @Override
    protected EnlargedPosterHolder createNewHolder(ViewParent parent) {
        return new EnlargedPosterHolder(viewType);
    }

    @Override
    public void unbind(EnlargedPosterHolder holder) {
        // Drops the listener so the recycled container stops calling into this model.
        holder.thumbnailContainer.setOnClickListener(null);
    }

    public static class EnlargedPosterHolder extends EpoxyHolder {

        View thumbnailContainer;

        View posterRoot;

        ImageView posterImage;

        ImageView partnerIcon;

        ImageView gradient;

        TextView title;

        TextView subtitle;

        int viewType;

        public EnlargedPosterHolder(int viewType) {
            this.viewType = viewType;
        }

        @Override
        protected void bindView(View itemView) {
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            posterRoot = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            gradient = (ImageView) itemView.findViewById(R.id.iv_Gradient);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partner_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.sub_title);

            // Title and subtitle use the same asset font, which is loaded twice per holder.
            final Typeface tfThin = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");

            title.setTypeface(tfThin, Typeface.NORMAL);
            Typeface tf = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            subtitle.setTypeface(tf, Typeface.NORMAL);

        }

    }
}
