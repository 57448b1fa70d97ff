/*
 * Holds the views of one device row and turns a tap anywhere on the row into a listener call. The
 * constructor looks up every child view once, then installs a click handler that ignores further
 * taps for one second by clearing clickEnabled and posting reEnableClick to set it back. A tap is
 * forwarded only when the bound item is a String array, a listener exists and the row still has an
 * adapter position.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.scope.R;

public class DeviceViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;
    public TextView titleView;
    public TextView subtitleView;
    public TextView closeView;
    public ImageView deviceImage;
    public ImageView deviceIcon;
    public AppCompatImageView secondaryImage;
    public AppCompatImageView primaryImage;
    public View dividerView;
    public RelativeLayout rootLayout;
    public RelativeLayout partnerLayout;
    public AppCompatButton partnerActivateButton;
    public AppCompatTextView deviceNameView;
    public AppCompatTextView activeStateView;
    public AppCompatButton activateButton;
    /** The view that takes the row's taps: the whole row. */
    public View clickArea;

    /**
     * Tap gate shared by the click handler and reEnableClick; it is false during the one-second
     * window after an accepted tap.
     */
    private boolean clickEnabled = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the holder.
     */
    private Handler handler = new Handler();

    private Runnable reEnableClick = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    public DeviceViewHolder(View v, MainActivity.ItemChildClickListener listener, Object item, int position) {
        super(v);

        this.headerText = v.findViewById(R.id.headerText);
        this.titleView = v.findViewById(R.id.titleTV);
        this.subtitleView = v.findViewById(R.id.subTitleTV);
        this.closeView = v.findViewById(R.id.close_screen);
        this.deviceImage = v.findViewById(R.id.device_image);
        this.deviceIcon = v.findViewById(R.id.imageView1);
        this.secondaryImage = v.findViewById(R.id.imageView2);
        // Looked up by the same id as deviceIcon, so both fields reference one view.
        this.primaryImage = (AppCompatImageView) v.findViewById(R.id.imageView1);
        this.dividerView = v.findViewById(R.id.divider_line);
        this.rootLayout = v.findViewById(R.id.relative_layout);
        this.partnerLayout = v.findViewById(R.id.partnerslist_layout);
        this.partnerActivateButton = v.findViewById(R.id.partner_activate_btn);
        this.deviceNameView = v.findViewById(R.id.device_name);
        this.activeStateView = v.findViewById(R.id.active_state);
        this.activateButton = v.findViewById(R.id.activate_btn);
        this.clickArea = v;

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ignore repeated taps for one second
                if (clickEnabled) {

                    clickEnabled = false;

                    // The window starts here, before the item and listener checks, so even a tap
                    // that is not forwarded blocks taps for the next second.
                    handler.postDelayed(reEnableClick, 1000);


                    // The array is indexed by the row's position, so it needs at least one entry
                    // per row: tapping row 2 with {"a","b","c"} reports 2 and "c".
                    if (item instanceof String[]) {
                        if (listener != null) {
                            // A row that is being removed or is not yet laid out has no position;
                            // returning here keeps -1 from being used as an array index.
                            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;

                            // getBindingAdapterPosition() is used both as the reported index and as the array index. The
                            // constructor's position argument is passed through unchanged.
                            listener.onItemChildClick(view, getBindingAdapterPosition(), ((String[]) item)[getBindingAdapterPosition()], position);

                        }
                    }
                }
            }
        });
    }
}
