/*
 * Drives the account-creation screen. bindViews wires the inflated layout's inputs, error labels,
 * styled header and footer links, country-code picker and password-visibility toggle, and
 * submitSignUp checks the form and sends it through the SDK's user manager. A successful sign-up
 * either completes registration at once and shows a success dialog, or opens the OTP screen with a
 * bundle naming the verification still needed. Failures can route to a payment screen, refresh the
 * session and retry, or show a toast. Google sign-in results go from onActivityResult to
 * performSocialLogin, which can fall back to registerWithSocial before navigateToMain. All
 * callbacks share the hostActivity captured in onAttach and the views found in bindViews, so both
 * must run before any click or SDK callback fires.
 */
package com.evberen.ott.fragments.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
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
import com.evberen.ottsdk.model.SignUp
import com.evberen.ottsdk.model.User
import com.evberen.scope.R
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.utils.AppConstants
import app.utils.AppKeys
import app.utils.AppPrefs
import app.utils.CardHelper
import app.utils.InputValidator
import common.Logger2
import app.utils.NavigationUtils
import app.utils.OttSdkBridge
import callbacks.DialogCallback
import callbacks.TitleHost

/**
 * Most fields are nullable references filled in by onAttach, onCreate and bindViews and then
 * dereferenced with !!, so the code relies on that lifecycle order. Its own DialogCallback methods
 * have empty bodies; the country picker gets a separate anonymous callback.
 */
class SignUpFragment : Fragment(), DialogCallback, CardHelper.CountriesLoadedListener {
    private var passwordError: TextView? = null
    private var countryCode: TextView? = null
    private var headerTitle: TextView? = null
    private var subTitle: TextView? = null
    private var termsText: TextView? = null
    private var passwordStrength: TextView? = null

    /**
     * Form values captured at each submit. The SDK callbacks read these fields, not the edit
     * texts, and mobile is rewritten with the country-code prefix before the request is sent.
     */
    private var email: String? = null
    private var password: String? = null
    private var mobile: String? = null
    private var titleHost: TitleHost? = null
    private var typeface: Typeface? = null
    private var rootView: View? = null
    private var progressBar: ProgressBar? = null
    private var sdk: OttSDK? = null

    /**
     * Mobile number read from app preferences in onCreate; validHeaderMobile records whether it
     * passed InputValidator.isValidNumber.
     */
    private var headerMobile: String? = null
    private var validHeaderMobile = false
    /**
     * isTransactional and purchaseItem are filled from the fragment arguments in onCreateView;
     * each keeps its default when its key is absent.
     */
    private var isTransactional = false
    private var purchaseItem: PaymentsFragment.PurchaseItem? = null
    /**
     * Holds the same OttSDK.getInstance() singleton as sdk; it is assigned in bindViews, while sdk
     * is assigned in onCreate.
     */
    private var sdkInstance: OttSDK? = null

    private var passwordEdit: AppCompatEditText? = null
    private var emailEdit: AppCompatEditText? = null
    private var mobileEdit: AppCompatEditText? = null
    private var termsCheck: CheckBox? = null
    private var signUpButton: Button? = null
    private var hostActivity: FragmentActivity? = null

    private var footerText: TextView? = null

    private var emailError: TextView? = null
    private var mobileError: TextView? = null

    private val logTag = "NewSignupFragment"
    /**
     * Set from the NAV_FROM argument in onAttach and otherwise left as "". It chooses the payment
     * screen after error -600, goes into the analytics properties and the OTP bundle, and decides
     * the fromSignup extra in navigateToMain.
     */
    private var source: String? = ""
    /**
     * Prefix for screen names logged by trackEvent; it is also forwarded to the OTP screen.
     * Defaults to "" when the argument is missing.
     */
    private var navFromPath: String? = ""
    private var pagePath: String? = ""

