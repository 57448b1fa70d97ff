/*
 * Holds one filter row with a title, icon, border and check icon. A click on the check icon or on
 * the row flips the bound filter item's selection, then tells the listener which index and item
 * changed. The flip is made on the list passed in, and getItems hands back that same list.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.CountryListener;
import com.evberen.ottsdk.model.Filter;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends RecyclerView.ViewHolder {
    public TextView titleText;
    public LinearLayout borderLayout;
    public ImageView icon;
    public CheckBox checkIcon;
    List<Filter.FilterItem> items = new ArrayList<>();


    public FilterGroup(View itemView, final CountryListener listener, final List<Filter.FilterItem> itemList){
        super(itemView);
        titleText =itemView.findViewById(R.id.filterTitle);
        borderLayout =itemView.findViewById(R.id.laguages_borderlayout);
        checkIcon =itemView.findViewById(R.id.filterCheckIcon);
        // The cast requires itemList to be an ArrayList; items is the same object, not a copy.
        items = (ArrayList<Filter.FilterItem>) itemList;
        icon =(ImageView) itemView.findViewById(R.id.filterIcon);

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Filter.FilterItem item = itemList.get(getBindingAdapterPosition());
                // item and items.get(getBindingAdapterPosition()) are the same entry, so this negates its current
                // selection.
                items.get(getBindingAdapterPosition()).setIsSelected(!item.getIsSelected());
                // There is no null check on listener, so a click requires a non-null listener.
                listener.onItemSelected(getBindingAdapterPosition(), itemList.get(getBindingAdapterPosition()));
            }
        });
        // A row click changes only the item's isSelected; unlike a click on checkIcon, it leaves
        // the CheckBox's checked state as it was.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Filter.FilterItem item = itemList.get(getBindingAdapterPosition());
                items.get(getBindingAdapterPosition()).setIsSelected(!item.getIsSelected());
                listener.onItemSelected(getBindingAdapterPosition(), itemList.get(getBindingAdapterPosition()));

            }
        });
    }

    public List<Filter.FilterItem> getItems(){
        return items;
    }

}
