package app.cards;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model subclass adding state validation, equality and hashing used for diffing.
 */
public class NetworkPosterModelGenerated extends NetworkPosterModel
        implements GeneratedModel<NetworkPosterModel.NetworkPosterHolder> {
    @Override
    public void handlePostBind(NetworkPosterHolder holder, int position) {
        // Throws if a field changed during bind, since the diff would then be stale.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder callbacks, NetworkPosterHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(@NonNull EpoxyController diffHelper) {
        super.addTo(diffHelper);
        // Records the current hash so later mutations can be detected by the validation calls.
        addWithDebugValidation(diffHelper);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NetworkPosterModelGenerated)) return false;
        // Fields are compared only after the base model's equality passes.
        if (!super.equals(o)) return false;
        NetworkPosterModelGenerated that = (NetworkPosterModelGenerated) o;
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
        // parentViewType is not compared, so models differing only in it count as equal and are
        // not rebound.
        if (position != that.position) {
            return false;
        }
        if ((callbacks == null) != (that.callbacks == null)) {
            return false;
        }
        if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null) {
            return false;
        }
        // Only the presence of a click listener counts, not its identity, so new listener
        // instances do not force a rebind.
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
        result = 31 * result + position;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // Matches equals: a listener contributes 1 when present, never its own hash.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkPosterModel_{"
                + "data=" + card
                + ", sectionNamePosition=" + sectionNamePosition
                + ", position=" + position
                + ", callBacks=" + callbacks
                + ", clickListener=" + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(NetworkPosterHolder holder) {
        super.unbind(holder);
    }

    @Override
    public NetworkPosterModelGenerated id(long id) {
        super.id(id);
        return this;
    }
}
