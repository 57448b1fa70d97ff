/*
 * Renders one card as an Epoxy row with a poster image, title and subtitle. bind resolves the
 * card's image URL through the SDK's media manager and loads it with Glide, using one drawable for
 * both placeholder and error. It then writes the display title and first subtitle and attaches a
 * click listener, which unbind removes again. The holder finds its views once when the row view is
 * inflated and sets the Lato Regular font on both texts, so bind only writes content.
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
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;

public class IconPosterCircleModel extends EpoxyModelWithHolder<IconPosterCircleModel.IconPosterCircleHolder> {

     /**
      * Source of every value bind shows; it must be non-null, with a non-null display, whenever
      * the model is bound.
      */
     public Card data;

    public SectionInfo sectionNamePosition;

    /**
     * Handed to each holder this model creates and kept there; bind itself does not read it.
     */
    public int parentViewType;

    public int position;

    public CardClickListener callBacks;


    // Taps on this card do nothing
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void bind(@NonNull IconPosterCircleHolder holder) {
        Glide.with(holder.root.getContext())
                .load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(data.getDisplay().getImageUrl()))
                .placeholder(2131231465)
                .error(2131231465)
                .into(holder.posterImage);
        // Set on every bind, since unbind may have cleared the listener of a recycled row.
        holder.root.setOnClickListener(clickListener);
        holder.title.setText(data.getDisplay().getTitle());
        holder.subtitle.setText(data.getDisplay().getSubtitle1());
    }

    @Override
    public void bind(@NonNull IconPosterCircleHolder holder, @NonNull EpoxyModel<?> previousModel) {
        // The previous model is ignored, so each rebind rewrites the image, texts and listener in
        // full.
        bind(holder);
    }

    @Override
    protected IconPosterCircleHolder createNewHolder(@NonNull ViewParent parent) {
        return new IconPosterCircleHolder(parentViewType);
    }

    @Override
    public void unbind(@NonNull IconPosterCircleHolder holder) {
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.icon_poster_circle;
    }

    public static class IconPosterCircleHolder extends EpoxyHolder {
        View root;
        ImageView posterImage;
        TextView title;
        TextView subtitle;
        View dividerView;
        int viewType;

        public IconPosterCircleHolder(int viewType) {
            this.viewType=viewType;
        }

        @Override
        protected void bindView(@NonNull View itemView) {
            root = itemView.findViewById(R.id.poster_root);
            dividerView = itemView.findViewById(R.id.dividerview);
            posterImage = itemView.findViewById(R.id.poster_image);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            // Fonts are applied here, once per inflated view, rather than on every bind.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(type, Typeface.NORMAL);
            Typeface type1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            subtitle.setTypeface(type1, Typeface.NORMAL);
        }
    }
}
