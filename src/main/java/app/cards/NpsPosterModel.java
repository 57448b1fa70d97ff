package app.cards;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ottsdk.model.Card;
import com.evberen.scope.R;

import callbacks.CardClickListener;
import sections.SectionInfo;

/**
 * Epoxy model for the rating (nps_poster) card that the home page puts in the configured rating
 * section. The card carries no display data; a click reports it to callbacks like any poster.
 */
public class NpsPosterModel extends EpoxyModelWithHolder<NpsPosterModel.NpsPosterHolder> {

    public int viewType;
    public Card card;
    public CardClickListener callbacks;
    public int position;
    public SectionInfo sectionInfo;
    public boolean popularSection;

    /**
     * Reads the fields when the card is clicked, not when it is bound, so callbacks must be set
     * before any click.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without section info, the click reports an empty section name and section position
            // 0.
            if (sectionInfo != null)
                callbacks.onItemSelected(card, position, sectionInfo.getSectionName(), sectionInfo.getSectionPosition());
            else
                callbacks.onItemSelected(card, position, "", 0);
        }
    };

    @Override
    public void bind(@NonNull NpsPosterHolder holder) {
        holder.rootView.setOnClickListener(clickListener);
    }

    @Override
    public void unbind(@NonNull NpsPosterHolder holder) {
        // Cleared on unbind so that a recycled view never reports the card of a model no longer
        // bound to it.
        holder.rootView.setOnClickListener(null);
    }

    @Override
    protected NpsPosterHolder createNewHolder(@NonNull ViewParent parent) {
        return new NpsPosterHolder();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.nps_poster;
    }

    public static class NpsPosterHolder extends EpoxyHolder {
        View rootView;

        @Override
        protected void bindView(@NonNull View itemView) {
            rootView = itemView.findViewById(R.id.poster_root);
        }
    }
}
