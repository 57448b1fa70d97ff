// Stand-in for thoughtbot expandable-recycler-view's ChildViewHolder (the served 1.0 artifact is
// built on the support-library RecyclerView, not androidx). The holder of one child row.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
