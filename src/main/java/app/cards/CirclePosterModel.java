/*
 * Adds Epoxy model bookkeeping to the circle poster model from CirclePosterModel2: value equality,
 * a matching hash, a readable string, and checks that the model is not changed once added. addTo
 * registers the model and records its hash. The pre-bind and post-bind hooks then compare the
 * current hash against that recorded value, so equals and hashCode must cover the same fields.
 */
package app.cards;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.evberen.ottsdk.model.Card;
import sections.SectionInfo;
import callbacks.CardClickListener;

public class CirclePosterModel extends CirclePosterModel2 implements GeneratedModel<CirclePosterModel2.CirclePosterHolder> {

    @Override
    public void handlePostBind(CirclePosterHolder object, int n2) {
        // Throws if the hash now differs from the one recorded at add time, which catches a field
        // that the bind itself changed.
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", n2);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, CirclePosterHolder basePosterHolder, int n2) {
        // Runs the same check before binding, which catches changes made after the model entered
        // the controller.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", n2);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object object) {
        CardClickListener callbacks;
        if (object == this) {
            return true;
        }
        if (!(object instanceof CirclePosterModel)) {
            return false;
        }
        // Superclass state is compared first. After that, the card, section, view type, position
        // and callbacks are checked one by one, and two nulls count as equal.
        if (!super.equals(object)) {
            return false;
        }
        CirclePosterModel2 other = (CirclePosterModel) object;
        Card card = this.card;
        if (card != null ? !card.equals(other.card) : other.card != null) {
            return false;
        }
        SectionInfo sectionInfo = this.sectionNamePosition;
        if (sectionInfo != null ? !sectionInfo.equals(other.sectionNamePosition) : other.sectionNamePosition != null) {
            return false;
        }
        if (this.parentViewType != other.parentViewType) {
            return false;
        }
        if (this.position != other.position) {
            return false;
        }
        callbacks = this.callbacks;
        if (callbacks != null ? !((Object)callbacks).equals(other.callbacks) : other.callbacks != null) {
            return false;
        }
        // Only whether a click listener is set counts, not which object it is, so two models
        // holding different listener instances still compare equal.
        return (this.clickListener == null) == (other.clickListener == null);
    }

    @Override
    public int hashCode() {
        int n2 = super.hashCode() * 31;
        Card card = this.card;
        int n3 = card != null ? card.hashCode() : 0;
        n3 = (((n2 * 31 + 0) * 31 + 0) * 31 + 0) * 31 + n3;
        SectionInfo sectionInfo = this.sectionNamePosition;
        n2 = sectionInfo != null ? sectionInfo.hashCode() : 0;
        n2 = (n3 * 31 + n2) * 31 + this.parentViewType;
        n3 = this.position;
        CardClickListener callbacks = this.callbacks;
        n3 = (n2 * 31 + n3) * 31;
        n2 = callbacks != null ? ((Object)callbacks).hashCode() : 0;
        n2 = n3 + n2;
        // The click listener adds 1 when present and 0 when absent, to match equals, which only
        // checks for its presence. For example, an accumulated value h becomes h*31+1.
        n3 = this.clickListener != null ? 1 : 0;
        return n2 * 31 + n3;
    }

    @Override
    public String toString() {
        return "CirclePosterModel_{data=" + this.card + ", sectionNamePosition=" + this.sectionNamePosition + ", parentViewType=" + this.parentViewType + ", position=" + this.position + ", callBacks=" + this.callbacks + ", clickListener=" + this.clickListener + "}" + super.toString();
    }

    @Override
    public void unbind(CirclePosterHolder basePosterHolder) {
        super.unbind(basePosterHolder);
    }

    @Override
    public CirclePosterModel id(long l2) {
        super.id(l2);
        return this;
    }
}
