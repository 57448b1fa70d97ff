/*
 * An order status response mapped from JSON by Gson that can also be passed between Android
 * components as a Parcelable. The parcel form is narrower than the JSON form: it carries only
 * billingMsg, freetrialMsg, the three target messages and images, so gateway, message, orderId,
 * referenceId, startTime, status and userId come back null after unparcelling. writeToParcel and
 * the Parcel constructor must read and write the same items in the same order. The nested
 * TargetParams holds only the three message strings.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusResponse implements Parcelable {
    @Expose
    @SerializedName("gateway")
    private String gateway;
    /**
     * Starts as null and stays null unless Gson finds the key or setImages is called; after
     * unparcelling it is always a list, possibly empty.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("referenceId")
    private String referenceId;
    @Expose
    @SerializedName("startTime")
    private Long startTime;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("targetParams")
    private TargetParams targetParams;
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("billingMsg")
    private String billingMsg;
    @Expose
    @SerializedName("freetrialMsg")
    private String freetrialMsg;

    /**
     * Required by the Parcelable contract so the platform can rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<OrderStatusResponse> CREATOR = new Creator<OrderStatusResponse>() {
        @Override
        public OrderStatusResponse createFromParcel(Parcel in) {
            return new OrderStatusResponse(in);
        }

        @Override
        public OrderStatusResponse[] newArray(int size) {
            return new OrderStatusResponse[size];
        }
    };

    /**
     * Declared explicitly because the Parcel constructor removes the implicit default one; all
     * fields start null.
     */
    public OrderStatusResponse() {

    }

    protected OrderStatusResponse(Parcel in) {

        // Reads follow the write order exactly: billingMsg, freetrialMsg, the message array, then
        // the images list.
        billingMsg = ((String) in.readValue(String.class.getClassLoader()));
        freetrialMsg = ((String) in.readValue(String.class.getClassLoader()));
        // A null array means no TargetParams was written; a non-null one always has three entries
        // because writeToParcel builds it that way, so indices 0 to 2 are in range.
        String[] targetMsgs = ((String[]) in.readValue(String.class.getClassLoader()));
        if (targetMsgs != null) {
            // Inside an instance constructor, new TargetParams() uses this object as the required
            // enclosing instance of the inner class.
            targetParams = new TargetParams();
            targetParams.setMsg1(targetMsgs[0]);
            targetParams.setMsg2(targetMsgs[1]);
            targetParams.setMsg3(targetMsgs[2]);
        }
        // readList appends into the list it is given, so the list must exist first; a list written
        // as null is read back as this empty list.
        this.images = new ArrayList<>();
        in.readList(this.images, String.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(billingMsg);
        parcel.writeValue(freetrialMsg);
        // Packs the three messages into one String[] so a missing targetParams is written as a
        // single null and can be told apart on read.
        parcel.writeValue(targetParams == null ? null
                : new String[]{targetParams.getMsg1(), targetParams.getMsg2(), targetParams.getMsg3()});
        parcel.writeList(this.images);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getBillingMsg() {
        return billingMsg;
    }

    public String getFreetrialMsg() {
        return freetrialMsg;
    }

    public String getGateway() {
        return gateway;
    }

    public List<String> getImages() {
        return images;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public OrderStatusResponse.TargetParams getTargetParams() {
        return targetParams;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBillingMsg(String billingMsg) {
        this.billingMsg = billingMsg;
    }

    public void setFreetrialMsg(String freetrialMsg) {
        this.freetrialMsg = freetrialMsg;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetParams(TargetParams targetParams) {
        this.targetParams = targetParams;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Inner class holding only msg1 to msg3; it is a separate type from
     * OrderIdResponse.TargetParams despite the shared name, so instances of one cannot be used as
     * the other.
     */
    public class TargetParams {
        @Expose
        @SerializedName("msg1")
        private String msg1;
        @Expose
        @SerializedName("msg2")
        private String msg2;
        @Expose
        @SerializedName("msg3")
        private String msg3;

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }

        public String getMsg3() {
            return msg3;
        }

        public void setMsg1(String msg1) {
            this.msg1 = msg1;
        }

        public void setMsg2(String msg2) {
            this.msg2 = msg2;
        }

        public void setMsg3(String msg3) {
            this.msg3 = msg3;
        }
    }
}
