package app.cards;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

/**
 * Epoxy model for a partner poster; card and callbacks must be set before bind.
 */
public class PartnerPosterModel extends EpoxyModelWithHolder<PartnerPosterModel.PartnerPosterHolder> {

    public Card card;
    public SectionInfo sectionNamePosition;

    public int position;
    public int parentViewType;
    public CardClickListener callbacks;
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
    public void bind(@NonNull PartnerPosterHolder holder) {
        // Reset first because holders are recycled; the marker loop only ever turns them back on.
        holder.nowPlayingMarker.setVisibility(View.GONE);
        holder.markerBadge.setVisibility(View.GONE);
        holder.markerRecord.setVisibility(View.GONE);
        for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
            // A now_playing value takes precedence over the badge check, but the record check
            // still runs.
            if ("now_playing".equalsIgnoreCase(card.getDisplay().getMarkers().get(i).getValue()))
                holder.nowPlayingMarker.setVisibility(View.VISIBLE);
            else if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                holder.markerBadge.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.markerBadge, holder.rootView.getContext());
            }
            if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                holder.markerRecord.setVisibility(View.VISIBLE);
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
        holder.rootView.setOnClickListener(clickListener);
        // The cast requires an Activity context; the numeric drawable id is used as both
        // placeholder and error image.
        Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), card.getDisplay().getImageUrl()))
                .placeholder(2131231175)
                .error(2131231175)
                .thumbnail(0.1f)
                .into(holder.posterImage);
    }

    @Override
    protected PartnerPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new PartnerPosterHolder(parentViewType);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.partner_poster;
    }

    /**
     * Only the root listener is cleared; the record marker listener stays until the next bind.
     */
    @Override
    public void unbind(@NonNull PartnerPosterHolder holder) {
        holder.rootView.setOnClickListener(null);
    }

    public class PartnerPosterHolder extends EpoxyHolder {
        View rootView;
        ImageView posterImage;
        ImageView partnerIcon;
        TextView nowPlayingMarker;
        TextView markerBadge;
        TextView markerRecord;
        int parentViewType;

        public PartnerPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            rootView = itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            partnerIcon = (ImageView) itemView.findViewById(R.id.partner_icon);
            // Partner posters never show the partner icon; it is hidden once at view creation.
            partnerIcon.setVisibility(View.GONE);
            nowPlayingMarker = (TextView) itemView.findViewById(R.id.now_playing_marker);
            markerBadge = (TextView) itemView.findViewById(R.id.marker_badge);
            markerRecord = (TextView) itemView.findViewById(R.id.marker_record);
            // Primary rows fix the width to rp_movie_max_width.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                int pramas = itemView.getResources().getDimensionPixelSize(R.dimen.rp_movie_max_width);
                rootView.getLayoutParams().width = pramas;
            }
        }
    }
}
