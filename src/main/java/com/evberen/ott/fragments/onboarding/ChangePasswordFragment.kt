/*
 * Lets a signed-in user change their account password, with a mode for resetting one. onAttach
 * reads the screen type and source from the arguments and caches the host activity, title host and
 * SDK. onCreateView builds the form, and each password field gets an eye-icon toggle and a watcher
 * that clears its error. The save button runs validateAndSubmit, which stops at the first failed
 * check or calls the SDK's changePassword. PasswordChangeCallback handles the async result: on
 * success it resets cached user data and restarts MainActivity, and on failure it shows the error.
 */
package com.evberen.ott.fragments.onboarding

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import callbacks.TitleHost
import com.evberen.ott.MainActivity
import com.evberen.ott.OTTApplication
import com.evberen.ott.activity.LoadScreenActivity
import com.evberen.ott.enums.ScreenType
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error
import com.evberen.scope.R

import app.analytics.AnalyticsTracker
import app.utils.AppKeys
import app.utils.InputValidator
import common.Logger2
import app.utils.AppPrefs

import android.content.Intent
import java.util.HashMap

/**
 * Fragment whose fields are all filled in initViews or onAttach. Most of them are dereferenced
 * with !!, so their methods are only valid between onAttach/onCreateView and onDetach.
 */
class ChangePasswordFragment : Fragment() {

    private var newPasswordLayout: ConstraintLayout? = null
    private var confirmPasswordLayout: ConstraintLayout? = null
    private var currentPasswordLayout: ConstraintLayout? = null
    private var headerLayout: LinearLayout? = null
    private var newPasswordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var newPasswordError: TextView? = null
    private var confirmPasswordError: TextView? = null
    private var currentPasswordEditText: EditText? = null
    private var currentPasswordError: TextView? = null
    private var enterOtpText: TextView? = null
    private var backText: TextView? = null
    private var otpTimerText: TextView? = null
    private var saveButton: Button? = null
    /**
     * Root of the inflated layout; initViews looks every child view up from it, so it must be set
     * before initViews runs.
     */
    private var rootView: View? = null
    private var progressBar: ProgressBar? = null
    private var passwordStrengthText: TextView? = null
    /**
     * Font loaded from the app assets in initViews and applied to the save button and the three
     * password fields.
     */
    private lateinit var typeface: Typeface
    private var otpEditText: EditText? = null
    /**
     * The attaching context cast to TitleHost in onAttach; onResume uses it to set the toolbar
     * title.
     */
    private var toolbarHost: TitleHost? = null
    /**
     * SDK singleton captured in onAttach; validateAndSubmit and the callback use it for the
     * password call and the logged-in user.
     */
    private var sdk: OttSDK? = null

    /**
     * Chooses the mode. RESET_PASSWORD hides the current-password field and skips its checks; any
     * other value, including null, runs the full change-password flow.
     */
    private var screenType: ScreenType? = null
    /**
     * Argument string read in onAttach; the change request does not use it, since the callback
     * gets its own source.
     */
    private var source: String? = null
    /**
     * Host activity, set in onAttach and cleared in onDetach. The callback checks it for null so a
     * late SDK result is dropped once the fragment has left its activity.
     */
    private var hostActivity: FragmentActivity? = null

    companion object {

        /**
         * Factory that stores the mode and source in the argument bundle under AppKeys keys;
         * onAttach reads them back, so both survive the fragment being recreated from its
         * arguments.
         */
        @JvmStatic
        fun newInstance(type: ScreenType?, source: String?): ChangePasswordFragment {

            val fragment = ChangePasswordFragment()

            val bundle = Bundle()
            bundle.putSerializable(AppKeys.SCREEN_TYPE, type)
            bundle.putString(AppKeys.INPUT_STRING, source)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is inflated and wired up here, not in onViewCreated. initViews uses
        // hostActivity and screenType, which onAttach has already set, because attach always comes
        // before view creation.
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.new_reset_password, null)
        initViews()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Sets the title on every resume, so it is restored when the user comes back to this
        // screen.
        toolbarHost!!.setTitle(resources.getString(R.string.change_password))
    }