    /**
     * onAttach runs before onCreate, so hostActivity is already set when it is passed to AppPrefs
     * here.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        sdk = OttSDK.getInstance()
        headerMobile = AppPrefs.getInstance(hostActivity).headerMobileNumber
        if (headerMobile != null) {
            // Values longer than ten characters have their first two characters dropped before
            // validation. For example, the 12-character "001234567890" is checked as "1234567890",
            // while a value of ten or fewer characters is checked whole. A null stored number
            // leaves validHeaderMobile false.
            validHeaderMobile = if (headerMobile!!.length > 10) {
                InputValidator.isValidNumber(headerMobile!!.substring(2, headerMobile!!.length))
            } else {
                InputValidator.isValidNumber(headerMobile)
            }
        }
    }

    /**
     * Clears the email error label and restores the normal background on every keystroke, so an
     * error shown by submitSignUp disappears as soon as the user edits the field.
     */
    private val emailWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            emailError!!.visibility = View.GONE
            emailEdit!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    hostActivity!!, R.drawable.edittext_bg
                )
            )
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Clears any password error on each change and shows a strength hint built by InputValidator
     * as HTML.
     */
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            passwordError!!.visibility = View.GONE
            passwordEdit!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    hostActivity!!, R.drawable.edittext_bg
                )
            )

            // The strength is recomputed from the full current text, not from the changed range
            // passed to the watcher.
            val htmlText = InputValidator.getPasswordStrengthHtml(passwordEdit!!.text.toString())
            passwordStrength!!.text = Html.fromHtml(htmlText)
            passwordStrength!!.visibility = View.VISIBLE

            // The hint was just made visible; an empty field hides it again, so clearing the
            // password also removes the strength line.
            if (passwordEdit!!.text.toString().isEmpty()) passwordStrength!!.visibility =
                View.GONE
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Same reset behaviour as emailWatcher, for the mobile field and its error label.
     */
    private val mobileWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            mobileError!!.visibility = View.GONE
            mobileEdit!!.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    hostActivity!!, R.drawable.edittext_bg
                )
            )
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * One listener shared by the sign-up button and the country-code view; handleClick chooses the
     * action by view id.
     */
    private val clickListener =
        View.OnClickListener { v: View -> handleClick(v) }

    /**
     * Looks up every view in the inflated layout and attaches the listeners. It dereferences
     * hostActivity for assets, colours and Glide, so it must run after onAttach; onCreateView
     * calls it once per inflated layout.
     */
    fun bindViews(view: View) {
        progressBar = view.findViewById(R.id.progressBar)
        emailEdit = view.findViewById(R.id.emailEditText)
        mobileEdit = view.findViewById(R.id.mobileEditText)
        passwordEdit = view.findViewById(R.id.passwordEditText)
        // The watchers fire only on later edits, so attaching them before the error labels are
        // found is harmless; those labels are assigned before any user input can arrive.
        emailEdit!!.addTextChangedListener(emailWatcher)
        mobileEdit!!.addTextChangedListener(mobileWatcher)
        passwordEdit!!.addTextChangedListener(passwordWatcher)
        emailError = view.findViewById(R.id.tvEmailError)
        mobileError = view.findViewById(R.id.tvMobileError)
        passwordError = view.findViewById(R.id.tvPasswordError)
        passwordStrength = view.findViewById(R.id.tvPasswordStrength)
        footerText = view.findViewById(R.id.tvFooter)
        countryCode = view.findViewById(R.id.ccEditText)
        termsCheck = view.findViewById(R.id.termAndConditionCheck)
        termsText = view.findViewById(R.id.tvTermsAndConditions)
        // The Lato font is loaded from the app's assets and applied to the password field only.
        typeface = Typeface.createFromAsset(hostActivity!!.assets, "fonts/Lato-Regular.ttf")
        passwordEdit!!.typeface = typeface
        signUpButton = view.findViewById(R.id.sign_up_button)
        progressBar!!.visibility = View.GONE

        headerTitle = view.findViewById(R.id.headerTitle)

        val sb = SpannableString("Create new Account.")
        val fcs1 = ForegroundColorSpan(
            ContextCompat.getColor(
                hostActivity!!, R.color.rm_theme_color
            )
        ) //specify the color
        // Colours index 18 up to 19, which is the final "." of the 19-character "Create new
        // Account.", in the theme colour.
        sb.setSpan(fcs1, 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //set color
        headerTitle!!.text = sb

        // In this 33-character string, "Sign in" spans indices 26 to 32, so the click and colour
        // spans below use the range 26 to 33 (end exclusive).
        val s = SpannableString("Already have an Account ? Sign in")

        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Finishes the host activity first, then launches LoadScreenActivity in sign-in
                // mode with request code 15, tagging the navigation as coming from sign-up.
                hostActivity!!.finish()
                val intent = Intent(hostActivity, LoadScreenActivity::class.java)
                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN)
                intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.value)
                intent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName)
                intent.putExtra(AppKeys.NAV_FROM_PATH, "Sign_Up")
                startActivityForResult(intent, 15)
            }

            // Keeps the span's link colour but turns off the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    hostActivity!!, R.color.rm_theme_color
                )
            ), 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        subTitle = view.findViewById(R.id.subTitle)
        subTitle!!.text = s
        subTitle!!.movementMethod = LinkMovementMethod.getInstance()

        // Consent text whose word "terms" becomes a link to the terms-and-conditions web page.
        val s1 =
            SpannableString("I agree to receive promotional text messages/WhatsApp messages/emails/calls pursuant to these terms")

        //set click listener
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {

                trackEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebViewWithTitle(
                    hostActivity,
                    AppKeys.NAV_FROM_HAMBURGER_TERMS,
                    AppPrefs.getInstance(hostActivity)
                        .getString(AppConstants.termsAndConditionsWebPageKey),
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // indexOf returns the first "terms", which here is the last word of the string; adding 5,
        // its length, makes the span cover exactly that word.
        s1.setSpan(
            clickableSpan1, s1.toString().indexOf("terms"),
            s1.toString().indexOf("terms") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        s1.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    hostActivity!!,
                    R.color.rm_theme_color
                )
            ),
            s1.toString().indexOf("terms"),
            s1.toString().indexOf("terms") + 5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        termsText!!.text = s1
        // Without LinkMovementMethod the ClickableSpan would draw but not react to taps.
        termsText!!.movementMethod = LinkMovementMethod.getInstance()
        sdkInstance = OttSDK.getInstance()
        sdkInstance!!.applicationManager.appConfigurations.getSigninTitle()
        signUpButton!!.setOnClickListener(clickListener)
        countryCode!!.setOnClickListener(clickListener)
        // Countries are fetched from the server only when the shared list exists but is empty.
        // Otherwise each cached country whose code matches the IP-derived country code, ignoring
        // case, sets the "+isdCode" text and loads its flag.
        if (OTTApplication.countries != null && OTTApplication.countries.size < 1) {
            fetchCountries()
        } else {
            val preferenceManager = OttSDK.getInstance().preferenceManager
            for (countries in OTTApplication.countries) {
                if (countries.code.equals(
                        preferenceManager.locationInfo.ipInfo.countryCode,
                        true
                    )
                ) {
                    // Shows the dialing code with a leading "+"; submitSignUp later strips that
                    // "+" when it builds the mobile value.
                    countryCode!!.text = "+" + countries.isdCode
                    Glide.with(hostActivity!!)
                        .asBitmap()
                        .load(countries.iconUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                bitmap: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Glide can deliver the bitmap after the fragment has been
                                // detached, so resources and hostActivity are used only while the
                                // fragment is still added.
                                if (isAdded && hostActivity != null) {
                                    // Scales the flag to 19x14 dp, rounding to the nearest pixel.
                                    // At density 3.0, height is (42 + 0.5).toInt() = 42 and width
                                    // is (57 + 0.5).toInt() = 57.
                                    val height =
                                        (14 * resources.displayMetrics.density + 0.5).toInt()
                                    val width =
                                        (19 * resources.displayMetrics.density + 0.5).toInt()
                                    val resource: Resources = hostActivity!!.resources
                                    val bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true)
                                    val dw =
                                        BitmapDrawable(resource, bitmap1)
                                    // The flag goes on the left and a fixed resource drawable on
                                    // the right; top and bottom stay empty.
                                    countryCode!!.setCompoundDrawablesWithIntrinsicBounds(
                                        dw,
                                        null,
                                        ContextCompat.getDrawable(
                                            hostActivity!!, 2131231198
                                        ),
                                        null
                                    )
                                }
                            }

                            // Nothing is released here; the scaled drawable stays on the view.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            }
        }
        // Footer notice from string resources. Links are added only when the exact phrases appear
        // in it, so a text without them is shown plain.
        val notice = resources.getString(R.string.privacy_policy)
        val spannableString = SpannableString(notice)

        //set click listener
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                trackEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebViewWithTitle(
                    hostActivity,
                    AppKeys.NAV_FROM_HAMBURGER_PRIVACY,
                    AppPrefs.getInstance(hostActivity)
                        .getString(AppConstants.privacyPolicyWebPageKey),
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // 14 is the length of "Privacy Policy", so the span ends right after the phrase. Only its
        // first occurrence gets linked.
        if (notice.contains("Privacy Policy")) {
            spannableString.setSpan(
                clickableSpan,
                spannableString.toString().indexOf("Privacy Policy"),
                notice.indexOf("Privacy Policy") + 14,
                0
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        hostActivity!!, R.color.privacy_policy_text_color
                    )
                ),
                spannableString.toString().indexOf("Privacy Policy"),
                notice.indexOf("Privacy Policy") + 14,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                trackEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebViewWithTitle(
                    hostActivity,
                    AppKeys.NAV_FROM_HAMBURGER_TERMS,
                    AppPrefs.getInstance(hostActivity)
                        .getString(AppConstants.termsAndConditionsWebPageKey),
                    ""
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // 18 is the length of "Terms & Conditions"; the same first-occurrence rule applies.
        if (notice.contains("Terms & Conditions")) {
            spannableString.setSpan(
                clickableSpan2,
                spannableString.toString().indexOf("Terms & Conditions"),
                notice.indexOf("Terms & Conditions") + 18,
                0
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        hostActivity!!,
                        R.color.privacy_policy_text_color
                    )
                ),
                spannableString.toString().indexOf("Terms & Conditions"),
                notice.indexOf("Terms & Conditions") + 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        footerText!!.text = spannableString
        footerText!!.movementMethod = LinkMovementMethod.getInstance()

        // Tapping the right-hand drawable toggles password visibility
        passwordEdit!!.setOnTouchListener(object : View.OnTouchListener {
            // Coordinates of the latest ACTION_DOWN, relative to the password field.
            private var downPositionX = 0
            private var downPositionY = 0
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downPositionX = event.x.toInt()
                    downPositionY = event.y.toInt()
                    // compoundDrawables lists left, top, right and bottom drawables, so index 2 is
                    // the right-hand toggle icon. With no icon the touch is ignored.
                    val drawable: Drawable? = passwordEdit!!.compoundDrawables[2]
                    if (drawable != null) {
                        val bounds: Rect = drawable.bounds
                        // A 13 dp offset in pixels; at density 2.0 it is (26 + 0.5).toInt() = 26.
                        val padding: Int =
                            (13 * resources.displayMetrics.density + 0.5).toInt()
                        // Converts the touch into the drawable's own coordinates, measured from
                        // the field's right edge minus padding, and tests them against its bounds.
                        // Example: width 1000, x 960, padding 26 gives 1000 - 986 = 14; y 40 gives
                        // 40 - 26 = 14, so (14, 14) is a hit for any icon larger than 14 px. When
                        // a result is not positive, padding is added back or the raw y is used.
                        if (bounds.contains(
                                if (passwordEdit!!.width - (downPositionX + padding) > 0)
                                    passwordEdit!!.width - (downPositionX + padding)
                                else
                                    passwordEdit!!.width - (downPositionX + padding) + padding,
                                if ((downPositionY - padding) > 0) (downPositionY - padding) else downPositionY
                            )
                        ) {
                            // Rewriting the event as a cancel before it reaches the EditText's own
                            // handling stops the tap from being treated as an ordinary press.
                            event.action = MotionEvent.ACTION_CANCEL
                            // The tag holds the visibility state: true means the password is
                            // shown. A null tag counts as hidden, so the first tap reveals the
                            // password.
                            if (passwordEdit!!.tag != null && passwordEdit!!.tag as Boolean) {
                                // Re-masks the text and swaps in the icon for the hidden state,
                                // then records false.
                                passwordEdit!!.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                passwordEdit!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231440,
                                    0
                                )
                                passwordEdit!!.tag = false

                            } else {
                                // Shows the text plainly and swaps in the icon for the visible
                                // state, then records true.
                                passwordEdit!!.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                passwordEdit!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231239,
                                    0
                                )
                                passwordEdit!!.tag = true
                            }
                        }
                    }
                }
                // Returning false lets the EditText go on processing the (possibly cancelled)
                // event.
                return false
            }
        })
    }

    /**
     * Inflates the sign-up layout without a parent, reads the optional navigation arguments with
     * defaults, then binds the views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = LayoutInflater.from(hostActivity)
            .inflate(R.layout.new_signup_fragment, null) as ViewGroup
        val args = arguments
        // Each argument falls back to "" or false when the bundle is null or the key is missing.
        navFromPath =
            if (args != null && args.containsKey(AppKeys.NAV_FROM_PATH)) args.getString(AppKeys.NAV_FROM_PATH) else ""
        isTransactional = if (args != null && args.containsKey(AppKeys.IS_TRANSACTIONAL_PACK)) args.getBoolean(
            AppKeys.IS_TRANSACTIONAL_PACK
        ) else false
        pagePath =
            if (args != null && args.containsKey(AppKeys.PAGE_PATH)) args.getString(AppKeys.PAGE_PATH) else ""
        // purchaseItem stays null unless the caller passed a parcelable under "purchaseItem".
        if (args != null && args.containsKey("purchaseItem")) {
            purchaseItem = args.getParcelable("purchaseItem")
        }
        bindViews(rootView!!)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Sets the host's title each time the fragment resumes; titleHost comes from onAttach.
        titleHost!!.setTitle(resources.getString(R.string.sign_up))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 9001 carries a Google Sign-In result; other codes are ignored here. The
        // data intent is required to be non-null.
        if (requestCode == 9001) {
            val signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!)
            if (signInResult!!.isSuccess) {
                OTTApplication.getInstance().getSessionInfo()
                val account: GoogleSignInAccount = signInResult.signInAccount!!
                val displayName = account.displayName
                account.givenName
                account.familyName
                val accountEmail = account.email
                // Only the account id, email and display name are passed on, with "google" as the
                // social source.
                performSocialLogin(account.id, accountEmail, displayName, "google")
            }
        }
    }

    /**
     * hostActivity is captured here for every later callback. Casting the context to TitleHost
     * means the host must implement TitleHost, or attaching throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity
        titleHost = context as TitleHost
        // source changes only when NAV_FROM is present and non-null; otherwise it keeps its
        // default "".
        if (arguments != null && requireArguments().getString(AppKeys.NAV_FROM) != null) {
            source =
                requireArguments().getString(AppKeys.NAV_FROM)
        }
    }

    private fun resetCountryState() {
    }

    override fun onCountriesLoaded() {
        resetCountryState()
    }

    override fun onDialogAction(itemSelected: Boolean, code: Int) {}
    override fun onOptionSelected(listChanged: Boolean, oldNPos: Int, newNPos: Int) {}
    override fun onTextSubmitted(date: String) {}
    /**
     * Routes clicks by view id; ids not listed fall through to the empty else branch.
     */
    private fun handleClick(v: View) {
        when (v.id) {
            R.id.ccEditText -> {
                val fragmentManager: FragmentManager =  (hostActivity!!).supportFragmentManager
                // Opens the countries dialog with an empty parameter map. Its callback receives
                // the chosen position as code.
                val dialogFragment =
                    AppDialogFragment.newInstance(
                        DialogType.COUNTRIES_DIALOG,
                        HashMap<String, String>(),
                        object : DialogCallback {
                            override fun onDialogAction(itemSelected: Boolean, code: Int) {
                                // code is used directly as an index into OTTApplication.countries,
                                // so it must be a valid position in that shared list.
                                val position: Int = code
                                val countries: Country = OTTApplication.countries[position]
                                // Replaces the shown dialing code and then reloads the flag
                                // exactly as bindViews does.
                                countryCode!!.text = "+" + countries.isdCode
                                Glide.with(hostActivity!!)
                                    .asBitmap()
                                    .load(countries.iconUrl)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            bitmap: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            if (isAdded && hostActivity != null) {
                                                val height =
                                                    (14 * resources.displayMetrics.density + 0.5).toInt()
                                                val width =
                                                    (19 * resources.displayMetrics.density + 0.5).toInt()
                                                val resource: Resources = hostActivity!!.resources
                                                val bitmap1: Bitmap =
                                                    Bitmap.createScaledBitmap(bitmap, width, height, true)
                                                val dw: Drawable =
                                                    BitmapDrawable(resource, bitmap1)
                                                countryCode!!.setCompoundDrawablesWithIntrinsicBounds(
                                                    dw,
                                                    null,
                                                    ContextCompat.getDrawable(
                                                        hostActivity!!,
                                                        2131231198
                                                    ),
                                                    null
                                                )
                                            }
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {
                                        }
                                    })
                            }

                            override fun onOptionSelected(
                                listChanged: Boolean,
                                oldNPos: Int,
                                newNPos: Int
                            ) {
                            }

                            override fun onTextSubmitted(date: String) {}
                        })
                fragmentManager.beginTransaction().add(dialogFragment, "countryList")
                fragmentManager.beginTransaction().commit()
                // The country dialog can be dismissed without a choice, which leaves the current
                // code unchanged.
                dialogFragment.isCancelable = true
                dialogFragment.show(fragmentManager, "countryList")
            }

            R.id.footerActionsignupButton -> {
                // Pops the top back-stack entry, if any, before opening the sign-in screen with
                // this fragment's arguments.
                if ((hostActivity!!).supportFragmentManager.backStackEntryCount > 0) {
                    (hostActivity!!).supportFragmentManager.popBackStack()
                }
                trackEvent(AnalyticsEvents.signIn)
                NavigationUtils.openFragmentForScreen(hostActivity, ScreenType.SIGNIN, arguments)
            }

            R.id.sign_up_button -> {
                // Hiding the keyboard casts the host to LoadScreenActivity, so this path assumes
                // that host type.
                if (hostActivity != null) (hostActivity as LoadScreenActivity).hideSoftKeyboard()
                submitSignUp()
            }

            R.id.privacyPolicyTV -> {
                trackEvent(AnalyticsEvents.privacyPolicy)
                NavigationUtils.openWebView(
                    hostActivity, AppKeys.NAV_PRIVACY_TERMS, null
                )
            }

            else -> {}
        }
    }

    /**
     * otpType records the verification mode chosen in the sign-up success callback and is passed
     * to the OTP screen.
     */
    private var pendingActivity: Activity? = null
    private var otpType: OTPType? = null

    /**
     * Checks the form in a fixed order: email, mobile, empty password, password shorter than 6,
     * longer than 15, containing a space. The first failure marks only that field and returns, so
     * at most one new error shows per attempt. On success it sends the sign-up request and handles
     * each response path.
     */
    private fun submitSignUp() {
        email = emailEdit!!.text.toString()
        password = passwordEdit!!.text.toString()
        mobile = mobileEdit!!.text.toString()
        val isEmailValid = isValidEmail(email)
        // trim with it <= ' ' removes spaces and control characters at both ends, so an input of
        // only spaces counts as empty.
        if (email!!.trim { it <= ' ' }.isEmpty() || !isEmailValid) {
            emailError!!.visibility = View.VISIBLE
            emailError!!.text = resources.getString(R.string.errorWrongEmailField)
            emailEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        }

        // Only reached with a non-blank, valid email, so the mobile and password checks below
        // always run.
        if (!email!!.trim { it <= ' ' }.isEmpty()) {
            if (!InputValidator.isValidNumber(mobile)) {
                mobileError!!.visibility = View.VISIBLE
                mobileError!!.text = resources.getString(R.string.errorWrongMobileField)
                mobileEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
                return
            }
            if (password!!.isEmpty()) {
                passwordError!!.visibility = View.VISIBLE
                passwordError!!.text = resources.getString(R.string.error_empty_password)
                passwordEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
                passwordEdit!!.requestFocus()
                return
            }
            // Passwords must be 6 to 15 characters inclusive: length 5 fails here, length 16 fails
            // the next check.
            if (password!!.length < 6) {
                passwordError!!.visibility = View.VISIBLE
                passwordError!!.error = resources.getString(R.string.errorPasswordField)
                passwordEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
                passwordEdit!!.requestFocus()
                return
            }
            if (password!!.length > 15) {
                passwordError!!.visibility = View.VISIBLE
                passwordError!!.text = resources.getString(R.string.errorPasswordField1)
                passwordEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
                passwordEdit!!.requestFocus()
                return
            }
            // Only the space character is rejected; other whitespace passes this check.
            if (password!!.contains(" ")) {
                passwordError!!.visibility = View.VISIBLE
                passwordError!!.text = resources.getString(R.string.errorPasswordinvalid)
                passwordEdit!!.setBackgroundResource(R.drawable.edittext_error_bg)
                passwordEdit!!.requestFocus()
                return
            }
        }

        // All three fields return to their normal look before the request, clearing errors left by
        // earlier attempts.
        emailEdit!!.setBackgroundResource(R.drawable.edittext_bg)
        passwordEdit!!.setBackgroundResource(R.drawable.edittext_bg)
        mobileEdit!!.setBackgroundResource(R.drawable.edittext_bg)
        emailError!!.visibility = View.GONE
        mobileError!!.visibility = View.GONE
        passwordError!!.visibility = View.GONE

        progressBar!!.visibility = View.VISIBLE

        val inputMethodManager: InputMethodManager =
            hostActivity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
        // Replaces the raw number with "<code without +>-<number>". For example, "+44" and
        // "7700900123" become "44-7700900123". A retry calls submitSignUp again, which re-reads
        // the edit text, so the prefix is added only once per attempt.
        mobile = countryCode!!.text.toString().replace("+", "") + "-" + mobile
        val userManager: UserManager = sdk!!.userManager
        // The terms checkbox is sent as a flag; it is not among the checks above.
        userManager.signup(
            email,
            mobile,
            password,
            termsCheck!!.isChecked,
            object : UserManager.UserCallback<SignUp> {
                override fun onSuccess(signUpResponse: SignUp) {
                    progressBar!!.visibility = View.GONE
                    val status = signUpResponse.status
                    // Only an exact status of 200 continues; any other status, including null,
                    // shows the response message.
                    if (status != null && status == 200) {
                        val screenType = Bundle()
                        // Default screen type; the else branch below overwrites it according to
                        // which verifications the server requires.
                        screenType.putSerializable(AppKeys.SCREEN_TYPE, OTPType.VERIFY_EMAIL_MOBILE)

                        screenType.putInt(
                            AppKeys.OTP_REFERENCE_ID,
                            signUpResponse.registrationReferenceId.toInt()
                        )

                        screenType.putString(AppKeys.OTP_MOBILE, mobile)
                        screenType.putString(AppKeys.OTP_EMAIL, email)

                        // When neither email nor mobile verification is required, registration is
                        // completed right away with zero OTP values instead of opening the OTP
                        // screen.
                        if (!signUpResponse.isEmailVerificationRequired && !signUpResponse.isMobileVerificationRequired) {
                            sdk!!.userManager.signupComplete(
                                signUpResponse.registrationReferenceId.toInt(),
                                0,
                                email,
                                0,
                                mobile,
                                password,
                                0,
                                0,
                                object : UserManager.UserCallback<User> {
                                    // Shows the registration-success dialog and reports the
                                    // sign-up to analytics.
                                    override fun onSuccess(user: User) {
                                        progressBar!!.visibility = View.GONE
                                        val fragmentManager: FragmentManager =
                                            requireActivity().supportFragmentManager
                                        val hashMap = HashMap<String, String>()
                                        // The "start watching" button label is added only while
                                        // the host activity is alive and not finishing.
                                        if (hostActivity != null && !hostActivity!!.isFinishing()) {
                                            hashMap[AppConstants.dialogButtonLabel1Key] =
                                                hostActivity!!.resources.getString(
                                                    R.string.start_watching
                                                )
                                        }
                                        hashMap[AppConstants.dialogMessageKey] = user.message
                                        val dialogFragment = AppDialogFragment.newInstance(
                                            DialogType.REGISTRATION_SUCCESS_DIALOG,
                                            hashMap,
                                            object : DialogCallback {
                                                override fun onDialogAction(
                                                    itemSelected: Boolean,
                                                    code: Int
                                                ) {
                                                }

                                                override fun onOptionSelected(
                                                    listChanged: Boolean,
                                                    oldNPos: Int,
                                                    newNPos: Int
                                                ) {
                                                }

                                                // The dialog's onTextSubmitted path is the one that
                                                // ends the flow: it sets RESULT_OK and finishes the
                                                // host activity.
                                                override fun onTextSubmitted(date: String) {
                                                    hostActivity!!.setResult(Activity.RESULT_OK)
                                                    hostActivity!!.finish()
                                                }
                                            })
                                        fragmentManager.beginTransaction().add(dialogFragment, "registrationSucces")
                                        fragmentManager.beginTransaction().commit()
                                        // Not cancellable, so the dialog can only be left through
                                        // its own action.
                                        dialogFragment.isCancelable = false
                                        dialogFragment.show(fragmentManager, "registrationSucces")

                                        /**** cleverTap analytics for signup success event ****/
                                        AnalyticsTracker.getInstance().setCleverTapUser(pendingActivity)
                                        val signupProperties = HashMap<String, String?>()
                                        signupProperties[AnalyticsTracker.sourceKey] = source
                                        signupProperties[AnalyticsTracker.platformKey] =
                                            AnalyticsTracker.getPlatformName()
                                        signupProperties[AnalyticsTracker.userNameKey] =
                                            mobile + "/" + email
                                        signupProperties[AnalyticsTracker.signUpStatusKey] =
                                            AnalyticsTracker.successValue
                                        signupProperties[AnalyticsTracker.verifyEmailMobileValue] =
                                            AnalyticsTracker.notVerifiedValue
                                        // Subscription status is "Active" only when customerType
                                        // equals "subscribed", ignoring case; otherwise it is
                                        // "Inactive". A null operator name is sent as "".
                                        var SubStatus = "Inactive"
                                        if (user.clevertap.customerType != null && user.clevertap.customerType
                                                .equals("subscribed", ignoreCase = true)
                                        ) SubStatus = "Active"
                                        var operator: String? = user.clevertap.operatorName
                                        if (operator == null) operator = ""
                                        signupProperties["Subscription_Status"] = SubStatus
                                        signupProperties["Operator_Name"] = operator
                                        signupProperties[AnalyticsTracker.userTypeKey] =
                                            user.clevertap.customerType
                                        AnalyticsTracker.getInstance().sendCleverTapEvent(
                                            "Sign_Up",
                                            signupProperties
                                        )
                                    }

                                    // Returns early when no host activity is left. Otherwise it
                                    // records a failure event with the error message as the reason
                                    // and shows it in a long toast.
                                    override fun onFailure(error: Error) {
                                        if (hostActivity == null) return
                                        progressBar!!.visibility = View.GONE
                                        val signupProperties = HashMap<String, String?>()
                                        signupProperties[AnalyticsTracker.sourceKey] = source
                                        signupProperties[AnalyticsTracker.platformKey] =
                                            AnalyticsTracker.getPlatformName()
                                        signupProperties[AnalyticsTracker.userNameKey] =
                                            mobile + "/" + email
                                        signupProperties[AnalyticsTracker.signUpStatusKey] =
                                            AnalyticsTracker.failureValue
                                        signupProperties[AnalyticsTracker.verifyEmailMobileValue] =
                                            AnalyticsTracker.notVerifiedValue
                                        signupProperties[AnalyticsTracker.reasonKey] =
                                            error.message
                                        AnalyticsTracker.getInstance().sendCleverTapEvent(
                                            "Sign_Up",
                                            signupProperties
                                        )
                                        Logger2.log("error", "+++++++$error")
                                        Toast.makeText(
                                            hostActivity,
                                            error.message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }

                                    // Same failure reporting, using only the first error in the
                                    // list for both the reason and the toast.
                                    override fun onFailureList(errorlist: List<Error>) {
                                        if (hostActivity == null) return
                                        progressBar!!.visibility = View.GONE
                                        val signupProperties = HashMap<String, String?>()
                                        signupProperties[AnalyticsTracker.sourceKey] = source
                                        signupProperties[AnalyticsTracker.platformKey] =
                                            AnalyticsTracker.getPlatformName()
                                        signupProperties[AnalyticsTracker.userNameKey] =
                                            mobile + "/" + email
                                        signupProperties[AnalyticsTracker.signUpStatusKey] =
                                            AnalyticsTracker.failureValue
                                        signupProperties[AnalyticsTracker.verifyEmailMobileValue] =
                                            AnalyticsTracker.notVerifiedValue
                                        signupProperties[AnalyticsTracker.reasonKey] =
                                            (errorlist[0] as Error).message
                                        AnalyticsTracker.getInstance().sendCleverTapEvent(
                                            "Sign_Up",
                                            signupProperties
                                        )
                                        Toast.makeText(
                                            hostActivity,
                                            (errorlist[0] as Error).message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                })
                        } else {
                            // Chooses the OTP mode. Email only gives VERIFY_EMAIL with the email
                            // reference id, mobile only gives VERIFY_MOBILE with the mobile
                            // reference id, and both give VERIFY_EMAIL_MOBILE with both ids,
                            // because the later assignment replaces the earlier ones.
                            if (signUpResponse.isEmailVerificationRequired) {
                                otpType = OTPType.VERIFY_EMAIL
                                screenType.putSerializable(AppKeys.SCREEN_TYPE, OTPType.VERIFY_EMAIL)
                                screenType.putInt(
                                    AppKeys.OTP_EMAIL_REFERENCE_ID,
                                    signUpResponse.emailOTPReferenceId.toInt()
                                )
                            }
                            if (signUpResponse.isMobileVerificationRequired) {
                                otpType = OTPType.VERIFY_MOBILE
                                screenType.putSerializable(
                                    AppKeys.SCREEN_TYPE,
                                    OTPType.VERIFY_MOBILE
                                )
                                screenType.putInt(
                                    AppKeys.OTP_MOBILE_REFERENCE_ID,
                                    signUpResponse.mobileOTPReferenceId.toInt()
                                )
                            }
                            if (signUpResponse.isEmailVerificationRequired && signUpResponse.isMobileVerificationRequired) {
                                otpType = OTPType.VERIFY_EMAIL_MOBILE
                                screenType.putSerializable(
                                    AppKeys.SCREEN_TYPE,
                                    OTPType.VERIFY_EMAIL_MOBILE
                                )
                            }

                            // The password and navigation context go into the bundle so the OTP
                            // screen can finish registration and report the source.
                            screenType.putString(AppKeys.PASSWORD, password)
                            screenType.putString(AppKeys.NAV_FROM, source)
                            screenType.putString(AppKeys.NAV_FROM_PATH, navFromPath)
                            // Opens the OTP screen with the chosen mode and the bundle built
                            // above, tagged with "signUp".
                            NavigationUtils.openOtpScreen(
                                hostActivity,
                                InputValidator.normalizePhone(email),
                                otpType,
                                source,
                                navFromPath,
                                "signUp",
                                screenType
                            )
                        }
                    } else {
                        // A response that is not 200 only shows the server's message; the form
                        // keeps its values.
                        Toast.makeText(
                            hostActivity,
                            signUpResponse.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(error: Error) {
                    // The progress bar is hidden before the host check, so it is cleared even when
                    // the activity is gone.
                    progressBar!!.visibility = View.GONE
                    if (hostActivity == null) return
                    // Error -600 routes to a payment screen instead of showing a message.
                    if (error.code != null && error.code == -600) {
                        if (error.details != null && error.details.referenceId != null) {
                            val referenceId: String = error.details.referenceId
                            if (!referenceId.trim { it <= ' ' }.isEmpty()) {
                                // A non-blank reference id is parsed as an integer and stored in
                                // CardHelper.selectedIndex for the payment screen; a blank id
                                // leaves the previous index unchanged.
                                CardHelper.selectedIndex = referenceId.toInt()
                            }
                        }
                        //open payments screen
                        if (source.equals(AppKeys.FROM_INTRO, ignoreCase = true)) {
                            NavigationUtils.openFragmentForScreen(
                                hostActivity, ScreenType.PAYMENTS, arguments
                            )
                        } else {
                            NavigationUtils.openFragmentForScreen(
                                hostActivity, ScreenType.PAYMENT_GATEWAYS, arguments
                            )
                        }
                    } else if (error.code != null && error.code == -17) {
                        // Error -17 makes the SDK create a new session and then runs submitSignUp
                        // again, which re-checks the form and shows the progress bar again; a
                        // failed refresh only shows a toast.
                        OttSDK.getInstance()
                            .generateNewSession(object : OttSDK.OttSDKCallback<Any?> {
                                override fun onSuccess(resultObject: Any?) {
                                    submitSignUp()
                                }

                                override fun onProgressChanged(progress: Double) {}
                                override fun onFailure(error: Error) {
                                    Toast.makeText(
                                        hostActivity,
                                        error.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            })
                    } else {
                        // Any other error code shows the server message briefly.
                        Toast.makeText(
                            hostActivity,
                            error.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Shows only the first error's message.
                override fun onFailureList(errorlist: List<Error>) {
                    Toast.makeText(
                        hostActivity,
                        (errorlist[0] as Error).message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Registers a new account from social sign-in data; performSocialLogin calls it when the login
     * reports an unknown account.
     */
    private fun registerWithSocial(
        socialId: String?,
        accountEmail: String?,
        displayName: String?,
        source: String?
    ) {
        // A missing or blank email stops registration. The host's stored credentials are signed
        // out when it is a live LoadScreenActivity, and a long toast says the email is mandatory.
        if (accountEmail == null || accountEmail.trim { it <= ' ' }.length < 1) {
            if (hostActivity != null && !hostActivity!!.isFinishing()) {
                if (hostActivity != null) {
                    if (hostActivity is LoadScreenActivity) (hostActivity as LoadScreenActivity).signOutCredentials()
                }
            }
            progressBar?.visibility = View.GONE
            Toast.makeText(
                hostActivity!!, hostActivity!!.resources.getString(R.string.email_mandatory),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The progress bar stays visible until one of the callbacks below hides it.
        progressBar!!.visibility = View.VISIBLE
        sdk!!.userManager.registerWithSocialLoginEnc(
            displayName,
            accountEmail,
            "",
            socialId,
            source,
            object : UserManager.UserCallback<User?> {
                // Saves the user's preferred languages when present. In the payment flow it
                // returns result code 12 through onBackPressed; otherwise it goes to the main
                // screen.
                override fun onSuccess(user: User?) {
                    progressBar!!.visibility = View.GONE
                    if (hostActivity == null) return
                    if (user != null && user.languages != null) OttSDK.getInstance()
                        .preferenceManager.preferedLanguages = user.languages
                    // flowType is read through a cast, so this path assumes the host is a
                    // LoadScreenActivity.
                    if (hostActivity != null && (hostActivity as LoadScreenActivity).flowType.equals(
                            AppKeys.NAV_FROM_PAYMENT,
                            ignoreCase = true
                        )
                    ) {
                        hostActivity!!.setResult(12)
                        (hostActivity as LoadScreenActivity).onBackPressed()
                        return
                    }
                    navigateToMain()
                }

                // On failure the social credentials are signed out, when the host is still live,
                // before the message is shown.
                override fun onFailure(error: Error) {
                    progressBar!!.visibility = View.GONE
                    if (hostActivity == null) return
                    if (hostActivity != null && !hostActivity!!.isFinishing()) {
                        if (hostActivity is LoadScreenActivity) (hostActivity as LoadScreenActivity).signOutCredentials()
                    }
                    Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                }

                override fun onFailureList(errorlist: List<Error>) {}
            })
    }

    /**
     * Tries to log in with the social account first; error -1000 falls back to registerWithSocial
     * with the same data.
     */
    private fun performSocialLogin(
        socialId: String?,
        accountEmail: String?,
        displayName: String?,
        source: String?
    ) {
        // The progress bar stays visible across the -1000 fallback, since registerWithSocial shows
        // it again and hides it in its own callbacks.
        progressBar!!.visibility = View.VISIBLE
        sdk!!.userManager.doSocialLoginEnc(
            socialId,
            source,
            5,
            object : UserManager.UserCallback<User?> {
                // Same success handling as registerWithSocial: save languages, then return result
                // 12 in the payment flow or open the main screen.
                override fun onSuccess(user: User?) {
                    progressBar!!.visibility = View.GONE
                    if (hostActivity == null) return
                    if (user != null && user.languages != null) OttSDK.getInstance()
                        .preferenceManager.preferedLanguages = user.languages
                    if (hostActivity != null && (hostActivity as LoadScreenActivity).flowType.equals(
                            AppKeys.NAV_FROM_PAYMENT,
                            ignoreCase = true
                        )
                    ) {
                        hostActivity!!.setResult(12)
                        (hostActivity as LoadScreenActivity).onBackPressed()
                        return
                    }
                    navigateToMain()
                }

                override fun onFailure(error: Error) {
                    if (hostActivity == null) return
                    // Error -1000 is the only code that starts registration; every other error
                    // hides the progress bar and shows the message.
                    if (error.code == -1000) {
                        registerWithSocial(socialId, accountEmail, displayName, source)
                    } else {
                        progressBar!!.visibility = View.GONE
                        Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailureList(errorlist: List<Error>) {}
            })
    }

    /**
     * Starts MainActivity as the root of a new, cleared task and finishes the host, so back
     * navigation does not return to onboarding.
     */
    private fun navigateToMain() {
        val intent = Intent(hostActivity, MainActivity::class.java)
        // The fromSignup extra is set only when source is "signup", ignoring case, and the SDK
        // already has a logged-in user.
        if (source != null && source.equals("signup", ignoreCase = true)) {
            if (sdk!!.preferenceManager.loggedUser != null) intent.putExtra("fromSignup", true)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        hostActivity!!.finish()
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    fun closeFragment() {
        hostActivity!!.finish()
    }

    /**
     * Logs a screen named navFromPath + eventName, for example "Sign_Up" + event name, and also
     * sends a tracker event for the sign-in event.
     */
    private fun trackEvent(eventName: String?) {
        // A NullPointerException from screen logging is swallowed, so the caller's navigation
        // still goes ahead.
        try {
            AnalyticsEvents.getInstance().logScreen(navFromPath + eventName)
        } catch (e: NullPointerException) {
        }

        // Only the sign-in event, compared ignoring case, also sends the sign-up-clicks tracker
        // event, with empty properties.
        if (eventName != null && eventName.equals(AnalyticsEvents.signIn, ignoreCase = true)) {
            val screen = ScreenType.SIGNIN
            val props = HashMap<String, String>()
            AnalyticsTracker.getInstance().trackEvent(
                screen,
                null,
                null,
                null,
                AnalyticsTracker.signUpClicksEvent,
                AnalyticsTracker.signUpScreen,
                props
            )
        }
    }

    /**
     * Null or blank input is rejected before InputValidator checks the email format.
     */
    private fun isValidEmail(target: String?): Boolean {
        if (target == null || target.trim { it <= ' ' }.isEmpty()) {
            return false
        }
        return InputValidator.isValidEmail(target)
    }

    /**
     * Loads the country list into the shared OTTApplication.countries, then preselects the country
     * matching the IP-derived code. A failed request is ignored, leaving the code field as it was.
     */
    private fun fetchCountries() {
        OttSdkBridge
            .countryList(hostActivity!!, object : OttSdkBridge.ApiStatusListener {
                override fun onSuccess(countries: Any?) {
                    // The result is appended to the shared list rather than replacing it, and it
                    // must be a non-null List<Country>.
                    OTTApplication.countries.addAll((countries as List<Country>?)!!)
                    val preferenceManager: PreferenceManager =
                        OttSDK.getInstance().preferenceManager
                    // Same matching as in bindViews: every country whose code equals the IP
                    // country code, ignoring case, sets the dialing code and loads its 19x14 dp
                    // flag.
                    for (`object` in OTTApplication.countries) {
                        if (`object`.code.equals(
                                preferenceManager.locationInfo.ipInfo.countryCode, ignoreCase = true
                            )
                        ) {
                            countryCode!!.text = "+" + `object`.isdCode
                            Glide.with(hostActivity!!)
                                .asBitmap()
                                .load(`object`.iconUrl)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        bitmap: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        if (isAdded && hostActivity != null) {
                                            val height =
                                                (14 * resources.displayMetrics.density + 0.5).toInt()
                                            val width =
                                                (19 * resources.displayMetrics.density + 0.5).toInt()
                                            val resource: Resources = hostActivity!!.resources
                                            val bitmap1: Bitmap =
                                                Bitmap.createScaledBitmap(bitmap, width, height, true)
                                            val dw: Drawable = BitmapDrawable(resource, bitmap1)
                                            countryCode!!.setCompoundDrawablesWithIntrinsicBounds(
                                                dw,
                                                null,
                                                ContextCompat.getDrawable(
                                                    hostActivity!!, 2131231198
                                                ),
                                                null
                                            )
                                        }
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                    }
                }

                override fun onFailure(error: Error?) {}
            })
    }
}
