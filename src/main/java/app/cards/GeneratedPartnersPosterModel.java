/*
 * Supplies the Epoxy GeneratedModel hooks for PartnerPosterModel: hash-based state checks around
 * binding, debug validation on add, and equality used by Epoxy's diffing. The compared fields are
 * card, sectionNamePosition, position, callbacks and whether clickListener is set; any change to
 * them makes Epoxy rebind the row, and changing them after add trips the bind checks.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class GeneratedPartnersPosterModel extends PartnerPosterModel implements GeneratedModel<PartnerPosterModel.PartnerPosterHolder> {


    @Override
    public void handlePostBind(@androidx.annotation.NonNull PartnerPosterHolder holder, int position) {
        // After bind the hash must still match the one taken on add, so bind may not alter the
        // compared fields.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
            position);
    }

    @Override
    public void handlePreBind(@android.annotation.SuppressLint(value= {
            "UnknownNullness", "MissingNullability"
    }) EpoxyViewHolder viewHolder, @androidx.annotation.NonNull PartnerPosterHolder holder,
        int position) {
        // Guards the span between addTo and binding against field changes.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
            position);
    }

    /**
     * Adds this model to the controller.
     */
    @Override
    public void addTo(@androidx.annotation.NonNull EpoxyController controller) {
        // Registration comes first; addWithDebugValidation then stores the hash the bind checks
        // use.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Only another instance of this generated class can be equal.
        if (!(o instanceof GeneratedPartnersPosterModel)) {
            return false;
        }
        // The base comparison covers Epoxy's own state, such as the id.
        if (!super.equals(o)) {
            return false;
        }
        GeneratedPartnersPosterModel that = (GeneratedPartnersPosterModel) o;
        if ((card != null ? !card.equals(that.card) : that.card != null)) {
            return false;
        }
        if ((sectionNamePosition != null ? !sectionNamePosition.equals(that.sectionNamePosition) : that.sectionNamePosition != null)) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if ((callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null)) {
            return false;
        }
        // Instances differ per model, so only null versus non-null is compared.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Zero terms add nothing but a factor of 31 each; e.g. a base hash of 1 becomes 923521
        // after these four lines.
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
        // parentViewType takes no part here or in equals, so it never triggers a rebind on its
        // own.
        result = 31 * result + position;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // Matches equals, which only looks at whether the listener is null.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labelled PartnersPosterModel_; card is printed as data.
        return "PartnersPosterModel_{"
            + "data=" + card
            + ", sectionNamePosition=" + sectionNamePosition
            + ", position=" + position
            + ", callBacks=" + callbacks
            + ", clickListener=" + clickListener
            + "}"
            + super.toString();
    }

    @Override
    public void unbind(@androidx.annotation.NonNull PartnerPosterHolder holder) {
        super.unbind(holder);
    }

    @Override
    public GeneratedPartnersPosterModel id(long id) {
        // Returns this generated type so id() can start a chain of calls.
        super.id(id);
        return this;
    }
}
