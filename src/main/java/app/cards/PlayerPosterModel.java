/*
 * Adds Epoxy model bookkeeping to SearchPosterModel for player posters. It provides equality and
 * hashing over card, section, view type, position and callbacks, plus a readable string. It also
 * adds checks that fail a bind if the model changed after it was added. The hash recorded by
 * addWithDebugValidation is compared again before and after each bind, so any field folded into
 * hashCode must stay fixed once the model is in a controller.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.evberen.ottsdk.model.Card;

import sections.SectionInfo;
import callbacks.CardClickListener;

public class PlayerPosterModel extends SearchPosterModel implements GeneratedModel<SearchPosterModel.SearchPosterHolder> {

    @Override
    public void handlePostBind(SearchPosterHolder object, int n2) {
        // Throws when the hash now differs from the one recorded at add time, which catches a
        // field changed during the bind.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", n2);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, SearchPosterHolder searchPosterHolder, int n2) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", n2);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object object) {
        CardClickListener callBacks;
        if (object == this) {
            return true;
        }
        if (!(object instanceof PlayerPosterModel)) {
            return false;
        }
        // Superclass state is compared first, then each SearchPosterModel field, and two nulls
        // count as equal.
        if (!super.equals(object)) {
            return false;
        }
        SearchPosterModel other = (PlayerPosterModel) object;
        Card card = this.card;
        if (card != null ? !card.equals(other.card) : other.card != null) {
            return false;
        }
        SectionInfo sectionInfo = this.sectionName;
        if (sectionInfo != null ? !sectionInfo.equals(other.sectionName) : other.sectionName != null) {
            return false;
        }
        if (this.viewType != other.viewType) {
            return false;
        }
        if (this.position != other.position) {
            return false;
        }
        callBacks = this.callbacks;
        if (callBacks != null ? !((Object)callBacks).equals(other.callbacks) : other.callbacks != null) {
            return false;
        }
        // Listeners count only by presence. clickListener starts non-null in SearchPosterModel, so
        // this holds unless one side has set it to null.
        return (this.clickListener == null) == (other.clickListener == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field using the multiply-by-31 fold, so models that compare
        // equal also hash equal.
        int n2 = super.hashCode() * 31;
        Card card = this.card;
        int n3 = card != null ? card.hashCode() : 0;
        n3 = (((n2 * 31 + 0) * 31 + 0) * 31 + 0) * 31 + n3;
        SectionInfo sectionInfo = this.sectionName;
        n2 = sectionInfo != null ? sectionInfo.hashCode() : 0;
        n2 = (n3 * 31 + n2) * 31 + this.viewType;
        n3 = this.position;
        CardClickListener callBacks = this.callbacks;
        n3 = (n2 * 31 + n3) * 31;
        n2 = callBacks != null ? ((Object)callBacks).hashCode() : 0;
        n2 = n3 + n2;
        n3 = this.clickListener != null ? 1 : 0;
        return n2 * 31 + n3;
    }

    @Override
    public String toString() {
        // Labels card as data, sectionName as sectionNamePosition and viewType as parentViewType.
        return "PlayerPosterModel_{data=" + this.card + ", sectionNamePosition=" + this.sectionName + ", parentViewType=" + this.viewType + ", position=" + this.position + ", callBacks=" + this.callbacks + ", clickListener=" + this.clickListener + "}" + super.toString();
    }

    @Override
    public void unbind(SearchPosterHolder searchPosterHolder) {
        super.unbind(searchPosterHolder);
    }

    @Override
    public PlayerPosterModel id(long l2) {
        // Returns this typed as PlayerPosterModel so that calls can be chained.
        super.id(l2);
        return this;
    }
}
