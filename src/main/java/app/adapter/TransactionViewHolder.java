/*
 * Holds the six text views of one transaction row so an adapter can fill them while binding. The
 * row gets a click listener whose body is empty, so taps on the row are caught but start no
 * action.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.scope.R;

import java.util.List;

import callbacks.CountryListener;

public class TransactionViewHolder extends RecyclerView.ViewHolder {

    public TextView transactionId;
    public TextView packageName;
    public TextView paymentDate;
    public TextView paymentMode;
    public TextView amount;
    public TextView statusMessage;

    public TransactionViewHolder(View itemView, CountryListener listener, List payments ) {
        super(itemView);
        transactionId = itemView.findViewById(R.id.transaction_id);
        packageName = itemView.findViewById(R.id.package_name);
        paymentDate = itemView.findViewById(R.id.payment_date);
        paymentMode = itemView.findViewById(R.id.payment_mode);
        amount = itemView.findViewById(R.id.amount);
        statusMessage = itemView.findViewById(R.id.statusMessage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
