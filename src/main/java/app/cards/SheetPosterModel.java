/*
 * Binds a content card into an Epoxy poster row that layers status markers over the image. bind
 * first hides or empties every marker, ranking view and the partner logo. It then walks the card's
 * markers in order, revealing and styling the matching views, so a recycled holder never keeps a
 * previous card's state. After that it loads the poster through Glide, fills in title and
 * subtitle, and wires the row to report selection and the record marker to report a section click
 * through the callbacks. The holder finds its views once per inflated view and, for primary rows,
 * fixes the row and title width.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import java.util.List;

import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class SheetPosterModel extends EpoxyModelWithHolder<SheetPosterModel.SheetPosterHolder> {
    private String tag = getClass().getSimpleName();

    public Card data;

    public SectionInfo sectionNamePosition;

    /**
     * Read only when creating a holder, where the primary type changes the widths; bind does not
     * consult it.
     */
    public int parentViewType;

    public int position;

    /**
     * Chooses the plain ranking text over the two-digit ranking layout for rank markers.
     */
    public boolean popularSection;

    public CardClickListener callBacks;


    /**
     * Reports the card and position, with the section name and position, or an empty name and 0
     * when sectionNamePosition is null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionNamePosition != null)
                callBacks.onItemSelected(data, position, sectionNamePosition.getName(), sectionNamePosition.getPosition());
            else
                callBacks.onItemSelected(data, position, "", 0);
        }
    };

    @SuppressLint("ResourceType")
    @Override
    public void bind(@NonNull SheetPosterHolder holder) {
        // The markers below only ever turn views on, so all of them start hidden; badge, tag and
        // record use INVISIBLE and keep their space, while seek and now-playing use GONE.
        holder.badgeMarker.setVisibility(View.INVISIBLE);
        holder.tagMarker.setVisibility(View.INVISIBLE);
        holder.seekBar.setVisibility(View.GONE);
        holder.nowPlayingMarker.setVisibility(View.GONE);
        holder.recordMarker.setVisibility(View.INVISIBLE);
        // Only the first network entry supplies the partner logo. With no entries, partnerIcon
        // is left empty.
        Glide.with(holder.root.getContext()).clear(holder.partnerIcon);
        // Clearing the Glide request cancels any pending load into a recycled view, and the null
        // drawable drops an image already shown.
        holder.partnerIcon.setImageDrawable(null);
        if (data!=null && data.getmNetworkInfo()!=null) {
            List<NetworkInfo> networkInfos = data.getmNetworkInfo();
            if (networkInfos!=null && !networkInfos.isEmpty() && networkInfos.get(0)!=null) {
                CardHelper.setPartnerLogo(holder.root.getContext(), holder.partnerIcon, networkInfos.get(0));
            }
        }
        holder.rankingValue.setVisibility(View.GONE);
        holder.rankingLayout.setVisibility(View.GONE);
        // The second ranking text is pulled upward by the _20swdp dimension; getDimension returns
        // pixels as a float, and the cast truncates them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rankingValue2.getLayoutParams();
        layoutParams.topMargin = -(int) holder.root.getContext().getResources().getDimension(R.dimen._20swdp);
        for (int i = 0; i < data.getDisplay().getMarkers().size(); i++) {
            // A now_playing value wins over the marker's type, so such a marker is never also
            // treated as badge, tag or seek; the record, duration and rank checks below are
            // separate ifs and can still match it.
            if ("now_playing".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())) {
                holder.nowPlayingMarker.setVisibility(View.VISIBLE);
            } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                // The badge view is shared with duration markers, so when several apply, the last
                // one in list order decides its style.
                holder.badgeMarker.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.root.getContext());
            } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                holder.tagMarker.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(data.getDisplay().getMarkers().get(i), holder.tagMarker, holder.root.getContext());

            } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")) {
                holder.seekBar.setVisibility(View.VISIBLE);
                if (data.getDisplay().getMarkers().get(i).getValue() != null) {
                    // The value is a fraction scaled to a whole percent: "0.45" becomes progress
                    // 45 and "1" becomes 100.
                    holder.seekBar.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100));
                }
            }
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                holder.recordMarker.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(data.getDisplay().getMarkers().get(i), holder.recordMarker, holder.root.getContext());
            }
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("duration")) {
                holder.badgeMarker.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(data.getDisplay().getMarkers().get(i), holder.badgeMarker, holder.root.getContext());
                // The colour is stored without its hash, so "FF0000" becomes "#FF0000"; it is set
                // after styleTagMarker, so it has the last word on the background.
                if (data.getDisplay().getMarkers().get(i).getBgColor() != null)
                    holder.badgeMarker.setBackgroundColor(Color.parseColor("#" + data.getDisplay().getMarkers().get(i).getBgColor()));
            }
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("rank")) {
                if (popularSection) {
                    holder.rankingValue.setVisibility(View.VISIBLE);
                    holder.rankingLayout.setVisibility(View.GONE);
                    holder.rankingValue.setText(data.getDisplay().getMarkers().get(i).getValue());
                } else {
                    holder.rankingLayout.setVisibility(View.VISIBLE);
                    holder.rankingValue.setVisibility(View.GONE);
                    String carValue = data.getDisplay().getMarkers().get(i).getValue();
                    // Single-character ranks are zero-padded to two: "7" becomes "07", while "12"
                    // and a null value pass through unchanged.
                    if (carValue != null && carValue.length() == 1) {
                        carValue = "0" + data.getDisplay().getMarkers().get(i).getValue();
                    }
                    holder.rankingValue2.setText(carValue);
                }
            }
        }
        // Replaced on each bind, so the lambda captures this model's card and position.
        holder.recordMarker.setOnClickListener(v -> onRecordClick(holder, v));


        // The holder's context must be an Activity, as the cast requires; the same default poster
        // covers both loading and failure.
        Glide.with(holder.root.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .into(holder.posterImage);
        holder.root.setOnClickListener(clickListener);
        holder.title.setText(data.getDisplay().getTitle());
        // An empty subtitle is made INVISIBLE rather than GONE, so the row keeps its space, and
        // its text is cleared.
        if (!data.getDisplay().getSubtitle1().isEmpty()) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(data.getDisplay().getSubtitle1());
        } else {
            holder.subtitle.setVisibility(View.INVISIBLE);
            holder.subtitle.setText("");
        }

    }

    private void onRecordClick(SheetPosterHolder holder, View v) {
        // Passes the record marker view itself along with the card, the position and the constant
        // 1.
        callBacks.onSectionClick(data, position, holder.recordMarker, 1);
    }

    @Override
    public void bind(@NonNull SheetPosterHolder holder, @NonNull EpoxyModel<?> previousModel) {
        // Ignores the previous model, so every rebind redoes the full reset-and-reveal pass.
        bind(holder);
    }

    @Override
    protected SheetPosterHolder createNewHolder(@NonNull ViewParent parent) {
        // The holder receives this model's row type, and bindView uses it once to size the view.
        return new SheetPosterHolder(parentViewType);
    }

    @Override
    public void unbind(@NonNull SheetPosterHolder holder) {
        // Only the row listener is detached; the record marker listener stays until the next bind
        // replaces it.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.sheet_poster;
    }

    public static class SheetPosterHolder extends EpoxyHolder {
        View root;
        ImageView posterImage;
        ImageView partnerIcon;
        TextView title;
        TextView subtitle;
        TextView badgeMarker;
        TextView tagMarker;
        TextView recordMarker;
        TextView nowPlayingMarker;
        TextView rankingValue;
        ProgressBar seekBar;
        RelativeLayout rankingLayout;
        TextView rankingValue2;
        int viewType;

        public SheetPosterHolder(int viewType) {
            this.viewType = viewType;
        }

        @Override
        protected void bindView(@NonNull View itemView) {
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
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(type, Typeface.NORMAL);
            // Applied once per inflated view: primary rows take live_item_width for both the row
            // and the title, and start-align the title; other types keep the layout's sizes.
            if (viewType == AppKeys.VIEW_TYPE_PRIMARY) {
                root.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.live_item_width);
                title.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.live_item_width);
                title.setGravity(Gravity.START);
            }
        }
    }
}
