/*
 * Plain Gson model of a saved card: whether it can be updated, the card type, a partial card
 * number, the payment profile id and the gateway. Unlike AppliedCoupon or ActivePackagesResponse
 * it implements neither Parcelable nor Serializable. It only carries JSON values through getters
 * and setters.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CCDetails
{

    @Expose
    @SerializedName("isUpdateable")
    private Boolean isUpdateable;
    @Expose
    @SerializedName("cardType")
    private String cardType;
    /**
     * Holds the partial number string exactly as sent, and no masking happens here.
     */
    @Expose
    @SerializedName("partialCreditCard")
    private String partialCreditCard;
    @Expose
    @SerializedName("paymentProfileInfoId")
    private Integer paymentProfileInfoId;
    @Expose
    @SerializedName("gateway")
    private String gateway;

    public Boolean getIsUpdateable() {
        return isUpdateable;
    }

    public void setIsUpdateable(Boolean isUpdateable) {
        this.isUpdateable = isUpdateable;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPartialCreditCard() {
        return partialCreditCard;
    }

    public void setPartialCreditCard(String partialCreditCard) {
        this.partialCreditCard = partialCreditCard;
    }

    public Integer getPaymentProfileInfoId() {
        return paymentProfileInfoId;
    }

    public void setPaymentProfileInfoId(Integer paymentProfileInfoId) {
        this.paymentProfileInfoId = paymentProfileInfoId;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

}
