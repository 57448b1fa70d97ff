// Stand-in for thoughtbot expandable-recycler-view's GroupViewHolder (the served 1.0 artifact is
// built on the support-library RecyclerView, not androidx). The holder of a group header: a click
// tells the click listener given at construction (expandable.SelectableFilter, thoughtbot's
// OnGroupClickListener under the app's name) and then expands or collapses the group in its
// adapter. onHeaderExpanded/onHeaderCollapsed (thoughtbot's expand/collapse) are hooks for
// subclasses, called whenever the header is bound.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;

import expandable.SelectableFilter;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final SelectableFilter listener;

    public GroupViewHolder(View itemView, SelectableFilter listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int flatPos = getBindingAdapterPosition();
        if (flatPos == RecyclerView.NO_POSITION) return;
        if (listener != null) listener.isSelectable(flatPos);
        if (getBindingAdapter() instanceof MultiTypeExpandableRecyclerViewAdapter) {
            ((MultiTypeExpandableRecyclerViewAdapter<?, ?>) getBindingAdapter()).toggleGroup(flatPos);
        }
    }

    /** The group at this flat position is shown expanded. */
    public void onHeaderExpanded(int flatPos) {
    }

    public void onHeaderCollapsed() {
    }
}
