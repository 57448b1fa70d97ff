/*
 * Binds a navigation button row. Button clicks go to the listener with the clicked view, its
 * adapter position, the string at that position in items, and the fixed position given at
 * construction.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.scope.R;

public class NavViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout layout;
    public Button navButton;


    /**
     * items must have an entry for every adapter position, since it is indexed with
     * getBindingAdapterPosition() without a bounds check.
     */
    public NavViewHolder(View itemView, final MainActivity.ItemChildClickListener listener, String[] items, int position) {
        super(itemView);
        layout = itemView.findViewById(R.id.layout);
        navButton = itemView.findViewById(R.id.nav_button);

        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // position is the constructor argument, captured once. The items index is getBindingAdapterPosition(),
                // read again on every click.
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                listener.onItemChildClick(view, adapterPosition, items[adapterPosition], position);
            }
        });
    }


}
