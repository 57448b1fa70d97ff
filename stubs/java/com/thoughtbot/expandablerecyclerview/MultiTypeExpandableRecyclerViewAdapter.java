// Stand-in for thoughtbot expandable-recycler-view's MultiTypeExpandableRecyclerViewAdapter (the
// served 1.0 artifact is built on the support-library RecyclerView, not androidx). Shows each
// group as a header row followed, while the group is expanded, by one row per child item; a header
// click toggles the group. Child rows take their view type from getChildViewType. The listener
// pieces are the app's copies of thoughtbot's: expandable.ExpandListener (GroupExpandCollapseListener)
// hears whole groups, expandable.ItemRangeListener (ExpandCollapseListener) the flat row ranges.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

import expandable.ExpandListener;
import expandable.ItemRangeListener;

public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemRangeListener {
    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final ExpandListener expandListener;
    private RecyclerView recyclerView;

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups, ExpandListener expandListener) {
        this.groups = groups;
        this.expandListener = expandListener;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    /** View type of a child row; must satisfy isChildViewType. */
    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return CHILD;
    }

    public boolean isGroupViewType(int viewType) {
        return viewType == GROUP;
    }

    public boolean isChildViewType(int viewType) {
        return viewType == CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ExpandableGroup group : groups) count += rows(group);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? GROUP : getChildViewType(position, groups.get(at[0]), at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroupViewType(viewType)) return onCreateGroupViewHolder(parent, viewType);
        if (isChildViewType(viewType)) return onCreateChildViewHolder(parent, viewType);
        throw new IllegalArgumentException("viewType is not a group or child type: " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            GVH gvh = (GVH) holder;
            onBindGroupViewHolder(gvh, position, group);
            if (group.expanded) gvh.onHeaderExpanded(position);
            else gvh.onHeaderCollapsed();
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /** Expands or collapses the group whose header is at flatPos; returns whether it is now expanded. */
    public boolean toggleGroup(int flatPos) {
        int[] at = locate(flatPos);
        ExpandableGroup group = groups.get(at[0]);
        int header = flatPos - (at[1] + 1);
        group.expanded = !group.expanded;
        if (group.expanded) onItemRangeInserted(header + 1, group.getItemCount());
        else onItemRangeRemoved(header + 1, group.getItemCount());
        return group.expanded;
    }

    /** The child row at flatPos changed; rebinds it unless the list is laying out (binding it now). */
    public void notifyChildChanged(int flatPos) {
        if (recyclerView == null || !recyclerView.isComputingLayout()) notifyItemChanged(flatPos);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) notifyItemRangeInserted(positionStart, itemCount);
        // The group listener hears a group with no items too; thoughtbot's adapter tells it only
        // when itemCount is above zero.
        if (expandListener != null) expandListener.onGroupExpanded(groups.get(locate(positionStart - 1)[0]));
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) notifyItemRangeRemoved(positionStart, itemCount);
        if (expandListener != null) expandListener.onGroupCollapsed(groups.get(locate(positionStart - 1)[0]));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    private static int rows(ExpandableGroup group) {
        return 1 + (group.expanded ? group.getItemCount() : 0);
    }

    /** {group index, child index or -1 for the header} of a flat position. */
    private int[] locate(int flatPos) {
        int start = 0;
        for (int g = 0; g < groups.size(); g++) {
            int rows = rows(groups.get(g));
            if (flatPos < start + rows) return new int[]{g, flatPos - start - 1};
            start += rows;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos + " of " + start);
    }
}
