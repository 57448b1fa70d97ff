/*
 * Binds a card as a poster with an image and a title, using the circle_poster layout. Each holder
 * finds its two views once, applies the Lato font to the title and, for the primary row type, sets
 * a fixed width. bind loads the image as a bitmap through Glide, sets the title and attaches the
 * click listener; unbind removes the listener again. data must be non-null while binding, and the
 * view's context must be an Activity because of the cast.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class SquarePosterModel extends EpoxyModelWithHolder<SquarePosterModel.SquarePosterHolder> {
    /**
     * No null check guards the click path, so this must be set before the view can be clicked.
     */
    public CardClickListener callBacks;
    public Card data;
    public SectionInfo sectionNamePosition;
    /**
     * Only VIEW_TYPE_PRIMARY changes anything, by giving holders created for it the
     * ip_card_row_item_width width.
     */
    public int parentViewType;
    public int position;

    /**
     * Passes the card and position on. With no section info, it passes "" and 0 in its place.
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
    public void bind(SquarePosterHolder holder) {

        // The URL is resolved through OttSdkBridge with the context cast to Activity, which throws
        // for any other context. There is no placeholder, only the error image, and
        // DiskCacheStrategy.ALL caches both the source and the decoded result on disk.
        Glide.with(holder.rootView.getContext()).asBitmap().load(
                OttSdkBridge.getImagePath((Activity)holder.rootView.getContext(), data.getDisplay().getImageUrl()))
                .error(R.drawable.default_square_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterImage);
        holder.rootView.setOnClickListener(clickListener);
        // Made visible on every bind, so a reused holder always shows the title.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(data.getDisplay().getTitle());
    }

    /**
     * Skips any diffing against the earlier model and simply rebinds.
     */
    @Override
    public void bind(SquarePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        SquarePosterModel previousModel = (SquarePosterModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected SquarePosterHolder createNewHolder(ViewParent parent) {
        // The holder keeps this parentViewType, and its width is fixed when its views are found.
        return new SquarePosterHolder(parentViewType);
    }

    /**
     * Removes the listener that bind attached, so a reused view stops calling back for this model.
     */
    @Override public void unbind(SquarePosterHolder holder) {
        holder.rootView.setOnClickListener(null);
    }

    @Override protected int getDefaultLayout() {
        return R.layout.circle_poster;
    }

    /**
     * Static nested holder; it depends only on the row type passed to its constructor.
     */
    public static class SquarePosterHolder extends EpoxyHolder {
        View rootView;
        ImageView posterImage;
        TextView title;
        int parentViewType;

        public SquarePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View rootView) {

            // The click listener and width apply to the poster_root child rather than the view
            // passed in.
            this.rootView = rootView.findViewById(R.id.poster_root);
            posterImage = (ImageView)rootView.findViewById(R.id.poster_image);
            title = (TextView)rootView.findViewById(R.id.title);

            // Only the title gets a font, Lato Regular, applied once per holder.
            Typeface mFontType1 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);

            Typeface mFontType2 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);

            // Non-primary rows keep whatever width the layout gives poster_root.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                this.rootView.getLayoutParams().width = rootView.getResources().getDimensionPixelSize(R.dimen.ip_card_row_item_width);
            }

        }
    }
}
