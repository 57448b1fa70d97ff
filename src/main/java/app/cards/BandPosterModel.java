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
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

/**
 * Epoxy model for a band poster; card and callbacks must be set before bind.
 */
public class BandPosterModel extends EpoxyModelWithHolder<BandPosterModel.BandPosterHolder> {

    public Card card;
    public SectionInfo sectionNamePosition;
    public int parentViewType;
    public int position;
    public CardClickListener callbacks;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without section info the click is reported with an empty name and section position
            // 0.
            if (sectionNamePosition != null)
                callbacks.onItemSelected(card, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            else
                callbacks.onItemSelected(card, position, "", 0);
        }
    };

    /**
     * Holder created with the model's parentViewType, which controls width sizing in bindView.
     */
    public static class BandPosterHolder extends EpoxyHolder {
        View rootView;
        ImageView posterImage;
        ImageView posterIcon;
        TextView title;
        TextView markerTag;
        int parentViewType;

        public BandPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            rootView = (View) itemView.findViewById(R.id.poster_root);
            posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            posterIcon = (ImageView) itemView.findViewById(R.id.poster_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            markerTag = (TextView) itemView.findViewById(R.id.marker_tag);

            // Despite the variable name this is the regular Lato face, applied with NORMAL style.
            Typeface boldTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(boldTypeface, Typeface.NORMAL);
            // The italic face is used only for the marker tag.
            Typeface italicTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            markerTag.setTypeface(italicTypeface);
            title.setTypeface(boldTypeface, Typeface.NORMAL);

            // Primary rows fix the poster width to pp_max_width; other types keep the layout's
            // width.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                int pramas = itemView.getResources().getDimensionPixelSize(R.dimen.pp_max_width);
                rootView.getLayoutParams().width = pramas;
            }
        }
    }

    @Override
    public void bind(@NonNull BandPosterHolder holder) {
        // Only tag markers are styled; with several, the last one wins on the same view.
        holder.markerTag.setText("");
        holder.markerTag.setVisibility(View.GONE);
        for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
            if (card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                holder.markerTag.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(card.getDisplay().getMarkers().get(i), holder.markerTag, holder.rootView.getContext());
            }
        }
        // posterImage shows the parent icon via getImagePath, which needs an Activity context.
        Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), card.getDisplay().getParentIcon())).placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .into(holder.posterImage);
        // posterIcon takes the raw image URL without getImagePath and has no placeholder.
        Glide.with(holder.rootView.getContext()).load(card.getDisplay().getImageUrl())
                .error(R.drawable.default_poster)
                .into(holder.posterIcon);
        holder.rootView.setOnClickListener(clickListener);
        holder.title.setText(card.getDisplay().getTitle());
    }

    @Override
    public void bind(@NonNull BandPosterHolder holder, @NonNull EpoxyModel<?> previouslyBoundModel) {
        // The previous model is cast but unused; binding is always a full rebind.
        BandPosterModel previousModel = (BandPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected BandPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new BandPosterHolder(parentViewType);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.band_poster;
    }

    @Override
    public void unbind(@NonNull BandPosterHolder holder) {
        holder.rootView.setOnClickListener(null);
    }
}
