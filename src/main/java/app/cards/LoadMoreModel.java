/*
 * Shows a loading row with a progress bar at the end of a list. The holder finds the card and its
 * progress bar and makes the bar visible once. bind changes the view only when position is 0, and
 * unbind clears any click listener on the root.
 */
package app.cards;

import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;

public class LoadMoreModel extends EpoxyModelWithHolder<LoadMoreModel.LoaderHolder> {
    /**
     * Defaults to 1, so bind leaves the view as the layout defines it unless the caller sets 0.
     */
    public int position = 1;
    public SectionInfo sectionNamePosition;
    CardClickListener callBacks;

    /**
     * Inside this anonymous class, this is the listener object itself, and that object is what
     * gets passed to onItemSelected.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sectionNamePosition != null){
                callBacks.onItemSelected(this, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onItemSelected(this, position, "", 0);
            }
        }
    };

    @Override
    public void bind(LoaderHolder holder) {
        // For position 0, the row is shown and its height is set to 10 pixels. Other positions
        // leave visibility and height as they already are.
        if (position == 0){
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.getLayoutParams().height = 10;
        }
    }

    @Override
    public void bind(LoaderHolder holder, EpoxyModel<?> previouslyBoundModel) {
        LoadMoreModel previousModel = (LoadMoreModel) previouslyBoundModel;
        bind(holder);
    }

    @Override
    protected LoaderHolder createNewHolder(ViewParent parent) {
        return new LoaderHolder();
    }

    @Override public void unbind(LoaderHolder holder) {
        // Clears whatever listener the root holds; bind itself sets none.
        holder.rootView.setOnClickListener(null);
    }

    @Override protected int getDefaultLayout() {
        return R.layout.loader_item;
    }

    public static class LoaderHolder extends EpoxyHolder {
        View rootView;
        ProgressBar progressBar;

        @Override
        protected void bindView(View rootView) {

            // rootView is the card_view child, whose visibility and height bind adjusts.
            this.rootView = rootView.findViewById(R.id.card_view);
            progressBar = rootView.findViewById(R.id.progressBar);
            // The bar is made visible once, when the holder is created, not on each bind.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
