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

import app.utils.AppKeys;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

/**
 * Icon card whose title visibility depends on the parent view type given to the holder.
 */
public class IconPosterModel extends EpoxyModelWithHolder<IconPosterModel.IconPosterHolder> {

    public Card data;

    public SectionInfo sectionNamePosition;

    public int parentViewType;

    public int position;

    public CardClickListener callBacks;


    /**
     * Reports the tap with the card and its index. Without section info it sends "" and 0.
     * callBacks must be set before any tap.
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

    @Override
    public void bind(@NonNull IconPosterHolder holder) {
        // The context is cast to Activity for the path lookup, so this view must be inflated in an
        // Activity context.
        Glide.with(holder.root.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.root.getContext(), data.getDisplay().getParentIcon()))
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(holder.posterImage);
        holder.root.setOnClickListener(clickListener);
        // Primary and tertiary rows show only the icon, and every other type shows the title. The
        // row type is this model's: a recycled holder may have been made for another row. Both
        // branches set visibility, so a recycled holder never keeps the old state.
        if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY || parentViewType == AppKeys.VIEW_TYPE_TERTIARY) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(data.getDisplay().getTitle());
        }
    }

    @Override
    public void bind(@NonNull IconPosterHolder holder, @NonNull EpoxyModel<?> previousModel) {
        bind(holder);
    }

    @Override
    protected IconPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new IconPosterHolder(parentViewType);
    }

    @Override
    public void unbind(@NonNull IconPosterHolder holder) {
        // Removes the tap target so a recycled view does not report this model's card.
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.icon_poster;
    }

    /**
     * viewType is fixed when the holder is created; bind decides title visibility from the model's
     * own parentViewType, since a recycled holder may have been made for another row.
     */
    public static class IconPosterHolder extends EpoxyHolder {
        View root;
        ImageView posterImage;
        TextView title;
        int viewType;

        public IconPosterHolder(int viewType) {
            this.viewType = viewType;
        }

        @Override
        protected void bindView(@NonNull View itemView) {
            root = itemView.findViewById(R.id.poster_root);
            posterImage = itemView.findViewById(R.id.poster_image);
            title = itemView.findViewById(R.id.title);
            // The title uses the regular Lato face, loaded once per holder.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            title.setTypeface(type, Typeface.NORMAL);
            Typeface type1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/nunito_italic.ttf");
            title.setTypeface(type, Typeface.NORMAL);
        }
    }
}
