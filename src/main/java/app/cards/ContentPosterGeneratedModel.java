/*
 * Adds Epoxy's debug checks and value equality on top of ContentPosterModel. The model's state is
 * recorded when it is added to a controller. The pre-bind and post-bind hooks then compare against
 * that record, so a field changed after adding or during bind is reported. Equality and hash cover
 * card, sectionInfo, position, callbacks and only whether clickListener is present. viewType and
 * posterType are left out, so two models that differ only in those count as equal.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Epoxy model that represents a {@link ContentPosterModel}.
 */
public class ContentPosterGeneratedModel extends ContentPosterModel
        implements
        GeneratedModel<ContentPosterModel.ContentPosterHolder> {
    @Override
    public void handlePostBind(ContentPosterHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder
            epoxyController, ContentPosterHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public void addTo(EpoxyController
            dataBindingController) {
        super.addTo(dataBindingController);
        // Runs after super.addTo, so the model is already in the controller when its state is
        // captured for the later hook checks.
        addWithDebugValidation(dataBindingController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContentPosterGeneratedModel)) return false;
        if (!super.equals(o)) return false;
        ContentPosterGeneratedModel that = (ContentPosterGeneratedModel) o;
        if (card != null ? !card.equals(that.card) : that.card != null) return false;
        if (sectionInfo != null ? !sectionInfo.equals(that.sectionInfo) : that.sectionInfo != null)
            return false;
        if (position != that.position) return false;
        if (callbacks != null ? !callbacks.equals(that.callbacks) : that.callbacks != null)
            return false;
        // Only nullness is compared because each model builds its own listener instance, so
        // comparing the listeners themselves would make every pair unequal.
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
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (sectionInfo != null ? sectionInfo.hashCode() : 0);
        result = 31 * result + position;
        result = 31 * result + (callbacks != null ? callbacks.hashCode() : 0);
        // Adds 1 or 0 to match the nullness rule in equals, so equal models get equal hashes.
        result = 31 * result + (clickListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: card prints as data, sectionInfo as
        // sectionNamePosition and callbacks as callBacks.
        return "ContentPosterModel_{"
                + "data=" + card
                + ", sectionNamePosition=" + sectionInfo
                + ", position=" + position
                + ", callBacks=" + callbacks
                + ", clickListener=" + clickListener
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(ContentPosterHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ContentPosterGeneratedModel id(long id) {
        // Returns this subclass type so that id calls can be chained.
        super.id(id);
        return this;
    }
}
