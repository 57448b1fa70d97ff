/*
 * Holds one language row and flips the selection flag of the matching ContentLanguage when the row
 * is tapped. The flag is changed on the shared list entry itself, so the adapter's data holds the
 * new state without a copy. After the flip, the listener receives the same entry twice: first with
 * the row position, then with the idx given at creation.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.CardClickListener;

public class LanguagePackViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView selectorView;
    /**
     * Keeps the last tapped position and is -1 until a tap. It is written before the NO_POSITION
     * check, so it can also end up holding NO_POSITION.
     */
    public int selectedPosition = -1;
    ArrayList<ContentLanguage> packages = new ArrayList<>();

    public LanguagePackViewHolder(View itemView, CardClickListener listener, List<ContentLanguage> packages, int idx) {
        super(itemView);
        titleView = itemView.findViewById(R.id.pack_title);
        selectorView = itemView.findViewById(R.id.pack_selector);
        // This cast requires the caller to pass an ArrayList.
        this.packages = (ArrayList<ContentLanguage>) packages;
        // Consumes clicks on the selector so they do not reach the row
        selectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = getBindingAdapterPosition();
                if (selectedPosition == RecyclerView.NO_POSITION) return;
                ContentLanguage pack = packages.get(getBindingAdapterPosition());
                // For example, an entry whose getIsSelected is false becomes true, and a second
                // tap sets it back to false.
                LanguagePackViewHolder.this.packages.get(getBindingAdapterPosition()).setIsSelected(!pack.getIsSelected());
                if (listener != null) {
                    listener.onItemSelected(packages.get(getBindingAdapterPosition()),
                            getBindingAdapterPosition(), "", 0);

                    listener.onItemSelected(packages.get(getBindingAdapterPosition()),
                            idx, "", 0);
                }
            }
        });


    }
}
