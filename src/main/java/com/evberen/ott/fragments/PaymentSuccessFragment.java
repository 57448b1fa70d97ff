/*
 * Shows the result of a payment as one of two layouts, success or failure, chosen once in
 * onCreateView. The outcome and its texts come from the fragment arguments, either as an
 * OrderStatusResponse parcel or as plain keys set by the gateway screens. The plain keys are read
 * second, so they override the parcel. On success the partner logos from the response fill a
 * horizontal list through the inner adapter, which reads the shared imageUrls list. The two
 * buttons then either pop back to retry or leave the screen according to the recorded origin.
 */
package com.evberen.ott.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evberen.ott.MainActivity;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.scope.R;

import java.util.ArrayList;

import app.details.ErrorStateFragment;
import callbacks.TitleHost;

import app.utils.AppKeys;
import app.utils.CardHelper;

/**
 * Relies on the host being a FragmentActivity that implements TitleHost and is an
 * AppCompatActivity, because onAttach and onResume cast to these.
 */
public class PaymentSuccessFragment extends ErrorStateFragment {

    private View rootView;
    private FragmentActivity activity;
    private Resources resources;
    private TitleHost titleHost;
    private ImageView successImage,failureImage;
    private RecyclerView partnerImagesList;

    private AppCompatButton startWatchingButton;
    private AppCompatButton retryButton2;
    private RequestManager imageLoader;
    private String successTitle = "";
    private String successMessage = "";
    private String failureMessage = "";
    private String statusMessage = "";

    private long elapsedMillis = 0;
    private TextView subscribeSuccessText,subtitleText,successHeaderText;
    private String origin;
    private Bundle arguments;
    private TextView failureTitle;
    private TextView failureSubTitle;
    private TextView failureDescription;
    /**
     * Starts true, so the success layout is shown unless a branch in onCreateView sets it to
     * false.
     */
    private boolean paymentSuccessful = true;
    private OrderStatusResponse paymentStatus;

