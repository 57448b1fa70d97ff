/*
 * Holds one EPG tab row, shows its label in spinnerText and forwards clicks to the listener with
 * the tab the row is bound to.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.CountryListener;
import com.evberen.ottsdk.model.EPG;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row for one EPG tab. A click passes getBindingAdapterPosition() and the tab at that index to listener.
 */
public class EpgTabHolder extends RecyclerView.ViewHolder {

    public TextView spinnerText;
    ArrayList<EPG.EPGTab> items;


    public EpgTabHolder(View itemView, final CountryListener listener, final List<EPG.EPGTab> itemList){
        super(itemView);
        spinnerText =itemView.findViewById(R.id.spinnerText);
        // The cast requires itemList to be an ArrayList.
        items = (ArrayList<EPG.EPGTab>) itemList;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The listener is called without a null check, so one must be supplied; clicks
                // made while the position is NO_POSITION are dropped above.
                listener.onItemSelected(getBindingAdapterPosition(), itemList.get(getBindingAdapterPosition()));
            }
        });

    }


}
