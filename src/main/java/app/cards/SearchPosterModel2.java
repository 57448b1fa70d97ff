/*
 * Binds a Card to a search-result poster. bind sets the partner icon and hides all markers. Then,
 * only when the card and its display exist, it shows tag, badge, seek and rank markers, wires the
 * record and tile clicks, loads the poster with Glide and fills in title and subtitle. The badge
 * can appear only for live targets, and record markers are never drawn. The holder looks up its
 * views once and sizes itself by the view type passed when it is created; tile and record clicks
 * both reach the CardClickListener in callBacks.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
 * Epoxy model for a poster card in search results.
 */
public class SearchPosterModel2 extends EpoxyModelWithHolder<SearchPosterModel2.SearchPosterHolder> {

    /**
     * bind reads its network info first, so it must be set before binding.
     */
    public Card data;
    /**
     * Optional; when null, tile clicks report an empty section name and section position 0.
     */
    public SectionInfo sectionNamePosition;
    /**
     * parentViewType picks the holder sizing in bindView; position is handed back on tile and
     * record clicks.
     */
    public int parentViewType, position;
    /**
     * Must be set before a tile or record click, since both listeners call it.
     */
    public CardClickListener callBacks;

    /**
     * Reads the fields at click time, so it reports this model's current values.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionNamePosition != null) {
                callBacks.onItemSelected(data, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            } else {
                callBacks.onItemSelected(data, position, "", 0);
            }
        }
    };

    /**
     * Unlike GamePosterModel, this clears the partner icon only when there is no first network
     * entry. It has no popular-section rank choice and always shows the subtitle.
     */
    @Override
    public void bind(final SearchPosterHolder holder) {

        List<NetworkInfo> network = data.getmNetworkInfo();
        // The partner icon is taken from the first network entry, when one exists.
        if (network != null && !network.isEmpty() && network.get(0) != null) {
            CardHelper.setPartnerIcon(holder.posterRoot.getContext(), holder.partnerIcon, network.get(0));
        } else {
            // Cancels any pending Glide load into the icon so that it cannot land after the reset.
            Glide.with(holder.posterRoot.getContext()).clear(holder.partnerIcon);
            holder.partnerIcon.setImageDrawable(null);
        }

        // The badge, tag, seek and ranking views all start GONE, so a recycled holder keeps none
        // of a previous card's markers; the loop shows those of this card.
        holder.markerBadge.setVisibility(View.GONE);
        holder.markerTag.setVisibility(View.GONE);
        holder.markerSeek.setVisibility(View.GONE);
        holder.rankingLayout.setVisibility(View.GONE);

        // When the card or its display is null, none of the steps below run, including setting the
        // click listeners and the poster image.
        if (data != null && data.getDisplay() != null) {
            if (data.getDisplay().getMarkers() != null) {
                // Moves rankingValue2 up by the _20swdp dimension in pixels, truncated to int;
                // this happens only when the markers list exists.
                RelativeLayout.LayoutParams paramsPeople = (RelativeLayout.LayoutParams) holder.rankingValue2.getLayoutParams();
                paramsPeople.topMargin = -(int) holder.posterRoot.getContext()
                        .getResources().getDimension(R.dimen._20swdp);

                // Markers are read in list order, so where two markers write the same view the
                // later one wins.
                for (int i = 0; i < data.getDisplay().getMarkers().size(); i++) {
                    if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                        CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.markerTag, holder.posterRoot.getContext());
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                        // Each badge marker hides the badge before the live test, so with several
                        // badge markers the last one decides.
                        holder.markerBadge.setVisibility(View.GONE);
                        // The badge is applied, which shows it, only when the target page
                        // attribute isLive equals "true", ignoring case; else it stays GONE.
                        if(data.getTarget() != null && data.getTarget().getPageAttributes() != null && data.getTarget().getPageAttributes().getIsLive() != null) {
                            if (data.getTarget().getPageAttributes().getIsLive().equalsIgnoreCase("true")) {
                                CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.markerBadge, holder.posterRoot.getContext());
                            }
                        }
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")) {
                        // Shown for every seek marker, whether or not it carries a value.
                        holder.markerSeek.setVisibility(View.VISIBLE);
                        if(data.getDisplay().getMarkers().get(i).getValue() != null){
                            // Progress is set from the value as a fraction times 100, "0.5"
                            // giving 50. A value that is not numeric throws.
                            holder.markerSeek.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100));
                        }
                    } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                        // record markers are not shown on search posters
                    }
                    // Checked apart from the chain above; a rank marker matches none of that
                    // chain's types, so only this block handles it.
                    if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("rank")) {
                        // There is no popular-section choice here: ranks always show in
                        // rankingValue2 inside rankingLayout.
                        holder.rankingLayout.setVisibility(View.VISIBLE);
                        String value = data.getDisplay().getMarkers().get(i).getValue();
                        // Zero-pads a single-character rank, "3" becoming "03"; a null value
                        // leaves the text empty.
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
            // Record markers are never drawn here, yet a record click still reaches
            // onSectionClick with 1.
            holder.markerRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callBacks.onSectionClick(data, position, holder.markerRecord, 1);
                }
            });

            // The holder's context is cast to Activity for OttSdkBridge, so the list must be
            // inflated with an Activity context or the cast throws ClassCastException.
            RequestBuilder<Drawable> glideRequest = Glide.with(holder.posterRoot.getContext())
                    .load(OttSdkBridge.getImagePath((Activity) holder.posterRoot.getContext(), data.getDisplay().getImageUrl())).placeholder(R.drawable.default_poster);
            // default_poster is both the placeholder while the image loads and the image shown on
            // failure.
            glideRequest.error(R.drawable.default_poster).into(holder.posterImage);

            holder.posterRoot.setOnClickListener(clickListener);
            holder.title.setText(data.getDisplay().getTitle());
            // The grid-style subtitle is hidden but keeps its space. The plain subtitle is always
            // made visible, even when its text is empty.
            holder.gridStyleSubtitle.setVisibility(View.INVISIBLE);
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(data.getDisplay().getSubtitle1());
        }
    }

    /**
     * Rebinds everything, whatever the previous model held.
     */
    @Override
    public void bind(final SearchPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        SearchPosterModel2 previousModel = (SearchPosterModel2) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected SearchPosterHolder createNewHolder(ViewParent parent) {
        // The holder keeps this view type; bindView reads it once to size the views.
        return new SearchPosterHolder(parentViewType);
    }

    @Override
    public void unbind(final SearchPosterHolder holder) {
        // Only the tile listener is removed; the record listener stays until the next bind
        // replaces it.
        holder.posterRoot.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.search_poster_list;
    }

    /**
     * Caches the view lookups from search_poster_list; viewType is fixed when the holder is built.
     */
    public static class SearchPosterHolder extends EpoxyHolder {
        View posterRoot;
        ImageView posterImage, partnerIcon;
        RelativeLayout rankingLayout;
        TextView rankingValue2, title, subtitle, markerTag, markerBadge, gridStyleTitle, gridStyleSubtitle, markerRecord;
        ProgressBar markerSeek;
        int viewType;
        RelativeLayout thumbnailContainer;

        public SearchPosterHolder(int parentViewType) {
            this.viewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            thumbnailContainer = itemView.findViewById(R.id.thumbnail_container);
            posterRoot = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            partnerIcon = itemView.findViewById(R.id.partner_icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            gridStyleTitle = itemView.findViewById(R.id.gridstyletitle);
            gridStyleSubtitle = itemView.findViewById(R.id.gridstylesubtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            rankingValue2 = itemView.findViewById(R.id.tvRanking2);
            rankingLayout = itemView.findViewById(R.id.rlRankingCard);
            markerBadge = itemView.findViewById(R.id.marker_badge);
            markerSeek = itemView.findViewById(R.id.marker_seek);
            markerRecord = itemView.findViewById(R.id.marker_record);

            // Title and grid-style title share one Lato Regular typeface, and the tag marker gets
            // Nunito Italic; both are loaded from the assets once per holder.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(typeface, Typeface.NORMAL);
            Typeface typeface1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            markerTag.setTypeface(typeface1);
            title.setTypeface(typeface, Typeface.NORMAL);
            gridStyleTitle.setTypeface(typeface, Typeface.NORMAL);

            // Primary tiles take the pp_max_width dimension for the poster root.
            if (viewType == AppKeys.VIEW_TYPE_PRIMARY) {
                posterRoot.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
            // Tertiary tiles take the thumbnail width from margin_default_149 and the title and
            // subtitle widths from margin_default_148.
            if (viewType == AppKeys.VIEW_TYPE_TERTIARY) {
                thumbnailContainer.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_149);
                title.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_148);
                subtitle.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_148);
            }
            // Quaternary tiles set the thumbnail's width and height, plus the title and subtitle
            // widths, from these dimensions; other view types keep the layout's own sizes.
            if (viewType == AppKeys.VIEW_TYPE_QUATERNARY) {
                title.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_145);
                subtitle.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_145);
                thumbnailContainer.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_109);
                thumbnailContainer.getLayoutParams().height = itemView.getResources().getDimensionPixelSize(R.dimen.margin_default_61);

            }
        }
    }
}
