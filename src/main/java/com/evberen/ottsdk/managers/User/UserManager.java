/*
 * Declares the user-account operations of the SDK: login variants, registration and OTP flows,
 * profile and preference updates, favourites, device and stream-session management, feedback and
 * consent. Every method returns void, and every method except sessionListener takes a UserCallback
 * that receives the outcome. Results of different shapes, such as User, String, OTP, lists or a
 * raw JSONObject, are carried by the callback's type parameter. User ids appear as int, String or
 * long depending on the operation, so callers must match each signature.
 */
package com.evberen.ottsdk.managers.User;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.ActivatePartner;
import com.evberen.ottsdk.model.ActivatePartnerSuccess;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FingerPrint;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.SignUp;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.model.user.UserAuthSSORequestBody;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.utils.SessionListener;

import java.util.List;

import org.json.JSONObject;

public interface UserManager {

    /**
     * Result sink for one operation, typed by the payload of a successful call. Besides a single
     * Error, a failure can be reported as a List of Errors through onFailureList, so implementers
     * of this interface must handle all three methods.
     */
    interface UserCallback<T> {
        void onSuccess(T data);

        void onFailure(Error error);

        void onFailureList(List<Error> errors);
    }

    void loginEnc(String login, String password, UserCallback<User> userCallback);

    /**
     * Overload pair: this one takes an explicit rememberMe flag, and the three-argument form below
     * has none.
     */
    void login(String login, String password, boolean rememberMe, UserCallback<User> userCallback);

    void login(String login, String password, UserCallback<User> userCallback);

    void doSocialLogin(String socialNetwork, String socialNetworkId, int socialNetworkSource,
                       UserCallback<User> userCallback);

    void doSocialLoginEnc(String socialNetwork, String socialNetworkId,
                          int socialNetworkSource, UserCallback<User> userCallback);

    void registerWithSocialLoginEnc(String socialNetworkName, String socialNetworkSource, String socialNetworkAccPassword, String firstNameQP, String lastNameQP, UserCallback<User> userCallback);

    void doStreamPoll(String sessionId, UserCallback<String> userCallback);

    /**
     * Two overloads: this one takes an int user id, and the next takes a String id plus an int
     * type.
     */
    void registerUserWithOtp(int userId, int otp, UserCallback<User> userCallback);
    void registerUserWithOtp(String userId, int otp, int type, UserCallback<User> userCallback);

    void registerWithSocialLogin(String socialNetworkName, String socialNetworkSource,
                                 String socialNetworkAccPassword, String firstNameQP, String lastNameQP,
                                 UserCallback<User> userCallback);

    void authenticateUserWithSSO(UserAuthSSORequestBody userAuthSSORequestBody,
                                 UserCallback<UserAuthSSO> userCallback);

    /**
     * Like login with rememberMe, but adds a forceLogin flag as a separate boolean.
     */
    void doForceLogin(String loginId, String password, boolean forceLogin, boolean rememberMe,
                      UserCallback<User> userCallback);

    void loginWithOTP(String mobile, int otp, UserCallback<User> userCallback);

    void signIn(String mobile, String password, String type, int mobileOSNo,
                UserCallback<User> userCallback);

    void changePassword(String oldPassword, String newPassword, String newPasswordConfirm,
                        boolean performUnregister, UserCallback<String> userCallback);

    void changePasswordEnc(String oldPassword, String newPassword, String newPasswordConfirm, UserCallback<String> userCallback);

    void signupWithPayment(String email, String userType,
                           UserCallback<User> userCallback);

    void signup(String mobileEmail, String password, String name,
                boolean activateNewsLetter, UserCallback<SignUp> userCallback);

    /**
     * Two ways to complete a paid signup: named payment, freebee and addon codes here, or a
     * prebuilt JSONObject in the overload below.
     */
    void signupWithPaymentComplete(int currentUserId, String paymentId, String freebeeCode, String addonCode, UserCallback<SignUPWithPaymentResponse> callback);

    void signupWithPaymentComplete(int currentUserId, JSONObject jsonObject, UserCallback<SignUPWithPaymentResponse> userCallback);

    void sendClickData(String clickDataJsonString, UserCallback<String> userCallback);

