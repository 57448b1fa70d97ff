/*
 * Binds one search-result poster from a Card: title and subtitle, the poster image, the partner
 * logo, and the tag, badge and seek-progress markers. A live-poster variant adds a title dot and a
 * channel icon. The holder sizes its views once, by view type, when it is created. bind then fills
 * them in a fixed order: partner logo, reset of all markers to hidden, each marker in turn, click
 * wiring, texts, and Glide image loads. Taps on the poster report the card, position and section
 * through onItemSelected, taps on the record marker go to onSectionClick, and unbind detaches the
 * poster listener.
 */
package app.cards;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ott.enums.PosterType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import callbacks.CardClickListener;

import java.util.List;

public class SearchPosterModel extends EpoxyModelWithHolder<SearchPosterModel.SearchPosterHolder> {
    /**
     * Reads card, position and sectionName when tapped. A null sectionName reports an empty name
     * and position 0, and callbacks must be set before any tap.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchPosterModel searchPosterModel = SearchPosterModel.this;
            SectionInfo sectionInfo = searchPosterModel.sectionName;
            if (sectionInfo != null) {
                searchPosterModel.callbacks.onItemSelected(searchPosterModel.card, searchPosterModel.position, sectionInfo.getName(), SearchPosterModel.this.sectionName.getPosition());
            } else {
                searchPosterModel.callbacks.onItemSelected(searchPosterModel.card, searchPosterModel.position, "", 0);
            }
        }
    };
    public Card card;
    public int position;
    public CardClickListener callbacks;
    public SectionInfo sectionName;
    /**
     * Passed to the holder, where it picks the view sizes. bind reads it again to choose where the
     * live channel icon goes.
     */
    public int viewType;
    /**
     * Compared without regard to case against the live poster value. It must be non-null whenever
     * the card has a badge marker, because that check calls a method on it.
     */
    public String posterType;

