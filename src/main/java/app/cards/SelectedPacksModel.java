/*
 * Shows one selected pack from a shared list as an Epoxy row with a title, a value and a cancel
 * icon. setItems supplies the list, and position picks the element. bind casts that element to a
 * payments-screen purchase item and reads its master and display names. Tapping the cancel icon
 * reports the same element and its position to the callbacks, along with the section name and
 * position, or an empty name and 0 when no section is set.
 */
package app.cards;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.scope.R;

import java.util.List;

import callbacks.CardClickListener;
import sections.SectionInfo;

public class SelectedPacksModel extends EpoxyModelWithHolder<SelectedPacksModel.SelectedPacksHolder> {

    public SectionInfo sectionInfo;

    public int parentViewType;

    public int position;


    /**
     * Raw list shared by rows; bind expects the element at position to be a
     * PaymentsFragment.PurchaseItem, or the cast fails.
     */
    List items;

    int pageSize;
    RecyclerView.RecycledViewPool viewPool;

    public CardClickListener callbacks;



    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sectionInfo!=null)
                callbacks.onItemSelected(items.get(position), position,sectionInfo.getName(),sectionInfo.getPosition());
            else
                callbacks.onItemSelected(items.get(position), position,"",0);
        }
    };



    @Override
    public void bind(@NonNull SelectedPacksHolder holder) {
        holder.titleView.setText(((PaymentsFragment.PurchaseItem)items.get(position)).masterName);

        holder.valueView.setText(((PaymentsFragment.PurchaseItem)items.get(position)).displayName);

        // A fresh listener is set on each bind; it reads items and position when tapped and does
        // nothing if callbacks is null.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (callbacks!=null){
                   if (sectionInfo!=null)
                    callbacks.onItemSelected(items.get(position), position,sectionInfo.getName(),sectionInfo.getPosition());
                   else
                    callbacks.onItemSelected(items.get(position), position,"",0);
               }
            }
        });

    }

    /**
     * Must be called before bind, since bind reads items; the caller's list is kept by reference,
     * so later edits show on the next bind.
     */
    public void setItems(RecyclerView.RecycledViewPool viewPool, List items, int pageSize) {
        this.viewPool = viewPool;
        this.items = items;
        this.pageSize = pageSize;
    }

    @Override
    public void bind(@NonNull SelectedPacksHolder holder, @NonNull EpoxyModel<?> previousModel) {
        bind(holder);
    }

    @Override
    public void bind(@NonNull SelectedPacksHolder holder, @NonNull List<Object> payloads) {
       super.bind(holder, payloads);
    }



    @Override
    protected int getDefaultLayout() {
        return R.layout.selected_packs_item;
    }

    @Override
    protected SelectedPacksHolder createNewHolder(@NonNull ViewParent parent) {
        return new SelectedPacksHolder(parentViewType);
    }

    /**
     * The cancel listener stays attached here; the next bind replaces it.
     */
    @Override
    public void unbind(@NonNull SelectedPacksHolder holder) {
    }

    public static class SelectedPacksHolder extends EpoxyHolder {
        TextView titleView;
        TextView valueView;
        ImageView cancelIcon;
        int index;

        public SelectedPacksHolder(int index) {
            this.index=index;
        }

        @Override
        protected void bindView(@NonNull View itemView) {
            cancelIcon =itemView.findViewById(R.id.cancel);
            titleView =itemView.findViewById(R.id.pack_title);
            valueView = itemView.findViewById(R.id.pack_value);
        }
    }
}
