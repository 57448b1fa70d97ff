/*
 * Adds Epoxy's generated-model behavior to EnlargedPosterModel: debug checks that the model is not
 * changed after being added, and value-based equals, hashCode and toString over its bound fields.
 * Epoxy's diffing calls equals and hashCode to decide whether a poster needs rebinding. Any field
 * that affects bind must therefore be compared in both.
 */
package app.cards;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class EnlargedPosterModel2 extends EnlargedPosterModel
        implements GeneratedModel<EnlargedPosterModel.EnlargedPosterHolder> {

    /**
     * Compares the hash recorded when the model was added with the current one, failing if bind
     * itself changed a field.
     */
    @Override
    public void handlePostBind(@NonNull EnlargedPosterHolder object, int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    @Override
    public void handlePreBind(
            @NonNull EpoxyViewHolder viewHolder,
            EnlargedPosterHolder object,
            int adapterPosition) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", adapterPosition);
    }

    /**
     * addWithDebugValidation records the model's hash for the two checks above when the controller
     * has debug validation on.
     */
    @Override
    public void addTo(@NonNull EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EnlargedPosterModel2)) return false;
        if (!super.equals(o)) return false;
        EnlargedPosterModel2 that = (EnlargedPosterModel2) o;
        if (card != null ? !card.equals(that.card) : that.card != null) {
            return false;
        }
        if (sectionInfo != null ? !sectionInfo.equals(that.sectionInfo) : that.sectionInfo != null) {
            return false;
        }
        if (viewType != that.viewType) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        if (isSelected != that.isSelected) {
            return false;
        }
        if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
            return false;
        }
        // The click listener counts only by whether it is set, so two models that differ only in
        // listener instance compare equal and cause no rebind.
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With a super hash of 1, the four blank slots give 31^4 = 923521 before card is mixed in;
        // int overflow simply wraps.
        int result = super.hashCode();
        // four empty slots, each contributing 0
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionInfo != null ? sectionInfo.hashCode() : 0);
        result = 31 * result + viewType;
        result = 31 * result + position;
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    /**
     * Labels differ from field names: data is card, sectionNamePosition is sectionInfo,
     * parentViewType is viewType and popularSection is isSelected.
     */
    @Override
    public String toString() {
        return "EnlargedPosterModel_{"
                + "data="
                + card
                + ", sectionNamePosition="
                + sectionInfo
                + ", parentViewType="
                + viewType
                + ", position="
                + position
                + ", popularSection="
                + isSelected
                + ", callBacks="
                + callbacks
                + ", clickListener="
                + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(@NonNull EnlargedPosterHolder holder) {
        super.unbind(holder);
    }

    /**
     * Overridden only to return this subclass, so chained calls keep its type.
     */
    @Override
    public EnlargedPosterModel2 id(long id) {
        super.id(id);
        return this;
    }
}
