/*
 * Shows one content card as a poster with image, title, up to two subtitles and a duration marker.
 * Epoxy builds a holder once per view: it finds the views, sets the Lato font and, for the primary
 * row type, a fixed width. bind then fills those views from data and attaches the click listener,
 * and unbind detaches it. The public fields are set before binding. data must be non-null while
 * binding, and callBacks must be non-null once the card is clicked.
 */
package app.cards;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.CardHelper;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class InfoPosterModel extends EpoxyModelWithHolder<InfoPosterModel.InfoPosterHolder> {
    /**
     * Called from the click listener without a null check, so it must be set before any click.
     */
    public CardClickListener callBacks;
    public Card data;
    public SectionInfo sectionNamePosition;
    public int position;
    /**
     * Read only when a holder is created, to pick the card width.
     */
    public int parentViewType;

    /**
     * Forwards the card and its position. Without section info, it passes an empty name and
     * section position 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sectionNamePosition != null){
                callBacks.onItemSelected(data, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onItemSelected(data, position, "", 0);
            }
        }
    };

    @Override
    public void bind(InfoPosterHolder holder) {
        // Every marker typed "duration", in any letter case, is styled into the single
        // markerDuration view. With several, the last one wins; with none, the view is hidden.
        // getMarkers() must not return null.
        holder.markerDuration.setVisibility(View.GONE);
        // Resetting to GONE first matters because holders are reused: a marker from an earlier
        // card would otherwise stay visible.
        for (int loop = 0; loop< data.getDisplay().getMarkers().size(); loop++){
            if (data.getDisplay().getMarkers().get(loop).getMarkerType().equalsIgnoreCase("duration")){
                holder.markerDuration.setVisibility(View.VISIBLE);
                CardHelper.styleTagMarker(data.getDisplay().getMarkers().get(loop),holder.markerDuration,holder.rootView.getContext());
            }
        }
        holder.rootView.setOnClickListener(clickListener);

        // The image URL goes to Glide as given. default_img shows while loading and on failure,
        // and a copy at one tenth of the size is loaded first as a thumbnail.
        Glide.with(holder.rootView.getContext()).load(data.getDisplay().getImageUrl())
                .placeholder(R.drawable.default_img).error(R.drawable.default_img).thumbnail(0.1f).into(holder.posterImage);
        // Both subtitles must be non-null. An empty one hides that view and clears its text.
        if (!data.getDisplay().getSubtitle1().isEmpty()){
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(data.getDisplay().getSubtitle1());
        } else {
            holder.subtitle.setVisibility(View.GONE);
            holder.subtitle.setText("");
        }
        if (!data.getDisplay().getSubtitle2().isEmpty()){
            holder.subtitle2.setVisibility(View.VISIBLE);
            holder.subtitle2.setText(data.getDisplay().getSubtitle2());
        } else {
            holder.subtitle2.setVisibility(View.GONE);
            holder.subtitle2.setText("");
        }
        holder.title.setText(data.getDisplay().getTitle());
    }

    /**
     * Ignores the earlier model and rebinds every view in full.
     */
    @Override
    public void bind(InfoPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        InfoPosterModel previousModel = (InfoPosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected InfoPosterHolder createNewHolder(ViewParent parent) {
        // parentViewType is fixed into the holder here. Changing it later affects only holders
        // created afterwards, since the width is set just once, in bindView.
        return new InfoPosterHolder(parentViewType);
    }

    /**
     * Detaching the listener keeps a reused view from reporting clicks to this model.
     */
    @Override public void unbind(InfoPosterHolder holder) {
        holder.rootView.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.info_poster;
    }

    /**
     * Being a non-static inner class, each holder keeps a reference to the model that created it.
     */
    public class InfoPosterHolder extends EpoxyHolder {
        View rootView;
        ImageView posterImage;
        TextView title, subtitle, subtitle2, markerDuration;
        int parentViewType;

        public InfoPosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }
        @Override
        protected void bindView(View rootView) {

            // Clicks and width apply to the poster_root child, not to the view passed in.
            this.rootView = rootView.findViewById(R.id.poster_root);
            posterImage = (ImageView)rootView.findViewById(R.id.poster_image);
            title = (TextView)rootView.findViewById(R.id.title);
            subtitle = (TextView)rootView.findViewById(R.id.subtitle);
            subtitle2 = (TextView)rootView.findViewById(R.id.subtitle2);
            markerDuration = (TextView)rootView.findViewById(R.id.marker_duration);

            // Only title and subtitle get the Lato face; subtitle2 and the marker keep the
            // layout's font.
            Typeface mFontType1 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);

            Typeface mFontType2 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);
            subtitle.setTypeface(mFontType1, Typeface.NORMAL);

            // Other row types keep the width defined in the layout.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                this.rootView.getLayoutParams().width = rootView.getResources().getDimensionPixelSize(R.dimen.sp_card_width);
            }

        }
    }
}
