package app.cards;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model subclass adding state validation, equality and hashing used for diffing.
 */
public class BandPosterModelGenerated extends BandPosterModel
        implements GeneratedModel<BandPosterModel.BandPosterHolder> {
    @Override
    public void handlePostBind(BandPosterHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder callbacks, BandPosterHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(@NonNull EpoxyController diffHelper) {
        super.addTo(diffHelper);
        addWithDebugValidation(diffHelper);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BandPosterModelGenerated)) return false;
        if (!super.equals(o)) return false;
        BandPosterModelGenerated that = (BandPosterModelGenerated) o;
        if ((card == null) != (that.card == null)) {
            return false;
        }
        if (card != null ? !card.equals(that.card) : that.card != null) {
            return false;
        }
        if ((sectionNamePosition == null) != (that.sectionNamePosition == null)) {
            return false;
        }
        if (sectionNamePosition != null ? !sectionNamePosition.equals(that.sectionNamePosition) : that.sectionNamePosition != null) {
            return false;
        }
        // Unlike the network poster, parentViewType is part of equality, so a type change forces a
        // rebind.
        if (parentViewType != that.parentViewType) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if ((callbacks == null) != (that.callbacks == null)) {
            return false;
        }
        if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
            return false;
        }
        // Only the presence of a click listener counts, not its identity.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // four constant zero terms precede the field terms
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
        // Included to match equals; any field compared there must also be hashed here.
        result = 31 * result + parentViewType;
        result = 31 * result + position;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // Matches equals: a listener contributes 1 when present, never its own hash.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BandPosterModel_{"
                + "data=" + card
                + ", sectionNamePosition=" + sectionNamePosition
                + ", parentViewType=" + parentViewType
                + ", position=" + position
                + ", callBacks=" + callbacks
                + ", clickListener=" + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(BandPosterHolder holder) {
        super.unbind(holder);
    }

    @Override
    public BandPosterModelGenerated id(long id) {
        super.id(id);
        return this;
    }
}
