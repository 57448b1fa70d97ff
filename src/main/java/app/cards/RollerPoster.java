/*
 * Binds one poster card in a horizontal roller: image, partner logo, title, subtitle and an
 * optional rank badge, with widths chosen by whether the card is an actor poster. The holder finds
 * its views and sets the title font once. bind then fills the views from card on each use, so a
 * recycled holder does not keep a previous card's rank or logo. Taps on the poster image go to
 * CardClickListener with the card, its position and the section name and position when known.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import callbacks.CardClickListener;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;
import com.evberen.ott.enums.PosterType;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;
import sections.SectionInfo;

import java.util.List;

public class RollerPoster extends EpoxyModelWithHolder<RollerPoster.RollerPosterHolder> {
    /**
     * Passed to the holder on creation; bind does not read it.
     */
    public int parentViewType;
    public int position;
    public Card card;
    public SectionInfo sectionNamePosition;
    /**
     * Chooses the rank style: plain text when true, the zero-padded badge card otherwise.
     */
    public boolean popularSection;
    public CardClickListener callBacks;

    /**
     * Falls back to an empty name and section position 0 when no section is set.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionNamePosition != null) {
                callBacks.onItemSelected(card, position, sectionNamePosition.getName(), sectionNamePosition.getPosition());
            } else {
                callBacks.onItemSelected(card, position, "", 0);
            }
        }
    };


    @Override
    public void bind(@NonNull RollerPosterHolder holder) {
        List<NetworkInfo> networkList = card.getmNetworkInfo();
        // Actor cards never show a partner logo. For other cards, only the first network entry is
        // used, and only when it is non-null; with an empty or null list the icon is left
        // visible but empty.
        if (card.getCardType().equalsIgnoreCase(PosterType.ACTOR_POSTER.getValue())) {
            holder.partnerIcon.setVisibility(View.GONE);

        } else {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            // Cancels any load still pending for the recycled icon and clears its image, so the
            // previous card's logo cannot appear.
            Glide.with(holder.partnerIcon.getContext()).clear(holder.partnerIcon);
            if (networkList != null && networkList.size() > 0) {
                if (networkList.get(0) != null) {

                    CardHelper.setPartnerLogo(holder.posterRoot.getContext(), holder.partnerIcon, networkList.get(0));
                }
            }
        }

        // The context is cast to Activity, so the poster's view must carry an Activity context.
        // The default poster drawable shows while loading and when the load fails.
        Glide.with(holder.posterRoot.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.posterRoot.getContext(), card.getDisplay().getImageUrl())).placeholder(R.drawable.movie_default_poster).error(R.drawable.movie_default_poster).into(holder.posterImage);

        // Names the image by position, for use in shared-element transitions.
        holder.posterImage.setTransitionName("transition" + position);
        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sectionNamePosition != null) {
                    callBacks.onItemSelected(card, position, sectionNamePosition.getName(), sectionNamePosition.getPosition());
                } else {
                    callBacks.onItemSelected(card, position, "", 0);
                }
            }
        });
        holder.title.setText(card.getDisplay().getTitle());
        holder.subtitle.setText(card.getDisplay().getSubtitle1());
        // Both rank views start hidden, so a recycled holder loses the previous card's rank; the
        // loop below shows one only for a rank marker.
        holder.rankingText.setVisibility(View.GONE);
        holder.rankingCard.setVisibility(View.GONE);
        // A negative top margin of the _20swdp dimension pulls the badge number upward by that
        // amount.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ranking2Text.getLayoutParams();
        layoutParams.topMargin = -(int) holder.posterRoot.getContext().getResources().getDimension(R.dimen._20swdp);


        // Every marker is scanned; if more than one is of type rank, the last one sets the text.
        for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
            if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("rank")) {
                if (popularSection) {
                    holder.rankingText.setVisibility(View.VISIBLE);
                    holder.rankingCard.setVisibility(View.GONE);
                    holder.rankingText.setText(card.getDisplay().getMarkers().get(i).getValue());
                } else {
                    holder.rankingCard.setVisibility(View.VISIBLE);
                    holder.rankingText.setVisibility(View.GONE);
                    String number = card.getDisplay().getMarkers().get(i).getValue();
                    // Single-digit ranks are zero-padded for the badge: 7 becomes 07, while 12 and
                    // a null value are left as they are.
                    if (number != null && number.length() == 1) {
                        number = "0" + card.getDisplay().getMarkers().get(i).getValue();
                    }
                    holder.ranking2Text.setText(number);

                }
            }
        }

        // The movie width is applied first and replaced for actor posters, so a recycled holder
        // does not keep the other card type's width.
        holder.posterRoot.getLayoutParams().width = holder.posterRoot.getContext().getResources().getDimensionPixelSize(R.dimen.rp_movie_max_width);
        holder.title.getLayoutParams().width = holder.posterRoot.getContext().getResources().getDimensionPixelSize(R.dimen.rp_movie_max_width);
        if (card.getCardType().equalsIgnoreCase(PosterType.ACTOR_POSTER.getValue())) {

            holder.posterRoot.getLayoutParams().width = holder.posterRoot.getContext().getResources().getDimensionPixelSize(R.dimen.rp_actor_max_width);
            holder.title.getLayoutParams().width = holder.posterRoot.getContext().getResources().getDimensionPixelSize(R.dimen.rp_actor_max_width);
        }


    }

    /**
     * The previous model is not compared; the poster is always fully rebound.
     */
    @Override
    public void bind(@NonNull RollerPosterHolder holder, @NonNull EpoxyModel<?> previouslyBoundModel) {

        RollerPoster that = (RollerPoster) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected RollerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new RollerPosterHolder(parentViewType);
    }

    /**
     * Only the root's click listener is cleared here; the image listener is replaced on the next
     * bind.
     */
    @Override
    public void unbind(@NonNull RollerPosterHolder holder) {
        holder.posterRoot.setOnClickListener(null);
    }

    public class RollerPosterHolder extends EpoxyHolder {
        View thumbnailContainer;
        View posterRoot;
        ImageView partnerIcon;
        TextView title;
        ImageView posterImage;
        TextView subtitle;
        TextView rankingText, ranking2Text;
        RelativeLayout rankingCard;
        int viewType;

        public RollerPosterHolder(int viewType) {
            this.viewType = viewType;
        }

        @Override
        protected void bindView(@NonNull View itemView) {
            rankingCard = itemView.findViewById(R.id.rlRankingCard);
            rankingText = itemView.findViewById(R.id.tvRaking);
            ranking2Text = itemView.findViewById(R.id.tvRanking2);
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            posterRoot = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            partnerIcon = itemView.findViewById(R.id.partner_icon);
            title = itemView.findViewById(R.id.roller_poster_title);
            subtitle = itemView.findViewById(R.id.roller_poster_subtitle);


            // The font is loaded from assets once per holder, not on every bind.
            Typeface lato = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(lato, Typeface.NORMAL);

        }
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.roller_poster;
    }
}
