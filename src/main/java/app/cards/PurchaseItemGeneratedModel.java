/*
 * Adds Epoxy's debug checks and value equality on top of PurchaseItemModel. State is recorded when
 * the model is added to a controller. The pre-bind and post-bind hooks then report any field
 * changed after adding or during bind. Equality and hash cover item, sectionInfo, the three flags,
 * parentViewType, position, cardPosition, callbacks and only whether clickListener exists, so a
 * change in any of these makes two models unequal.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model that represents a {@link PurchaseItemModel}.
 */
public class PurchaseItemGeneratedModel extends PurchaseItemModel
        implements
        GeneratedModel<PurchaseItemModel.PurchaseItemHolder> {
    @Override
    public void handlePostBind(PurchaseItemModel.PurchaseItemHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder
            epoxyController, PurchaseItemModel.PurchaseItemHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public void addTo(EpoxyController
            dataBindingController) {
        super.addTo(dataBindingController);
        // Called after super.addTo, so the state captured for the hooks belongs to a model already
        // in the controller.
        addWithDebugValidation(dataBindingController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PurchaseItemGeneratedModel)) return false;
        if (!super.equals(o)) return false;
        PurchaseItemGeneratedModel that = (PurchaseItemGeneratedModel) o;
        if (item != null ? !item.equals(that.item) : that.item != null) return false;
        if (sectionInfo != null ? !sectionInfo.equals(that.sectionInfo) : that.sectionInfo != null)
            return false;
        // The three flags pick the row style in bind, so each takes part in equality and a flag
        // change alone makes the models unequal.
        if (isSelected != that.isSelected) return false;
        if (isSubscribed != that.isSubscribed) return false;
        if (isPackSubscribed != that.isPackSubscribed) return false;
        if (parentViewType != that.parentViewType) return false;
        if (position != that.position) return false;
        if (cardPosition != that.cardPosition) return false;
        if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null)
            return false;
        // Compared by presence only, since every model builds its own listener instance and
        // comparing the instances would never match.
        return (clickListener == null) == (that.clickListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // four empty slots ahead of the data fields
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result;
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (sectionInfo != null ? sectionInfo.hashCode() : 0);
        // Each boolean adds 1 or 0. For example, isSelected true with the other two false adds 1,
        // then 0, then 0 at successive steps.
        result = 31 * result + (isSelected ? 1 : 0);
        result = 31 * result + (isSubscribed ? 1 : 0);
        result = 31 * result + (isPackSubscribed ? 1 : 0);
        result = 31 * result + parentViewType;
        result = 31 * result + position;
        result = 31 * result + cardPosition;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // Mirrors the nullness rule in equals so equal models hash alike.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // item prints as data, sectionInfo as sectionNamePosition and callbacks as callBacks.
        return "PurchaseItemModel_{"
                + "data=" + item
                + ", sectionNamePosition=" + sectionInfo
                + ", isSelected=" + isSelected
                + ", isSubscribed=" + isSubscribed
                + ", isPackSubscribed=" + isPackSubscribed
                + ", parentViewType=" + parentViewType
                + ", position=" + position
                + ", cardPosition=" + cardPosition
                + ", callBacks=" + callbacks
                + ", clickListener=" + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(PurchaseItemModel.PurchaseItemHolder holder) {
        super.unbind(holder);
    }

    @Override
    public PurchaseItemGeneratedModel id(long id) {
        // Overridden to return this subclass type so that id calls can be chained.
        super.id(id);
        return this;
    }
}
