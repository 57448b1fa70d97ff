/*
 * Extends SearchPosterModel2 with Epoxy's bind-time state checks and value equality over card,
 * section, view type, position and listener, which Epoxy's diffing uses to tell whether a row
 * changed. Unlike the game poster model it has no popular-section flag to compare.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SearchPosterModelGenerated extends SearchPosterModel2
    implements GeneratedModel<SearchPosterModel2.SearchPosterHolder> {

  @Override
  public void handlePostBind(SearchPosterHolder object, int previousStateHash) {
    // Fails if any field counted in hashCode was set while bind was running.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previousStateHash);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder boundModel,
      SearchPosterHolder object,
      int positionWhenBound) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", positionWhenBound);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the debug check after the normal add, so the model is already registered when it runs.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SearchPosterModelGenerated)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SearchPosterModelGenerated that = (SearchPosterModelGenerated) o;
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
    // Each model builds its own click listener, so only null or non-null is compared; comparing
    // the listeners themselves would make no two models equal.
    return (clickListener == null) == (that.clickListener == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Adding 0 after each multiply just scales super's hash by 31 four times, 923521 in all, with
    // int overflow wrapping.
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (0);
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (sectionNamePosition != null ? sectionNamePosition.hashCode() : 0);
    result = 31 * result + parentViewType;
    result = 31 * result + position;
    result = 31 * result + (callBacks != null ? callBacks.hashCode() : 0);
    // Kept in step with equals: a present listener adds 1, never its hash.
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label reads "SearchPosterModel_", not this class's name.
    return "SearchPosterModel_{"
        + "data=" + data
        + ", sectionNamePosition=" + sectionNamePosition
        + ", parentViewType=" + parentViewType
        + ", position=" + position
        + ", callBacks=" + callBacks
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  @Override
  public void unbind(SearchPosterHolder holder) {
    super.unbind(holder);
  }

  @Override
  public SearchPosterModelGenerated id(long id) {
    super.id(id);
    return this;
  }
}