    /**
     * Pairs with delinkUserDevice, which takes an identifier and a numeric device id.
     */
    void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> userCallback);

    void delinkUserDevice(String identifier, int deviceId, UserCallback<String> userCallback);

    void signupComplete(int userId, int code, String firstName, int whatUserLikeId,
                        String lastName, String contactNumber, int stateId, int cityId,
                        UserCallback<User> userCallback);

    void verifyOTP(String mobile, int otp, boolean rememberOtp, UserCallback<String> userCallback);

    void generateOTP(String userId, String method, UserCallback<OTP> userCallback);

    /**
     * resendOTP and resendOTPNew take the same Long argument but report different payloads: a
     * plain String here, an OTP object in resendOTPNew.
     */
    void resendOTP(Long mobile, UserCallback<String> userCallback);

    void resendOTPNew(Long mobile, UserCallback<OTP> userCallback);

    /**
     * Takes a device id and an authToken alongside the new password, as do the OTP verification
     * calls below.
     */
    void updatePassword(String newPassword, int deviceId, String authToken,
                        UserCallback<String> userCallback);

    void updateEmail(String email, int deviceId, UserCallback<String> userCallback);

    void updateMobile(String mobile, int deviceId, UserCallback<String> userCallback);

    void verifyEmailOTP(String authToken, int otp, UserCallback<String> userCallback);

    void verifyMobileOTP(String authToken, int otp, UserCallback<String> userCallback);

    void remindMeLaterPromoterScore(String loginId, UserCallback<String> userCallback);

    void updatePromoterScore(int score, String reason, UserCallback<String> userCallback);

    /**
     * Fetches the current user's profile as a User; no credentials are passed.
     */
    void getUserInfo(UserCallback<User> userCallback);

    void getActiveStreamSessions(String contentId, UserCallback<List<ActiveStreamSessions>> userCallback);

    /**
     * Two-language form; the overload further down sends a single customText string instead.
     */
    void updateUserPreferences(String primaryLanguage, String secondaryLanguage,
                               UserCallback<String> userCallback);

    void updateUserDisplayPreferences(String languageCode, String countryCode,
                                      UserCallback<String> userCallback);

    void updateUserTimeZonePreference(String timeZone,
                                      UserCallback<String> userCallback);

    void updateUserDisplayPreference(String languageCode,
                                     UserCallback<String> userCallback);

    /**
     * Generic name/value form, next to the dedicated display, time-zone and language preference
     * setters above.
     */
    void updateUserPreference(String name, String value,
                              UserCallback<String> userCallback);

    /**
     * The only member without a UserCallback; it registers a SessionListener instead of reporting
     * one result.
     */
    void sessionListener(SessionListener listener);

    void sendNotificationToken(String token, String deviceID,
                               Device device, UserCallback<String> userCallback);

    void removedStreamActiveSession(String sessionID, UserCallback<String> userCallback);

    void logout(UserCallback<String> userCallback);

    void updateUserPreferences(String customText,
                               UserCallback<String> userCallback);

    /**
     * First of four registerUser overloads with different field sets; registerUserV2 and
     * registerUserEnc below extend the same parameter list as the third overload.
     */
    void registerUser(String customerName, String email, String state, String mobileNumber,
                      UserCallback<User> userCallback);

    void registerUser(String customText, String email, String state, String mobileNumber, String userPreference,
                      boolean newsLetter, UserCallback<User> userCallback);

    void registerUser(String customerName, String firstName, String lastName, String password, String contactNumber, UserCallback<User> userCallback);

    /**
     * Same parameters as the third registerUser overload plus an invokeOtp flag.
     */
    void registerUserV2(String customerName, String firstName, String lastName, String password, String contactNumber, boolean invokeOtp, UserCallback<User> callback);

    void registerUserEnc(String customerName, String firstName, String lastName, String password, String contactNumber, String userPreference, UserCallback<User> callback);

    void submitUserFeedback(String feedbackComment, int rating, String callbackSubscription,
                            UserCallback<String> userCallback);

    void activatePartner(ActivatePartner activationDetails,
                         UserCallback<ActivatePartnerSuccess> userCallback);

    void activatePackages(String packageCode, UserCallback<ActivatePackage> userCallback);

    void getFingerPrintListner(UserCallback<FingerPrint> userCallback);

    /**
     * Unpaged form; the overload below takes pageIndex and pageSize.
     */
    void getUserFavourites(UserCallback<List<Section.SectionData>> userCallback);

    void getUserFavourites(int pageIndex, int pageSize,
                           UserCallback<List<Section.SectionData>> userCallback);

    void addUserFavourite(String contentId, UserCallback<String> userCallback);

    void removeUserFavourite(String contentId, UserCallback<String> userCallback);

    void registerUser(String firstName, String lastName, String email, String mobile, String password, String countryCode, UserCallback<User> userCallback);

    /**
     * Returns the raw JSONObject rather than a parsed model, for a caller-given path and count.
     */
    void getFavourites(String path, int count, UserCallback<JSONObject> userCallback);

    /**
     * The consent calls take the user id as a long, unlike the int and String ids elsewhere in
     * this interface.
     */
    void submitGdprConsent(long userID, UserCallback<String> userCallback);

    void getGdprConsentStatus(long userID, UserCallback<String> userCallback);

    /**
     * Rating is passed as a String, paired with the content id.
     */
    void updateContentRating(String contentID, String Rating, UserCallback<String> userCallback);
}
