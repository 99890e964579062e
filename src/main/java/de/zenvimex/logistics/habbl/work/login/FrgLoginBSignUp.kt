/*
 * Lets the user choose phone or email as the sign-up type, shows only the matching input fields,
 * and enables Next only once the visible fields hold text. The chip group listener updates
 * registrationType, and the text watchers, the Next button and the keyboard handling all follow
 * that value. The phone path is handed to a PhoneLoginLogic, which is created anew in each
 * onStart, so onViewCreated must run first to wire the views. The email path is validated here,
 * written into the stored UserData, and then FrgLoginCName is shown through ActInitialisation.
 * When the view is destroyed, the typed email and phone number are kept.
 */
package de.zenvimex.logistics.habbl.work.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Button
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling
import org.greenrobot.eventbus.EventBus

/**
 * Uses the sign-up layout with a toolbar tied to the scroll view; the toolbar does not collapse,
 * has a navigation button and shows the registration-type title.
 */
class FrgLoginBSignUp : HabblFragment(
    R.layout.frg_login_b_sign_up,
    ToolbarBuilder(
        scrollViewId = R.id.scroll_view,
        collapsible = false,
        toolbarColors = ToolbarColors.createForTheme(1),
        hasNavigationButton = true
    ).withTitleResource(R.string.txt_select_registration_type)
) {

    /**
     * Set in onViewCreated; while it is null, saveEmailAndNavigate stores the data but shows no
     * next screen.
     */
    private var initialisationActivity: ActInitialisation? = null
    /**
     * Holds either "PHONE" or "EMAIL"; every when in this class matches only these two strings, so
     * any other value does nothing. It lives on the fragment rather than the view, so onStart
     * restores the same chip after the view is recreated.
     */
    private var registrationType: String = "PHONE"
    private lateinit var phoneLoginLogic: PhoneLoginLogic
    /**
     * Loaded once when the fragment is constructed; if it is null, the email changes below are
     * neither applied nor stored.
     */
    private var userData: UserData? = HabblAccount.getInstance().loadUserData()

    /**
     * One action serves three places: it is the next fragment's navigationTarget, it is posted by
     * the sign-in link, and it is handed to PhoneLoginLogic.
     */
    private val signInAction = ActionEnum.NavigateSignIn

    // Views of the layout, looked up where used
    private val btnNext get() = requireView().findViewById<Button>(R.id.btnNext)
    private val cgLoginBSignUp get() = requireView().findViewById<ChipGroup>(R.id.cgLoginBSignUp)
    private val chipLoginBSignUpEmail get() = requireView().findViewById<Chip>(R.id.chipLoginBSignUpEmail)
    private val chipLoginBSignUpPhone get() = requireView().findViewById<Chip>(R.id.chipLoginBSignUpPhone)
    private val clLoginBSignUpPhone get() = requireView().findViewById<View>(R.id.clLoginBSignUpPhone)
    private val etLoginBSignUpPhoneNumber get() = requireView().findViewById<CollapsingEditText>(R.id.etLoginBSignUpPhoneNumber)
    private val etLoginBSignUpPrefix get() = requireView().findViewById<CollapsingEditText>(R.id.etLoginBSignUpPrefix)
    private val etLoginBSignUpUidEmail get() = requireView().findViewById<CollapsingEditText>(R.id.etLoginBSignUpUidEmail)
    private val tilLoginBSignUpPhoneNumber get() = requireView().findViewById<TextInputLayout>(R.id.tilLoginBSignUpPhoneNumber)
    private val tilLoginBSignUpPrefix get() = requireView().findViewById<TextInputLayout>(R.id.tilLoginBSignUpPrefix)
    private val tilLoginBSignUpUidEmail get() = requireView().findViewById<TextInputLayout>(R.id.tilLoginBSignUpUidEmail)
    private val tvLoginBSignUpActivationCode get() = requireView().findViewById<TextView>(R.id.tvLoginBSignUpActivationCode)
    private val tvLoginBSignUpCountry get() = requireView().findViewById<TextView>(R.id.tvLoginBSignUpCountry)
    private val tvLoginBSignUpSignInLink get() = requireView().findViewById<TextView>(R.id.tvLoginBSignUpSignInLink)

    /**
     * Runs on every text change and type switch. Example: PHONE with prefix "+49" and an empty
     * number leaves Next disabled; EMAIL needs only a non-empty email.
     */
    private fun updateNextButtonState() {
        when (registrationType) {
            "PHONE" -> {
                val hasPhonePrefix = !etLoginBSignUpPrefix.text.isNullOrEmpty()
                val hasPhoneNumber = hasPhonePrefix && !etLoginBSignUpPhoneNumber.text.isNullOrEmpty()
                setNextEnabled(hasPhonePrefix && hasPhoneNumber)
            }
            "EMAIL" -> {
                val hasEmail = !etLoginBSignUpUidEmail.text.isNullOrEmpty()
                setNextEnabled(hasEmail)
            }
        }
    }

    private fun validateEmailAndProceed() {
        // Clears any earlier error first, so a corrected entry no longer shows the old message.
        tilLoginBSignUpUidEmail.error = null
        val rawEmail = etLoginBSignUpUidEmail.text.toString()

        val view: View? = when {
            TextUtils.isEmpty(rawEmail) -> {
                tilLoginBSignUpUidEmail.error = getString(R.string.fieldRequired)
                etLoginBSignUpUidEmail
            }
            !StringUtils.isValidEmail(rawEmail) -> {
                tilLoginBSignUpUidEmail.error = getString(R.string.no_valid_email)
                etLoginBSignUpUidEmail
            }
            else -> null
        }

        // On failure the bad field takes focus and the method returns before saving or navigating.
        view?.let {
            it.requestFocus()
            return
        }

        ToolbarHandling.hideKeyboard(activity)
        saveEmailAndNavigate()
    }

    /**
     * Clears the phone identity so the account is marked as an email login.
     */
    private fun saveEmailAndNavigate() {
        userData?.apply {
            userId = null
            phoneNumber = null
            if (StringUtils.nullToEmpty(email) != etLoginBSignUpUidEmail?.text.toString()) {
                ownPrincipalId = ""
            }
            email = etLoginBSignUpUidEmail?.text.toString()
            loginType = "EMAIL"
        }
        // Persists the edited UserData before the next fragment is shown.
        userData?.let { HabblAccount.getInstance().storeUserData(it) }

        val frgLoginCName = FrgLoginCName().apply {
            navigationTarget = signInAction
        }
        initialisationActivity?.setFragment(frgLoginCName)
    }

    private fun setupChipGroup() {
        chipLoginBSignUpPhone.isAllCaps = true
        chipLoginBSignUpEmail.isAllCaps = true

        // Captured by the listener, so it persists between events; -1 means nothing has been
        // selected yet.
        var lastSelectedId = -1

        cgLoginBSignUp.setOnCheckedChangeListener { group, checkedId ->
            // Tapping the checked chip again unchecks it; restore the previous selection
            if (checkedId == -1) {
                group.check(lastSelectedId)
            } else {
                lastSelectedId = checkedId
                ToolbarHandling.hideKeyboard(activity)
                onRegistrationTypeChecked(checkedId)
            }
        }
    }

    /**
     * An id matching neither chip changes nothing. Each branch swaps the activation-code text and
     * the visible fields, then rechecks Next against the newly visible fields.
     */
    private fun onRegistrationTypeChecked(checkedId: Int) {
        when (checkedId) {
            chipLoginBSignUpPhone.id -> {
                registrationType = "PHONE"
                tvLoginBSignUpActivationCode.text = getString(R.string.txt_activation_code_sms)
                tilLoginBSignUpUidEmail.visibility = View.GONE
                clLoginBSignUpPhone.visibility = View.VISIBLE
                updateNextButtonState()
                etLoginBSignUpPhoneNumber?.let {
                    ToolbarHandling.showKeyboard(it)
                }
            }
            chipLoginBSignUpEmail.id -> {
                registrationType = "EMAIL"
                tvLoginBSignUpActivationCode.text = getString(R.string.txt_activation_code_mail)
                tilLoginBSignUpUidEmail.visibility = View.VISIBLE
                clLoginBSignUpPhone.visibility = View.GONE
                updateNextButtonState()
                etLoginBSignUpUidEmail?.let {
                    ToolbarHandling.showKeyboard(it)
                }
            }
        }
    }

    private fun setupEmailField() {
        // Prefills the email saved from an earlier visit or from onDestroyView.
        etLoginBSignUpUidEmail.setText(StringUtils.nullToEmpty(userData?.email))
        etLoginBSignUpUidEmail.setOnEditorActionListener { v, keyCode, _ ->
            if (v == etLoginBSignUpUidEmail && keyCode == EditorInfo.IME_ACTION_DONE) {
                validateEmailAndProceed()
            }
            // Returning false leaves the default handling of the editor action in place.
            false
        }
    }

    private fun setupNextButton() {
        btnNext.setSafeOnClickListener {
            when (registrationType) {
                "PHONE" -> {
                    ToolbarHandling.hideKeyboard(activity)
                    phoneLoginLogic.submitPhoneNumber(
                        tilLoginBSignUpPrefix,
                        etLoginBSignUpPrefix,
                        tilLoginBSignUpPhoneNumber,
                        etLoginBSignUpPhoneNumber,
                    )
                }
                "EMAIL" -> {
                    ToolbarHandling.hideKeyboard(activity)
                    validateEmailAndProceed()
                }
            }
        }
    }

    private fun watchTextChanges(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(bottomName: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            // Fires on every edit, including setText calls in code such as the prefix set by
            // onCountrySelected.
            override fun onTextChanged(bottomName: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                updateNextButtonState()
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
    }

    private fun setupSignInLink() {
        tvLoginBSignUpSignInLink?.setSafeOnClickListener {
            // Posts to the default EventBus; whatever subscribes to it performs the switch to
            // sign-in.
            EventBus.getDefault().post(signInAction)
        }
    }

    private fun setNextEnabled(nextEnabled: Boolean) {
        btnNext.isEnabled = nextEnabled
    }

    /**
     * Closes the country picker through its activity's back handling, then fills the country name
     * and prefix; setting the prefix runs the watcher, so Next is rechecked.
     */
    fun onCountrySelected(country: String, countryCode: String) {
        val countryFragment = phoneLoginLogic.getCountryFragment()
        countryFragment?.activity?.onBackPressed()
        tvLoginBSignUpCountry?.text = country
        etLoginBSignUpPrefix?.setText(countryCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result is handled only while the country view exists; PhoneLoginLogic receives the
        // fields it may fill.
        tvLoginBSignUpCountry?.let {
            phoneLoginLogic.handlePhoneActivityResult(
                requestCode = requestCode,
                resultCode = resultCode,
                data = data,
                countryNameEditText = it,
                phonePrefixEditText = etLoginBSignUpPrefix,
                phoneNumberEditText = etLoginBSignUpPhoneNumber
            )
        }

        // Shows the keyboard for the phone number field after any activity result, whatever its
        // request code.
        etLoginBSignUpPhoneNumber?.let {
            ToolbarHandling.showKeyboard(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userData?.apply {
            // Changes only the in-memory UserData; it is written to storage when
            // saveEmailAndNavigate runs.
            email = etLoginBSignUpUidEmail?.text.toString()
        }
        phoneLoginLogic.storePhoneNumber(
            etLoginBSignUpPrefix?.text.toString(),
            etLoginBSignUpPhoneNumber?.text.toString(),
        )
    }

    override fun onStart() {
        super.onStart()

        // A fresh instance on each start, so the phone fields are wired again every time the
        // fragment becomes visible.
        phoneLoginLogic = PhoneLoginLogic(this, signInAction)

        val selectCountryButton = tvLoginBSignUpCountry

        val phonePrefixInputLayout = tilLoginBSignUpPrefix
        val phonePrefixEditText = etLoginBSignUpPrefix

        val phoneNumberInputLayout = tilLoginBSignUpPhoneNumber
        val phoneNumberEditText = etLoginBSignUpPhoneNumber

        phoneLoginLogic.setupPhoneFields(
            selectCountryButton,
            phonePrefixInputLayout,
            phonePrefixEditText,
            phoneNumberInputLayout,
            phoneNumberEditText
        )

        val selectPhoneChip = chipLoginBSignUpPhone
        // Checking the chip of the current registration type fires the chip group listener, which
        // sets registrationType, toggles the visible fields and refreshes the Next button.
        cgLoginBSignUp.check(if (registrationType == "EMAIL") chipLoginBSignUpEmail.id else selectPhoneChip.id)

        // A failed hint request is only logged at debug level and does not stop the start.
        try {
            phoneLoginLogic.requestHint()
        } catch (e: Exception) {
            Logger.debug(FrgLoginBSignUp::class.java, "Couldn't request hint. ${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast leaves null when the fragment has no activity.
        initialisationActivity = activity as ActInitialisation?

        setupChipGroup()
        // The watchers are attached before setupEmailField calls setText, so the prefilled email
        // already passes through updateNextButtonState.
        watchTextChanges(etLoginBSignUpPrefix)
        watchTextChanges(etLoginBSignUpPhoneNumber)
        watchTextChanges(etLoginBSignUpUidEmail)
        setupEmailField()
        // Checks the group's own id, not a chip id; the real initial selection is made in onStart
        // by checking the chip of the current registration type.
        cgLoginBSignUp.check(cgLoginBSignUp.id)
        setupNextButton()
        setupSignInLink()
        // Gives the three input fields to the inherited toolbar handling as its collapsing edit
        // texts.
        toolbarHandling.setCollapsingEditTexts(
            etLoginBSignUpPrefix,
            etLoginBSignUpPhoneNumber,
            etLoginBSignUpUidEmail,
        )
    }
}
