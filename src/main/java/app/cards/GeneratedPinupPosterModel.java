/*
 * Gives PinupPosterModel the Epoxy GeneratedModel hooks: a hash check before and after each bind,
 * debug validation when added to a controller, and field-by-field equality. Epoxy's diffing uses
 * equals and hashCode to spot changed rows, so changing card, sectionNamePosition, parentViewType,
 * position or callbacks leads to a rebind, and changing them after add is reported by the bind
 * checks.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class GeneratedPinupPosterModel extends PinupPosterModel implements GeneratedModel<PinupPosterModel.PinupPosterHolder> {


    @Override
    public void handlePostBind(@androidx.annotation.NonNull PinupPosterHolder holder, int position) {
        // Compares against the hash recorded on add, so bind must leave the compared fields alone.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
            position);
    }

    @Override
    public void handlePreBind(@android.annotation.SuppressLint(value= {
            "UnknownNullness", "MissingNullability"
    }) EpoxyViewHolder viewHolder, @androidx.annotation.NonNull PinupPosterHolder holder,
        int position) {
        // Detects fields changed after addTo but before this bind starts.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
            position);
    }

    /**
     * Adds this model to the controller.
     */
    @Override
    public void addTo(@androidx.annotation.NonNull EpoxyController controller) {
        // Adds the model first, then records its hash on the first add for the bind checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // A plain PinupPosterModel is never equal to a generated one.
        if (!(o instanceof GeneratedPinupPosterModel)) {
            return false;
        }
        // Epoxy's base state, such as the id, is compared first.
        if (!super.equals(o)) {
            return false;
        }
        GeneratedPinupPosterModel that = (GeneratedPinupPosterModel) o;
        if ((card != null ? !card.equals(that.card) : that.card != null)) {
            return false;
        }
        if ((sectionNamePosition != null ? !sectionNamePosition.equals(that.sectionNamePosition) : that.sectionNamePosition != null)) {
            return false;
        }
        if (parentViewType != that.parentViewType) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if ((callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null)) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            // Anonymous listeners differ per model, so only their presence is compared.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Four zero terms, each only a factor of 31: a base hash h becomes h*31^4 before card is
        // added in.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
        result = 31 * result + parentViewType;
        result = 31 * result + position;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // In step with equals, the listener adds 1 if set and 0 if null.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labelled PinupPosterModel_, with card shown as data.
        return "PinupPosterModel_{"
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
    public void unbind(@androidx.annotation.NonNull PinupPosterHolder holder) {
        // Hands off to PinupPosterModel.unbind, which clears the root's tap listener.
        super.unbind(holder);
    }

    @Override
    public GeneratedPinupPosterModel id(long id) {
        // Keeps the generated type for chained setters.
        super.id(id);
        return this;
    }
}
