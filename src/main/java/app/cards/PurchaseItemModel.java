/*
 * Binds one purchase option row: the title text, a title click handler and a style chosen from the
 * item's selection and subscription state. A title click writes cardPosition into the item's
 * itemIndex and, unless the pack is subscribed, passes the item to callbacks.onItemSelected. The
 * row takes the style of the first matching case among selected and unsubscribed, subscribed, pack
 * subscribed, and the default unselected look. The holder stores parentViewType from creation.
 */
package app.cards;

import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.scope.R;

import java.util.List;

import sections.SectionInfo;

public class PurchaseItemModel extends EpoxyModelWithHolder<PurchaseItemModel.PurchaseItemHolder> {

    public PaymentsFragment.PurchaseItem item;
    public SectionInfo sectionInfo;
    public int parentViewType;
    public boolean isSelected;
    public boolean isSubscribed;
    public boolean isPackSubscribed;
    public int cardPosition;
    public int position;
    public callbacks.CardClickListener callbacks;

    @Override
    public void bind(final PurchaseItemHolder holder) {
        // item must be set before bind, since its name and selected flag are read without a null
        // check.
        holder.title.setText(item.displayName);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callbacks != null) {
                    // itemIndex is written on every click where callbacks is present, even when
                    // the pack check below then skips the callback.
                    item.itemIndex = cardPosition;
                    if(!isPackSubscribed )
                        callbacks.onItemSelected(item, position, "", 0);
                }
            }
        });
        // The order of checks decides ties. A selected item that is also subscribed gets the
        // subscribed style, and isSubscribed wins over isPackSubscribed when both are true.
        if(item.selected && !isSubscribed && !isPackSubscribed) {
            holder.selector.setBackgroundResource(2131231414);
            holder.title.setPadding((int) holder.root.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start), 0, 0, 0);
            holder.layout.setBackgroundResource(R.color.purchase_item_bg_selected);

        }
        else if(isSubscribed){
            // Subscribed rows center the title in the selected color and hide the selector.
            holder.title.setGravity(Gravity.CENTER);
            holder.title.setTextColor(holder.root.getContext().getResources().getColor(R.color.purchase_item_bg_selected));
            holder.selector.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.color.purchase_item_bg_selected);
        }
        else if(isPackSubscribed){
            holder.title.setPadding((int) holder.root.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start), 0, 0, 0);

            holder.title.setGravity(Gravity.START | Gravity.CENTER);
            holder.selector.setVisibility(View.VISIBLE);
            holder.title.setTextColor(holder.root.getContext().getResources().getColor(R.color.purchase_item_bg_unselected));
            holder.layout.setBackgroundResource(R.color.purchased_item_bg_unselected);
        }
        else {
            // The default look sets selector visibility, gravity, padding and text color again,
            // undoing what the subscribed branches may have changed on a reused row.
            holder.selector.setVisibility(View.VISIBLE);
            holder.title.setGravity(Gravity.START | Gravity.CENTER);
            holder.title.setPadding((int) holder.root.getContext().getResources().getDimension(R.dimen.pay_pack_item_margin_start), 0, 0, 0);
            holder.title.setTextColor(holder.root.getContext().getResources().getColor(R.color.blackTwo));
            holder.selector.setBackgroundResource(R.drawable.ic_uncheck_image);
            holder.layout.setBackgroundResource(R.color.purchase_item_bg_unselected);
        }
    }

    @Override
    public void bind(PurchaseItemHolder holder, EpoxyModel<?> previouslyBoundModel) {
        PurchaseItemModel pm = (PurchaseItemModel) previouslyBoundModel;
        // Always a full rebind, whatever the previous model held.
        bind(holder);

    }

    @Override
    public void bind(PurchaseItemHolder holder, List<Object> payloads) {
        // Payload binds go to the base class handling unchanged.
        super.bind(holder, payloads);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    // Subscribed rows ignore the click. Otherwise callbacks must be non-null,
                    // since this path has no null check, and a missing sectionInfo sends an empty
                    // name and 0.
                    if(!isSubscribed) {
                        if(sectionInfo != null)
                        callbacks.onItemSelected(item, position, sectionInfo.getName(), sectionInfo.getPosition());
                    else
                        callbacks.onItemSelected(item, position, "", 0);
                    }
            }
        }
    };


    @Override
    protected int getDefaultLayout() {
        return R.layout.package_item;
    }

    @Override
    protected PurchaseItemHolder createNewHolder(ViewParent parent) {
        // parentViewType becomes the holder's viewType.
        return new PurchaseItemHolder(parentViewType);
    }

    /**
     * Nothing is released here, so the title listener stays attached until the next bind replaces
     * it.
     */
    @Override
    public void unbind(PurchaseItemHolder holder) {
    }

    /**
     * Holds the views of one purchase item.
     */
    public static class PurchaseItemHolder extends EpoxyHolder {

        ImageView selector;
        TextView title;
        RelativeLayout layout;

        View root;

        int viewType;

        public PurchaseItemHolder(int viewType) {
            this.viewType = viewType;
        }

        @Override
        protected void bindView(View itemView) {
            // root is the whole item view and supplies the context for resource lookups in bind.
            root = itemView;
            selector = (ImageView) itemView.findViewById(R.id.pack_selector);
            layout = (RelativeLayout) itemView.findViewById(R.id.packageItem_layout);
            title = (TextView) itemView.findViewById(R.id.pack_title);
        }
    }
}
