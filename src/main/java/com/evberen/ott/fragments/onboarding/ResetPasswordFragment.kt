/*
 * Runs the reset-password step of onboarding: the user enters a one-time code and a new password
 * twice, and the fragment sends them through the OTT SDK's user manager. onAttach reads the
 * arguments that newInstance packed, and onCreateView then inflates the layout and wires the views
 * in init_views, which needs hostActivity to be set already. submitNewPassword validates the
 * fields locally and calls updatePassword. PasswordResetCallback either sends the user back to the
 * sign-in screen or shows the error. resendOtp asks for a new code by referenceId and drives a
 * countdown on the timer text, and the resendBlocked flag decides whether that countdown starts.
 */
package com.evberen.ott.fragments.onboarding

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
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
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.utils.AppConstants
import app.utils.AppKeys
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.ScreenType
import com.evberen.ott.utils.OtpEditText
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error
import com.evberen.scope.R
import java.util.HashMap
import app.utils.CardHelper

class ResetPasswordFragment : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set in onAttach by casting the context, so a host that does not implement
     * callbacks.TitleHost fails there with a ClassCastException. onResume uses it to set the
     * screen title.
     */
    private var titleHost: callbacks.TitleHost? = null
    private var typeface: Typeface? = null
    /**
     * Starts as the OTP from the arguments, but submitNewPassword overwrites it with the parsed
     * field value before it is sent.
     */
    private var otpCode = 0
    private var userName: String? = null
    private var sdk: OttSDK? = null
    /**
     * Only null when onAttach saw no arguments, because Bundle.getInt returns 0 for a missing key;
     * resendOtp does nothing while it is null.
     */
    private var referenceId: Int? = null
    private var loginIdentifier: String? = null
    private var screenType: ScreenType? = null
    private var progressBar: ProgressBar? = null
    private var hostActivity: FragmentActivity? = null
    private var backText: TextView? = null
    private var otpEditText: OtpEditText? = null
    private var newPasswordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var newPasswordLayout: ConstraintLayout? = null
    private var confirmPasswordLayout: ConstraintLayout? = null
    private var otpErrorText: TextView? = null
    private var otpTimer: CountDownTimer? = null
    private var retryCount = 0
    private var timerText: TextView? = null
    /**
     * Replaced in onCreateView by CardHelper.resendOtpLimit, so the 9 here only holds before the
     * view is created.
     */
    private var otpLength = 9
    /**
     * Countdown length for the resend timer, in milliseconds; onCreateView recomputes it from
     * CardHelper.resendOtpDelay.
     */
    private var timerDurationMillis: Long = (AppConstants.pollIntervalSeconds * 1000).toLong()
    /**
     * Set when a resend fails with error code -203 and cleared by a successful resend; while it is
     * set, resendOtp skips the countdown but still sends the request.
     */
    private var resendBlocked = false
    private var fragmentView: View? = null
    private var newPasswordErrorText: TextView? = null
    private var confirmPasswordErrorText: TextView? = null
    private var saveButton:Button?=null


    /**
     * Any edit to the OTP field clears the error styling and hides the error text that
     * submitNewPassword showed.
     */
    private val otpWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {
            otpEditText!!.setOtpError(false)
            otpErrorText!!.visibility = View.GONE
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Typing in the new-password field puts back the normal background and hides its error text,
     * undoing what a failed submitNewPassword check set.
     */
    private val newPasswordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_bg)
            newPasswordErrorText!!.visibility = View.GONE
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Does the same as newPasswordWatcher for the confirm field, so each field's error clears on
     * its own.
     */
    private val confirmPasswordWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {}
        override fun onTextChanged(s: CharSequence, i: Int, i2: Int, i3: Int) {
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_bg)
            confirmPasswordErrorText!!.visibility = View.GONE
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Inflating with a null root means the layout's root params are not resolved against a parent.
     * The timer length comes from resendOtpDelay in seconds, so a value of 30 gives 30000 ms.
     * retryCount is reset on each new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        fragmentView = inflater.inflate(
            R.layout.new_reset_password,
            /* root = */ null
        )
        otpLength = CardHelper.resendOtpLimit
        timerDurationMillis = (CardHelper.resendOtpDelay * 1000).toLong()
        retryCount = 0

        init_views()
        return fragmentView
    }

    /**
     * Looks up every view, then attaches click, touch and text listeners. The margin, font and
     * colour lookups dereference hostActivity, so onAttach must have run first; the OTP field
     * takes focus last.
     */
    private fun init_views() {
        otpEditText = fragmentView!!.findViewById(R.id.otpEditText)
        otpErrorText = fragmentView!!.findViewById(R.id.tvOtpError)
        newPasswordErrorText = fragmentView!!.findViewById(R.id.tvNewPasswordError)
        confirmPasswordErrorText = fragmentView!!.findViewById(R.id.tvConfirmPasswordError)
        newPasswordLayout = fragmentView!!.findViewById(R.id.newPasswordLayout)
        confirmPasswordLayout = fragmentView!!.findViewById(R.id.confirmPasswordLayout)
        newPasswordEditText = fragmentView!!.findViewById(R.id.newpasswordEditText)
        confirmPasswordEditText = fragmentView!!.findViewById(R.id.confirmpasswordEditText)
        timerText = fragmentView!!.findViewById(R.id.timer_otp)
        saveButton = fragmentView!!.findViewById(R.id.saveChangesPassword)

        // The cast throws if saveButton is missing, because a null does not cast to a non-null
        // MarginLayoutParams.
        val buttonLayoutParam = saveButton?.layoutParams as ViewGroup.MarginLayoutParams
        buttonLayoutParam.topMargin = this.hostActivity!!.resources.getDimension(R.dimen._64swdp).toInt()

        backText = fragmentView!!.findViewById(R.id.tvBack)
        typeface = Typeface.createFromAsset(hostActivity!!.assets, "fonts/Lato-Regular.ttf")
        saveButton!!.typeface = typeface
        progressBar = fragmentView!!.findViewById(R.id.progressBar)
        progressBar!!.visibility = View.GONE
        saveButton!!.setOnClickListener { view -> submitNewPassword(view) }
        // Only indices 8 to 15 are styled and clickable, so the span covers exactly "Sign In" and
        // "Back to " stays plain text.
        val spannableString = SpannableString("Back to Sign In")
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // The host is finished before sign-in is opened, so the reset screen does not
                    // stay on the back stack; loginIdentifier is passed on as the navigation path.
                    hostActivity!!.finish()
                    val intent = Intent(hostActivity, LoadScreenActivity::class.java)
                    intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN)
                    intent.putExtra(AppKeys.NAV_FROM, ScreenType.SIGNIN.value)
                    intent.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName)
                    intent.putExtra(
                        AppKeys.NAV_FROM_PATH,
                        loginIdentifier
                    )
                    startActivityForResult( intent, 15)
                }
                // Keeps the link colour from ForegroundColorSpan but removes the default underline
                // of a clickable span.
                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    textPaint.isUnderlineText = false
                }
            }, 8, 15, 33
        )
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(hostActivity!!, R.color.rm_theme_color)
            ), 8, 15, 33
        )
        // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        backText!!.movementMethod = LinkMovementMethod.getInstance()
        backText!!.text = spannableString
        timerText!!.setOnClickListener { view -> onResendClicked(view) }
        // Toggles password visibility when the user touches the right-hand drawable; the
        // EditText's tag holds the state, with null or false meaning hidden and true meaning
        // shown.
        confirmPasswordEditText!!.setOnTouchListener(object : View.OnTouchListener {
            var x = 0
            var y = 0
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    x = motionEvent.x.toInt()
                    y = motionEvent.y.toInt()
                    val drawable = confirmPasswordEditText!!.compoundDrawables[2]
                    if (drawable != null) {
                        val bounds = drawable.bounds
                        // i2 is 13dp in pixels, rounded; at density 2 it is (26 + 0.5).toInt() =
                        // 26.
                        val i2 = (13 * resources.displayMetrics.density + 0.5).toInt()
                        val i3 = x + i2
                        val i4 = y - i2
                        // The point tested is mirrored from the right edge and moved by i2. With
                        // width 600, x 580 and i2 26, width - i3 = -6, which is not above 0, so x
                        // becomes -6 + 26 = 20; y 40 becomes 14. The drawable's bounds must
                        // contain (20, 14) to count as an icon tap.
                        if (!bounds.contains(
                                if (confirmPasswordEditText!!.width - i3 <= 0) confirmPasswordEditText!!.width - i3 + i2 else confirmPasswordEditText!!.width - i3, if (i4 <= 0) y else i4
                            )
                        ) {
                            return false
                        }
                        // The event becomes ACTION_CANCEL, so the EditText does not treat the icon
                        // tap as a normal press. Every path returns false, so the field still gets
                        // the event.
                        motionEvent.action = MotionEvent.ACTION_CANCEL
                        if (confirmPasswordEditText!!.tag == null || !(confirmPasswordEditText!!.tag as Boolean)) {
                            confirmPasswordEditText!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            confirmPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shown_eye_icon, 0)
                            confirmPasswordEditText!!.tag = true
                            return false
                        }
                        confirmPasswordEditText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                        confirmPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidden_eye_icon, 0)
                        confirmPasswordEditText!!.tag = false
                        return false
                    }
                }
                return false
            }
        })
        // Works the same way as the confirm-field listener, with its own tag state, so each
        // field's visibility is toggled on its own.
        newPasswordEditText!!.setOnTouchListener(object : View.OnTouchListener {
            var x = 0
            var y = 0
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    x = motionEvent.x.toInt()
                    y = motionEvent.y.toInt()
                    val drawable = newPasswordEditText!!.compoundDrawables[2]
                    if (drawable != null) {
                        val bounds = drawable.bounds
                        val i2 = (13 * resources.displayMetrics.density + 0.5).toInt()
                        val i3 = x + i2
                        val i4 = y - i2
                        if (!bounds.contains(
                                if (newPasswordEditText!!.width - i3 <= 0) newPasswordEditText!!.width - i3 + i2 else newPasswordEditText!!.width - i3, if (i4 <= 0) y else i4
                            )
                        ) {
                            return false
                        }
                        motionEvent.action = MotionEvent.ACTION_CANCEL
                        if (newPasswordEditText!!.tag == null || !(newPasswordEditText!!.tag as Boolean)) {
                            newPasswordEditText!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            newPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.shown_eye_icon,
                                0
                            )
                            newPasswordEditText!!.tag = true
                            return false
                        }
                        newPasswordEditText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                        newPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hidden_eye_icon, 0)
                        newPasswordEditText!!.tag = false
                        return false
                    }
                }
                return false
            }
        })
        otpEditText!!.addTextChangedListener(otpWatcher)
        newPasswordEditText!!.addTextChangedListener(newPasswordWatcher)
        confirmPasswordEditText!!.addTextChangedListener(confirmPasswordWatcher)
        otpEditText!!.isFocusableInTouchMode = true
        otpEditText!!.requestFocus()
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. The OTP needs at least 4 characters. The new password must be non-empty, at least 6
     * characters long and free of spaces. The confirm password must be non-empty, free of spaces
     * and equal to the new one. Only then is the request sent.
     */
    private fun submitNewPassword(view: View) {
        if (otpEditText!!.text!!.length < 4) {
            otpEditText!!.setOtpError(true)
            otpErrorText!!.visibility = View.VISIBLE
            return
        } else if (newPasswordEditText!!.text.length == 0) {
            newPasswordErrorText!!.visibility = View.VISIBLE
            newPasswordErrorText!!.text = resources.getString(R.string.error_empty_new_password)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (newPasswordEditText!!.text.length < 6) {
            newPasswordErrorText!!.visibility = View.VISIBLE
            newPasswordErrorText!!.text = resources.getString(R.string.errorPasswordField)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (newPasswordEditText!!.text.toString().contains(" ")) {
            newPasswordErrorText!!.visibility = View.VISIBLE
            newPasswordErrorText!!.text = resources.getString(R.string.errorPasswordinvalid)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.length == 0) {
            confirmPasswordErrorText!!.visibility = View.VISIBLE
            confirmPasswordErrorText!!.text = resources.getString(R.string.error_empty_confirm_password)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.toString().contains(" ")) {
            confirmPasswordErrorText!!.visibility = View.VISIBLE
            confirmPasswordErrorText!!.text = resources.getString(R.string.errorPasswordinvalid)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.toString() != newPasswordEditText!!.text.toString()) {
            confirmPasswordErrorText!!.visibility = View.VISIBLE
            confirmPasswordErrorText!!.text = resources.getString(R.string.error_new_confirm_password)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else {
            progressBar!!.visibility = View.VISIBLE
            // The OTP text is parsed to an Int here, and that value replaces any OTP that came in
            // through the arguments.
            otpCode = otpEditText!!.text.toString().toInt()
            val userManager = sdk!!.getUserManager()
            // The progress bar stays visible until PasswordResetCallback hides it in one of its
            // three outcomes.
            userManager.updatePassword(userName,
                otpCode, newPasswordEditText!!.text.toString(),
                PasswordResetCallback(
                    this
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume rather than onCreateView, so the title is set again each time the
        // fragment comes back to the front.
        titleHost!!.setTitle(resources.getString(R.string.reset_password))
    }

    private fun onResendClicked(view: View) {
        resendOtp()
    }

    /**
     * Starts the countdown before the request goes out, unless resendBlocked is set. The progress
     * bar is hidden again in both callbacks. A success clears resendBlocked; a failure with code
     * -203 sets it, so the next resend skips the countdown.
     */
    fun resendOtp() {
        if (referenceId == null) return
        if (!resendBlocked) startOtpTimer()
        progressBar!!.visibility = View.VISIBLE
        trackEvent(AnalyticsEvents.resendOtp)
        val userManager = sdk!!.getUserManager()
        userManager.resendOTP(referenceId!!.toLong(), object : UserManager.UserCallback<String> {
            override fun onSuccess(s: String) {
                progressBar!!.visibility = View.INVISIBLE
                // The progress bar is hidden before the hostActivity check, so it is hidden even
                // when the toast is skipped.
                if (hostActivity == null) return
                resendBlocked = false
                Toast.makeText(hostActivity, s, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(error: Error) {
                progressBar!!.visibility = View.INVISIBLE
                if (!isAdded || hostActivity == null) return
                trackEvent(AnalyticsEvents.resendOtpFailed, error.message)
                Toast.makeText(hostActivity, error.message, Toast.LENGTH_SHORT).show()
                // A failed resend re-enables the timer text and resets its label straight away,
                // without waiting for the running countdown to finish.
                timerText!!.isEnabled = true
                timerText!!.text = resources.getString(R.string.otp_timer)
                val code = error.code
                if (code != null && code == -203) {
                    resendBlocked = true
                }
            }

            override fun onFailureList(errorlist: List<Error>) {}
        })
    }

    /**
     * Durations under one second start no timer and leave the timer text enabled. Otherwise the
     * text stays disabled until onFinish re-enables it, which blocks repeated resend taps.
     */
    private fun startOtpTimer() {
        if (timerDurationMillis < 1000) {
            return
        }
        timerText!!.isEnabled = false
        otpTimer = (object : CountDownTimer(timerDurationMillis, 1000) {
            override fun onTick(l: Long) {
                // The tick value is in remaining milliseconds, so 7400 becomes 7 seconds here.
                val millis = l / 1000
                // Ticks can arrive after the view is gone. Updates are skipped unless isAdded holds
                // and an activity is attached.
                if (!isAdded || activity == null) {
                    return
                }
                // Pads single digits: 12 shows as "00:12", and 7 falls to the else branch and
                // shows as "00:07".
                if (millis > 9) {
                    timerText!!.setText(resources.getString(R.string.otp_timer) + " 00:" + millis.toInt())
                } else {
                    timerText!!.setText(resources.getString(R.string.otp_timer) + " 00:0" + millis.toInt())
                }
            }

            // Brings back the plain label and the click target once the countdown ends, if the
            // fragment is still attached.
            override fun onFinish() {
                if (!isAdded || activity == null) {
                    return
                }
                timerText!!.isEnabled = true
                timerText!!.text = resources.getString(R.string.otp_timer)
            }
        }).start()
    }

    /**
     * A non-empty statusMessage is sent as a status parameter through logEvent; a null or empty
     * one sends the bare event through trackEvent. A NullPointerException from the analytics calls
     * is swallowed, so tracking never breaks the resend flow.
     */
    private fun trackEvent(name: String, statusMessage: String? = null) {
        try {
            if (statusMessage != null && statusMessage.isNotEmpty()) {
                val map: HashMap<String, String?> = HashMap()
                map[AnalyticsEvents.status] = statusMessage
                AnalyticsEvents.getInstance().logEvent(name, map)
            } else {
                AnalyticsEvents.getInstance().trackEvent(name)
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * Holds the fragment directly. A success that arrives after the fragment is detached is
     * dropped; a failure still touches its views and hostActivity through !! dereferences.
     */
    private class PasswordResetCallback(private  val fragment: ResetPasswordFragment) : UserManager.UserCallback<String> {
        /**
         * The analytics map is built before the attachment check. When the fragment is still
         * attached, the user sees the server message, the host activity is finished and sign-in
         * opens with hamburger-menu navigation extras.
         */
        override fun onSuccess(s: String) {
            val map = HashMap<String, String?>()
            map[AnalyticsTracker.sourceKey] = "Sign_In"
            map[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
            map[AnalyticsTracker.userNameKey] = fragment.userName
            map[AnalyticsTracker.statusKey] = AnalyticsTracker.successValue
            if (!fragment.isAdded || fragment.hostActivity == null) return
            fragment.progressBar!!.visibility = View.GONE
            val toast = Toast.makeText(fragment.hostActivity, s, Toast.LENGTH_LONG)
            toast.show()
            fragment.hostActivity!!.finish()
            val mStartActivity = Intent(fragment.hostActivity, LoadScreenActivity::class.java)
            mStartActivity.putExtra(AppKeys.SCREEN_TYPE, ScreenType.SIGNIN)
            mStartActivity.putExtra(AppKeys.NAV_FROM, AnalyticsTracker.hamburgerMenuScreen)
            mStartActivity.putExtra(AppConstants.comingFromKey, AnalyticsTracker.hamburgerMenuName)
            mStartActivity.putExtra(AppKeys.NAV_FROM_PATH,  AnalyticsEvents.hamburgerSignIn)
            fragment.startActivityForResult(mStartActivity, 15)
        }

        /**
         * Error code -41 marks the OTP field as being in error and puts the server message into
         * the OTP error text; every failure then hides the progress bar and shows the message in a
         * toast.
         */
        override fun onFailure(error: Error) {
            if (error.code != null) {
                val code = error.code
                if (code == -41) {
                    fragment.otpEditText!!.setOtpError(true)
                    fragment.otpErrorText!!.text = error.message
                }
            }
            val map = HashMap<String, String?>()
            map[AnalyticsTracker.sourceKey] = "Sign_In"
            map[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
            map[AnalyticsTracker.userNameKey] = fragment.userName
            map[AnalyticsTracker.statusKey] = AnalyticsTracker.failureValue
            map[AnalyticsTracker.reasonKey] = error.message
            fragment.progressBar!!.visibility = View.GONE
            Toast.makeText(fragment.hostActivity, error.message, Toast.LENGTH_LONG).show()
        }

        /**
         * Only the first error is read, at index 0, for both the analytics reason and the toast;
         * an empty list would throw there.
         */
        override fun onFailureList(errorlist: List<Error>) {
            val map = HashMap<String, String?>()
            map[AnalyticsTracker.sourceKey] = "Sign_In"
            map[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
            map[AnalyticsTracker.userNameKey] = fragment.userName
            map[AnalyticsTracker.statusKey] = AnalyticsTracker.failureValue
            map[AnalyticsTracker.reasonKey] = (errorlist[0] as Error).message
            fragment.progressBar!!.visibility = View.GONE
            Toast.makeText(fragment.hostActivity, (errorlist[0] as Error).message, Toast.LENGTH_LONG)
                .show()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // hostActivity and the SDK instance are captured here, before onCreateView, and init_views
        // relies on that order.
        hostActivity = activity
        titleHost = context as callbacks.TitleHost
        sdk = OttSDK.getInstance()
        if (arguments != null) {
            screenType = requireArguments().getSerializable(AppKeys.SCREEN_TYPE) as ScreenType?
            userName = requireArguments().getString(AppKeys.INPUT_STRING)
            loginIdentifier = requireArguments().getString(AppKeys.NAV_FROM_PATH)
            // Uses the same "referenceID" key as newInstance; a missing key yields 0, not null.
            referenceId = requireArguments().getInt("referenceID")
            otpCode = requireArguments().getInt(AppKeys.OTP)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(screenType: ScreenType?, username: String?, otp: Int, fromIntro: Boolean, referenceId: Int?, loginIdentifier: String?): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            val args = Bundle()
            args.putSerializable(AppKeys.SCREEN_TYPE, screenType)
            args.putString(AppKeys.INPUT_STRING, username)
            args.putString(AppKeys.NAV_FROM_PATH, loginIdentifier)
            args.putInt(AppKeys.OTP, otp)
            args.putInt("referenceID", referenceId!!)
            args.putBoolean(AppKeys.FROM_INTRO, fromIntro)
            fragment.arguments = args
            return fragment
        }
    }
}
