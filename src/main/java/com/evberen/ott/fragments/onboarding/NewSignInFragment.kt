/*
 * Shows a sign-in screen that accepts an email or a mobile number with a password or, when the
 * IP-based country code is IN, a mobile number alone that leads to an OTP screen. onAttach
 * captures the host activity, SDK and arguments. onCreateView then reads the navigation arguments
 * and picks signInType, and bindViews wires the views, watchers, spans and country codes according
 * to that type. The sign-in button validates the fields, and performLogin calls the SDK and routes
 * the result to OTP screens, a delink-devices dialog, a new session, the language picker or
 * navigateAfterSignIn. The progress bar's visibility doubles as a busy flag that blocks further
 * clicks while a request runs.
 */
package com.evberen.ott.fragments.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.evberen.ott.MainActivity
import com.evberen.ott.OTTApplication
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.DialogType
import com.evberen.ott.enums.OTPType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.fragments.AppDialogFragment
import com.evberen.ott.fragments.PaymentsFragment
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Country
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.User
import com.evberen.ottsdk.utils.OttLog
import com.evberen.scope.R
import callbacks.DialogCallback
import callbacks.TitleHost
import app.utils.AppConstants
import app.utils.AppKeys
import app.utils.AppPrefs
import app.utils.CardHelper
import app.utils.InputValidator
import common.Logger2
import app.utils.NavigationUtils
import app.utils.OttSdkBridge
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker

/**
 * The host must implement TitleHost and the fragment must carry arguments, because onAttach casts
 * the context and calls requireArguments. The host must also be a LoadScreenActivity for the casts
 * in navigateAfterSignIn.
 */
class NewSignInFragment : Fragment() {
    private var rootView: ViewGroup? = null
    private var signInButton: Button? = null
    private var otpSignInButton: Button? = null
    private var rememberCheckBox: CheckBox? = null
    private var mobileLayout: ConstraintLayout? = null
    private var emailLayout: ConstraintLayout? = null
    private var passwordLayout: ConstraintLayout? = null
    /**
     * Read from the arguments in onCreateView, false when absent; it is only passed on when
     * navigation after sign-in goes to the packages screen from details.
     */
    private var isTransactionalPack = false
    /**
     * Package the user was about to buy. In the payment flow, navigateAfterSignIn compares its
     * packageMasterId with the user's packages to decide between the order summary and going back.
     */
    private var purchaseItem: PaymentsFragment.PurchaseItem? = null
    private var typeface: Typeface? = null
    private var headerMobileNumber: String? = null
    /**
     * Set in onCreateView by validating headerMobileNumber, with numbers over ten characters
     * checked without their first two.
     */
    private var isHeaderNumberValid = false
    private var sdkInstance: OttSDK? = null
    internal var hostActivity: FragmentActivity? = null
    /**
     * Set from OttSDK.getInstance in onAttach, and replaced from OttSdkBridge in performLogin only
     * while still null; getSdk returns this field, not sdkInstance.
     */
    private var ottSdk: OttSDK? = null
    private var preferenceManager: PreferenceManager? = null
    /**
     * Built by the sign-in click handler: the trimmed local number for type 3, the trimmed email
     * for type 2, or country code and number joined by a hyphen for type 1. performLogin and
     * onLogoutComplete send whatever value it holds.
     */
    private var loginId: String? = null
    /**
     * Either "email" or "mobile", set beside loginId for the password sign-in only; the mobile OTP
     * login does not use it.
     */
    private var loginIdType: String? = null
    private var loginType = 0
    /**
     * Its visibility is the busy flag: onClickListener ignores every click while it is VISIBLE,
     * and the login callbacks hide it again.
     */
    internal var progressBar: ProgressBar? = null
    private var emailEditText: AppCompatEditText? = null
    private var mobileEditText: AppCompatEditText? = null
    private var passwordEditText: AppCompatEditText? = null
    private var forgotPasswordView: TextView? = null
    private var privacyPolicyView: TextView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var otpSentView: TextView? = null
    /**
     * Internal so DualIconTarget can set the flag icon. ccCodeView2 sits beside the shared email
     * field and is shown only while its text looks like a phone number.
     */
    internal var ccCodeView: AppCompatTextView? = null
    internal var ccCodeView2: AppCompatTextView? = null
    private var mobileErrorView: AppCompatTextView? = null
    private var passwordErrorView: AppCompatTextView? = null
    private var emailErrorView: AppCompatTextView? = null
    /**
     * Origin of the sign-in, set in onAttach and again in onCreateView, which turns "signup" into
     * "signin". It selects the branch in navigateAfterSignIn and the origin passed to the OTP
     * screen on error -605.
     */
    private var navFrom: String? = ""
    private var navFromPath: String? = ""
    private var pagePath: String? = ""
    /**
     * 1 means a mobile number typed in the email field with a country code and password, 2 means
     * email and password (the default), and 3 means a mobile number alone, sent for OTP. Value 3
     * is set in onCreateView before bindViews; in that case the email watcher is never attached,
     * so nothing changes it back.
     */
    private var signInType = 2
    /**
     * Read in onAttach. In navigateAfterSignIn, the hamburger and settings values close the host
     * at once instead of fetching user info first.
     */
    private var comingFrom: String? = ""
    private var titleHost: TitleHost? = null

