package com.evberen.ottsdk.model.payments;

import e9.a_2;
import e9.c_2;

/**
 * Saved card details for payments. It is not Parcelable, so it cannot be put in a Parcel directly.
 */
public class CCDetails
{

    @a_2
    @c_2("isUpdateable")
    private Boolean isUpdateable;
    @a_2
    @c_2("cardType")
    private String cardType;
    /**
     * Holds only part of the card number, as the name says.
     */
    @a_2
    @c_2("partialCreditCard")
    private String partialCreditCard;
    @a_2
    @c_2("paymentProfileInfoId")
    private Integer paymentProfileInfoId;
    @a_2
    @c_2("gateway")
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
