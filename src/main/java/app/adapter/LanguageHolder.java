/*
 * Holds one content-language row and flips the bound language's isSelected when its checkbox or
 * the row is clicked, then reports the index and language to the listener. Both handlers skip the
 * flip and the callback when the adapter position is outside itemList. The flip lands on the
 * caller's own list, which getLanguages returns.
 */
package app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.CountryListener;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageHolder extends RecyclerView.ViewHolder {

    public TextView languageText;
    public LinearLayout borderLayout;
    public CheckBox checkBox;
    List<ContentLanguage> languages = new ArrayList<>();


    public LanguageHolder(View itemView, final CountryListener listener, final List<ContentLanguage> itemList){
        super(itemView);
        languageText =itemView.findViewById(R.id.languageTV);
        checkBox =itemView.findViewById(R.id.language_checkBox);
        borderLayout =itemView.findViewById(R.id.laguages_borderlayout);
        // The cast requires an ArrayList; languages and itemList are one object, so language and
        // languages.get(getAdapterPosition()) below are the same entry.
        languages = (ArrayList<ContentLanguage>) itemList;

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If getAdapterPosition() is outside itemList, the click is ignored: no toggle and no callback. A
                // null or empty list ignores every click.
                if(itemList != null && itemList.size() > 0 && getAdapterPosition() < itemList.size() && getAdapterPosition() >= 0) {
                    ContentLanguage language = itemList.get(getAdapterPosition());
                    languages.get(getAdapterPosition()).setIsSelected(!language.getIsSelected());
                    listener.onItemSelected(getAdapterPosition(), itemList.get(getAdapterPosition()));
                }

            }
        });
        // Same guard and flip as the checkbox handler, but a row click does not change the
        // CheckBox's checked state.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemList != null && itemList.size() > 0 && itemList.size() > getAdapterPosition() && getAdapterPosition() >= 0) {
                    ContentLanguage language = itemList.get(getAdapterPosition());
                    languages.get(getAdapterPosition()).setIsSelected(!language.getIsSelected());
                    listener.onItemSelected(getAdapterPosition(), itemList.get(getAdapterPosition()));
                }

            }
        });
    }

    /**
     * Returns the caller's list, carrying every flip made by clicks.
     */
    public List<ContentLanguage> getLanguages(){
        return languages;
    }

}
