/*
 * Lets the user request a one-time password for a password reset, or for verifying or changing an
 * email or mobile number when opened from settings. onAttach reads the navigation arguments into
 * the mode fields, and onCreateView builds the screen from them. The text watcher switches the
 * single input between email and mobile mode as the user types. The country-code label gets its
 * flag through Glide targets, and tapping it opens a country picker that writes back through a
 * listener. handleClick validates the input, builds the contact string and calls generateOTP.
 * OtpRequestCallback then navigates onward or shows the error.
 */
package com.evberen.ott.fragments.onboarding

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evberen.ott.OTTApplication
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.DialogType
import com.evberen.ott.enums.OTPType
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.fragments.AppDialogFragment
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Country
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.OTP
import com.evberen.scope.R
import callbacks.DialogCallback
import callbacks.TitleHost
import app.utils.AppKeys
import app.utils.InputValidator
import common.Logger2
import app.utils.NavigationUtils
import app.utils.OttSdkBridge
import java.util.HashMap

/**
 * The nested callback and target classes hold a reference to this fragment and reach its private
 * views and fields directly, so each one checks that the fragment is still attached before
 * touching them.
 */
class ForgotPasswordFragment : Fragment() {
    /**
     * Compared case-insensitively with "settings" in onCreateView, the text watcher, handleClick
     * and OtpRequestCallback; any other value, including the empty default, selects the
     * forgot-password flow.
     */
    private var source: String? = ""
    private var referrer: String? = ""
    /**
     * True when the input is treated as a mobile number; this decides how handleClick validates
     * and formats the contact and which OTP type it picks for an update.
     */
    private var isMobile = false
    /**
     * Contact passed in by the caller, an email or a mobile number in "isd-number" form;
     * handleClick compares the typed contact against it to tell a verification from an update.
     */
    private var savedContact: String? = null
    private lateinit var inputField: AppCompatEditText
    private lateinit var errorText: TextView
    private lateinit var countryCodeText: TextView
    private lateinit var backText: TextView
    private lateinit var sendOtpButton: Button
    private lateinit var titleText: TextView
    private lateinit var editTitleText: TextView
    private lateinit var subTitleText: TextView
    private lateinit var titleHost: TitleHost
    private lateinit var progressBar: ProgressBar

    /**
     * Starts as FORGOT_PWD in onAttach and may be replaced from the arguments or by handleClick;
     * its value is sent with the OTP request, so it must be non-null by then.
     */
    private var otpType: OTPType? = null

    /**
     * Cached in onAttach and cleared in onDetach, so asynchronous callbacks can tell from null
     * that the fragment is gone.
     */
    private var activity: FragmentActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A null parent means the root's layout_ attributes from the XML are not applied against
        // the container.
        val view = inflater.inflate(R.layout.new_forgot_pwd, null)
        titleText = view.findViewById(R.id.tvTitle)
        editTitleText = view.findViewById(R.id.tvEditTitle)
        subTitleText = view.findViewById(R.id.tvSubTitle)
        inputField = view.findViewById(R.id.emailEditText)
        errorText = view.findViewById(R.id.tvEmailError)
        countryCodeText = view.findViewById(R.id.ccEditText)
        backText = view.findViewById(R.id.tvBack)
        progressBar = view.findViewById(R.id.progressBar)

        sendOtpButton = view.findViewById(R.id.sendOTPButton)
        sendOtpButton.setOnClickListener(clickListener)

