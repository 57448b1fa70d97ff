package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.List;

import callbacks.CardClickListener;
import sections.SectionInfo;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

/**
 * Epoxy model for a network poster card; card and callbacks must be set before bind, since bind
 * and the click paths dereference both.
 */
public class NetworkPosterModel extends EpoxyModelWithHolder<NetworkPosterModel.NetworkPosterHolder> {

    public Card card;
    public SectionInfo sectionNamePosition;

    public int position;
    public int parentViewType;
    public CardClickListener callbacks;
    /**
     * The empty switch has no effect; every click reports the whole card.
     */
    View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
        }
        // Without section info the click is reported with an empty name and section position 0.
        if (sectionNamePosition != null)
            callbacks.onItemSelected(card, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
        else
            callbacks.onItemSelected(card, position, "", 0);
    };

    @Override
    public void bind(@NonNull NetworkPosterHolder holder) {
        // Reset first because holders are recycled; the marker loop only ever turns them back on.
        holder.nowPlayingMarker.setVisibility(View.GONE);
        holder.markerBadge.setVisibility(View.GONE);
        holder.markerRecord.setVisibility(View.GONE);
        // getCardType() is dereferenced before the null check on card below, so a null card fails
        // here first.
        if (card.getCardType().contains("partner_poster")) {
            holder.partnerIcon.setVisibility(View.GONE);
        } else {
            holder.partnerIcon.setVisibility(View.VISIBLE);
            // Only the first network entry supplies the partner logo; an empty or null list leaves
            // the icon empty.
            Glide.with(holder.rootView.getContext()).clear(holder.partnerIcon);
            holder.partnerIcon.setImageDrawable(null);
            if (card != null && card.getmNetworkInfo() != null && card.getmNetworkInfo().size() != 0) {
                List<NetworkInfo> footerIcons = card.getmNetworkInfo();
                if (footerIcons != null && footerIcons.get(0) != null) {
                    CardHelper.setPartnerLogo(holder.rootView.getContext(), holder.partnerIcon, footerIcons.get(0));
                }
            }
        }
        // Every marker is visited, so with several badge or record markers the last one styled
        // wins.
        for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
            // A now_playing value takes precedence over the badge check for the same marker, but
            // the record check still runs.
            if ("now_playing".equalsIgnoreCase(card.getDisplay().getMarkers().get(i).getValue()))
                holder.nowPlayingMarker.setVisibility(View.VISIBLE);
            else if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.markerBadge, holder.rootView.getContext());
            }
            if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                CardHelper.styleRecordMarker(card.getDisplay().getMarkers().get(i), holder.markerRecord, card.getDisplay().getSubtitle5(), holder.rootView.getContext());
            }
        }
        // Replaced on every bind so the listener captures this model's card and position.
        holder.markerRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onSectionClick(card, position, holder.markerRecord, 1);
            }
        });
        // The font asset is loaded from disk on each bind.
        Typeface typeface = Typeface.createFromAsset(holder.channelTitle.getContext().getAssets(), "fonts/Lato-Regular.ttf");
        holder.channelTitle.setText(card.getDisplay().getTitle());
        holder.channelTitle.setTypeface(typeface);
        holder.rootView.setOnClickListener(clickListener);
        // Channel cards put the image in channelImage; all others load it into partnerIcon,
        // overwriting any partner logo set above.
        if (card.getTarget().getPageAttributes().getContentType() != null && card.getTarget().getPageAttributes().getContentType().equalsIgnoreCase("channel")) {
            // The cast requires the view's context to be an Activity, or a ClassCastException is
            // thrown.
            Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), card.getDisplay().getImageUrl()))
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .thumbnail(0.1f)
                    .into(holder.channelImage);
        } else {
            Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), card.getDisplay().getImageUrl()))
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .thumbnail(0.1f)
                    .into(holder.partnerIcon);
        }
        OttLog.debug("parentViewTypeTest", "" + parentViewType);
    }

    @Override
    public void bind(@NonNull NetworkPosterHolder holder, @NonNull EpoxyModel<?> previouslyBoundModel) {
        // The previous model is cast but unused; binding is always a full rebind.
        NetworkPosterModel previousModel = (NetworkPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected NetworkPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder captures parentViewType at creation, so a later change on the model does not
        // affect holders already built.
        return new NetworkPosterHolder(parentViewType);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.network_poster;
    }

    @Override
    public void unbind(@NonNull NetworkPosterHolder holder) {
        // Only the root listener is cleared; the record marker listener stays until the next bind
        // replaces it.
        holder.rootView.setOnClickListener(null);
    }

    public class NetworkPosterHolder extends EpoxyHolder {
        View rootView;
        ImageView posterImage;
        ImageView partnerIcon;
        ImageView channelImage;
        TextView nowPlayingMarker;
        TextView markerBadge;
        TextView markerRecord;
        TextView channelTitle;
        int parentViewType;

        public NetworkPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            rootView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partner_icon);
            channelImage = (ImageView) itemView.findViewById(R.id.channel_image);
            nowPlayingMarker = (TextView) itemView.findViewById(R.id.now_playing_marker);
            markerBadge = (TextView) itemView.findViewById(R.id.marker_badge);
            markerRecord = (TextView) itemView.findViewById(R.id.marker_record);
            channelTitle = (TextView) itemView.findViewById(R.id.channel_tittle);

            // Type 1 adds a left inset of margin_default_5.
            if(parentViewType==1){
                rootView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_5),0,0,0);
            }
        }
    }
}
