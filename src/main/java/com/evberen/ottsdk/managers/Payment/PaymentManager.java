/*
 * Declares the payment operations of the SDK as a contract with no implementation of its own. Each
 * method except sessionListener returns void and hands its outcome to a PaymentCallback typed to
 * the expected result, so callers get either a model object or an Error rather than a return
 * value. Request data comes either as separate typed arguments or as a prebuilt JSONObject whose
 * keys the interface does not fix. No call order between the methods is declared here.
 */
package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.model.PackagePreInfo;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.AppliedCoupon;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.CCInfo;
import com.evberen.ottsdk.model.payments.CellulantPackageDetails;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.Packages;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.PackagesV3;
import com.evberen.ottsdk.model.payments.PayBillDetails;
import com.evberen.ottsdk.model.payments.PaymentGateWay;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.utils.SessionListener;

import java.util.List;

import org.json.JSONObject;

public interface PaymentManager {
    /**
     * Result channel shared by every member but sessionListener. T is the success payload, which
     * may be a List of models, a single model or a plain String. Failures are typed as the SDK's
     * own Error model rather than thrown exceptions, so a caller has to handle both methods.
     */
    interface PaymentCallback<T> {
        // Callback on success
        void onSuccess(T response);

        // Callback on failure
        void onFailure(com.evberen.ottsdk.model.Error error);
    }

    void getPayBillNumber(String accountNumber, PaymentCallback<PayBillDetails> callback);

    void getCCDetails(String cardName, PaymentCallback<List<CCDetails>> callback);

    /**
     * Overload without a card name. Both forms deliver the same List of CCDetails.
     */
    void getCCDetails( PaymentCallback<List<CCDetails>> callback);

    void getPackagePreInfo(JSONObject creds, PaymentCallback<PackagePreInfo> callback);

    void getEncryptedOrderId(JSONObject params, PaymentCallback<OrderIdResponse> callback);

    void getResendSecureLink(JSONObject params, PaymentCallback<String> callback);

    void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> callback);

    void getPartnersList(String partnerType, PaymentCallback<List<PartnerList>> callback);

    void getPackagesWithContentInfo(PaymentCallback<List<PackagesV2>> callback);

    void getPackages( PaymentCallback<List<Packages>> callback);

    /**
     * Overload of the no-argument getPackagesWithContentInfo that also takes a content id, an int
     * type and an action string. Its result keeps the same List of PackagesV2 shape.
     */
    void getPackagesWithContentInfo(int contentId, int type, String action, PaymentCallback<List<PackagesV2>> callback);

    void getPackagesByPartner(String partner, int contentTypeId, PaymentCallback<PackageGeneric> callback);

    void getPackagesForContentWithContentInfo(String contentId, PaymentCallback<List<PackagesV2>> callback);

    /**
     * Receives a String contentId and also an int contentId1. The interface does not state how the
     * two relate.
     */
    void getPackagesForContentWithContentInfo(String contentId, int contentId1, int contentTypeId, String language, PaymentCallback<List<PackagesV2>> callback);

    void getPaymentStatus(String transactionId, String orderId, PaymentCallback<String> callback);

    /**
     * packageId is a boxed Long, so null compiles here. What happens on null is left to the
     * implementation.
     */
    void cancelSubscription(Long packageId, String orderId, PaymentCallback<String> callback);

    /**
     * upgradePackage, downgradePackage, changePackage and getOrderId share one shape: a JSONObject
     * body in and an OrderIdResponse out.
     */
    void upgradePackage(JSONObject body, PaymentCallback<OrderIdResponse> callback);

    void downgradePackage(JSONObject body, PaymentCallback<OrderIdResponse> callback);

    void addCard(JSONObject body, PaymentCallback<String> callback);

    void deleteCard(JSONObject body, PaymentCallback<String> callback);

    void getPaymentGateWays(String type, PaymentCallback<PaymentGateWay> callback);

    void applyCoupon(List<Long> packageIds, String reason, PaymentCallback<AppliedCoupon> callback);

    void getTransactionHistory(int startIndex, int fetchCount, PaymentCallback<List<TransactionHistory>> callback);

    void getOrderStatus(String orderId, PaymentCallback<OrderStatusResponse> callback);

    void getPackagesGeneric(String partner, PaymentCallback<PackageGeneric> callback);

    void getPackageDetailsForCellulant(String id, PaymentCallback<CellulantPackageDetails> callback);

    void getOrderId(JSONObject body, PaymentCallback<OrderIdResponse> callback);

    void getPackagesForContent(String contentId, PaymentCallback<List<Packages>> callback);

    void getPackagesToUpgradeDowngrade(String type, boolean reason, PaymentCallback<PackageGeneric> callback);

    void executePayPalPayment(String payPalTxnId, String payPalResponse, String payPalSignature, boolean reason, PaymentCallback<String> callback);

    void getClientToken(String producCode, PaymentCallback<String> callback);

    /**
     * The only member with no PaymentCallback. It registers a SessionListener and returns nothing.
     */
    void sessionListener(SessionListener sessionListener);

    void redeemVoucher(String voucherCode, PaymentCallback<RedeemStatus> callback);

    /**
     * Differs from getPackagesToUpgradeDowngrade in three ways. It takes a primitive long package
     * id with an isUpgrade flag, and it yields PackagesV3 instead of PackageGeneric.
     */
    void getPackagesUpGradeDownGrade(long packageId, boolean isUpgrade, PaymentCallback<PackagesV3> callback);

    void updateCCDetailsEnc(JSONObject body, PaymentCallback<CCInfo> callback);

    void changePackage(JSONObject body, PaymentCallback<OrderIdResponse> callback);

    void giftPack(String amount, String mobileNumber, PaymentCallback<OrderIdResponse> callback);
}