    /**
     * Reclassifies the shared email field on every change. It first clears the error state, then
     * picks the hint, length limit, trailing icon, country-code visibility and signInType from the
     * current text.
     */
    private val loginIdWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            val charSequence2: CharSequence = charSequence.toString()
            // Digits, "/" and "+" only, such as "98765" or "+4420", count as a number. Only
            // lowercase letters and digits, such as "abc12", count as the email layout.
            val mobileNumberTest = Regex("[0-9/+]+")
            val emailTest = Regex("[a-z0-9]+")
            emailEditText!!.setBackgroundResource(R.drawable.edittext_bg)
            emailErrorView!!.visibility = View.GONE
            // An "@" forces the email layout with the email_max limit. Neither regex below can
            // match text containing "@", so this result stands for that keystroke.
            if (charSequence2.contains("@")) {
                emailEditText!!.hint = "Email or Mobile Number"
                emailEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(resources.getInteger(R.integer.email_max)))
                signInType = 2
                ccCodeView2!!.visibility = View.GONE
                emailEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(hostActivity!!, R.drawable.email_tel), null)
            }
            // A numeric entry switches to type 1 with an 18-character limit, shows the
            // country-code picker and swaps the icon; for example, "98765" gives type 1.
            if (mobileNumberTest.matches(charSequence2)) {
                ccCodeView2!!.visibility = View.VISIBLE
                emailEditText!!.hint = "Mobile Number"
                emailEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(18))
                signInType = 1
                emailEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(hostActivity!!, R.drawable.user_number_tel), null)
            } else if (emailTest.matches(charSequence2) || charSequence2.length == 0) {
                ccCodeView2!!.visibility = View.GONE
                emailEditText!!.hint = "Email or Mobile Number"
                emailEditText!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(resources.getInteger(R.integer.email_max)))
                signInType = 2
                emailEditText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(hostActivity!!, R.drawable.email_tel), null)
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Clears the mobile error message and red background as soon as the field is edited after a
     * failed validation.
     */
    private val mobileWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            mobileErrorView!!.visibility = View.GONE
            mobileEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_bg))
        }

        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Does the same reset for the password field after an empty-password error or a -41 sign-in
     * error.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                       arg2: Int, arg3: Int) {
        }

        override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int,
                                   arg3: Int) {
            passwordErrorView!!.visibility = View.GONE
            passwordEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_bg))
        }

        override fun afterTextChanged(editable: Editable) {}
    }
    /**
     * Shared by the sign-in button, the OTP button, the forgot-password link and both country-code
     * views. A click whose id is not handled below, such as the OTP button's, does nothing.
     * Returning while the progress bar shows stops a second tap from starting another login.
     */
    private var onClickListener = View.OnClickListener { v ->
        if (progressBar != null && progressBar!!.visibility == View.VISIBLE) {
            return@OnClickListener
        }
        when (v.id) {
            // Opens the cancelable country list under tag "countryList" for the code beside the
            // email field. The choice goes to a SecondaryCountryListener bound to this fragment.
            R.id.ccEditText2 -> {
                val fragmentManager2 = hostActivity!!.supportFragmentManager
                val countriesDialog2 = AppDialogFragment.newInstance(DialogType.COUNTRIES_DIALOG, HashMap<String, String>(), SecondaryCountryListener(this))
                fragmentManager2.beginTransaction().add(countriesDialog2, "countryList")
                fragmentManager2.beginTransaction().commit()
                countriesDialog2.isCancelable = true
                countriesDialog2.show(fragmentManager2, "countryList")
            }
            // Validation depends on signInType. It fills loginId, loginIdType and loginType, and
            // returns at the first failed check with an inline error and red background. Only when
            // every check passes are the progress bar shown and performLogin called.
            R.id.sign_in_button -> {
                if (signInType == 3) {
                    val loginId2: CharSequence = mobileEditText!!.text.toString()
                    var startPos = 0
                    var endPos = loginId2.length - 1
                    var startFound = false
                    // A hand-written trim. startPos skips leading characters at or below " "
                    // (spaces, tabs, control codes), then endPos backs over trailing ones. For
                    // example, "  98765 " stops at startPos 2 and endPos 6, giving "98765";
                    // all-blank text leaves startPos past endPos and gives "".
                    while (startPos <= endPos) {
                        val leadingCharMatch = (if (!startFound) loginId2[startPos] else loginId2[endPos]) <= ' '
                        if (!startFound) {
                            if (!leadingCharMatch) {
                                startFound = true
                            } else {
                                startPos++
                            }
                        } else if (!leadingCharMatch) {
                            break
                        } else {
                            endPos--
                        }
                    }
                    loginId = loginId2.subSequence(startPos, endPos + 1).toString()
                    // Type 3 checks only the number. No password is required, because performLogin
                    // sends an empty one in this mode.
                    if (!InputValidator.isValidMobileNumber(loginId)) {
                        mobileErrorView!!.text = resources.getString(R.string.errorWrongMobileField)
                        mobileErrorView!!.visibility = View.VISIBLE
                        mobileEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_error_bg))
                        return@OnClickListener
                    }
                }
                if (signInType == 1) {
                    // loginId is built before validation; for example, code "+44" and number
                    // "7700900123" give "44-7700900123". Only the bare number in the field is
                    // validated, then the password must be non-empty.
                    loginId = ccCodeView2!!.text.toString().replace("+", "") + "-" + emailEditText!!.text
                    loginIdType = "mobile"
                    loginType = 1
                    if (!InputValidator.isValidNumber(emailEditText!!.text.toString())) {
                        emailErrorView!!.text = resources.getString(R.string.errorWrongMobileField)
                        emailErrorView!!.visibility = View.VISIBLE
                        emailEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_error_bg))
                        return@OnClickListener
                    } else if (passwordEditText!!.text.toString().length == 0) {
                        passwordErrorView!!.visibility = View.VISIBLE
                        passwordErrorView!!.text = resources.getString(R.string.error_empty_password)
                        passwordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                        passwordEditText!!.requestFocus()
                        return@OnClickListener
                    }
                } else if (signInType == 2) {
                    val loginId1: CharSequence = emailEditText!!.text.toString()
                    var startPos = 0
                    var endPos = loginId1.length - 1
                    var startFound = false
                    while (startPos <= endPos) {
                        val leadingCharMatch = (if (!startFound) loginId1[startPos] else loginId1[endPos]) <= ' '
                        if (!startFound) {
                            if (!leadingCharMatch) {
                                startFound = true
                            } else {
                                startPos++
                            }
                        } else if (!leadingCharMatch) {
                            break
                        } else {
                            endPos--
                        }
                    }
                    // The trimmed value is checked as an email. The emptiness check below reads
                    // the untrimmed field, so blank-only input fails the email check rather than
                    // the empty check.
                    loginId = loginId1.subSequence(startPos, endPos + 1).toString()
                    loginIdType = "email"
                    loginType = 1
                    if (emailEditText!!.text.toString().length == 0) {
                        emailErrorView!!.text = resources.getString(R.string.errorWrongEmailMobileField)
                        emailErrorView!!.visibility = View.VISIBLE
                        emailEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_error_bg))
                        return@OnClickListener
                    } else if (!InputValidator.isValidEmail(loginId)) {
                        emailErrorView!!.text = resources.getString(R.string.errorWrongEmailField)
                        emailErrorView!!.visibility = View.VISIBLE
                        emailEditText!!.setBackgroundDrawable(ContextCompat.getDrawable(hostActivity!!, R.drawable.edittext_error_bg))
                        return@OnClickListener
                    } else if (passwordEditText!!.text.toString().length == 0) {
                        passwordErrorView!!.visibility = View.VISIBLE
                        passwordErrorView!!.text = resources.getString(R.string.error_empty_password)
                        passwordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                        passwordEditText!!.requestFocus()
                        return@OnClickListener
                    }
                }
                // From here until a callback hides the progress bar again, all taps routed through
                // onClickListener are ignored.
                progressBar!!.visibility = View.VISIBLE
                performLogin()
            }
            // Opens the forgot-password screen with the same navFrom and navFromPath, so that
            // screen knows the original origin.
            R.id.signin_forgotPwdTV -> {
                val bundle1 = Bundle()
                bundle1.putString(AppKeys.NAV_FROM, navFrom)
                bundle1.putString(AppKeys.NAV_FROM_PATH, navFromPath)
                NavigationUtils.openScreenFragment(hostActivity, bundle1, ScreenType.FORGOT_PASSWORD)
            }
            // Shows the same country dialog for the code on the mobile field, handed a
            // PrimaryCountryListener instead.
            R.id.ccEditText -> {
                val fragmentManager = hostActivity!!.supportFragmentManager
                val countriesDialog = AppDialogFragment.newInstance(DialogType.COUNTRIES_DIALOG, HashMap<String, String>(), PrimaryCountryListener(this))
                fragmentManager.beginTransaction().add(countriesDialog, "countryList")
                fragmentManager.beginTransaction().commit()
                countriesDialog.isCancelable = true
                countriesDialog.show(fragmentManager, "countryList")
            }
        }
    }

    /**
     * Arguments and signInType must be settled before bindViews. bindViews chooses the email or
     * mobile layout and attaches the email watcher from signInType.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated through the host activity with no parent, so the container's layout params are
        // not applied and the view is returned unattached.
        rootView = LayoutInflater.from(hostActivity).inflate(R.layout.new_signin_fragment, null) as ViewGroup
        val arguments = arguments
        if (arguments != null && arguments.containsKey(AppKeys.NAV_FROM)) {
            navFrom = arguments.getString(AppKeys.NAV_FROM)
        }
        // A sign-in reached from sign-up is treated as a normal sign-in for the navigation that
        // follows.
        if (navFrom.equals("signup", ignoreCase = true)) {
            navFrom = "signin"
        }
        OttLog.debug("Sign IN: NAVFROM", navFrom)
        // navFromPath and pagePath fall back to "" when absent, and navFromPath becomes the prefix
        // of every analytics event name in trackSignInEvent.
        navFromPath = if (arguments != null && arguments.containsKey(AppKeys.NAV_FROM_PATH)) arguments.getString(AppKeys.NAV_FROM_PATH) else ""
        if (arguments != null && arguments.containsKey(AppKeys.IS_TRANSACTIONAL_PACK)) {
            isTransactionalPack = arguments.getBoolean(AppKeys.IS_TRANSACTIONAL_PACK)
        } else {
            isTransactionalPack = false
        }
        pagePath = if (arguments != null && arguments.containsKey(AppKeys.PAGE_PATH)) arguments.getString(AppKeys.PAGE_PATH) else ""
        if (arguments != null && arguments.containsKey("purchaseItem")) {
            purchaseItem = arguments.getParcelable("purchaseItem")
        }
        headerMobileNumber = AppPrefs.getInstance(hostActivity).headerMobileNumber
        if (headerMobileNumber != null) {
            // Values longer than ten characters lose their first two before the number check. For
            // example, a 12-character value of two prefix digits plus ten digits is checked as
            // those ten; shorter values are checked whole.
            isHeaderNumberValid = if (headerMobileNumber!!.length > 10) {
                val trimmedNumber = headerMobileNumber!!.substring(2, headerMobileNumber!!.length)
                InputValidator.isValidNumber(trimmedNumber)
            } else {
                InputValidator.isValidNumber(headerMobileNumber)
            }
        }
        preferenceManager = OttSDK.getInstance().preferenceManager
        // The mobile-only OTP mode is chosen solely from the country code in the SDK's IP info,
        // not from anything the user enters.
        if (preferenceManager!!.ipInfo.countryCode.equals("IN", ignoreCase = true)) {
            signInType = 3
        }
        bindViews(rootView!!)

        // Starts the Play services SMS Retriever so that an incoming verification SMS can be
        // captured. Success needs no action here, and failure is only logged.
        val smsRetriever = SmsRetriever.getClient(hostActivity!!)
        val smsSend = smsRetriever.startSmsRetriever()
        smsSend.addOnSuccessListener { }

        smsSend.addOnFailureListener { Logger2.debug("SmsRetriever", "onFailure") }
        return rootView
    }

    /**
     * Appends a number to whichever field the current signInType shows, skipping fields that are
     * not bound yet. The "+91" and "91" checks look anywhere in the text but always cut from the
     * start, so "+919876543210" and "919876543210" both become "9876543210". A number matching
     * none of the three cases appends nothing.
     */
    fun setMobileNumber(mobileNumber: String) {
        // strips a leading +91, 91 or 0 prefix
        val number = if (mobileNumber.contains("+91")) {
            mobileNumber.substring(3)
        } else if (mobileNumber.contains("91")) {
            mobileNumber.substring(2)
        } else if (mobileNumber.startsWith("0")) {
            mobileNumber.substring(1)
        } else {
            ""
        }
        Logger2.debug("mobileNumber", number)
        if (signInType == 3 && mobileEditText != null) {
            mobileEditText!!.append("" + number)
        }
        if (signInType != 3 && emailEditText != null) {
            emailEditText!!.append("" + number)
        }
    }

    /**
     * Runs once from onCreateView after signInType is fixed. It looks up every view, then sets
     * input types and listeners, styles the title, sign-up link and policy links, fills the
     * country codes, chooses the layout for signInType and installs the password visibility
     * toggle.
     */
    private fun bindViews(rootView1: ViewGroup) {
        progressBar = rootView1.findViewById<View>(R.id.progressBar) as ProgressBar
        privacyPolicyView = rootView!!.findViewById<View>(R.id.privacyPolicyTV) as TextView
        titleView = rootView!!.findViewById<View>(R.id.tvTitle) as TextView
        subtitleView = rootView!!.findViewById<View>(R.id.tvSubTitle) as TextView
        forgotPasswordView = rootView1.findViewById<View>(R.id.signin_forgotPwdTV) as TextView
        otpSentView = rootView1.findViewById<View>(R.id.tvOTPSent) as TextView
        emailEditText = rootView1.findViewById(R.id.emailEditText)
        mobileEditText = rootView1.findViewById(R.id.mobileEditText)
        mobileErrorView = rootView1.findViewById(R.id.tvMobileError)
        passwordEditText = rootView1.findViewById(R.id.passwordEditText)
        passwordErrorView = rootView1.findViewById(R.id.tvPasswordError)
        emailErrorView = rootView1.findViewById(R.id.tvEmailError)
        ccCodeView = rootView1.findViewById(R.id.ccEditText)
        ccCodeView2 = rootView1.findViewById(R.id.ccEditText2)

        // The mobile and password watchers are always attached; the email watcher is added only in
        // the non-OTP layout below.
        mobileEditText!!.addTextChangedListener(mobileWatcher)
        passwordEditText!!.addTextChangedListener(passwordWatcher)

        signInButton = rootView1.findViewById<View>(R.id.sign_in_button) as Button
        otpSignInButton = rootView1.findViewById<View>(R.id.otpSignin) as Button
        rememberCheckBox = rootView1.findViewById<View>(R.id.check_remember) as CheckBox
        mobileLayout = rootView1.findViewById<View>(R.id.mobileLayout) as ConstraintLayout
        emailLayout = rootView1.findViewById<View>(R.id.emailLayout) as ConstraintLayout
        passwordLayout = rootView1.findViewById<View>(R.id.passwordLayout) as ConstraintLayout
        sdkInstance = OttSDK.getInstance()
        sdkInstance!!.applicationManager.appConfigurations.signinTitle

        progressBar!!.visibility = View.GONE
        typeface = Typeface.createFromAsset(hostActivity!!.assets, "fonts/Lato-Regular.ttf")
        // The password variation combined with the text class masks the input. The typeface is
        // applied afterwards, because a password input type switches the field's font to
        // monospace.
        passwordEditText!!.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        passwordEditText!!.setTypeface(typeface, Typeface.NORMAL)
        forgotPasswordView!!.setOnClickListener(onClickListener)
        signInButton!!.setOnClickListener(onClickListener)
        otpSignInButton!!.setOnClickListener(onClickListener)

        val titleStr = "Sign in to\nNorthwind Account."
        val titleSpan = SpannableString(titleStr)
        val s = ContextCompat.getColor(hostActivity!!, R.color.rm_theme_color)
        // Only the last character, the closing period, gets the theme color.
        titleSpan.setSpan(ForegroundColorSpan(s), titleSpan.length - 1, titleSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView!!.text = titleSpan

        val subTitleStr = "Don’t have an account? Sign up"
        val subTitleSpan = SpannableString(subTitleStr)
        // The indices 23 to 30 cover exactly "Sign up" in this 30-character string, so changing
        // the text means changing both spans.
        subTitleSpan.setSpan(object : ClickableSpan() {
            // Finishes the host first, then opens LoadScreenActivity on the sign-up screen with
            // sign-in marked as the origin, using request code 16.
            override fun onClick(widget: View) {
                hostActivity!!.finish()
                val intent = Intent(hostActivity, LoadScreenActivity::class.java)
                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNUP)
                intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.value)
                intent.putExtra(AppKeys.NAV_FROM_PATH, "Sign_In")
                startActivityForResult(intent, 16)
            }

            override fun updateDrawState(ds: TextPaint) { // override updateDrawState
                super.updateDrawState(ds)
                // Removes the default link underline; the color comes from the separate
                // ForegroundColorSpan.
                ds.isUnderlineText = false
            }
        }, 23, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val c = ContextCompat.getColor(hostActivity!!, R.color.rm_theme_color)
        subTitleSpan.setSpan(ForegroundColorSpan(c), 23, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        subtitleView!!.text = subTitleSpan
        // LinkMovementMethod is what lets the ClickableSpan receive taps on this TextView.
        subtitleView!!.movementMethod = LinkMovementMethod.getInstance()

        val privacyStr = resources.getString(R.string.see_our_privacy_policy)
        val privacySpan: Spannable = SpannableString(privacyStr)
        val privacyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                trackSignInEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebViewWithTitle(hostActivity, AppKeys.NAV_FROM_HAMBURGER_PRIVACY, AppPrefs.getInstance(hostActivity).getString(AppConstants.privacyPolicyWebPageKey), "")
            }

            override fun updateDrawState(ds: TextPaint) { // override updateDrawState
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // A link is added only when the string contains this exact phrase, and only on its first
        // occurrence. 14 and 18 are the lengths of "Privacy Policy" and "Terms & Conditions".
        if (privacyStr.contains("Privacy Policy")) {
            privacySpan.setSpan(privacyClick, privacySpan.toString().indexOf("Privacy Policy"), privacyStr.indexOf("Privacy Policy") + 14, 0)
            val c1 = ContextCompat.getColor(hostActivity!!, R.color.privacy_policy_text_color)
            privacySpan.setSpan(ForegroundColorSpan(c1), privacySpan.toString().indexOf("Privacy Policy"), privacyStr.indexOf("Privacy Policy") + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val termClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Logs the same privacyPolicy analytics event as the privacy link, then opens the
                // terms page whose address is stored in app preferences.
                trackSignInEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebViewWithTitle(hostActivity, AppKeys.NAV_FROM_HAMBURGER_TERMS, AppPrefs.getInstance(hostActivity).getString(AppConstants.termsAndConditionsWebPageKey), "")
            }

            override fun updateDrawState(ds: TextPaint) { // override updateDrawState
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        if (privacyStr.contains("Terms & Conditions")) {
            privacySpan.setSpan(termClick, privacySpan.toString().indexOf("Terms & Conditions"), privacyStr.indexOf("Terms & Conditions") + 18, 0)
            val c1 = ContextCompat.getColor(hostActivity!!, R.color.privacy_policy_text_color)
            privacySpan.setSpan(ForegroundColorSpan(c1), privacySpan.toString().indexOf("Terms & Conditions"), privacyStr.indexOf("Terms & Conditions") + 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        privacyPolicyView!!.text = privacySpan
        privacyPolicyView!!.movementMethod = LinkMovementMethod.getInstance()
        val countries = OTTApplication.countries
        // Countries are fetched only when the shared list exists but is empty; otherwise both
        // pickers are filled from the cached list.
        if (countries != null && countries.size < 1) {
            loadCountries()
        } else {
            setDefaultCountryCodes()
        }

        // The email-and-password layout: the email watcher and both country pickers become active,
        // the mobile block is hidden, and remember-me keeps its space while invisible. In OTP mode
        // none of this runs, so those views keep the visibility they were inflated with.
        if (signInType != 3) {
            emailEditText!!.addTextChangedListener(loginIdWatcher)
            (ccCodeView as View).setOnClickListener(onClickListener)
            (ccCodeView2 as View).setOnClickListener(onClickListener)
            emailLayout!!.visibility = View.VISIBLE
            passwordLayout!!.visibility = View.VISIBLE
            mobileLayout!!.visibility = View.GONE
            forgotPasswordView!!.visibility = View.VISIBLE
            rememberCheckBox!!.visibility = View.INVISIBLE
            otpSentView!!.visibility = View.GONE
            privacyPolicyView!!.visibility = View.INVISIBLE
            otpSignInButton!!.setText(R.string.login_with_otp)
            subtitleView!!.visibility = View.VISIBLE
            signInButton!!.setText(R.string.sign_in)
        }
        // toggles password visibility when the right-hand drawable is tapped
        (passwordEditText as View).setOnTouchListener(object : View.OnTouchListener {
            private var downX = 0
            private var downY = 0
            // Only ACTION_DOWN is inspected, and only when a right-hand drawable exists. The call
            // always returns false, so the EditText still handles the touch for focus and cursor
            // placement.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    downX = motionEvent.x.toInt()
                    downY = motionEvent.y.toInt()
                    val compoundDrawables = passwordEditText!!.compoundDrawables
                    val compoundDrawableRight = compoundDrawables[2]
                    if (compoundDrawableRight != null) {
                        val displayMetrics = resources.displayMetrics
                        // At density 2.0 the threshold is (13 × 2 + 0.5) truncated, which is 26
                        // px.
                        val threshold = (13 * displayMetrics.density + 0.5).toInt() // dip to px
                        val width = downX + threshold
                        val height = downY - threshold
                        val realRightLowerPoint = width
                        // The drawable's bounds start near 0, so the tap is mirrored from the
                        // right edge. x becomes width − (downX + threshold), or that plus
                        // threshold when not positive. y becomes downY − threshold, or downY when
                        // not positive.
                        val bounds = compoundDrawableRight.bounds.contains(if (passwordEditText!!.width - realRightLowerPoint > 0) passwordEditText!!.width - realRightLowerPoint else passwordEditText!!.width - realRightLowerPoint + threshold, if (height > 0) height else downY)
                        if (bounds) {
                            // Turning the event into a cancel stops the field from treating this
                            // tap on the icon as a normal press.
                            motionEvent.action = MotionEvent.ACTION_CANCEL
                            // The tag records the state, with true meaning the password is
                            // visible. A true tag masks the text again and returns; a null or
                            // false tag falls through and reveals the text.
                            if (passwordEditText!!.tag != null) {
                                if (passwordEditText!!.tag as Boolean) {
                                    passwordEditText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                                    passwordEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.visible_password, 0)
                                    passwordEditText!!.tag = false
                                    return false
                                }
                            }
                            passwordEditText!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            passwordEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.invisible_password, 0)
                            passwordEditText!!.tag = true
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Returns the SDK captured in onAttach or by performLogin; it is null before the fragment is
     * attached.
     */
    fun getSdk(): OttSDK? {
        return ottSdk
    }

    /**
     * Shown after error 101 from the mobile login. Either dialog button shows the progress bar and
     * asks the SDK for the linked devices list, handled by LinkedDevicesCallback.
     */
    private fun showDelinkDevicesDialog() {
        val paramsMap = HashMap<String, String>()
        paramsMap["msg1"] = resources.getString(R.string.delinkdevicemessage1)
        paramsMap["msg2"] = resources.getString(R.string.delinkdevicemessage2)
        NavigationUtils.showAppDialog(hostActivity, DialogType.DELINK_DEVICE, paramsMap, object : DialogCallback {
            override fun onDialogAction(isYesButton: Boolean, action: Int) {
                progressBar!!.visibility = View.VISIBLE
                OttSDK.getInstance().userManager.getUserLinkedDevices(LinkedDevicesCallback(this@NewSignInFragment))
            }

            override fun onOptionSelected(isYesButton: Boolean, requestCode: Int, dialogAction: Int) {}
            override fun onTextSubmitted(rating: String) {}
        })
    }

    /**
     * Finds the first cached country whose code equals the IP country code, puts "+isdCode" on
     * both pickers and loads its flag. With no match, both pickers stay as they are.
     */
    private fun setDefaultCountryCodes() {
        val preferenceManager = OttSDK.getInstance().preferenceManager
        for (country: Country in OTTApplication.countries) {
            if (country.code.equals(preferenceManager.locationInfo.ipInfo.countryCode, ignoreCase = true)) {
                ccCodeView!!.text = "+" + country.isdCode
                ccCodeView2!!.text = "+" + country.isdCode
                Glide.with(hostActivity!!)
                        .asBitmap()
                        .load(country.iconUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {}
                            // Scales the flag to 19 × 14 dp; at density 3.0 that is 57 × 42 px.
                            // The isAdded check skips the update if the fragment left its activity
                            // while the image was loading.
                            override fun onResourceReady(bitmapBackground: Bitmap, transition: Transition<in Bitmap>?) {
                                if (isAdded && hostActivity != null) {
                                    val heightPixels = (14 * resources.displayMetrics.density + 0.5).toInt()
                                    val widthPixels = (19 * resources.displayMetrics.density + 0.5).toInt()
                                    val drawable: Drawable = BitmapDrawable(hostActivity!!.resources, Bitmap.createScaledBitmap(bitmapBackground, widthPixels, heightPixels, true))
                                    ccCodeView!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, ContextCompat.getDrawable(hostActivity!!, R.drawable.arrow_wt_mail), null)
                                    ccCodeView2!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, ContextCompat.getDrawable(hostActivity!!, R.drawable.arrow_wt_mail), null)
                                }
                            }
                        })
                // Stopping at the first match means only one flag request is made.
                break
            }
        }
    }

    /**
     * Runs once a new session was generated (error -17) or a linked device was removed (error
     * 101): the sign-in is tried again with the entered details.
     */
    internal fun onLogoutComplete() {
        performLogin()
    }

    /**
     * Disables the sign-in button and shows the progress bar until a callback restores them. It
     * reads loginId, loginIdType and loginType as last set by the click handler, then uses the
     * mobile OTP login for type 3 or the password sign-in otherwise.
     */
    private fun performLogin() {
        signInButton!!.isEnabled = false
        progressBar!!.visibility = View.VISIBLE
        if (ottSdk == null) {
            ottSdk = OttSdkBridge.getSdk(hostActivity as Activity)
        }
        if (signInType == 3) {
            // Sends country code 91 with the normalized number and an empty password. A non-null
            // user is recorded for analytics, its languages are saved, and the OTP verification
            // screen is opened with the arguments carried on.
            ottSdk!!.userManager.login("91-" + InputValidator.normalizePhone(loginId), "", object : UserManager.UserCallback<User> {
                override fun onSuccess(user: User?) {
                    if (isAdded) {
                        signInButton!!.isEnabled = true
                        // A null user only re-enables the button and stops the spinner; nothing is
                        // shown.
                        if (user == null) {
                            progressBar!!.visibility = View.GONE
                            return
                        }
                        sendSignInAnalytics(user, loginId, "", AnalyticsTracker.successValue)
                        Log.e("TAG", "userID: " + user.userId)
                        AnalyticsTracker.getInstance().setCleverTapUser(hostActivity)

                        if (user.languages != null) {
                            OttSDK.getInstance().preferenceManager.setPreferedLanguages(user.languages)
                        }
                        if (arguments != null) NavigationUtils.openOtpScreen(hostActivity, InputValidator.normalizePhone(loginId), OTPType.VERIFY_MOBILE, navFrom, navFromPath, arguments!!.getString(AppConstants.comingFromKey), arguments)
                    }
                }

                override fun onFailure(error: Error) {
                    if (isAdded) {
                        signInButton!!.isEnabled = true
                        progressBar!!.visibility = View.GONE
                        if (hostActivity == null) {
                            return
                        }
                        val mNotificationManager = NotificationManagerCompat.from(hostActivity!!)
                        if (mNotificationManager.areNotificationsEnabled()) {
                            Logger2.debug("NotificationManagerCompat", " : ")
                        }
                        // Routing by error code: -40 opens the OTP screen with both reference ids
                        // from error.details, and 101 offers to delink devices. -605 opens OTP
                        // with reference "login" only when CardHelper.otpEnabled and otherwise
                        // toasts. -17 requests a new session through LogoutCallback. A null or any
                        // other code toasts the message.
                        val errorCode = error.code
                        if (errorCode != null && errorCode == -40) {
                            NavigationUtils.openOtpScreenWithDetails(hostActivity, InputValidator.normalizePhone(loginId), OTPType.VERIFY_MOBILE
                                    , navFrom, navFromPath, error.details.referenceId, error.details.otpreferenceId, arguments!!.getString(AppConstants.comingFromKey), arguments)
                        } else if (errorCode != null && errorCode == 101) {
                            showDelinkDevicesDialog()
                        } else if (errorCode != null && errorCode == -605) {
                            if (CardHelper.otpEnabled) {
                                InputValidator.normalizePhone(loginId)
                                // Player, details, library and payment origins are passed through
                                // as they are; any other origin is sent to the OTP screen as
                                // "signin".
                                if (navFrom.equals(AppKeys.NAV_FROM_PLAYER, ignoreCase = true) || navFrom.equals(AppKeys.NAV_FROM_DETAILS, ignoreCase = true) || navFrom.equals("my_library", ignoreCase = true) || navFrom.equals(AppKeys.NAV_FROM_PAYMENT, ignoreCase = true)) {
                                    NavigationUtils.openOtpScreenWithDetails(hostActivity, InputValidator.normalizePhone(loginId), OTPType.VERIFY_MOBILE, navFrom, navFromPath, "login", error.details.otpreferenceId, arguments!!.getString(AppConstants.comingFromKey), arguments)
                                } else {
                                    NavigationUtils.openOtpScreenWithDetails(hostActivity, InputValidator.normalizePhone(loginId), OTPType.VERIFY_MOBILE, "signin", navFromPath, "login", error.details.otpreferenceId, arguments!!.getString(AppConstants.comingFromKey), arguments)
                                }
                            } else {
                                Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                            }
                        } else if (errorCode != null && errorCode == -17) {
                            OttSDK.getInstance().generateNewSession(LogoutCallback(this@NewSignInFragment))
                        } else {
                            Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // A list of errors only resets the button and spinner; no message is shown.
                override fun onFailureList(list: List<Error>) {
                    if (isAdded) {
                        signInButton!!.isEnabled = true
                        progressBar!!.visibility = View.GONE
                    }
                }
            })
        } else {
            // Email or mobile-with-code sign-in. The password is read from the field at call time,
            // so a retry through onLogoutComplete uses whatever the field holds then.
            ottSdk!!.userManager.signIn(loginId, loginIdType, passwordEditText!!.text.toString(),
                    loginType, object : UserManager.UserCallback<User> {
                override fun onSuccess(user: User?) {
                    if (isAdded) {
                        signInButton!!.isEnabled = true
                        sendSignInAnalytics(user!!, loginId, "", AnalyticsTracker.successValue)
                        if (!isAdded) {
                            return
                        }
                        if (hostActivity == null) {
                            return
                        }
                        // Clears the stored content filter and marks it as not needing a reload
                        // before the default networks are saved.
                        AppPrefs.getInstance(hostActivity).putString("pref_key_filter_selected_content", null)
                        AppPrefs.getInstance(hostActivity).putBoxedBoolean("pref_key_filter_reload", false)
                        NavigationUtils.saveDefaultNetworks(hostActivity)

                        NavigationUtils.emptyHook(user.message)
                        if (user.message != null) {
                            Toast.makeText(hostActivity, user.message, Toast.LENGTH_LONG).show()
                            Logger2.debug("user", user.message)
                        }
                        // An empty languages string opens the language picker marked as from
                        // sign-up. A null value does not equal "" and takes the else branch, which
                        // saves the languages, resets category position and genres, and lets
                        // navigateAfterSignIn choose the next screen.
                        if (user.languages.equals("", ignoreCase = true)) {
                            val bundle = Bundle()
                            bundle.putBoolean(AppKeys.FROM_SIGNUP, true)
                            bundle.putString(AppKeys.NAV_FROM, navFrom)
                            NavigationUtils.openFragmentForScreen(hostActivity, ScreenType.VIEW_LANGUAGES, bundle)
                        } else {
                            getSdk()!!.preferenceManager.setPreferedLanguages(user.languages)
                            AppPrefs.getInstance(hostActivity).putInt("pref_key_category_position", 0)
                            AppPrefs.getInstance(hostActivity).putString("pref_key_genres", "")
                            navigateAfterSignIn()
                        }
                        progressBar!!.visibility = View.GONE
                    }
                }

                // Records the failure for analytics with the error message as the reason. Code -41
                // also puts the message under the password field, and every failure shows a toast.
                override fun onFailure(error: Error) {
                    signInButton!!.isEnabled = true
                    progressBar!!.visibility = View.GONE
                    sendSignInAnalytics(null, loginId, error.message, AnalyticsTracker.failureValue)
                    val errorCode = error.code
                    if (errorCode != null && errorCode == -41) {
                        passwordErrorView!!.visibility = View.VISIBLE
                        passwordErrorView!!.text = error.message
                        passwordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                    }
                    Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                }

                override fun onFailureList(list: List<Error>) {
                    signInButton!!.isEnabled = true
                    progressBar!!.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Relies on titleHost having been set in onAttach.
     */
    override fun onResume() {
        super.onResume()
        titleHost!!.setTitle(resources.getString(R.string.sign_in))
    }

    /**
     * Casting the context to TitleHost throws ClassCastException if the host does not implement
     * it. requireArguments throws IllegalStateException when no arguments were set. onCreateView
     * reads navFrom again and maps "signup" to "signin".
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity
        ottSdk = OttSDK.getInstance()
        titleHost = context as TitleHost
        if (requireArguments().containsKey(AppConstants.comingFromKey)) {
            comingFrom = requireArguments().getString(AppConstants.comingFromKey)
        }
        if (requireArguments().containsKey(AppKeys.NAV_FROM)){
            navFrom = requireArguments().getString(AppKeys.NAV_FROM)
        }
    }

    /**
     * Picks the next screen after a successful password sign-in. The host's payment flowType is
     * checked first, then navFrom decides; the first and last branches cast the host to
     * LoadScreenActivity.
     */
    fun navigateAfterSignIn() {
        if (hostActivity == null) return
        when {
            (hostActivity as LoadScreenActivity).flowType.equals(AppKeys.NAV_FROM_PAYMENT, ignoreCase = true) -> {
                progressBar!!.visibility = View.VISIBLE
                val userManager = OttSdkBridge.getSdk(hostActivity!!)!!.userManager
                userManager.getUserInfo(object : UserManager.UserCallback<User> {
                    override fun onSuccess(user: User) {
                        progressBar!!.visibility = View.INVISIBLE
                        if (hostActivity == null) return
                        var isPurchased = false
                        // Checks every package for a masterPackId equal to the purchase item's
                        // packageMasterId. For example, item 12 and packages [7, 12] set
                        // isPurchased and close with a back press, while no match opens the order
                        // summary.
                        val packageCount = if (user.packages != null) user.packages.size else 0
                        for (i in 0 until packageCount) {
                            if (purchaseItem != null && user.packages[i] != null && user.packages[i].masterPackId != null) {
                                val packageMasterId: Int = purchaseItem!!.packageMasterId
                                val masterPackId = user.packages[i].masterPackId
                                if (masterPackId != null && packageMasterId == masterPackId) isPurchased = true
                            }
                        }
                        if (!isPurchased) {
                            NavigationUtils.openOrderSummary(hostActivity, purchaseItem, navFrom, false)
                        } else {
                            (hostActivity as LoadScreenActivity).onBackPressed()
                        }
                    }

                    // A failed user lookup also goes back without opening the order summary.
                    override fun onFailure(error: Error) {
                        progressBar!!.visibility = View.INVISIBLE
                        if (hostActivity == null) return
                        (hostActivity as LoadScreenActivity).onBackPressed()
                    }

                    override fun onFailureList(list: List<Error>) {}
                })
            }
            navFrom.equals(AppKeys.NAV_FROM_DETAILS, ignoreCase = true) -> {
                // Opens the packages screen with the pagePath and isTransactionalPack read in
                // onCreateView.
                NavigationUtils.openScreenWithFlags(hostActivity, ScreenType.PACKAGES_MAIN, AppKeys.NAV_FROM_DETAILS, pagePath, 20, false, isTransactionalPack)
            }
            navFrom.equals(AppKeys.NAV_FROM_PLAYER, ignoreCase = true) -> {
                // Returns RESULT_OK to whoever started the host activity, then closes it.
                hostActivity?.let {
                    hostActivity!!.setResult(Activity.RESULT_OK)
                    hostActivity!!.finish()
                }
            }
            navFrom.equals("signup", ignoreCase = true) -> {
                // Pops one back-stack entry if there is one, then restarts MainActivity in a fresh
                // task. An IllegalStateException, which popBackStackImmediate throws after state
                // is saved, is swallowed.
                try {
                    hostActivity?.let {
                        if (!hostActivity!!.isFinishing && hostActivity!!.supportFragmentManager.backStackEntryCount > 0) {
                            hostActivity!!.supportFragmentManager.popBackStackImmediate()
                        }
                    }
                    restartToMain()
                } catch (e: IllegalStateException) {
                }
            }
            navFrom.equals("signin", ignoreCase = true) || navFrom.equals(AnalyticsTracker.hamburgerMenuName, ignoreCase = true) -> {
                AppPrefs.getInstance(hostActivity).putString("pref_key_filter_selected_content", null)
                AppPrefs.getInstance(hostActivity).putBoxedBoolean("pref_key_filter_reload", false)
                // Hamburger and settings origins close at once with RESULT_OK. Any other origin
                // first fetches user info and returns signin_status true, or shows the error toast
                // and stays open.
                if (comingFrom.equals(AnalyticsTracker.hamburgerMenuName, ignoreCase = true)) {
                    hostActivity!!.setResult(Activity.RESULT_OK)
                    hostActivity!!.finish()
                } else if (comingFrom.equals(AnalyticsTracker.settingsMenuScreen, ignoreCase = true)) {
                    hostActivity!!.setResult(Activity.RESULT_OK)
                    hostActivity!!.finish()
                } else {
                    ottSdk!!.userManager.getUserInfo(object : UserManager.UserCallback<User> {
                        override fun onSuccess(user: User?) {
                            if (hostActivity == null) return
                            val resultIntent = Intent()
                            resultIntent.putExtra("signin_status", true)
                            hostActivity!!.setResult(Activity.RESULT_OK, resultIntent)
                            hostActivity!!.finish()
                        }

                        override fun onFailure(error: Error) {
                            if (hostActivity == null) return
                            Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                        }

                        override fun onFailureList(list: List<Error>) {}
                    })
                }
            }
            else -> {
                // Any other origin closes only when the host's flowType is "settings"; otherwise
                // the screen stays open after sign-in.
                hostActivity?.let {
                    if ((hostActivity as LoadScreenActivity).flowType.equals("settings", ignoreCase = true))
                        hostActivity?.let {
                            hostActivity!!.setResult(Activity.RESULT_OK)
                            hostActivity!!.finish()
                        }
                }
            }
        }
    }

    /**
     * The Glide target used by loadCountries. Once the flag bitmap arrives, it scales it to 19 ×
     * 14 dp like setDefaultCountryCodes but sets it, with the dropdown arrow, on ccCodeView only.
     * The update is skipped if the fragment is no longer added.
     */
    private class DualIconTarget constructor(var signInFragment: NewSignInFragment) : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onResourceReady(bitmapBackground: Bitmap, transition: Transition<in Bitmap>?) {
            if (signInFragment.isAdded && signInFragment.hostActivity != null) {
                val heightPixels = (14 * signInFragment.resources
                        .displayMetrics.density + 0.5).toInt()
                val widthPixels = (19 * signInFragment.resources
                        .displayMetrics.density + 0.5).toInt()
                val drawable: Drawable = BitmapDrawable(signInFragment
                        .hostActivity!!.resources,
                        Bitmap.createScaledBitmap(bitmapBackground, widthPixels, heightPixels, true))
                signInFragment.ccCodeView!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null
                        , ContextCompat.getDrawable(signInFragment.hostActivity!!, R.drawable.arrow_wt_mail), null)
            }
        }

    }

    /**
     * Fetches the country list and appends all of it to the shared OTTApplication list. For every
     * country whose code equals the IP country code, it sets "+isdCode" on both pickers and loads
     * a flag; it does not stop at the first match. A failure is ignored and leaves the pickers
     * unchanged.
     */
    private fun loadCountries() {
        OttSdkBridge.countryList(hostActivity!!, object : OttSdkBridge.ApiStatusListener {
            override fun onSuccess(obj: Any?) {
                val countries = obj as List<Country>?
                OTTApplication.countries.addAll(countries!!)
                val preferenceManager = OttSDK.getInstance().preferenceManager
                for (country in OTTApplication.countries) {
                    if (country.code.equals(preferenceManager.locationInfo.ipInfo.countryCode, ignoreCase = true)) {
                        ccCodeView!!.text = "+" + country.isdCode
                        ccCodeView2!!.text = "+" + country.isdCode
                        Glide.with(hostActivity!!)
                                .asBitmap()
                                .load(country.iconUrl)
                                .into(DualIconTarget(this@NewSignInFragment))
                    }
                }
            }

            override fun onFailure(error: Error?) {}
        })
    }

    /**
     * Posted to the UI thread. NEW_TASK with CLEAR_TASK clears the existing task before
     * MainActivity opens, and the host is then finished.
     */
    private fun restartToMain() {
        hostActivity!!.runOnUiThread {
            val intent = Intent(hostActivity, MainActivity::class.java)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
            startActivity(intent)
            hostActivity!!.finish()
        }
    }

    /**
     * Event names are navFromPath followed by the event, so an empty navFromPath sends the bare
     * event name. A NullPointerException from the tracker is swallowed. Only the signIn event also
     * sends a screen event, and it sends it with an empty attribute map.
     */
    private fun trackSignInEvent(event: String?) {
        try {
            AnalyticsEvents.getInstance().trackEvent(navFromPath + event)
        } catch (ignored: NullPointerException) {
        }
        if (event!=null && event.equals(AnalyticsEvents.signIn,ignoreCase = true)) {
            val attributes = HashMap<String, String?>()
            try {
                Logger2.debug("TAG", "#ATTRIBUTE_USER_TYPE : " + AnalyticsTracker.nonOperatorUserValue)
            } catch (ignored: Exception) {
            }
            AnalyticsTracker.getInstance().trackEvent(ScreenType.SIGNIN,null,null,
                null,AnalyticsTracker.signInClicksEvent,AnalyticsTracker.signInScreen,
                attributes)
        }
    }

    /**
     * Platform, user name and status are always set, but the reason only when non-empty; reason
     * must not be null. Subscription status, operator name and user type are added only when the
     * user carries those analytics details. customerType "subscribed" in any letter case maps to
     * "Active", and any other value or null maps to "Inactive".
     */
    private fun sendSignInAnalytics(user: User?, userName: String?, reason: String?, status: String?) {
        val attributes: MutableMap<String, String?> = HashMap()
        attributes[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
        attributes[AnalyticsTracker.userNameKey] = userName
        attributes["Signin_Status"] = status
        if (reason!!.isNotEmpty()) attributes[AnalyticsTracker.reasonKey] = reason
        if (user != null && user.clevertap != null) {
            val clevertap = user.clevertap
            val subscriber_status = if (clevertap.customerType != null && clevertap.customerType.equals("subscribed", ignoreCase = true)) "Active" else "Inactive"
            val operatorName = if (clevertap.operatorName != null) clevertap.operatorName else ""
            attributes["Subscription_Status"] = subscriber_status
            attributes["Operator_Name"] = operatorName
            attributes[AnalyticsTracker.userTypeKey] = clevertap.customerType
        }
        AnalyticsTracker.getInstance().sendCleverTapEvent("Sign_In", attributes)
    }

    /**
     * Only defers to the default handling; request code 16 from the sign-up link gets no handling
     * of its own here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the host activity; it throws if called before onAttach has set hostActivity.
     */
    fun finishActivity() {
        hostActivity!!.finish()
    }
}