    @Override
    public void bind(SearchPosterHolder searchPosterHolder) {
        // Only the first network entry supplies the partner logo; an empty list or null first item
        // clears the icon.
        List<NetworkInfo> list = this.card.getmNetworkInfo();
        if (list != null && list.size() > 0 && list.get(0) != null) {
            CardHelper.setPartnerLogo(searchPosterHolder.posterRoot.getContext(), searchPosterHolder.partnerIcon, list.get(0));
        } else {
            Glide.with(searchPosterHolder.posterRoot.getContext()).clear(searchPosterHolder.partnerIcon);
            searchPosterHolder.partnerIcon.setImageDrawable(null);
        }
        // All three markers start hidden on each bind, so a recycled holder does not keep markers
        // from a previous card. Only the markers this card carries are set again below.
        searchPosterHolder.markerBadge.setVisibility(8);
        searchPosterHolder.markerTag.setVisibility(8);
        searchPosterHolder.markerSeek.setVisibility(8);
        Card card = this.card;
        // The rest of bind runs only for a card with display data. Without it, the poster keeps
        // whatever titles and images the holder last showed.
        if (card != null && card.getDisplay() != null) {
            if (this.card.getDisplay().getMarkers() != null) {
                int n2 = 0;
                // Markers are handled in list order. If a card has two tag markers, the later one
                // is styled last into the same view.
                while (n2 < this.card.getDisplay().getMarkers().size()) {
                    if (this.card.getDisplay().getMarkers().get(n2).getMarkerType().equalsIgnoreCase("tag")) {
                        CardHelper.styleTagMarker(this.card.getDisplay().getMarkers().get(n2), searchPosterHolder.markerTag, searchPosterHolder.posterRoot.getContext());
                    } else if (this.card.getDisplay().getMarkers().get(n2).getMarkerType().equalsIgnoreCase("badge")) {
                        searchPosterHolder.markerBadge.setVisibility(8);
                        // Badges are styled, which shows them, on every poster type except live
                        // posters, where the badge stays hidden (8 is GONE).
                        if (!this.posterType.equalsIgnoreCase(PosterType.LIVE_POSTER.getValue())) {
                            CardHelper.styleTagMarker(this.card.getDisplay().getMarkers().get(n2), searchPosterHolder.markerBadge, searchPosterHolder.posterRoot.getContext());
                        }
                    } else if (this.card.getDisplay().getMarkers().get(n2).getMarkerType().equalsIgnoreCase("seek")) {
                        searchPosterHolder.markerSeek.setVisibility(0);
                        if (this.card.getDisplay().getMarkers().get(n2).getValue() != null) {
                            // The value is multiplied by 100 and truncated, so "0.35" gives 35 and
                            // "0.999" gives 99. A non-numeric value throws NumberFormatException
                            // out of bind.
                            searchPosterHolder.markerSeek.setProgress((int)(Double.parseDouble(this.card.getDisplay().getMarkers().get(n2).getValue()) * 100.0));
                        }
                    } else if (!this.card.getDisplay().getMarkers().get(n2).getMarkerType().equalsIgnoreCase("record")) {
                        this.card.getDisplay().getMarkers().get(n2).getMarkerType().equalsIgnoreCase("stoprecord");
                    }
                    ++n2;
                }
            }
            // A new listener is created on each bind because it captures this holder. It passes
            // the record view and the constant 1 to onSectionClick.
            searchPosterHolder.markerRecord.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SearchPosterModel searchPosterModel = SearchPosterModel.this;
                    searchPosterModel.callbacks.onSectionClick(searchPosterModel.card, searchPosterModel.position, searchPosterHolder.markerRecord, 1);
                }
            });
            // The shared poster listener is cleared again in unbind.
            searchPosterHolder.posterRoot.setOnClickListener(this.clickListener);
            searchPosterHolder.title.setText(this.card.getDisplay().getTitle());
            searchPosterHolder.gridStyleSubtitle.setVisibility(4);
            searchPosterHolder.subtitle.setVisibility(4);
            searchPosterHolder.subtitle.setVisibility(0);
            searchPosterHolder.title.setVisibility(0);
            searchPosterHolder.subtitle.setText(this.card.getDisplay().getSubtitle1());
            searchPosterHolder.title.setText(this.card.getDisplay().getTitle());
            String posterType = this.posterType;
            // The poster is treated as live only when posterType is non-empty and matches the live
            // poster value. Otherwise the card's own image fills posterImage.
            if (posterType != null && posterType.length() != 0 && this.posterType.equalsIgnoreCase(PosterType.LIVE_POSTER.getValue())) {
                // Any exception from setting the dot drawable is swallowed, which leaves the title
                // as it was.
                try {
                    searchPosterHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.us_ellipse, 0, 0, 0);
                } catch (Exception exception) {}
                // Outside the quaternary layout, the parent icon goes into channelImage, which is
                // made visible, and the card image goes into posterImage. The quaternary layout
                // puts the parent icon into channelLogo and loads no poster image.
                if (this.viewType != AppKeys.VIEW_TYPE_QUATERNARY) {
                    // Each Glide load resolves the stored path through the OTT media manager and
                    // shows default_img while loading and on error.
                    Glide.with(searchPosterHolder.posterRoot.getContext()).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.card.getDisplay().getParentIcon())).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(searchPosterHolder.channelImage);
                    searchPosterHolder.channelImage.setVisibility(0);
                    Glide.with(searchPosterHolder.posterRoot.getContext()).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.card.getDisplay().getImageUrl())).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(searchPosterHolder.posterImage);
                } else if (this.viewType == AppKeys.VIEW_TYPE_QUATERNARY) {
                    Glide.with(searchPosterHolder.posterRoot.getContext()).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.card.getDisplay().getParentIcon())).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(searchPosterHolder.channelLogo);
                } else {
                    Glide.with(searchPosterHolder.posterRoot.getContext()).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.card.getDisplay().getParentIcon())).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(searchPosterHolder.posterImage);
                }
            } else {
                Glide.with(searchPosterHolder.posterRoot.getContext()).load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(this.card.getDisplay().getImageUrl())).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(searchPosterHolder.posterImage);
                try {
                    // Removing the drawables stops a holder that last showed a live poster from
                    // keeping its dot.
                    searchPosterHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } catch (Exception exception) {}
            }
        }
    }

    @Override
    public void bind(SearchPosterHolder searchPosterHolder, EpoxyModel<?> previouslyBoundModel) {
        SearchPosterModel previousModel = (SearchPosterModel) previouslyBoundModel;
        // Ignores the previous model and rebinds everything, so a partial update costs a full
        // bind.
        this.bind(searchPosterHolder);
    }

    @Override
    protected SearchPosterHolder createNewHolder(ViewParent viewParent) {
        return new SearchPosterHolder(this.viewType);
    }

    @Override
    public void unbind(SearchPosterHolder searchPosterHolder) {
        // Only the poster listener is detached. Images, texts and the record listener stay until
        // the next bind overwrites them.
        searchPosterHolder.posterRoot.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.search_poster_list;
    }

    public static class SearchPosterHolder
    extends EpoxyHolder {
        /**
         * Views are looked up once in bindView. channelLogo is filled only for quaternary live
         * posters.
         */
        View posterRoot;
        ImageView posterImage;
        ImageView channelImage;
        ImageView channelLogo;
        ImageView partnerIcon;
        TextView title;
        TextView subtitle;
        TextView markerTag;
        TextView markerBadge;
        TextView gridStyleTitle;
        TextView gridStyleSubtitle;
        TextView markerRecord;
        ProgressBar markerSeek;
        RelativeLayout thumbnailContainer;
        int viewType;

        /**
         * viewType is stored before Epoxy calls bindView, which reads it to size the views.
         */
        public SearchPosterHolder(int n2) {
            this.viewType = n2;
        }

        @Override
        protected void bindView(View view) {
            this.thumbnailContainer = view.findViewById(R.id.thumbnail_container);
            this.posterRoot = view.findViewById(R.id.poster_root);
            this.posterImage = view.findViewById(R.id.poster_image);
            this.channelImage = view.findViewById(R.id.channel_image);
            this.partnerIcon = view.findViewById(R.id.partner_icon);
            this.title = view.findViewById(R.id.title);
            this.subtitle = view.findViewById(R.id.subtitle);
            this.gridStyleTitle = view.findViewById(R.id.gridstyletitle);
            this.gridStyleSubtitle = view.findViewById(R.id.gridstylesubtitle);
            this.markerTag = view.findViewById(R.id.marker_tag);
            this.markerBadge = view.findViewById(R.id.marker_badge);
            this.markerSeek = view.findViewById(R.id.marker_seek);
            this.markerRecord = view.findViewById(R.id.marker_record);
            this.channelLogo = view.findViewById(R.id.channel_logo);
            // Both fonts are read from assets each time a holder is created. Lato goes to both
            // titles at style 0 (normal), and the italic font goes to the tag marker.
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            this.title.setTypeface(typeface, 0);
            Typeface italicTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/nunito_italic.ttf");
            this.markerTag.setTypeface(italicTypeface);
            this.title.setTypeface(typeface, 0);
            this.gridStyleTitle.setTypeface(typeface, 0);
            // Sizing depends on viewType. Primary sets the root width, while quaternary and
            // tertiary set the thumbnail box and the title and subtitle widths from dimension
            // resources. Any other value keeps the layout's own sizes.
            if (this.viewType == AppKeys.VIEW_TYPE_PRIMARY) {
                this.posterRoot.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
            }
            if (this.viewType == AppKeys.VIEW_TYPE_QUATERNARY) {
                this.thumbnailContainer.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_109);
                this.thumbnailContainer.getLayoutParams().height = view.getResources().getDimensionPixelSize(R.dimen.margin_default_61);
                this.title.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_145);
                this.subtitle.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_145);
            }
            if (this.viewType == AppKeys.VIEW_TYPE_TERTIARY) {
                this.title.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_148);
                this.subtitle.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_148);
                this.thumbnailContainer.getLayoutParams().width = view.getResources().getDimensionPixelSize(R.dimen.margin_default_149);
                this.thumbnailContainer.getLayoutParams().height = view.getResources().getDimensionPixelSize(R.dimen.margin_default_84);
            }
        }
    }

}
