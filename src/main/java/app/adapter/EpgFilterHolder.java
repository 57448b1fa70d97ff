/*
 * Binds one row of a filter list to a checkbox and keeps the item's isSelected in step with clicks
 * on the box or on the row. Each click flips the item in the caller's list. The first time an
 * index is touched, the click also records it in the static selectionState. It then reports the
 * index and item to the listener. getSelectedCodes reads the result, and restoreSelections reverts
 * it and empties the map.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.CountryListener;
import com.evberen.ottsdk.model.Filter;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgFilterHolder extends RecyclerView.ViewHolder {

    public TextView languageText;
     public CheckBox checkBox;
    ArrayList<Filter.FilterItem> filterItems = new ArrayList<>();
    ArrayList<Filter.FilterItem> items = new ArrayList<>();
    /**
     * Static, so it is shared by every holder. Keys are the index as a string; values are the
     * state set by the first toggle of that index since the last clear.
     */
    static HashMap<String, Boolean> selectionState = new HashMap<>();
    public static int selectedIndex = -1 ;



    public EpgFilterHolder(View itemView, final CountryListener listener, final List<Filter.FilterItem> itemList){
        super(itemView);
        languageText =itemView.findViewById(R.id.languageTV);
        this.checkBox =itemView.findViewById(R.id.language_checkBox);
        // The cast requires an ArrayList; filterItems, items and itemList are then one object, so
        // flips change the caller's list directly.
        this.filterItems = (ArrayList<Filter.FilterItem>) itemList;
        this.items = (ArrayList<Filter.FilterItem>) itemList;

        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Filter.FilterItem item = itemList.get(getBindingAdapterPosition());
                 // Records the new state before flipping the item, so restoreSelections can
                 // reverse it. A later toggle of the same index keeps the first entry.
                 if (!EpgFilterHolder.selectionState.containsKey("" + getBindingAdapterPosition()))
                     EpgFilterHolder.selectionState.put("" + getBindingAdapterPosition(), !item.getIsSelected() );
                 filterItems.get(getBindingAdapterPosition()).setIsSelected(!item.getIsSelected());
                if (listener != null)
                    listener.onItemSelected(getBindingAdapterPosition(), itemList.get(getBindingAdapterPosition()));

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Filter.FilterItem item = itemList.get(getBindingAdapterPosition());
                if (!EpgFilterHolder.selectionState.containsKey("" + getBindingAdapterPosition()))
                    EpgFilterHolder.selectionState.put("" + getBindingAdapterPosition(), !item.getIsSelected() );
                // A row click bypasses the CheckBox, so its checked state is flipped by hand here;
                // a click on the box toggles the widget by itself.
                checkBox.setChecked(!checkBox.isChecked());
                filterItems.get(getBindingAdapterPosition()).setIsSelected(!item.getIsSelected());
                if (listener != null)
                    listener.onItemSelected(getBindingAdapterPosition(), itemList.get(getBindingAdapterPosition()));

            }
        });
    }

    /**
     * The map is static, so this drops the records of every holder, not just this one.
     */
    public  void clearSelections() {
        if(selectionState != null) {
            selectionState.clear();
        }
    }
    /**
     * Joins the codes of selected items in list order with commas: for codes en, fr, de with en
     * and de selected it builds "en,de," and then trims it to "en,de". With nothing selected or a
     * null list it returns an empty string.
     */
    public String getSelectedCodes() {
         String selectedCodes= "";
        if (filterItems != null) {
            for(int i =0; i<filterItems.size(); i++) {
                if (filterItems.get(i).getIsSelected()) {
                    selectedCodes += filterItems.get(i).getCode() + ",";
                }
            }
            if(selectedCodes.endsWith(","))
            selectedCodes = selectedCodes.substring(0,selectedCodes.length() -1);

        }
        return selectedCodes ;
    }
     // undoes every toggle recorded since the last clear
     public void restoreSelections(){

        if(selectionState != null && filterItems != null){
           try {
               // If a key fails to parse or is out of range, the exception ends the loop, leaving
               // later entries unapplied, and the map is still cleared below.
               for (Map.Entry<String, Boolean> entry : selectionState.entrySet()) {
                   int key = Integer.parseInt(entry.getKey());
                   // Entry "2"→true, recorded when item 2 went from false to true, sets item 2
                   // back to false.
                   filterItems.get(key).setIsSelected(!entry.getValue());
               }
           }catch (Exception ex){

           }
             clearSelections();
        }

         }


}
