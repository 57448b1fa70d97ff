/*
 * Shows one card as a circular poster with its title. bind loads the card image as a bitmap into a
 * CustomTarget stored on the holder, wraps the result in a circular RoundedBitmapDrawable and sets
 * it on the image view. Keeping the target lets the next bind on the same holder cancel the
 * earlier request first. Taps on the root go to callbacks.onItemSelected with the section name and
 * index, or "" and 0 when no section is set.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class CirclePosterModel2 extends EpoxyModelWithHolder<CirclePosterModel2.CirclePosterHolder> {

  public int parentViewType;

  public int position;

  public Card card;

  public SectionInfo sectionNamePosition;

  public CardClickListener callbacks;

  /**
   * One listener per model, reused across binds; callbacks must be set before any tap.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (sectionNamePosition != null)
        callbacks.onItemSelected(card, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionIndex());
      else
        callbacks.onItemSelected(card, position, "", 0);
    }
  };

  @Override
  public void bind(CirclePosterHolder holder) {

    // A recycled holder may still have a request running for its previous card; clearing that
    // target keeps the old bitmap from landing on this one. On a holder's first bind the field is
    // null and nothing is cleared.
    if (holder.imageTarget != null) {
      Glide.with(holder.root.getContext()).clear(holder.imageTarget);
    }
    // The URL goes to the path lookup without any length check. The context is cast to Activity,
    // and DiskCacheStrategy.ALL keeps both the source and the decoded image on disk.
    holder.imageTarget = Glide.with(holder.root.getContext())
      .asBitmap()
      .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), card.getDisplay().getImageUrl()))
      .error(R.drawable.default_img) // Set a placeholder if loading fails
      .diskCacheStrategy(DiskCacheStrategy.ALL)// Cache the image for subsequent loads
      .into(new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
          // Create a RoundedBitmapDrawable from the loaded image
          RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(holder.root.getContext().getResources(), resource);

          // Sets the corner radius to half the shorter side, so a 300x200 bitmap is drawn as a
          // circle 200 pixels across.
          roundedDrawable.setCircular(true);

          // Set the rounded drawable to the ImageView
          holder.posterImage.setImageDrawable(roundedDrawable);
        }

        // Also runs when the next bind clears this target, so the view stops showing the old
        // bitmap before Glide may reuse it.
        @Override
        public void onLoadCleared(Drawable placeholder) {
          holder.posterImage.setImageDrawable(placeholder);
        }
      });


    // Bind sections features.
    holder.root.setOnClickListener(clickListener);

    holder.title.setVisibility(View.VISIBLE);

    holder.title.setText(card.getDisplay().getTitle());


  }

  @Override
  public void bind(CirclePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
    CirclePosterModel2 previousModel = (CirclePosterModel2) previouslyBoundModel;
    // Delegates to the full bind, so every rebind cancels and restarts the image request.
    bind(holder);
  }

  @Override
  protected CirclePosterHolder createNewHolder(ViewParent parent) {
    // parentViewType reaches the holder only here, so it must be set before the model's first
    // holder is created.
    return new CirclePosterHolder(parentViewType);
  }

  @Override
  public void unbind(CirclePosterHolder holder) {
    // The stored image target is kept, and the next bind cancels it.
    holder.root.setOnClickListener(null);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.circle_poster;
  }

  public static class CirclePosterHolder extends EpoxyHolder {

    View root;
    ImageView posterImage;
    TextView title;
    CustomTarget<Bitmap> imageTarget;


    int parentViewType;

    public CirclePosterHolder(int type) {
      parentViewType = type;
    }

    @Override
    protected void bindView(@NonNull View itemView) {
      root = itemView.findViewById(R.id.poster_root);
      posterImage = itemView.findViewById(R.id.poster_image);
      title = itemView.findViewById(R.id.title);


      // The title ends up in Lato-Regular at normal weight.
      Typeface nunitoTH = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
      title.setTypeface(nunitoTH, Typeface.NORMAL);

      Typeface nunitoTHSemiBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/nunito_italic.ttf");
      title.setTypeface(nunitoTH, Typeface.NORMAL);


      // Only primary-type rows get the fixed ip_card_row_item_width; other types keep the width
      // from the layout.
      if(parentViewType == AppKeys.VIEW_TYPE_PRIMARY)
        root.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.ip_card_row_item_width);

    }
  }
}
