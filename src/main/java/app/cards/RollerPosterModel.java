/*
 * Epoxy generated model for RollerPoster: debug checks that the model is unchanged between being
 * added and being bound, plus equals, hashCode and toString over every field RollerPoster
 * declares. Epoxy's diffing uses equals and hashCode to decide when to rebind a poster. A field
 * left out of them would not trigger a rebind when it changes.
 */
package app.cards;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class RollerPosterModel extends RollerPoster
        implements GeneratedModel<RollerPoster.RollerPosterHolder> {

    /**
     * Fails if bind itself changed any field, by comparing against the hash recorded when the
     * model was added.
     */
    @Override
    public void handlePostBind(@NonNull RollerPosterHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    @Override
    public void handlePreBind(
            @NonNull EpoxyViewHolder viewHolder,
            RollerPosterHolder object,
            int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", adapterPosition);
    }

    /**
     * Records the hash used by both checks when the controller runs with debug validation.
     */
    @Override
    public void addTo(@NonNull EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RollerPosterModel)) return false;
        if (!super.equals(o)) return false;
        RollerPosterModel that = (RollerPosterModel) o;
        if (card != null ? !card.equals(that.card) : that.card != null) {
            return false;
        }
        if (sectionNamePosition != null
                ? !sectionNamePosition.equals(that.sectionNamePosition)
                : that.sectionNamePosition != null) {
            return false;
        }
        if (parentViewType != that.parentViewType) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if (popularSection != that.popularSection) {
            return false;
        }
        if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
            return false;
        }
        // clickListener counts only by presence: two models with different listener objects still
        // compare equal, so a new listener alone does not rebind.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Field order matches equals; with a super hash of 2, the four blank slots give 2 × 923521
        // = 1847042 before card is mixed in.
        int result = super.hashCode();
        // four empty slots, each contributing 0
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
        result = 31 * result + parentViewType;
        result = 31 * result + position;
        result = 31 * result + (popularSection ? 1 : 0);
        result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    /**
     * card is printed under the label data; the other labels match the field names.
     */
    @Override
    public String toString() {
        return "RollerPosterModel_{"
                + "data="
                + card
                + ", sectionNamePosition="
                + sectionNamePosition
                + ", parentViewType="
                + parentViewType
                + ", position="
                + position
                + ", popularSection="
                + popularSection
                + ", callBacks="
                + callBacks
                + ", clickListener="
                + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(@NonNull RollerPosterHolder holder) {
        super.unbind(holder);
    }

    /**
     * Returns RollerPosterModel so chained setters keep the subclass type.
     */
    @Override
    public RollerPosterModel id(long id) {
        super.id(id);
        return this;
    }
}
