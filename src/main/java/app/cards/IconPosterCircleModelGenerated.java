/*
 * Adds Epoxy's GeneratedModel hooks to the circular poster model: state validation, value
 * equality, hashing and a debug string. addTo records the model with debug validation, and both
 * bind hooks then check that nothing changed since. Public fields must therefore be set before the
 * model is added. equals and hashCode cover the same fields, and Epoxy's diffing relies on them to
 * decide when a row needs rebinding.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class IconPosterCircleModelGenerated extends IconPosterCircleModel implements GeneratedModel<IconPosterCircleModel.IconPosterCircleHolder> {

  public IconPosterCircleModelGenerated() {
  }

  @Override
  public void handlePostBind(IconPosterCircleModel.IconPosterCircleHolder holder, int position) {
    // Runs after bind; a mismatch here means bind itself changed a compared field such as position
    // or data.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder,
      IconPosterCircleModel.IconPosterCircleHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Captures the model's state at add time; the later validate calls compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof IconPosterCircleModelGenerated)) return false;
    // The base class checks its own state, such as the model id, before the fields below.
    if (!super.equals(o)) return false;
    IconPosterCircleModelGenerated that = (IconPosterCircleModelGenerated) o;
    if ((data == null) != (that.data == null)) { 
        return false;
    }
    if (data != null ? !data.equals(that.data) : that.data != null) {
      return false;
    }
    if ((sectionNamePosition == null) != (that.sectionNamePosition == null)) { 
        return false;
    }
    if (sectionNamePosition != null ? !sectionNamePosition.equals(that.sectionNamePosition) : that.sectionNamePosition != null) {
      return false;
    }
    if (parentViewType != that.parentViewType) {
      return false;
    }
    if (position != that.position) {
      return false;
    }
    if ((callBacks == null) != (that.callBacks == null)) { 
        return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // The listener is compared only by presence, since each model builds its own listener instance
    // and two instances would never be equal.
    if ((clickListener == null) != (that.clickListener == null)) { 
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // four listener slots that are never set still take part in the hash
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
    result = 31 * result + (parentViewType);
    result = 31 * result + (position);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    // Mirrors equals: the listener counts as 1 when present, so equal models always get equal
    // hashes.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "IconPosterCircleModel_{" +
        "data=" + data +
        ", sectionNamePosition=" + sectionNamePosition +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", callBacks=" + callBacks +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }

  @Override
  public void unbind(IconPosterCircleModel.IconPosterCircleHolder holder) {
    super.unbind(holder);
  }

  @Override
  public IconPosterCircleModelGenerated id(long id) {
    // Returns this subclass type so the call can be chained without a cast.
    super.id(id);
    return this;
  }
}