        // The spans start at index 8, the "S" of "Sign in", so only those last seven characters
        // become a tappable link and take the theme color.
        val text = "Back to Sign in"
        val spanBackText = SpannableString(text)
        spanBackText.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Tapping the link acts like the system back button, returning to the previous
                    // screen.
                    activity!!.onBackPressed()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, 8, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Colors the same 8..end range that the ClickableSpan covers.
        spanBackText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.rm_theme_color)), 8, text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        backText.movementMethod = LinkMovementMethod.getInstance()
        backText.text = spanBackText

        countryCodeText.setOnClickListener(clickListener)
        inputField.addTextChangedListener(textWatcher)

        // The country list is kept on the application object; the first visit loads it from the
        // server, and later visits reuse it and only set the default flag.
        if (OTTApplication.countries.size == 0) fetchCountries()
        else loadCountryFlag()

        titleHost.setTitle(resources.getString(R.string.forgt_pwd))

        // Settings mode changes the button label and top margin, and may preset the title and
        // input for email or mobile verification.
        if (source.equals("settings", ignoreCase = true)) {
            sendOtpButton.setText(R.string.get_otp)
            val params = sendOtpButton.layoutParams as ViewGroup.MarginLayoutParams
            // Converts the dimension resource to whole pixels by truncating it to an Int.
            params.topMargin =
                activity!!.resources.getDimension(R.dimen._145swdp).toInt()

            // Email verification shows the saved email and hides the back link, so leaving goes
            // through the host.
            if (otpType != null && otpType == OTPType.VERIFY_EMAIL) {
                titleText.text = "Verify your Email ID"
                editTitleText.text = resources.getString(R.string.enter_your_email_id)
                inputField.hint = "Email Id"
                titleHost.setTitle("Verify Email ID")
                subTitleText.visibility = View.GONE

                inputField.setText(savedContact)
                backText.visibility = View.GONE
            } else if (otpType != null && otpType == OTPType.VERIFY_MOBILE) {
                // Mobile verification forces numeric input and shows the country-code label; the
                // text watcher does not switch modes in settings, so isMobile stays true.
                titleText.text = "Verify your Mobile Number"
                editTitleText.text = resources.getString(R.string.enter_mobile_number)
                inputField.hint = "Mobile Number"
                titleHost.setTitle("Verify Mobile Number")
                countryCodeText.visibility = View.VISIBLE
                subTitleText.visibility = View.GONE
                isMobile = true
                inputField.inputType = InputType.TYPE_CLASS_NUMBER
                inputField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mobile, 0)
                // Saved number is stored as "<isd code>-<number>"
                val split = savedContact!!.split("-").toTypedArray()
                // Index 1 is the part after the first dash, so savedContact must be non-null and
                // contain a dash here.
                inputField.setText(split[1])
                backText.visibility = View.GONE
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Needs an AppCompatActivity host with a support action bar; the double-bang casts throw
        // otherwise.
        val dd = activity as AppCompatActivity?
        val abar = dd!!.supportActionBar
        abar!!.hide()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Default flow when the arguments name no screen type.
        otpType = OTPType.FORGOT_PWD
        // Each key is read only if present, so a missing key keeps the field's default.
        if (arguments != null && requireArguments().containsKey(AppKeys.NAV_FROM)) {
            source = requireArguments().getString(AppKeys.NAV_FROM)
        }
        if (arguments != null && requireArguments().containsKey(AppKeys.NAV_FROM_PATH)) {
            referrer = requireArguments().getString(AppKeys.NAV_FROM_PATH)
        }

        if (arguments != null && requireArguments().containsKey(AppKeys.SCREEN_TYPE)) {
            otpType = requireArguments().getSerializable(AppKeys.SCREEN_TYPE) as OTPType?
        }

        if (arguments != null && requireArguments().containsKey(AppKeys.OTP_EMAIL)) {
            savedContact = requireArguments().getString(AppKeys.OTP_EMAIL)
        }

        // Read after OTP_EMAIL, so when both keys are present the mobile number wins.
        if (arguments != null && requireArguments().containsKey(AppKeys.OTP_MOBILE)) {
            savedContact = requireArguments().getString(AppKeys.OTP_MOBILE)
        }

        this.activity = getActivity()
        // The host activity must implement TitleHost, or this cast throws during attach.
        titleHost = context as TitleHost
    }

    override fun onDetach() {
        super.onDetach()
        // Nulling this makes the guards in the callbacks and targets skip work after detach.
        this.activity = null
    }

    private fun fetchCountries() {
        OttSdkBridge.countryList(activity!!, object : OttSdkBridge.ApiStatusListener {
            override fun onSuccess(response: Any?) {
                // The request can finish after the fragment has detached; in that case the result
                // is dropped and the shared list stays unfilled.
                if (activity == null) return
                // Fills the shared application list, so CountryPickerListener indexes and later
                // loadCountryFlag calls rely on this order.
                OTTApplication.countries.addAll(response as List<Country>)
                val preferenceManager = OttSDK.getInstance().preferenceManager
                // Picks the country whose code matches the IP-derived country code, ignoring case,
                // to preset the ISD code and flag; with no match the label keeps its layout text.
                for (country in OTTApplication.countries) {
                    if (country.code.equals(
                            preferenceManager.locationInfo.ipInfo.countryCode,
                            ignoreCase = true
                        )
                    ) {
                        countryCodeText.text = "+" + country.isdCode
                        Glide.with(activity!!)
                            .asBitmap()
                            .load(country.iconUrl)
                            .into(FetchedCountryFlagTarget(this@ForgotPasswordFragment))
                    }
                }
            }

            override fun onFailure(error: Error?) {
            }
        })
    }

    /**
     * Glide target used after the country list is fetched; it scales the flag and sets it as the
     * label's left drawable with a down arrow on the right.
     */
    class FetchedCountryFlagTarget(private val fragment: ForgotPasswordFragment) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (fragment.isAdded && fragment.activity != null) {
                // Converts 14x19 dp to pixels, rounding by adding 0.5 before truncating; at
                // density 2.0 that gives 14*2+0.5=28.5 -> 28 high and 19*2+0.5=38.5 -> 38 wide.
                val pixelsHeight = (14 * fragment.resources.displayMetrics.density + 0.5f).toInt()
                val pixelsWidth = (19 * fragment.resources.displayMetrics.density + 0.5f).toInt()
                val b = Bitmap.createScaledBitmap(
                    resource,
                    pixelsWidth,
                    pixelsHeight,
                    true
                )
                // Wraps the scaled bitmap with the activity's resources so the drawable gets the
                // right density.
                val dr: Drawable = BitmapDrawable(fragment.activity!!.resources, b)
                fragment.countryCodeText.setCompoundDrawablesWithIntrinsicBounds(
                    dr,
                    null,
                    ContextCompat.getDrawable(
                        fragment.activity!!,
                        R.drawable.ic_arrow_thin_down
                    ),
                    null
                )
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Receives the generateOTP result for a given contact; every branch first returns if the
     * fragment's activity is gone and otherwise hides the progress bar.
     */
    class OtpRequestCallback(
        private val fragment: ForgotPasswordFragment,
        private val contact: String
    ) : UserManager.UserCallback<OTP> {
        override fun onSuccess(response: OTP) {
            if (fragment.activity == null) return
            fragment.progressBar.visibility = View.INVISIBLE
            // Settings flow goes to the OTP entry screen with the reference id and contact in a
            // bundle; the forgot-password flow goes to the reset-password screen instead.
            if (fragment.source.equals("settings", ignoreCase = true)) {
                val bundle = Bundle()
                // The reference id is narrowed to Int for the bundle, while the reset path below
                // passes response.referenceId as returned.
                bundle.putInt(AppKeys.OTP_REFERENCE_ID, response.referenceId.toInt())
                bundle.putString(AppKeys.OTP_MOBILE, contact)
                bundle.putSerializable(AppKeys.SCREEN_TYPE, OTPType.VERIFY_EMAIL_MOBILE)
                NavigationUtils.openOtpScreen(
                    fragment.activity, contact, fragment.otpType, "settings",
                    "settings", "settings", bundle
                )
            } else {
                // Shows the server's message before moving on to the reset screen.
                Toast.makeText(fragment.activity, response.message, Toast.LENGTH_LONG).show()
                NavigationUtils.openOtpOrResetScreen(
                    fragment.activity,
                    ScreenType.RESET_PASSWORD,
                    contact,
                    false,
                    false,
                    0,
                    response.referenceId,
                    fragment.referrer
                )
            }
        }

        /**
         * A single error is shown to the user and logged, and the user stays on this screen to
         * retry.
         */
        override fun onFailure(error: Error) {
            if (fragment.activity == null) return
            Toast.makeText(fragment.activity, error.message, Toast.LENGTH_LONG).show()
            fragment.progressBar.visibility = View.INVISIBLE
            Logger2.log("Error", "++++" + error.message)
        }

        override fun onFailureList(errorlist: List<Error>) {
            if (fragment.activity == null) return
            fragment.progressBar.visibility = View.INVISIBLE
            // Shows and logs only the first error, so the list is expected to hold at least one
            // entry.
            Toast.makeText(fragment.activity, errorlist[0].message, Toast.LENGTH_LONG).show()
            Logger2.log("Error", "++++" + errorlist[0].message)
        }
    }

    /**
     * Dispatches on the view id; only the send button and the country-code label use this
     * listener.
     */
    private fun handleClick(view: View) {
        when (view.id) {
            R.id.sendOTPButton -> {
                // An empty field gets the error message of the current mode, email or mobile,
                // before any format check.
                if (inputField.length() == 0) {
                    inputField.background =
                        ContextCompat.getDrawable(activity!!, R.drawable.edittext_error_bg)
                    errorText.visibility = View.VISIBLE
                    errorText.text =
                        if (isMobile) resources.getString(R.string.errorWrongMobileField) else resources.getString(
                            R.string.errorWrongEmailField
                        )
                    return
                }
                var contact: String?
                if (isMobile) {
                    // Builds "isd-number" from the label minus its plus sign; "+91" with
                    // "9876543210" gives "91-9876543210", the same shape as the saved mobile
                    // contact.
                    contact = countryCodeText.text.toString().replace("+", "") + "-" +
                            inputField.text.toString()
                    // Only the typed digits are validated, not the country code.
                    if (!InputValidator.isValidNumber(inputField.text.toString())) {
                        inputField.background =
                            ContextCompat.getDrawable(activity!!, R.drawable.edittext_error_bg)
                        errorText.visibility = View.VISIBLE
                        errorText.text = resources.getString(R.string.errorWrongMobileField)
                        return
                    }
                } else {
                    // In email mode the raw text is both the contact and the value checked.
                    contact = inputField.text.toString()
                    if (!InputValidator.isValidEmail(contact)) {
                        inputField.background =
                            ContextCompat.getDrawable(activity!!, R.drawable.edittext_error_bg)
                        errorText.visibility = View.VISIBLE
                        errorText.text = resources.getString(R.string.errorWrongEmailField)
                        return
                    }
                }
                // Shown now and hidden again by OtpRequestCallback on each outcome.
                progressBar.visibility = View.VISIBLE
                // Assumes the host is a LoadScreenActivity for the keyboard call.
                if (activity != null) (activity as LoadScreenActivity?)!!.hideSoftKeyboard()

                // From settings, a contact that differs from the saved one is an update
                if (source.equals(
                        "settings",
                        ignoreCase = true
                    ) && contact != savedContact && !isMobile
                ) otpType = OTPType.UPDATE_EMAIL

                // Same rule for mobile; if the contact matches savedContact, otpType keeps the
                // verify type from the arguments.
                if (source.equals(
                        "settings",
                        ignoreCase = true
                    ) && contact != savedContact && isMobile
                ) otpType = OTPType.UPDATE_MOBILE
                // otpType.value tells the server which OTP purpose is meant; the callback keeps
                // the contact so it can pass it to the next screen.
                OttSDK.getInstance().userManager.generateOTP(
                    contact,
                    otpType!!.value,
                    OtpRequestCallback(this@ForgotPasswordFragment, contact)
                )
            }

            R.id.ccEditText -> {
                val fragmentManager: FragmentManager = activity!!.supportFragmentManager
                // The picker reports the chosen row index to CountryPickerListener, which reads it
                // from the shared country list.
                val dialog = AppDialogFragment.newInstance(
                    DialogType.COUNTRIES_DIALOG, HashMap<String, String>(),
                    CountryPickerListener(this@ForgotPasswordFragment)
                )
                fragmentManager.beginTransaction().add(dialog, "countryList")
                fragmentManager.beginTransaction().commit()
                dialog.isCancelable = true
                // Shows the picker as a cancelable dialog under the tag "countryList".
                dialog.show(fragmentManager, "countryList")
            }
        }
    }

    /**
     * Applies a country chosen in the picker to the code label and loads its flag.
     */
    class CountryPickerListener(private val fragment: ForgotPasswordFragment) : DialogCallback {
        override fun onDialogAction(flag: Boolean, i: Int) {
            // The index is assumed to match the position in OTTApplication.countries used to fill
            // the dialog.
            val selectedCountry = OTTApplication.countries.get(i)
            fragment.countryCodeText.text = "+" + selectedCountry.isdCode
            // Needs the fragment to still be attached, since activity is non-null only between
            // attach and detach.
            Glide.with(fragment.activity!!)
                .asBitmap()
                .load(selectedCountry.iconUrl)
                .into(SelectedCountryFlagTarget(fragment))
        }

        override fun onOptionSelected(value: Boolean, i: Int, j: Int) {
        }

        override fun onTextSubmitted(userRating: String) {
        }
    }

    /**
     * Same scaling and drawable setup as FetchedCountryFlagTarget, used for flags chosen in the
     * picker.
     */
    class SelectedCountryFlagTarget(private val fragment: ForgotPasswordFragment) :
        CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // A flag that arrives after detach or removal is ignored.
            if (fragment.isAdded && fragment.activity != null) {
                val pixelsHeight = (14 * fragment.resources.displayMetrics.density + 0.5f).toInt()
                val pixelsWidth = (19 * fragment.resources.displayMetrics.density + 0.5f).toInt()
                val b = Bitmap.createScaledBitmap(
                    resource,
                    pixelsWidth,
                    pixelsHeight,
                    true
                )
                val dr: Drawable = BitmapDrawable(fragment.activity!!.resources, b)
                fragment.countryCodeText.setCompoundDrawablesWithIntrinsicBounds(
                    dr,
                    null,
                    ContextCompat.getDrawable(
                        fragment.activity!!,
                        R.drawable.ic_arrow_thin_down
                    ),
                    null
                )
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Used when the country list is already cached; presets the ISD code and flag for the
     * IP-derived country, loading the flag through an inline Glide target.
     */
    private fun loadCountryFlag() {
        val preferenceManager = OttSDK.getInstance().preferenceManager
        for (country in OTTApplication.countries) {
            if (country.code.equals(
                    preferenceManager.locationInfo.ipInfo.countryCode,
                    ignoreCase = true
                )
            ) {
                countryCodeText.text = "+" + country.isdCode
                Glide.with(activity!!)
                    .asBitmap()
                    .load(country.iconUrl)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // The flag loads asynchronously, so the fragment may no longer be
                            // added when it arrives.
                            if (isAdded && activity != null) {
                                // Same 14x19 dp sizing as the named targets; at density 1.5,
                                // 14*1.5+0.5=21.5 gives 21 high and 19*1.5+0.5=29 gives 29 wide.
                                val pixelsHeight =
                                    (14 * resources.displayMetrics.density + 0.5f).toInt()
                                val pixelsWidth =
                                    (19 * resources.displayMetrics.density + 0.5f).toInt()
                                val b = Bitmap.createScaledBitmap(
                                    resource,
                                    pixelsWidth,
                                    pixelsHeight,
                                    true
                                )
                                val dr: Drawable = BitmapDrawable(activity!!.resources, b)
                                countryCodeText.setCompoundDrawablesWithIntrinsicBounds(
                                    dr,
                                    null,
                                    ContextCompat.getDrawable(activity!!, R.drawable.ic_arrow_thin_down),
                                    null
                                )
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
    }

    /**
     * Shared by the send button and the country-code label; handleClick tells them apart by view
     * id.
     */
    private val clickListener = View.OnClickListener { v -> handleClick(v) }

    // Switches the input between email and mobile mode based on what is typed
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Text can change after the fragment is removed, when resources and activity are no
            // longer usable.
            if (!isAdded) return
            // The first pattern matches only digits, slashes and plus signs; the second matches
            // only lowercase letters and digits.
            val regex = "[0-9/+]+"
            val regex2 = "[a-z0-9]+"

            // Any edit clears the error look set by handleClick.
            inputField.setBackgroundResource(R.drawable.edittext_bg)
            errorText.visibility = View.GONE

            // In settings mode the input type is fixed by onCreateView, so typing never switches
            // modes.
            if (!source.equals("settings", ignoreCase = true)) {
                // Any "@" forces email mode with the email length limit and hides the country
                // code.
                if (s.contains("@")) {
                    inputField.hint = "Email or Mobile Number"
                    isMobile = false
                    inputField.filters =
                        arrayOf<InputFilter>(LengthFilter(resources.getInteger(R.integer.email_max)))
                    countryCodeText.visibility = View.GONE
                    inputField.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(activity!!, R.drawable.ic_mail),
                        null
                    )
                }
                if (s.toString().matches(regex.toRegex())) {
                    countryCodeText.visibility = View.VISIBLE
                    inputField.hint = "Mobile Number"
                    isMobile = true
                    // Mobile input is capped at 18 characters.
                    inputField.filters = arrayOf<InputFilter>(LengthFilter(18))
                    inputField.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(activity!!, R.drawable.ic_mobile),
                        null
                    )
                } else if (s.toString().matches(regex2.toRegex()) || s.length == 0) {
                    // Reached for lowercase letters and digits such as "abc1", or an empty field;
                    // text with uppercase letters or other symbols matches neither pattern and
                    // keeps the previous mode.
                    countryCodeText.visibility = View.GONE
                    inputField.hint = "Email or Mobile Number"
                    isMobile = false
                    inputField.filters =
                        arrayOf<InputFilter>(LengthFilter(resources.getInteger(R.integer.email_max)))
                    inputField.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(activity!!, R.drawable.ic_mail),
                        null
                    )
                }
            }
        }

        // Empty because all switching happens in onTextChanged.
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Adds nothing to the base onCreate; arguments are read in onAttach instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
