/*
 * A Gson-mapped response that carries an orderId and a nested targetParams object with the
 * parameters a payment step needs. TargetParams is a flat set of optional values whose JSON keys
 * mix styles, from snake_case and camelCase to upper-case S2M_ names, each mapped to a Java field
 * through @SerializedName. Which keys are present depends on the response; any key that is absent
 * leaves its field null. Neither class has a constructor or Parcelable support, so instances come
 * from Gson or from code using the setters.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdResponse {
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("targetParams")
    private OrderIdResponse.TargetParams targetParams;


    public String getOrderId() {
        return orderId;
    }

    public OrderIdResponse.TargetParams getTargetParams() {
        return targetParams;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTargetParams(OrderIdResponse.TargetParams targetParams) {
        this.targetParams = targetParams;
    }


    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * response.new TargetParams().
     */
    public class TargetParams {
        @Expose
        @SerializedName("acs_url")
        private String acsUrl;
        /**
         * Kept as the string the server sent, with no numeric parsing or currency handling.
         */
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("currency")
        private String currency;
        /**
         * Three free-text message fields held side by side; nothing here ties one to another.
         */
        @Expose
        @SerializedName("msg1")
        private String msg1;
        @Expose
        @SerializedName("msg2")
        private String msg2;
        @Expose
        @SerializedName("msg3")
        private String msg3;
        /**
         * Gson matches keys exactly, so these upper-case S2M_ keys must keep their case and
         * underscores even though the Java fields use other spellings.
         */
        @Expose
        @SerializedName("S2M_DATEH")
        private String s2MDATEH;
        @Expose
        @SerializedName("redirectionUrl")
        private String redirectionUrl;
        @Expose
        @SerializedName("S2M_HTYPE")
        private String s2MHTYPE;
        @Expose
        @SerializedName("S2M_SITE")
        private String s2MSITE;
        @Expose
        @SerializedName("S2M_REF_COMMANDE")
        private String s2MREFCOMMANDE;
        @Expose
        @SerializedName("S2M_IDENTIFIANT")
        private String s2MIDENTIFIANT;
        @Expose
        @SerializedName("S2M_TOTAL")
        private String s2MTOTAL;
        @Expose
        @SerializedName("failure_url")
        private String failureUrl;
        /**
         * The field keeps the underscores of its key, and its getter and setter carry the same
         * spelling, so renaming the field for style also changes this public API.
         */
        @Expose
        @SerializedName("razorpay_order_id")
        private String razorpay_order_id;
        @Expose
        @SerializedName("razorpay_subscription_id")
        private String razorpaySubscriptionId;
        @Expose
        @SerializedName("cancel_url")
        private String cancelUrl;
        @Expose
        @SerializedName("S2M_COMMANDE")
        private String s2MCOMMANDE;
        @Expose
        @SerializedName("termUrl")
        private String termUrl;
        @Expose
        @SerializedName("S2M_HMAC")
        private String s2MHMAC;
        /**
         * The key is case-sensitive as written; the field pAReq is reached through getPAReq and
         * setPAReq.
         */
        @Expose
        @SerializedName("PAReq")
        private String pAReq;
        @Expose
        @SerializedName("qr_link")
        private String qrLink;
        @Expose
        @SerializedName("success_url")
        private String successUrl;
        /**
         * Boxed Boolean that is null when the key is missing, so unboxing it directly, as in if
         * (getIsCaptureCall()), throws a NullPointerException in that case.
         */
        @Expose
        @SerializedName("isCaptureCall")
        private Boolean isCaptureCall;
        @Expose
        @SerializedName("requestId")
        private String requestId;
        @Expose
        @SerializedName("razorpay_short_url")
        private String razorpayShortUrl;


        /**
         * Getters return the stored values unchanged; any field whose key was absent comes back
         * null.
         */
        public String getAcsUrl() {
            return acsUrl;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }

        public String getMsg3() {
            return msg3;
        }

        public String getS2MDATEH() {
            return s2MDATEH;
        }

        public String getRedirectionUrl() {
            return redirectionUrl;
        }

        public String getS2MHTYPE() {
            return s2MHTYPE;
        }

        public String getS2MSITE() {
            return s2MSITE;
        }

        public String getS2MREFCOMMANDE() {
            return s2MREFCOMMANDE;
        }

        public String getS2MIDENTIFIANT() {
            return s2MIDENTIFIANT;
        }

        public String getS2MTOTAL() {
            return s2MTOTAL;
        }

        public String getFailureUrl() {
            return failureUrl;
        }

        public String getRazorpay_order_id() {
            return razorpay_order_id;
        }

        public String getRazorpaySubscriptionId() {
            return razorpaySubscriptionId;
        }

        public String getCancelUrl() {
            return cancelUrl;
        }

        public String getS2MCOMMANDE() {
            return s2MCOMMANDE;
        }

        public String getTermUrl() {
            return termUrl;
        }

        public String getS2MHMAC() {
            return s2MHMAC;
        }

        public String getPAReq() {
            return pAReq;
        }

        public String getQrLink() {
            return qrLink;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public Boolean getIsCaptureCall() {
            return isCaptureCall;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getRazorpayShortUrl() {
            return razorpayShortUrl;
        }


        /**
         * Setters assign the argument as given, null included, with no validation.
         */
        public void setAcsUrl(String acsUrl) {
            this.acsUrl = acsUrl;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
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

        public void setS2MDATEH(String s2MDATEH) {
            this.s2MDATEH = s2MDATEH;
        }

        public void setRedirectionUrl(String redirectionUrl) {
            this.redirectionUrl = redirectionUrl;
        }

        public void setS2MHTYPE(String s2MHTYPE) {
            this.s2MHTYPE = s2MHTYPE;
        }

        public void setS2MSITE(String s2MSITE) {
            this.s2MSITE = s2MSITE;
        }

        public void setS2MREFCOMMANDE(String s2MREFCOMMANDE) {
            this.s2MREFCOMMANDE = s2MREFCOMMANDE;
        }

        public void setS2MIDENTIFIANT(String s2MIDENTIFIANT) {
            this.s2MIDENTIFIANT = s2MIDENTIFIANT;
        }

        public void setS2MTOTAL(String s2MTOTAL) {
            this.s2MTOTAL = s2MTOTAL;
        }

        public void setFailureUrl(String failureUrl) {
            this.failureUrl = failureUrl;
        }

        public void setRazorpay_order_id(String razorpay_order_id) {
            this.razorpay_order_id = razorpay_order_id;
        }

        public void setRazorpaySubscriptionId(String razorpaySubscriptionId) {
            this.razorpaySubscriptionId = razorpaySubscriptionId;
        }

        public void setCancelUrl(String cancelUrl) {
            this.cancelUrl = cancelUrl;
        }

        public void setS2MCOMMANDE(String s2MCOMMANDE) {
            this.s2MCOMMANDE = s2MCOMMANDE;
        }

        public void setTermUrl(String termUrl) {
            this.termUrl = termUrl;
        }

        public void setS2MHMAC(String s2MHMAC) {
            this.s2MHMAC = s2MHMAC;
        }

        public void setPAReq(String pAReq) {
            this.pAReq = pAReq;
        }

        public void setQrLink(String qrLink) {
            this.qrLink = qrLink;
        }

        public void setSuccessUrl(String successUrl) {
            this.successUrl = successUrl;
        }

        public void setIsCaptureCall(Boolean isCaptureCall) {
            this.isCaptureCall = isCaptureCall;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setRazorpayShortUrl(String razorpayShortUrl) {
            this.razorpayShortUrl = razorpayShortUrl;
        }
    }
}
