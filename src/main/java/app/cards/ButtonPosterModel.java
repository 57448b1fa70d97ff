/*
 * Shows one card as a button-style poster: a title over either the card image or, when no usable
 * image URL exists, a solid colour taken from the card's markers. The public fields are filled
 * before the model is added, and bind reads them to fill a ButtonPosterHolder whose views bindView
 * looked up once. Taps on the root go through the shared clickListener to
 * callbacks.onItemSelected, and unbind detaches that listener.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Color;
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

import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class ButtonPosterModel extends EpoxyModelWithHolder<ButtonPosterModel.ButtonPosterHolder> {

  /**
   * Only reaches the holder, through createNewHolder; bind never reads it.
   */
  public int parentViewType;

  public int position;

  public Card card;

  /**
   * When null, a tap reports an empty section name and section index 0.
   */
  public SectionInfo sectionNamePosition;

  public CardClickListener callbacks;


    /**
     * Built once per model and reused by every bind; callbacks must be non-null by the time of a
     * tap.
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
    public void bind(ButtonPosterHolder holder) {

        // Only a URL longer than 15 characters is loaded; null or shorter falls to the colour
        // branch. The context is cast to Activity for the path lookup, so the view must be
        // inflated with an Activity context.
        if(card.getDisplay().getImageUrl() != null && card.getDisplay().getImageUrl().length() > 15) {
            Glide.with(holder.root.getContext())
                    .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), card.getDisplay().getImageUrl()))
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(holder.posterImage);
        }
        else
        {
            // Cancels any load left from the card this recycled view showed before, so that image
            // cannot land over the colour set below.
            Glide.with(holder.root.getContext()).clear(holder.posterImage);
            int markerLength = card.getDisplay().getMarkers().size();
            // Every marker typed textColour, ignoring case, sets the background, so with several
            // the last wins; the value gets a leading "#", e.g. "ff0000" becomes "#ff0000", and an
            // unparsable value is swallowed, leaving the background unchanged.
            for(int i=0; i < markerLength; i++)
            {
                if(card.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("textColour"))
                {
                    try
                    {
                        holder.posterImage.setBackgroundColor(Color.parseColor("#"+card.getDisplay().getMarkers().get(i).getValue()));
                    }
                    catch (Exception e){}
                }
            }
        }

        // Bind sections features.
        holder.root.setOnClickListener(clickListener);

        holder.title.setVisibility(View.VISIBLE);

        holder.title.setText(card.getDisplay().getTitle());
    }

    @Override
    public void bind(ButtonPosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        ButtonPosterModel previousModel = (ButtonPosterModel) previouslyBoundModel;
        // Delegates to the full bind, so a rebind reloads the image and resets the listener
        // instead of diffing against the previous model.
        bind(holder);
    }

    @Override
    protected ButtonPosterHolder createNewHolder(ViewParent parent) {
        return new ButtonPosterHolder(parentViewType);
    }

    @Override
    public void unbind(ButtonPosterHolder holder) {
        // Only the tap listener is removed; the image and title stay on the view until the next
        // bind.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.button_poster;
    }

    public static class ButtonPosterHolder extends EpoxyHolder {

        View root;
        ImageView posterImage;
        TextView title;
        int parentViewType;

        public ButtonPosterHolder(int type) {
            parentViewType = type;
        }
        @Override
        protected void bindView(@NonNull View itemView) {
            // Lookups run once per holder; these ids must exist in button_poster.
            root = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            title = itemView.findViewById(R.id.title);

            // The font is read from assets for each new holder; the width below is forced to
            // bup_max_width whatever the layout sets.
            Typeface carbTH = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Bold.ttf");
            title.setTypeface(carbTH, Typeface.BOLD);

            // Reset width
            root.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen.bup_max_width);
        }
    }
}
