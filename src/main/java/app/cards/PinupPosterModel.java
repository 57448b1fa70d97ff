/*
 * Shows one card as a pin-up poster: image, title, partner logo, tag and badge markers, and an
 * optional live dot before the title. bind reads the card's network list and marker list, resets
 * the marker views and the live dot so a recycled holder shows only what the current card asks
 * for, then loads the poster image through the SDK media manager's absolute path. Taps on the root
 * go to callbacks.onItemSelected with the section name and index, or "" and 0 without a section,
 * and unbind removes that listener.
 */
package app.cards;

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
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import app.utils.CardHelper;
import callbacks.CardClickListener;
import sections.SectionInfo;

import java.util.List;

public class PinupPosterModel extends EpoxyModelWithHolder<PinupPosterModel.PinupPosterHolder> {


  /**
   * Passed only into the holder by createNewHolder.
   */
  public int parentViewType;

  public int position;

  public Card card;

  public SectionInfo sectionNamePosition;

  public CardClickListener callbacks;

    /**
     * One instance per model, reused by every bind; callbacks must be non-null when a tap arrives.
     */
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
    public void bind(PinupPosterHolder holder) {

        // Only the first network entry is used. A null or empty list, or a null first entry, clears
        // the logo.
        List<NetworkInfo> listNetworkInfo = card.getmNetworkInfo();
        if(listNetworkInfo != null && !listNetworkInfo.isEmpty() && listNetworkInfo.get(0) != null)
        {
            // CardHelper draws the logo for this entry into partnerIcon.
            CardHelper.setPartnerLogo(holder.root.getContext(), holder.partnerIcon, listNetworkInfo.get(0));
        }
        else
        {
            // Clearing the request first stops a pending logo load for the holder's previous card
            // from landing after the drawable is dropped.
            Glide.with(holder.root.getContext()).clear(holder.partnerIcon);
            holder.partnerIcon.setImageDrawable(null);
        }

        // The tag and badge views are hidden first; only markers of this card can bring them back
        // through styleTagMarker.
        boolean liveDot = false;
        holder.markerTag.setVisibility(View.GONE);
        holder.markerBadge.setVisibility(View.GONE);

        // Types match ignoring case, and any other type is skipped. Several markers of one type
        // are each passed, in list order, to styleTagMarker on the same view.
        for (int i = 0; i < card.getDisplay().getMarkers().size(); i++)
        {
            if(card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag"))
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.markerTag, holder.root.getContext());
            else if(card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge"))
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.markerBadge, holder.root.getContext());
            else if(card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("special"))
            {
                // Only a "special" marker whose value is "live_dot" puts the live dot before the
                // title.
                if("live_dot".equalsIgnoreCase(card.getDisplay().getMarkers().get(i).getValue()))
                    liveDot = true;
            }

        }


        // Without a live dot, all four compound drawables are removed; with one, the dot is set
        // again, as a recycled holder may have lost it.
        if(!liveDot)
        {
            holder.title.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
        }
        else
        {
            holder.title.setCompoundDrawablesWithIntrinsicBounds( R.drawable.us_ellipse, 0, 0, 0 );
        }

        // No clear is needed: Glide's into on the same ImageView replaces that view's earlier
        // request. No error drawable is set, so only the placeholder shows while loading.
        Glide.with(holder.root.getContext())
                .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(card.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_img)
                .into(holder.posterImage);

        // Bind sections features.
        holder.root.setOnClickListener(clickListener);

        holder.title.setText(card.getDisplay().getTitle());

        // getSubtitle1 must not return null here; when it is empty the subtitle view is not
        // touched.
        if(!card.getDisplay().getSubtitle1().isEmpty())
        {
            holder.subtitle.setVisibility(View.GONE);
            holder.subtitle.setText(card.getDisplay().getSubtitle1());
        }
    }

    @Override
    public void bind(PinupPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        PinupPosterModel previousModel = (PinupPosterModel) previouslyBoundModel;
        // Delegates to the full bind, so each rebind redoes the logo, markers and image.
        bind(holder);
    }

    @Override
    protected PinupPosterHolder createNewHolder(ViewParent parent) {
        return new PinupPosterHolder(parentViewType);
    }

    @Override
    public void unbind(PinupPosterHolder holder) {
        // Only the tap listener is removed; logo, image and markers stay until the next bind.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.pinup_poster;
    }

    public static class PinupPosterHolder extends EpoxyHolder {

        View root;
        ImageView posterImage, posterIcon, partnerIcon;
        TextView title, subtitle;
        TextView markerTag, markerBadge;

        int parentViewType;

        public PinupPosterHolder(int type) {
            parentViewType = type;
        }
        @Override
        protected void bindView(@NonNull View itemView) {
            // Views are looked up once per holder; these ids must exist in pinup_poster.
            root = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            posterIcon = itemView.findViewById(R.id.poster_icon);
            partnerIcon = itemView.findViewById(R.id.partner_icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            markerTag = itemView.findViewById(R.id.marker_tag);
            markerBadge = itemView.findViewById(R.id.marker_badge);

            // The marker tag and the title share one typeface read from assets; the badge keeps
            // the font from the layout.
            Typeface carbTH = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            markerTag.setTypeface(carbTH, Typeface.NORMAL);

            title.setTypeface(carbTH, Typeface.NORMAL);

            // Reset width
            root.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.live_item_width);

            // Shown once per holder; bind never changes it.
            posterIcon.setVisibility(View.VISIBLE);

        }
    }
}
