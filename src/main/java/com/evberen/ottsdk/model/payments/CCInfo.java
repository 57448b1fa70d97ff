package com.evberen.ottsdk.model.payments;

import e9.a_2;
import e9.c_2;

/**
 * Card info response: a partial card number and a nested ResParams object.
 */
public class CCInfo {

    @a_2
    @c_2("resParams")
    private ResParams resParams;
    @a_2
    @c_2("partialCardNumber")
    private String partialCardNumber;

    public ResParams getResParams() {
        return resParams;
    }

    public void setResParams(ResParams resParams) {
        this.resParams = resParams;
    }

    public String getPartialCardNumber() {
        return partialCardNumber;
    }

    public void setPartialCardNumber(String partialCardNumber) {
        this.partialCardNumber = partialCardNumber;
    }

    /**
     * ResParams maps no fields, so any JSON content under "resParams" is not kept.
     */
    public class ResParams {


    }

}
