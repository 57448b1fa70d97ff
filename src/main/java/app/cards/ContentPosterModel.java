/*
 * Binds one Card to a poster tile and routes its clicks. Each bind first hides every optional
 * view, then shows markers, partner logo, parent icon and subtitle again only when the card has
 * data for them, loads images with Glide and sets the title. Tile clicks go through clickListener
 * to callbacks.onItemSelected with the section name and position, while record marker clicks go to
 * callbacks.onSectionClick. The tile width is fixed once per holder in bindView from the viewType
 * given at holder creation. card, posterType and callbacks must be set before binding or clicking,
 * since they are used without null checks.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ott.enums.PosterType;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import java.util.List;

import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

public class ContentPosterModel extends EpoxyModelWithHolder<ContentPosterModel.ContentPosterHolder> {

    public Card card;
    public SectionInfo sectionInfo;
    public int position;
    public int viewType;
    public callbacks.CardClickListener callbacks;
    /**
     * Compared case-insensitively with the content poster type value to choose the subtitle
     * source; it must be non-null before bind.
     */
    public String posterType;

    @Override
    public void bind(final ContentPosterHolder holder) {
        // Holders are reused, so every optional view is reset here; otherwise markers from a
        // previously bound card would stay visible. The seek bar goes INVISIBLE and keeps its
        // space, while the rest go GONE.
        holder.seekBar.setVisibility(View.INVISIBLE);
        holder.nowPlayingMarker.setVisibility(View.GONE);
        holder.subtitle.setVisibility(View.GONE);
        holder.partnerIcon.setVisibility(View.GONE);
        holder.badgeMarker.setVisibility(View.GONE);
        holder.recordMarker.setVisibility(View.GONE);

        //setting partner logo
        if(card.getmNetworkInfo() != null && card.getmNetworkInfo().size() != 0){
            // Only the first network entry supplies the partner logo.
            List<NetworkInfo> partnerInfo = card.getmNetworkInfo();
            if(partnerInfo != null && partnerInfo.get(0) != null)
                CardHelper.setPartnerLogo(holder.root.getContext(),holder.partnerIcon,partnerInfo.get(0));
        }

        //Shows the markers of the card and styles the record marker
        for(int i=0; i < card.getDisplay().getMarkers().size(); i++) {
            // now_playing is matched on the marker value and the other kinds on the marker type.
            // The chain stops at the first match, so a now_playing marker is never also treated as
            // badge or seek_bar.
            if("now_playing".equalsIgnoreCase(card.getDisplay().getMarkers().get(i).getValue())){
                holder.nowPlayingMarker.setVisibility(View.VISIBLE);
            }
            else if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                holder.badgeMarker.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.root.getContext());
            }
            else if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek_bar")) {
                holder.seekBar.setVisibility(View.VISIBLE);
            }

            // This check stands apart from the chain above, so any marker of type record or
            // stoprecord is styled even after an earlier branch matched.
            if(card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                holder.recordMarker.setVisibility(View.VISIBLE);
                CardHelper.styleRecordMarker(card.getDisplay().getMarkers().get(i), holder.recordMarker, card.getDisplay().getSubtitle5(), holder.root.getContext());
            }
        }

        // Clicks on the record marker pass the constant 1 as the last argument, apart from the
        // root click that goes through onItemSelected.
        holder.recordMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind and reads this model's card and position
                // when clicked.
                callbacks.onSectionClick(card, position, holder.recordMarker, 1);
            }
        });

        // The root uses the model's shared listener, which unbind removes.
        holder.root.setOnClickListener(clickListener);

        // The context is cast to Activity, so the tile must be inflated with an Activity context.
        // default_img covers both loading and failure, and thumbnail(0.1f) shows a tenth-size
        // version first.
        Glide.with(holder.root.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), card.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .thumbnail(0.1f)
                .into(holder.posterImage);

        // An empty parent icon path hides the icon; a non-empty one loads and shows it.
        if(!card.getDisplay().getParentIcon().isEmpty()){
            Glide.with(holder.root.getContext())
                    .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), card.getDisplay().getParentIcon()))
                    .error(R.drawable.default_img)
                    .thumbnail(0.1f)
                    .into(holder.posterIcon);
            holder.posterIcon.setVisibility(View.VISIBLE);
        }
        else holder.posterIcon.setVisibility(View.GONE);

        // For the content poster type the subtitle shows subtitle1, otherwise the parent name. If
        // the chosen text is empty, the subtitle stays GONE from the reset above.
        if(posterType
                .equalsIgnoreCase(PosterType.CONTENT_POSTER.getValue())) {
            if(!card.getDisplay().getSubtitle1().isEmpty()) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(card.getDisplay().getSubtitle1());
            }
        }
        else {
            if(!card.getDisplay().getParentName().isEmpty()) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(card.getDisplay().getParentName());
            }
        }

        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(card.getDisplay().getTitle());

    }

    @Override
    public void bind(ContentPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        ContentPosterModel pm = (ContentPosterModel) previouslyBoundModel;
        // Always a full rebind, whatever the previous model held.
        bind(holder);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch has only a default branch, so every clicked view takes the same path.
            // With no sectionInfo it passes an empty name and 0.
            switch (v.getId()) {
                default:
                    if(sectionInfo != null)
                        callbacks.onItemSelected(card, position, sectionInfo.getName(), sectionInfo.getPosition());
                    else
                        callbacks.onItemSelected(card, position, "", 0);
            }
        }
    };

    @Override
    protected int getDefaultLayout() {
        return R.layout.content_poster;
    }

    @Override
    protected ContentPosterHolder createNewHolder(ViewParent parent) {
        // viewType reaches the holder here and decides the tile width in bindView.
        return new ContentPosterHolder(viewType);
    }

    @Override
    public void unbind(ContentPosterHolder holder) {
        // Removes the root listener so a recycled view no longer calls back into this model.
        holder.root.setOnClickListener(null);
    }

    /**
     * An inner class, so each holder keeps a reference to the model that created it.
     */
    public class ContentPosterHolder extends EpoxyHolder {

        View root;
        TextView subtitle;
        TextView title;
        ImageView posterImage;

        ImageView posterIcon;

        ImageView partnerIcon;

        TextView badgeMarker;

        TextView nowPlayingMarker;

        SeekBar seekBar;

        TextView recordMarker;

        int widthMode;

        public ContentPosterHolder(int viewType) {
            this.widthMode = viewType;
        }

        @Override
        protected void bindView(View itemView) {
            root = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            posterIcon = (ImageView) itemView.findViewById(R.id.poster_icon);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partner_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            nowPlayingMarker = (TextView) itemView.findViewById(R.id.now_playing_marker);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            badgeMarker = (TextView) itemView.findViewById(R.id.marker_badge);
            recordMarker = (TextView) itemView.findViewById(R.id.marker_record);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekBar);

            // Fonts are read from assets each time a holder binds its views.
            final Typeface tfThin = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(tfThin, Typeface.NORMAL);
            final Typeface tfRegular_Italic = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/nunito_italic.ttf");

            title.setTypeface(tfThin, Typeface.NORMAL);
            subtitle.setTypeface(tfThin, Typeface.NORMAL);
            // Primary view types get item_width and any other gets live_item_width_player. root
            // must already have layout params from inflation.
            if (widthMode == AppKeys.VIEW_TYPE_PRIMARY) {
                int width = (int) itemView.getResources().getDimensionPixelSize(R.dimen.item_width);
                root.getLayoutParams().width = width;
            } else {
                int width = (int) itemView.getResources().getDimensionPixelSize(R.dimen.live_item_width_player);
                root.getLayoutParams().width = width;
            }
        }
    }
}