    /**
     * Finds and configures every view and attaches the listeners. It must run after rootView is
     * inflated and after onAttach, since it reads hostActivity and screenType.
     */
    private fun initViews() {
        enterOtpText = rootView!!.findViewById<View>(R.id.tvEnterOtp) as TextView
        // Hides the OTP, header, back and timer views in this layout, leaving the password fields,
        // strength text and save button for this screen.
        enterOtpText!!.visibility = View.INVISIBLE
        otpEditText = rootView!!.findViewById<View>(R.id.otpEditText) as EditText
        otpEditText!!.visibility = View.INVISIBLE
        headerLayout =
            rootView!!.findViewById<View>(R.id.resetPasswordHeaderLayout) as LinearLayout
        headerLayout!!.visibility = View.GONE
        backText = rootView!!.findViewById<View>(R.id.tvBack) as TextView
        otpTimerText = rootView!!.findViewById<View>(R.id.timer_otp) as TextView
        backText!!.visibility = View.GONE
        otpTimerText!!.visibility = View.GONE

        currentPasswordLayout = rootView!!.findViewById<View>(R.id.currentPasswordLayout) as ConstraintLayout
        // The current-password block starts visible and is hidden further down only in
        // RESET_PASSWORD mode.
        currentPasswordLayout!!.visibility = View.VISIBLE
        currentPasswordEditText = rootView!!.findViewById<View>(R.id.currentPasswordEditText) as EditText
        currentPasswordError = rootView!!.findViewById<View>(R.id.tvCurrentPasswordError) as TextView

        newPasswordLayout = rootView!!.findViewById<View>(R.id.newPasswordLayout) as ConstraintLayout
        newPasswordEditText = rootView!!.findViewById<View>(R.id.newpasswordEditText) as EditText
        newPasswordError = rootView!!.findViewById<View>(R.id.tvNewPasswordError) as TextView
        passwordStrengthText = rootView!!.findViewById<View>(R.id.tvPasswordStrength) as TextView

        confirmPasswordLayout = rootView!!.findViewById<View>(R.id.confirmPasswordLayout) as ConstraintLayout
        confirmPasswordEditText = rootView!!.findViewById<View>(R.id.confirmpasswordEditText) as EditText
        confirmPasswordError = rootView!!.findViewById<View>(R.id.tvConfirmPasswordError) as TextView

        saveButton = rootView!!.findViewById<View>(R.id.saveChangesPassword) as Button
        val layoutParams = saveButton!!.layoutParams as ViewGroup.MarginLayoutParams
        // Converts the dimension resource to whole pixels by truncating it, then sets it as the
        // save button's top margin.
        layoutParams.topMargin = hostActivity!!.resources.getDimension(R.dimen._76swdp).toInt()
        typeface = Typeface.createFromAsset(hostActivity!!.assets, "fonts/Lato-Regular.ttf")
        saveButton!!.setTypeface(typeface)
        progressBar = rootView!!.findViewById<View>(R.id.progressBar) as ProgressBar
        progressBar!!.visibility = View.GONE
        typeface = Typeface.createFromAsset(hostActivity!!.assets, "fonts/Lato-Regular.ttf")

        // All three fields get the same input type and the regular font, so they look and behave
        // alike before any toggle changes their transformation.
        newPasswordEditText!!.inputType = 0x00000081
        newPasswordEditText!!.setTypeface(typeface, Typeface.NORMAL)
        confirmPasswordEditText!!.inputType = 0x00000081
        confirmPasswordEditText!!.setTypeface(typeface, Typeface.NORMAL)
        currentPasswordEditText!!.inputType = 0x00000081
        currentPasswordEditText!!.setTypeface(typeface, Typeface.NORMAL)

        // Add the Text change listeners - to reinitialize error state
        currentPasswordEditText!!.addTextChangedListener(currentPasswordWatcher)
        // Watchers are the properties declared below; their initializers run when the fragment is
        // built, so they exist before this call.
        newPasswordEditText!!.addTextChangedListener(newPasswordWatcher)
        confirmPasswordEditText!!.addTextChangedListener(confirmPasswordWatcher)

        if (screenType == ScreenType.RESET_PASSWORD) {
            currentPasswordLayout!!.visibility = View.GONE
        }

        // Each tap runs the whole validation again; failed checks leave their error showing until
        // the watcher clears it.
        saveButton!!.setOnClickListener { view -> validateAndSubmit(view) }
        // set the touch listener
        currentPasswordEditText!!.setOnTouchListener(object : View.OnTouchListener {
            // Touch point of the latest ACTION_DOWN, kept per listener; each field has its own
            // copy of this logic.
            private var initialX = 0
            private var initialY = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    initialX = event.x.toInt()
                    initialY = event.y.toInt()


                    // Index 2 is the right-hand compound drawable. With no drawable there is
                    // nothing to tap, and the touch goes to the field as usual.
                    if (currentPasswordEditText!!.compoundDrawables[2] != null) {
                        val bounds =
                            currentPasswordEditText!!.compoundDrawables[2].bounds

                        // A 13dp allowance in pixels, rounded to nearest. Example: density 2.0
                        // gives (26 + 0.5).toInt() = 26.
                        val extraSpace = (13 * resources.displayMetrics.density + 0.5).toInt()
                        val x = initialX + extraSpace
                        val y = initialY - extraSpace

                        // Maps the touch into the drawable's own bounds by distance from the
                        // field's right edge. Example: width 600, tap (560, 40), extra 26 → x 586,
                        // tested point (14, 14), which falls inside a 48×48 drawable. If width − x
                        // is not positive, the extra is added back. If y is not positive, the raw
                        // touch y is used.
                        if (bounds.contains(
                                if (currentPasswordEditText!!.width - x > 0) currentPasswordEditText!!.width - x else (currentPasswordEditText!!.width - x) + extraSpace,
                                if (y > 0) y else initialY
                            )
                        ) {
                            // The listener returns false, so the EditText still gets this event.
                            // Turning it into a cancel stops the icon tap from acting as a normal
                            // press on the text.
                            event.action = MotionEvent.ACTION_CANCEL
                            // The tag records visibility: true means the password is shown. A null
                            // tag counts as hidden, so the first tap reveals the text.
                            if (currentPasswordEditText!!.tag != null && currentPasswordEditText!!.tag as Boolean) {
                                currentPasswordEditText!!.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                currentPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231440,
                                    0
                                )
                                // Swaps the icon along with the transformation, so the icon and
                                // the tag stay in step.
                                currentPasswordEditText!!.tag = false
                            } else {
                                currentPasswordEditText!!.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                currentPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231239,
                                    0
                                )
                                // HideReturnsTransformationMethod shows the characters as typed.
                                currentPasswordEditText!!.tag = true
                            }

                        }
                    }
                }
                // Never consumes the event, so focus and cursor handling still work for touches
                // outside the icon.
                return false
            }
        })
        // Same icon-toggle logic as the current-password field, applied to the confirm field.
        confirmPasswordEditText!!.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0
            private var initialY = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    initialX = event.x.toInt()
                    initialY = event.y.toInt()

                    if (confirmPasswordEditText!!.compoundDrawables[2] != null) {
                        val bounds =
                            confirmPasswordEditText!!.compoundDrawables[2].bounds

                        val extraSpace = (13 * resources.displayMetrics.density + 0.5).toInt()
                        val x = initialX + extraSpace
                        val y = initialY - extraSpace

                        if (bounds.contains(
                                if (confirmPasswordEditText!!.width - x > 0) confirmPasswordEditText!!.width - x else (confirmPasswordEditText!!.width - x) + extraSpace,
                                if (y > 0) y else initialY
                            )
                        ) {
                            event.action = MotionEvent.ACTION_CANCEL
                            if (confirmPasswordEditText!!.tag != null && confirmPasswordEditText!!.tag as Boolean) {
                                confirmPasswordEditText!!.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                confirmPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231440,
                                    0
                                )
                                confirmPasswordEditText!!.tag = false
                            } else {
                                confirmPasswordEditText!!.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                confirmPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231239,
                                    0
                                )
                                confirmPasswordEditText!!.tag = true
                            }

                        }
                    }
                }
                return false
            }
        })
        // Same icon-toggle logic again, for the new-password field.
        newPasswordEditText!!.setOnTouchListener(object : View.OnTouchListener {
            private var initialX = 0
            private var initialY = 0

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    initialX = event.x.toInt()
                    initialY = event.y.toInt()
                    if (newPasswordEditText!!.compoundDrawables[2] != null) {
                        val bounds =
                            newPasswordEditText!!.compoundDrawables[2].bounds

                        val extraSpace = (13 * resources.displayMetrics.density + 0.5).toInt()
                        val x = initialX + extraSpace
                        val y = initialY - extraSpace
                        if (bounds.contains(
                                if (newPasswordEditText!!.width - x > 0) newPasswordEditText!!.width - x else (newPasswordEditText!!.width - x) + extraSpace,
                                if (y > 0) y else initialY
                            )
                        ) {
                            event.action = MotionEvent.ACTION_CANCEL
                            if (newPasswordEditText!!.tag != null && newPasswordEditText!!.tag as Boolean) {
                                newPasswordEditText!!.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                newPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231440,
                                    0
                                )
                                newPasswordEditText!!.tag = false
                            } else {
                                newPasswordEditText!!.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                newPasswordEditText!!.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    2131231239,
                                    0
                                )
                                newPasswordEditText!!.tag = true
                            }

                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * Checks the fields in order: current, new, then confirm. The first failure shows that field's
     * error and background and returns, so only one error appears per tap. Example: current
     * "abc123" and new "abc 1234" pass the current checks, then stop at the space check on the new
     * password.
     */
    private fun validateAndSubmit(view: View?) {
        // The current-password field is hidden in RESET_PASSWORD mode, so its checks run only in
        // other modes.
        if (screenType != ScreenType.RESET_PASSWORD) {
            if (currentPasswordEditText!!.text.length == 0) {
                currentPasswordError!!.visibility = View.VISIBLE
                currentPasswordError!!.text = resources.getString(R.string.error_current_password)
                currentPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                return
            } else if (currentPasswordEditText!!.text.length < 6) {
                currentPasswordError!!.visibility = View.VISIBLE
                currentPasswordError!!.text = resources.getString(R.string.errorPasswordField)
                currentPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                return
            } else if (currentPasswordEditText!!.text.toString().contains(" ")) {
                currentPasswordError!!.visibility = View.VISIBLE
                currentPasswordError!!.text = resources.getString(R.string.errorPasswordinvalid)
                currentPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                return
            }
        }
        if (newPasswordEditText!!.text.length == 0) {
            newPasswordError!!.visibility = View.VISIBLE
            newPasswordError!!.text = resources.getString(R.string.error_empty_new_password)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (newPasswordEditText!!.text.length < 6) {
            newPasswordError!!.visibility = View.VISIBLE
            newPasswordError!!.text = resources.getString(R.string.errorPasswordField)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (newPasswordEditText!!.text.toString().contains(" ")) {
            newPasswordError!!.visibility = View.VISIBLE
            newPasswordError!!.text = resources.getString(R.string.errorPasswordinvalid)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (newPasswordEditText!!.text.toString() .equals(currentPasswordEditText!!.text.toString(), ignoreCase = false)) {
            newPasswordError!!.visibility = View.VISIBLE
            newPasswordError!!.text = resources.getString(R.string.password_same)
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        }

        if (confirmPasswordEditText!!.text.length == 0) {
            confirmPasswordError!!.visibility = View.VISIBLE
            confirmPasswordError!!.text = resources.getString(R.string.error_empty_confirm_password)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.length < 6) {
            confirmPasswordError!!.visibility = View.VISIBLE
            confirmPasswordError!!.text = resources.getString(R.string.error_new_confirm_password)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.toString().contains(" ")) {
            confirmPasswordError!!.visibility = View.VISIBLE
            confirmPasswordError!!.text = resources.getString(R.string.errorPasswordinvalid)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        } else if (confirmPasswordEditText!!.text.toString() != newPasswordEditText!!.text.toString()
        ) {
            confirmPasswordError!!.visibility = View.VISIBLE
            confirmPasswordError!!.text = resources.getString(R.string.error_new_confirm_password)
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
            return
        }

        // In RESET_PASSWORD mode this branch only shows the progress bar or a toast; no request is
        // sent here.
        if (screenType == ScreenType.RESET_PASSWORD) {
            if (newPasswordEditText!!.text.toString().equals(confirmPasswordEditText!!.text.toString(), ignoreCase = true)) {
                progressBar!!.visibility = View.VISIBLE
            } else {
                Toast.makeText(hostActivity, R.string.password_doesnot_match, Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // Adding the hide Soft input
            if (hostActivity != null) {
                (hostActivity as LoadScreenActivity).hideSoftKeyboard()
            }
            if (currentPasswordEditText!!.text.toString() == newPasswordEditText!!.text.toString()) {
                Toast.makeText(hostActivity, R.string.password_same, Toast.LENGTH_SHORT)
                    .show()
                return
            }

            val methodName = AnalyticsTracker.hamburgerMenuScreen +
                    ">" + AnalyticsTracker.settingsValue + ">Account"

            // The progress bar is shown before the async call. Every callback path except the
            // restart on code -1000 hides it again.
            progressBar!!.visibility = View.VISIBLE
            // The two passwords are sent as typed. The result comes back through
            // PasswordChangeCallback, which holds this fragment and the analytics path built
            // above.
            sdk!!.userManager
                .changePassword(
                    "",
                    currentPasswordEditText!!.text.toString(),
                    newPasswordEditText!!.text.toString(),
                    true,
                    PasswordChangeCallback(this, methodName)
                )
        }
    }

    // Add the text change lister for enabling and disabling the error - currentPassword

    private val currentPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Any edit removes the error text and restores the normal background, undoing what
        // validateAndSubmit set for this field.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            currentPasswordError!!.visibility = View.GONE
            currentPasswordEditText!!.setBackgroundResource(R.drawable.edittext_bg)
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    // Add the text change lister for enabling and disabling the error - newPassword

    private val newPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Clears the new-password error and refreshes the strength hint from the full current
        // text.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            newPasswordError!!.visibility = View.GONE
            newPasswordEditText!!.setBackgroundResource(R.drawable.edittext_bg)
            val passwordText =
                InputValidator.getPasswordStrengthHtml(newPasswordEditText!!.text.toString())

            // The strength hint is HTML built by InputValidator; it is hidden whenever the field
            // is empty.
            passwordStrengthText!!.text = (Html.fromHtml(passwordText))
            passwordStrengthText!!.visibility = View.VISIBLE
            if (newPasswordEditText!!.text.toString().isEmpty()) {
                passwordStrengthText!!.visibility = View.GONE
            }
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    // Add the text change lister for enabling and disabling the error - confirmPassword

    private val confirmPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Clears the confirm error on each edit, as the other watchers do for their fields.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            confirmPasswordError!!.visibility = View.GONE
            confirmPasswordEditText!!.setBackgroundResource(R.drawable.edittext_bg)
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Runs before onCreateView and caches what later steps need. The context must implement
     * TitleHost, or the cast throws. Arguments are read only when the bundle exists, so a fragment
     * built without newInstance has a null screen type and takes the full change-password path.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = activity
        toolbarHost = context as TitleHost
        sdk = OttSDK.getInstance()
        if (arguments != null) {
            screenType = requireArguments().getSerializable(AppKeys.SCREEN_TYPE) as ScreenType?
            source = requireArguments().getString(AppKeys.INPUT_STRING)
        }
    }

    /**
     * Clearing the activity makes any pending PasswordChangeCallback return early instead of
     * touching views or starting activities.
     */
    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    /**
     * Receives the result of the SDK password change. It keeps a strong reference to the fragment,
     * and each method first checks fragment.hostActivity so nothing happens after detach.
     */
    private class PasswordChangeCallback internal constructor(
        changePasswordFragment: ChangePasswordFragment,
        private val source: String
    ) : UserManager.UserCallback<String> {
        private val fragment: ChangePasswordFragment

        init {
            fragment = changePasswordFragment
        }

        /**
         * On success, it hides the progress bar and resets the stored user state. It then restarts
         * MainActivity as a fresh task, passing the Password_Changed flag, and finishes the
         * current host.
         */
        override fun onSuccess(accessToken: String) {
            if (fragment.hostActivity == null) {
                return
            }

            val loggedInUser = fragment.sdk!!.preferenceManager.loggedUser
            val loginParams = HashMap<String, String>()
            loginParams[AnalyticsTracker.sourceKey] = source
            loginParams[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
            loginParams[AnalyticsTracker.userNameKey] = loggedInUser.phoneNumber + "/" + loggedInUser.email
            loginParams[AnalyticsTracker.statusKey] = AnalyticsTracker.successValue

            fragment.progressBar!!.visibility = View.GONE

            // The languages are read before the logged-in user is replaced below and then written
            // back as preferences. Reading them afterwards would lose them.
            val languages = OttSDK.getInstance().preferenceManager!!.loggedUser.languages
            Logger2.debug("languages : ", "$languages  ")
            OttSDK.getInstance().preferenceManager!!.setLoggedInUser("")
            OttSDK.getInstance().preferenceManager!!.preferedLanguages = languages
            OttSDK.getInstance().preferenceManager!!.preferedMultiLanguages = languages

            // Clears the app-wide cache and resets the genre, network and filter preferences, so
            // the restarted app does not reuse data from the old session.
            OTTApplication.getInstance().intCache.clear()
            AppPrefs.getInstance(fragment.hostActivity).putString("pref_key_genres", "")
            AppPrefs.getInstance(fragment.hostActivity).putString("pref_key_default_selected_networks", "")
            AppPrefs.getInstance(fragment.hostActivity).putBoxedBoolean("pref_key_filter_reload", false)

            val intent = Intent(fragment.hostActivity, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // CLEAR_TASK together with NEW_TASK removes the whole current back stack, so
            // MainActivity becomes the only activity in the new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("Password_Changed", true)
            fragment.startActivity(intent)
            fragment.hostActivity!!.finish()

        }

        /**
         * The SDK message is always shown as a toast. Code -1000 restarts MainActivity the same
         * way as success, but does not clear caches or preferences. Any other code hides the
         * progress bar and leaves the user on the form.
         */
        override fun onFailure(error: Error) {
            if (fragment.hostActivity == null) {
                return
            }

            Toast.makeText(fragment.hostActivity, error.message, Toast.LENGTH_LONG).show()

            if (error.code != null && error.code == -1000) {
                val intent = Intent(fragment.hostActivity, MainActivity::class.java)
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("Password_Changed", true)
                fragment.startActivity(intent)
                fragment.hostActivity!!.finish()
            } else {
                // For this code the message also appears inline under the current-password field.
                // The field watcher clears it once the user edits the field.
                if (error.code != null && error.code == -41) {
                    // Change of password error
                    fragment.currentPasswordError!!.visibility = View.VISIBLE
                    fragment.currentPasswordError!!.text = error.message
                    fragment.currentPasswordEditText!!.setBackgroundResource(R.drawable.edittext_error_bg)
                }

                val loggedInUser = fragment.sdk!!.preferenceManager.loggedUser
                val loginParams = HashMap<String, String>()
                loginParams[AnalyticsTracker.sourceKey] = source
                loginParams[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
                loginParams[AnalyticsTracker.userNameKey] = loggedInUser.phoneNumber + "/" + loggedInUser.email
                loginParams[AnalyticsTracker.statusKey] = AnalyticsTracker.failureValue
                loginParams[AnalyticsTracker.reasonKey] = error.message


                fragment.progressBar!!.visibility = View.GONE
            }
        }

        /**
         * Used when the SDK returns several errors. Only the first message is shown, and index 0
         * is read directly, so the list must hold at least one error.
         */
        override fun onFailureList(errorlist: List<Error>) {
            if (fragment.hostActivity == null) {
                return
            }

            val loggedInUser = fragment.sdk!!.preferenceManager.loggedUser
            val loginParams = HashMap<String, String>()
            loginParams[AnalyticsTracker.sourceKey] = source
            loginParams[AnalyticsTracker.platformKey] = AnalyticsTracker.getPlatformName()
            loginParams[AnalyticsTracker.userNameKey] = loggedInUser.phoneNumber + "/" + loggedInUser.email
            loginParams[AnalyticsTracker.statusKey] = AnalyticsTracker.failureValue
            loginParams[AnalyticsTracker.reasonKey] = (errorlist[0] as Error).message


            // The progress bar is hidden before the toast, so the form is usable again while the
            // message shows.
            fragment.progressBar!!.visibility = View.GONE
            Toast.makeText(fragment.hostActivity, (errorlist[0] as Error).message, Toast.LENGTH_LONG).show()
        }
    }
}
