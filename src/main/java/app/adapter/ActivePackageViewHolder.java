/*
 * Holds the views of one active-package row in a RecyclerView list and turns taps on its two
 * buttons into CountryListener callbacks. The text fields are public so an adapter can fill them
 * while binding. This holder only looks them up once from the inflated item view. Both buttons
 * find the tapped row through getBindingAdapterPosition and pass the matching entry of the
 * payments list, so that list must keep the same order and size as the adapter's items.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.scope.R;

import java.util.List;

import callbacks.CountryListener;

public class ActivePackageViewHolder extends RecyclerView.ViewHolder {

    public TextView packageName;
    public TextView packAmount;
    public TextView freeTrialAvailabilityText;
    public TextView freeTrialAvailabilityDate;
    public TextView feature1;
    public TextView feature2;
    public TextView feature3;
    public TextView afterFreeTrial;
    public TextView renewalMessage;
    public Button cancelSubscriptionButton;
    public Button changePlanButton;
    public LinearLayout freeTrialLayout;
    private ProgressBar progressBar;
    /**
     * Set by either button to the payments entry of the row last tapped.
     */
    private ActivePackagesResponse activePackage;

    public ActivePackageViewHolder(View itemView, CountryListener listener, List<ActivePackagesResponse> payments) {
        super(itemView);
        packageName = itemView.findViewById(R.id.packageName);
        packAmount = itemView.findViewById(R.id.packAmount);
        feature1 = itemView.findViewById(R.id.feature1);
        freeTrialLayout=itemView.findViewById(R.id.freeTrail_layout);
        afterFreeTrial=itemView.findViewById(R.id.after_freetTrail);
        feature2 = itemView.findViewById(R.id.feature2);
        feature3 = itemView.findViewById(R.id.feature3);
        feature3 = itemView.findViewById(R.id.feature3);
        renewalMessage = itemView.findViewById(R.id.renewal_message);
        freeTrialAvailabilityText = itemView.findViewById(R.id.free_trail_availability_text);
        freeTrialAvailabilityDate = itemView.findViewById(R.id.free_trail_availability_date);
        progressBar = itemView.findViewById(R.id.progressBar);
        changePlanButton = itemView.findViewById(R.id.changePlanButton);
        cancelSubscriptionButton = itemView.findViewById(R.id.cancelsubscriptionButton);
        // A cancel tap is reported through onItemSelected with the row position and its payments
        // entry.
        cancelSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION (-1) means the holder is detached or its item is being removed.
                // Indexing payments with it would throw, so the tap is dropped.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                activePackage = payments.get(getBindingAdapterPosition());
                listener.onItemSelected(getBindingAdapterPosition(), payments.get(getBindingAdapterPosition()));
            }
        });
        // A change-plan tap goes to onItemCleared instead. The listener tells the two actions
        // apart by which method is called, not by any argument.
        changePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                activePackage = payments.get(getBindingAdapterPosition());
                listener.onItemCleared(getBindingAdapterPosition(), payments.get(getBindingAdapterPosition()));
            }
        });
    }
}
