/*
 * Binds a Card to a poster tile in an Epoxy list. bind first resets every marker view and loads
 * the partner icon, then walks the card's display markers to show now-playing, badge, tag, seek,
 * record, duration and rank indicators, and finally loads the poster with Glide and sets title and
 * subtitle. The holder looks up its views once and sizes them by the view type the model passes
 * when the holder is created. Tile clicks and record-marker clicks both go to the
 * CardClickListener in callBacks, which must be set before any click; unbind drops only the tile
 * click listener.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.CardClickListener;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;
import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

import java.util.List;

/**
 * Epoxy model for a game poster card with its rank, badge, tag, seek and record markers.
 */
public class GamePosterModel extends EpoxyModelWithHolder<GamePosterModel.GamePosterHolder> {
    private String modelName = this.getClass().getSimpleName();

    /**
     * Drives the whole tile; bind needs it and its display to be non-null.
     */
    public Card data;
    /**
     * Optional; when null, tile clicks report an empty section name and section position 0.
     */
    public SectionInfo sectionNamePosition;
    /**
     * Handed to each new holder; AppKeys.VIEW_TYPE_PRIMARY gives the fixed-width, start-aligned
     * layout in bindView.
     */
    public int parentViewType;
    /**
     * Index passed back to the listener on tile and record clicks.
     */
    public int position;
    /**
     * Chooses which of the two rank views shows a rank marker; see the rank branch in bind.
     */
    public boolean popularSection;

    public CardClickListener callBacks;

