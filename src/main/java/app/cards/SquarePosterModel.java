package app.cards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.m_2;
import com.airbnb.epoxy.o_2;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

/**
 * Card row showing a square image and a title.
 */
public class SquarePosterModel extends o_2<SquarePosterModel.SquarePosterHolder> {
    public CardClickListener callBacks;
    public Card data;
    public SectionInfo sectionNamePosition;
    public int parentViewType;
    public int position;

    /**
     * The fields are read at click time, not when the row is filled. callBacks must be non-null by
     * then. A missing section reports an empty name and section position 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sectionNamePosition != null){
                callBacks.onCardClick(data, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onCardClick(data, position, "", 0);
            }
        }
    };

    @Override
    public void g(SquarePosterHolder holder) {

        // The view's context is cast to Activity, so these rows must be inflated with an Activity
        // context or a ClassCastException is thrown.
        com.bumptech.glide.b_2.u(holder.rootView.getContext()).b().D0(
                OttSdkBridge.getImagePath((Activity)holder.rootView.getContext(), data.getDisplay().getImageUrl()))
                .h(R.drawable.default_square_image)
                .e(com.bumptech.glide.load.engine.h_2.a)
                .v0(new u1.c_2<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, v1.b_2<? super Bitmap> transition) {}

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        holder.rootView.setOnClickListener(clickListener);
        // The title is made visible on every pass, whatever its state in the layout.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(data.getDisplay().getTitle());
    }

    @Override
    public void h(SquarePosterHolder holder, com.airbnb.epoxy.n_2<?> previouslyBoundModel) {
        SquarePosterModel previousModel = (SquarePosterModel) previouslyBoundModel;
        g(holder);
    }

    @Override
    protected SquarePosterHolder E(ViewParent parent) {
        return new SquarePosterHolder(parentViewType);
    }

    @Override public void z(SquarePosterHolder holder) {
        // Clearing the listener drops the view's reference to this model, whose fields the
        // listener reads.
        holder.rootView.setOnClickListener(null);
    }

    @Override protected int k() {
        return R.layout.circle_poster;
    }

    public static class SquarePosterHolder extends m_2 {
        View rootView;
        ImageView posterImage;
        TextView title;
        int parentViewType;

        public SquarePosterHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void a(View rootView) {

            this.rootView = rootView.findViewById(R.id.poster_root);
            posterImage = (ImageView)rootView.findViewById(R.id.poster_image);
            title = (TextView)rootView.findViewById(R.id.title);

            Typeface mFontType1 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);

            Typeface mFontType2 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            title.setTypeface(mFontType1, Typeface.NORMAL);

            // Only primary rows are resized; all other rows keep the width from the layout file.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                this.rootView.getLayoutParams().width = rootView.getResources().getDimensionPixelSize(R.dimen.ip_card_row_item_width);
            }

        }
    }
}
