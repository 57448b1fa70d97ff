package app.cards;

import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import com.airbnb.epoxy.m_2;
import com.airbnb.epoxy.o_2;
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;

/**
 * Loader row whose only change on filling depends on position.
 */
public class LoadMoreModel extends o_2<LoadMoreModel.LoaderHolder> {
    /**
     * Defaults to 1, so the step below changes nothing until position is set to 0.
     */
    public int position = 1;
    public SectionInfo sectionNamePosition;
    CardClickListener callBacks;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (sectionNamePosition != null){
                callBacks.onCardClick(this, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onCardClick(this, position, "", 0);
            }
        }
    };

    @Override
    public void g(LoaderHolder holder) {
        // At position 0 the row is made visible and its height is forced to 10 pixels. Any other
        // position leaves the row's visibility and height as they were.
        if (position == 0){
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.getLayoutParams().height = 10;
        }
    }

    @Override
    public void h(LoaderHolder holder, com.airbnb.epoxy.n_2<?> previouslyBoundModel) {
        LoadMoreModel previousModel = (LoadMoreModel) previouslyBoundModel;
        g(holder);
    }

    @Override
    protected LoaderHolder E(ViewParent parent) {
        return new LoaderHolder();
    }

    @Override public void z(LoaderHolder holder) {
        holder.rootView.setOnClickListener(null);
    }

    @Override protected int k() {
        return R.layout.loader_item;
    }

    public static class LoaderHolder extends m_2 {
        View rootView;
        ProgressBar progressBar;

        @Override
        protected void a(View rootView) {

            // The holder's rootView is the card_view child, not the inflated root.
            this.rootView = rootView.findViewById(R.id.card_view);
            progressBar = rootView.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