    /**
     * Reads the fields when the click happens, not when the listener is built, so it reports this
     * model's current card, position and section.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(sectionNamePosition != null){
                callBacks.onItemSelected(data,position,sectionNamePosition.getSectionName(),sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onItemSelected(data, position,"",0);
            }
        }
    };

    /**
     * Markers are handled in list order, so where two markers write the same view the later one
     * wins; for example, a duration marker after a badge marker leaves the duration text in
     * badgeMarker.
     */
    @SuppressLint("ResourceType")
    @Override
    public void bind(final GamePosterHolder holder) {

        // Visibility is reset first because holders are recycled. The INVISIBLE badge, tag and
        // record views keep their space, while the GONE seek bar and now-playing marker give
        // theirs up.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.tagMarker.setVisibility(View.INVISIBLE);
        holder.seekBar.setVisibility(View.GONE);
        holder.nowPlayingMarker.setVisibility(View.GONE);
        holder.recordMarker.setVisibility(View.INVISIBLE);

        // Only the first network entry sets the partner icon. A null or empty list, or a null
        // first entry, leaves the icon empty.
        Glide.with(holder.root.getContext()).clear(holder.partnerIcon);
        holder.partnerIcon.setImageDrawable(null);
        if(data != null && data.getmNetworkInfo() != null){
            List<NetworkInfo> network = data.getmNetworkInfo();
            if(network != null && !network.isEmpty() && network.get(0) != null){
                CardHelper.setPartnerIcon(holder.root.getContext(), holder.partnerIcon, network.get(0));
            }
        }
        // Both rank views start GONE, so a card without a rank marker shows neither.
        holder.rankingValue.setVisibility(View.GONE);
        holder.rankingLayout.setVisibility(View.GONE);
        // Shifts rankingValue2 up by the _20swdp dimension in pixels, with the float truncated by
        // the int cast; it is set again on every bind, so the offset stays the same across
        // recycles.
        RelativeLayout.LayoutParams paramsPeople = (RelativeLayout.LayoutParams) holder.rankingValue2.getLayoutParams();
        paramsPeople.topMargin = -(int) holder.root.getContext()
                .getResources().getDimension(R.dimen._20swdp);
        for (int i = 0; i < data.getDisplay().getMarkers().size(); i++) {
            // Matches on the marker's value, not its type. Such a marker skips the badge, tag and
            // seek chain but still goes through the record, duration and rank checks below.
            if("now_playing".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())){
                holder.nowPlayingMarker.setVisibility(View.VISIBLE);
            }else{
                if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                    holder.badgeMarker.setVisibility(View.VISIBLE);
                    CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.root.getContext());
                } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.tagMarker.setVisibility(View.VISIBLE);
                    CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.tagMarker, holder.root.getContext());
                }else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.seekBar.setVisibility(View.VISIBLE);
                    if(data.getDisplay().getMarkers().get(i).getValue() != null){
                        // The value is a fraction times 100, so "0.75" gives 75 and the cast
                        // truncates any remainder; Double.parseDouble throws NumberFormatException
                        // on a non-numeric value.
                        holder.seekBar.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100));
                    }
                }
            }

            // Record and stoprecord markers go to recordMarker with no visibility change here, so
            // whether it becomes visible rests on CardHelper.applyMarker.
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.recordMarker, holder.root.getContext());
            }

            // Duration markers share badgeMarker with badge markers, and they make it visible the
            // same way.
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("duration")) {
                holder.badgeMarker.setVisibility(View.VISIBLE);
                CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.root.getContext());
                if(data.getDisplay().getMarkers().get(i).getBgColor() != null){
                    // The colour comes without a leading hash, so "FF8800" becomes "#FF8800";
                    // Color.parseColor throws IllegalArgumentException for any text it cannot
                    // parse.
                    holder.badgeMarker.setBackgroundColor(Color.parseColor("#"+data.getDisplay().getMarkers().get(i).getBgColor()));
                }
            }

            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("rank")) {
                // In popular sections the rank shows in rankingValue as it stands; elsewhere it
                // shows in rankingValue2 inside rankingLayout.
                if(popularSection){
                    holder.rankingValue.setVisibility(View.VISIBLE);
                    holder.rankingLayout.setVisibility(View.GONE);
                    holder.rankingValue.setText(data.getDisplay().getMarkers().get(i).getValue());
                }else{
                    holder.rankingLayout.setVisibility(View.VISIBLE);
                    holder.rankingValue.setVisibility(View.GONE);
                    String value = data.getDisplay().getMarkers().get(i).getValue();
                    // Single-character ranks are zero-padded, so "7" shows as "07" and "12" stays
                    // "12". A null value leaves the text empty.
                    if(value != null && value.length()==1){
                        value = "0"+data.getDisplay().getMarkers().get(i).getValue();
                    }
                    else {
                        value = data.getDisplay().getMarkers().get(i).getValue();
                    }
                    holder.rankingValue2.setText(value);
                }
            }
        }
        // Replaced on each bind; unbind leaves it in place.
        holder.recordMarker.setOnClickListener(v -> {
            onRecordClicked(holder, v);
        });
        // 2131231022 is the placeholder drawable resource id
        RequestBuilder<Drawable> glideRequest = Glide.with(holder.root.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), data.getDisplay().getImageUrl())).placeholder(2131231022);
        // The same resource serves while the image loads and when the load fails.
        glideRequest.error(2131231022).into(holder.posterImage);
        holder.root.setOnClickListener(clickListener);
        holder.title.setText(data.getDisplay().getTitle());
        // INVISIBLE keeps the subtitle's space, so tiles with and without a subtitle keep the same
        // height. The text is also cleared so a recycled holder shows nothing from the last card.
        if (!data.getDisplay().getSubtitle1().isEmpty()) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(data.getDisplay().getSubtitle1());
        } else {
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.subtitle.setText("");
        }
    }

    /**
     * Passes holder.recordMarker rather than the clicked view v, with the fixed value 1 as the
     * last argument.
     */
    private void onRecordClicked(GamePosterHolder holder, View v){
            callBacks.onSectionClick(data,position,holder.recordMarker,1);
    }

    /**
     * Ignores the previous model and rebinds everything; bind's resets at the start make a full
     * rebind correct.
     */
    @Override
    public void bind(final GamePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    /**
     * The holder keeps this view type for its whole life; bindView reads it once when the views
     * are attached.
     */
    @Override
    protected GamePosterHolder createNewHolder(ViewParent parent) {
        return new GamePosterHolder(parentViewType);
    }

    @Override
    public void unbind(final GamePosterHolder holder) {
        // Only the tile listener is removed; recordMarker's listener stays until the next bind
        // sets a new one.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.game_poster;
    }

    /**
     * Caches the view lookups from the game_poster layout so that bind does not repeat
     * findViewById calls.
     */
    public static class GamePosterHolder extends EpoxyHolder {
        View root;
        ImageView posterImage, partnerIcon;
        RelativeLayout rankingLayout;
        TextView title, rankingValue, rankingValue2, subtitle, badgeMarker, tagMarker, recordMarker, nowPlayingMarker;
        ProgressBar seekBar;
        int viewType;

        public GamePosterHolder(int parentViewType) {
            this.viewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            rankingLayout = itemView.findViewById(R.id.rlRankingCard);
            rankingValue = itemView.findViewById(R.id.tvRaking);
            rankingValue2 = itemView.findViewById(R.id.tvRanking2);
            root = itemView.findViewById(R.id.thumbnail_container1);
            posterImage = itemView.findViewById(R.id.poster_image);
            partnerIcon = itemView.findViewById(R.id.partner_icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.sub_title);
            badgeMarker = itemView.findViewById(R.id.marker_badge);
            tagMarker = itemView.findViewById(R.id.marker_tag);
            recordMarker = itemView.findViewById(R.id.marker_record);
            seekBar = itemView.findViewById(R.id.marker_seek);
            nowPlayingMarker = itemView.findViewById(R.id.now_playing_marker);

            // Title and subtitle both get Lato Regular from the assets, loaded once per holder.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(typeface, Typeface.NORMAL);
            Typeface typeface1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            subtitle.setTypeface(typeface1, Typeface.NORMAL);
            // Primary tiles fix both the root and the title to the _150swdp width and start-align
            // the title; other view types keep the layout's own sizes.
            if(viewType == AppKeys.VIEW_TYPE_PRIMARY){
                root.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._150swdp);
                title.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._150swdp);
                title.setGravity(Gravity.START);
            }
        }
    }
}
