/*
 * Holds one option row with a title, a subtitle and an image. A tap is reported through
 * ItemChildClickListener with the row position, the option string at that position and the idx
 * given at creation.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.scope.R;

public class OptionViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView subTitleView;
    public AppCompatImageView imageView;

    public OptionViewHolder(View itemView, MainActivity.ItemChildClickListener listener, String[] options, int idx) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleTV);
        subTitleView =  itemView.findViewById(R.id.subTitleTV);
        imageView = itemView.findViewById(R.id.imageView2);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position check skips detached rows and the length check skips an empty
                // options array. options still needs at least as many entries as the adapter has
                // rows.
                if(getBindingAdapterPosition()>-1 && options.length>0) {
                    listener.onItemChildClick(v, getBindingAdapterPosition(), options[getBindingAdapterPosition()], idx);
                }
            }
        });


    }
}
