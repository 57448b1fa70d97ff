/*
 * Gives the live-channel model the members Epoxy uses on a model: chained id setting, state checks
 * before and after binding, and equals, hashCode and toString built from the model's public
 * fields. Unlike the info poster variant, parentViewType takes part in every comparison here. Only
 * whether a click listener is present is compared.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class GeneratedLiveModel extends LiveModel
    implements GeneratedModel<LiveModel.LiveModelHolder> {

  /**
   * Narrows the return type so setters can be chained on this class.
   */
  @Override
  public GeneratedLiveModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Fails with a message naming the bind if the model was mutated between being added and being
   * bound.
   */
  public void handlePreBind(EpoxyViewHolder controller, LiveModel.LiveModelHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The same check runs after binding, catching changes made inside bind.
   */
  public void handlePostBind(LiveModel.LiveModelHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(LiveModel.LiveModelHolder holder) {
    super.unbind(holder);
  }

  /**
   * Order matters: super.addTo first, then addWithDebugValidation, both with the same controller.
   */
  public void addTo(EpoxyController previous) {
    super.addTo(previous);
    addWithDebugValidation(previous);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GeneratedLiveModel)) return false;
    if (!super.equals(o)) return false;
    GeneratedLiveModel that = (GeneratedLiveModel) o;
    if (data != null ? !data.equals(that.data) : that.data != null) {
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
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // A listener counts only as present or absent, never by identity.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Ten multiplications by 31 run in all; the first four add nothing, so a changed field lower
    // in the list moves the hash by a smaller power of 31.
    int result = super.hashCode();
    // four constant zero terms precede the field terms
    result = 31 * result;
    result = 31 * result;
    result = 31 * result;
    result = 31 * result;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    // 1 for a set listener and 0 otherwise, in line with equals.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The text lists each compared field and then appends the base model's own string.
    return "LiveModel_{" +
        "data=" + data +
        ", sectionNamePosition=" + sectionNamePosition +
        ", parentViewType=" + parentViewType +
        ", position=" + position +
        ", callBacks=" + callBacks +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }
}