    /**
     * Filled only from the response's image list in the success path; the partner adapter reads it
     * for both its item count and its URLs.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Restarts MainActivity as a launcher entry in a fresh task. CLEAR_TASK with NEW_TASK drops
     * every activity in the current task, and finish() also closes this host so it is not left
     * behind.
     */
    private void openHome() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    /**
     * Shared by both buttons and dispatched by view id, so any new button wired to it needs its
     * own id branch here.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.retry_button) {
                // Retry pops the top back-stack entry, returning to the screen that opened this
                // one.
                activity.getSupportFragmentManager().popBackStack();
            } else if (id == R.id.start_watching) {
                // Where the user came from decides where "start watching" goes. The player caller
                // gets result code 10, the home caller just gets the activity closed, and any
                // other origin, including an unset one, restarts at home.
                if (AppKeys.NAV_FROM_PLAYER.equalsIgnoreCase(origin)) {
                    // The result code is set before finish so the calling activity receives 10 in
                    // its result callback.
                    activity.setResult(10);
                    activity.finish();
                } else if(AppKeys.NAV_FROM_HOME.equalsIgnoreCase(origin)){
                    activity.finish();
                } else {
                    openHome();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.payment_success_popup, container, false);

        successImage= (ImageView) rootView.findViewById(R.id.success_img);
        failureImage = rootView.findViewById(R.id.failure_img);
        successHeaderText = rootView.findViewById(R.id.success_header_text);
        subtitleText = rootView.findViewById(R.id.success_subtitle_text);
        subscribeSuccessText= rootView.findViewById(R.id.subscribe_success_text);
        startWatchingButton = rootView.findViewById(R.id.start_watching);
        retryButton2 = rootView.findViewById(R.id.retry_button);
        startWatchingButton.setOnClickListener(buttonClickListener);
        retryButton2.setOnClickListener(buttonClickListener);
        failureTitle = rootView.findViewById(R.id.failure_title);
        failureSubTitle = rootView.findViewById(R.id.failure_sub_title);
        failureDescription = rootView.findViewById(R.id.failure_description);

        partnerImagesList = rootView.findViewById(R.id.partner_images_recyclerview);
        // Horizontal row of partner logos; its adapter is attached only when the payment
        // succeeded.
        partnerImagesList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Glide request manager tied to the activity and reused by every bind in the partner
        // adapter.
        imageLoader = Glide.with( activity);

        arguments = getArguments();

        if (arguments != null) {

            // The parcel is read only when present and non-null; otherwise paymentStatus stays
            // null and the status branch below is skipped.
            if(arguments.containsKey("bundle_payment_status") && arguments.getParcelable("bundle_payment_status") != null){

                paymentStatus = arguments.getParcelable("bundle_payment_status");

            }

            if(paymentStatus != null){

                // Status "S", in any letter case, counts as success: its msg1 becomes the header,
                // the billing message the body, and the image list replaces imageUrls.
                if(paymentStatus.getStatus() != null && paymentStatus.getStatus().equalsIgnoreCase("S")){

                    paymentSuccessful = true;

                    if(paymentStatus.getTargetParams() != null && paymentStatus.getTargetParams().getMsg1() != null){
                        successHeaderText.setText(paymentStatus.getTargetParams().getMsg1());
                    }

                    if(paymentStatus.getBillingMsg() != null){
                        subscribeSuccessText.setText(paymentStatus.getBillingMsg());
                    }

                    if(paymentStatus.getImages() != null){
                        imageUrls.clear();
                        imageUrls.addAll(paymentStatus.getImages());

                    }

                } else  {

                    // A non-S status becomes a failure only when msg3 is set; with msg3 missing
                    // the flag keeps its default true and the success layout appears. msg1 and
                    // msg2 fill the failure title and subtitle when present.
                    if(paymentStatus.getTargetParams() !=null && paymentStatus.getTargetParams().getMsg3() != null){
                        paymentSuccessful = false;
                        if(paymentStatus.getTargetParams() != null && paymentStatus.getTargetParams().getMsg1() != null){
                            failureTitle.setText(paymentStatus.getTargetParams().getMsg1());
                        }

                        if(paymentStatus.getTargetParams() != null && paymentStatus.getTargetParams().getMsg2() != null){
                            failureSubTitle.setText(paymentStatus.getTargetParams().getMsg2());
                        }

                        if(paymentStatus.getTargetParams() != null && paymentStatus.getTargetParams().getMsg3() != null){
                            failureDescription.setText(paymentStatus.getTargetParams().getMsg3());
                        }
                    }
                }

            }

        }

        // The gateway screens (card, PayPal, sign-up with payment) pass the outcome and its texts
        // under these keys rather than as an OrderStatusResponse.
        if (arguments != null && arguments.containsKey("IS_PAYMENT_SUCCESS")) {
            // Runs after the response branch, so when this key is present it decides the outcome
            // even if a response was also passed. Example: a parcel with status "S" plus
            // IS_PAYMENT_SUCCESS false shows the failure layout. This is also the only place
            // origin is assigned.
            paymentSuccessful = arguments.getBoolean("IS_PAYMENT_SUCCESS");
            origin = arguments.getString(AppKeys.NAV_FROM, "");
            successHeaderText.setText(arguments.getString("PAYMENT_SUCCESS_MESSAGE1"));
            subscribeSuccessText.setText(arguments.getString("PAYMENT_SUCCESS_MESSAGE2"));
            subtitleText.setText(arguments.getString("PAYMENT_SUCCESS_MESSAGE3"));
            // MESSAGE1 and MESSAGE2 feed both layouts, so whichever one is shown gets its title
            // and subtitle.
            failureTitle.setText(arguments.getString("PAYMENT_SUCCESS_MESSAGE1"));
            failureSubTitle.setText(arguments.getString("PAYMENT_SUCCESS_MESSAGE2"));
        }

        if (paymentSuccessful) {
            // Resets the shared CardHelper.selectedIndex to -1 only after a successful payment.
            CardHelper.selectedIndex = -1;
            successImage.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            startWatchingButton.setVisibility(View.VISIBLE);

            failureImage.setVisibility(View.GONE);
            retryButton2.setVisibility(View.GONE);
            failureTitle.setVisibility(View.GONE);
            failureSubTitle.setVisibility(View.GONE);

            // The adapter is created only here, so on failure the list has no adapter and stays
            // hidden.
            PartnerImageAdapter partnerImageAdapter = new PartnerImageAdapter();

            partnerImagesList.setAdapter(partnerImageAdapter);
            partnerImagesList.setVisibility(View.VISIBLE);
            failureDescription.setVisibility(View.GONE);
            subscribeSuccessText.setVisibility(View.VISIBLE);
            successHeaderText.setVisibility(View.VISIBLE);
        } else {

            // Every view is set explicitly in both branches, so the layout's default visibility
            // has no effect on what is shown.
            successImage.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            startWatchingButton.setVisibility(View.GONE);
            partnerImagesList.setVisibility(View.GONE);
            subscribeSuccessText.setVisibility(View.GONE);
            successHeaderText.setVisibility(View.GONE);


            failureImage.setVisibility(View.VISIBLE);
            retryButton2.setVisibility(View.VISIBLE);
            failureTitle.setVisibility(View.VISIBLE);
            failureSubTitle.setVisibility(View.VISIBLE);
            failureDescription.setVisibility(View.VISIBLE);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // titleHost and resources come from onAttach, which runs before onResume.
        titleHost.setTitle(resources.getString(R.string.payment));
        ((AppCompatActivity) activity).getSupportActionBar().hide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        resources = context.getResources();
        // The cast throws ClassCastException when the host does not implement TitleHost.
        titleHost = (TitleHost) context;
        arguments = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each URL in imageUrls to one ImageView; the item count is 0 when the list is null,
     * otherwise its size.
     */
    private class PartnerImageAdapter extends RecyclerView.Adapter<PartnerImageAdapter.PartnerImageViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull PartnerImageViewHolder holder,
                                     int position) {

            if (imageUrls != null) {
                // Glide loads the URL asynchronously into the holder's image view.
                imageLoader
                        .load(imageUrls.get(position))
                        .into(holder.image);
            }
        }

        @NonNull
        @Override
        public PartnerImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                         int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.partner_image_view, parent, false);
            return new PartnerImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return (imageUrls == null) ? 0 : imageUrls.size();
        }

        private final class PartnerImageViewHolder extends RecyclerView.ViewHolder {

            private ImageView image;

            private PartnerImageViewHolder(@NonNull View itemView) {
                super(itemView);
                // The item root is cast directly, so partner_image_view must have an ImageView as
                // its root element, or this throws ClassCastException.
                image = (ImageView) itemView;
            }
        }

    }
}
