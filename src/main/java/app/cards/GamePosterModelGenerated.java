/*
 * Extends GamePosterModel with Epoxy's bind-time checks and value equality, so Epoxy's diffing
 * sees two models as the same content when their card, section, view type, position, popular flag
 * and listener match. handlePreBind and handlePostBind check the model's state hash around bind,
 * and addTo runs a debug check after the normal add.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class GamePosterModelGenerated extends GamePosterModel
    implements GeneratedModel<GamePosterModel.GamePosterHolder> {

  @Override
  public void handlePostBind(GamePosterHolder object, int previousStateHash) {
    // Fails if any field counted in hashCode was set while bind was running.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previousStateHash);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder boundModel,
      GamePosterHolder object,
      int positionWhenBound) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", positionWhenBound);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the normal add, so the validation sees the model as already added.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GamePosterModelGenerated)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GamePosterModelGenerated that = (GamePosterModelGenerated) o;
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
    if (popularSection != that.popularSection) {
      return false;
    }
    if (callBacks != null ? !callBacks.equals(that.callBacks) : that.callBacks != null) {
      return false;
    }
    // Each instance builds its own anonymous click listener, so comparing listeners by identity
    // would make any two models unequal; only whether each one is null counts.
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // These steps add nothing but multiply the running value by 31 each time. Together they scale
    // super's hash by 923521 (31 to the fourth), with int overflow wrapping.
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (popularSection ? 1 : 0);
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    // Matches equals: the listener adds 1 when present, never its own hash.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label reads "GamePosterModel_", not this class's name, so search logs for that text.
    return "GamePosterModel_{"
        + "data=" + data
        + ", sectionNamePosition=" + sectionNamePosition
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", popularSection=" + popularSection
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(GamePosterHolder holder) {
    super.unbind(holder);
  }

  @Override
  public GamePosterModelGenerated id(long id) {
    super.id(id);
    return this;
  }
}
