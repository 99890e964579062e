/*
 * Lets the user choose a sign-in method with three chips (phone number, user id code, or code
 * scan) and drives the inputs for that method. A chip change is turned into a chip id and then
 * applied by applyLoginType, which sets loginType, swaps which fields are visible and calls
 * validateInput to enable or disable Next. Phone prefix, number, hints and activity results are
 * handed to PhoneLoginLogic, a lateinit created in every onResume. Every method that uses it
 * therefore relies on onResume having run at least once. The user id path writes the account data
 * through HabblAccount and pushes FrgLoginCName through ActInitialisation.
 */
package de.zenvimex.logistics.habbl.work.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Button
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.habbl.R
import de.zenvimex.logistics.habbl.work.BuildConfig
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import de.zenvimex.logistics.habbl.work.scanner.Scantype
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling
import org.greenrobot.eventbus.EventBus

class FrgLoginBSignIn : HabblFragment(
    R.layout.frg_login_b_sign_in,
    ToolbarBuilder(
        nestedScrollId = R.id.scroll_view,
        showElevation = false,
        color = ToolbarColors.createForTheme(1),
        backIcon = true
    ).withTitleResource(R.string.txt_select_login_type)
) {
    /**
     * Always PHONE_VALUE or USER_ID_VALUE; it is set only by applyLoginType and the save/restore
     * in onResume, and choosing the scan chip never changes it.
     */
    private var loginType: String = PHONE_VALUE
    /**
     * Id of the last chip the listener accepted, or -1 before any chip was applied; the listener
     * re-checks this chip when the group reports nothing checked.
     */
    private var checkedChipId: Int = -1
    private var initialisationActivity: ActInitialisation? = null
    private lateinit var phoneLoginLogic: PhoneLoginLogic
    /**
     * May be null, which is why every write below uses a safe call; onDestroyView reloads it
     * before saving.
     */
    private var userData = HabblAccount.getInstance().loadUserData()
    private var lastTouchedView: View? = null

    // Views of the layout, looked up where used
    private val btnNext get() = requireView().findViewById<Button>(R.id.btnNext)
    private val cgLoginBSignIn get() = requireView().findViewById<ChipGroup>(R.id.cgLoginBSignIn)
    private val chipLoginBSignInPhone get() = requireView().findViewById<Chip>(R.id.chipLoginBSignInPhone)
    private val chipLoginBSignInScan get() = requireView().findViewById<Chip>(R.id.chipLoginBSignInScan)
    private val chipLoginBSignInUserId get() = requireView().findViewById<Chip>(R.id.chipLoginBSignInUserId)
    private val civLoginBSignInUserId get() = requireView().findViewById<CodeInputView>(R.id.civLoginBSignInUserId)
    private val clLoginBSignInPhone get() = requireView().findViewById<View>(R.id.clLoginBSignInPhone)
    private val etLoginBSignInPhoneNumber get() = requireView().findViewById<CollapsingEditText>(R.id.etLoginBSignInPhoneNumber)
    private val etLoginBSignInPrefix get() = requireView().findViewById<CollapsingEditText>(R.id.etLoginBSignInPrefix)
    private val tilLoginBSignInPhoneNumber get() = requireView().findViewById<TextInputLayout>(R.id.tilLoginBSignInPhoneNumber)
    private val tilLoginBSignInPrefix get() = requireView().findViewById<TextInputLayout>(R.id.tilLoginBSignInPrefix)
    private val tvLoginBSignInCountry get() = requireView().findViewById<TextView>(R.id.tvLoginBSignInCountry)
    private val tvLoginBSignInInfo get() = requireView().findViewById<TextView>(R.id.tvLoginBSignInInfo)
    private val tvLoginBSignInSignUpLink get() = requireView().findViewById<TextView>(R.id.tvLoginBSignInSignUpLink)

    /**
     * setupChipGroup must run before the first check so that the listener is in place to apply the
     * initial chip.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed later to push FrgLoginCName; it stays null only when there is no host activity.
        initialisationActivity = activity as ActInitialisation?
        setupChipGroup()
        watchTextChanges(etLoginBSignInPrefix)
        watchTextChanges(etLoginBSignInPhoneNumber)
        setupCodeInput()
        // if we have a restored instance state with no chip checked, check first one
        if (checkedChipId == -1) {
            cgLoginBSignIn.check(chipLoginBSignInPhone.id)
        }
        setupNextButton()
        setupSignUpLink()
        // Registers the three inputs with the toolbar so it can react to their collapsing
        // behaviour.
        toolbarHandling.setCollapsingEditTexts(etLoginBSignInPrefix, etLoginBSignInPhoneNumber, civLoginBSignInUserId)
    }

    private fun setupChipGroup() {
        chipLoginBSignInPhone.isAllCaps = true
        chipLoginBSignInUserId.isAllCaps = true
        chipLoginBSignInScan.isAllCaps = true

        // A scan chip that is restored as checked is replaced by the phone chip, so recreating the
        // view does not launch the scanner again.
        if (checkedChipId == chipLoginBSignInScan.id)
            checkedChipId = chipLoginBSignInPhone.id
        // On first creation checkedChipId is -1, which matches no chip id, so this call does
        // nothing.
        applyLoginType(checkedChipId)

        cgLoginBSignIn.setOnCheckedChangeListener { chipGroup, checkedId ->
            if (checkedId == -1)
                // Unchecking the current chip reports -1; checking the previous chip again keeps
                // one chip selected at all times.
                chipGroup.check(checkedChipId)
            else {
                // Scan is accepted only when the user presses the chip. For example, a
                // programmatic check with checkedId equal to the scan id and isPressed false
                // records the phone chip id instead.
                checkedChipId = when {
                    checkedId != chipLoginBSignInScan.id -> checkedId
                    chipLoginBSignInScan.isPressed -> checkedId
                    else -> chipLoginBSignInPhone.id
                }

                ToolbarHandling.hideKeyboard(activity as HabblActivity?)
                applyLoginType(checkedChipId)
            }
        }
        if (BuildConfig.DEBUG_MODE) { // debug only: a long click on the scan chip starts the scanner with a reader type
            chipLoginBSignInScan?.setOnLongClickListener {
                startCodeScanner(true)
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Fills the code input with the stored user id, or an empty text when none is stored. Once the
     * code is complete, the callback refreshes Next and continues with that code.
     */
    private fun setupCodeInput() {
        civLoginBSignInUserId.setText(StringUtils.nullToEmpty(userData?.userId))
        civLoginBSignInUserId.filledCallback = FilledCallback { activationCode ->
            validateInput()
            proceedWithUserId(activationCode)
        }
    }

    /**
     * Because loginType only holds the two constants, every click reaches one of these branches;
     * the keyboard is hidden before either submit.
     */
    private fun setupNextButton() {
        btnNext.setSafeOnClickListener {
            when (loginType) {
                PHONE_VALUE -> {
                    ToolbarHandling.hideKeyboard(activity)
                    phoneLoginLogic.submitPhoneNumber(tilLoginBSignInPrefix, etLoginBSignInPrefix, tilLoginBSignInPhoneNumber, etLoginBSignInPhoneNumber)
                }
                USER_ID_VALUE -> {
                    ToolbarHandling.hideKeyboard(activity)
                    civLoginBSignInUserId?.validateAndSubmit()
                }
            }
        }
    }

    /**
     * Posts NavigateSignUp on the default EventBus; the same action is also given to
     * PhoneLoginLogic and FrgLoginCName as their navigation target.
     */
    private fun setupSignUpLink() {
        tvLoginBSignInSignUpLink.setSafeOnClickListener {
            EventBus.getDefault().post(signUpAction)
        }
    }

    private val signUpAction = ActionEnum.NavigateSignUp

    /*
     * attach textwatcher to given EditText to pre-check the input values
     * @param editText the editText for the listener
     */
    private fun watchTextChanges(editText: EditText) {
        // Only onTextChanged does anything, so Next is re-evaluated on every edit of the prefix or
        // the number.
        with(editText) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    validateInput()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    /**
     * The phone method needs both prefix and number to be non-empty. For example, a prefix of
     * "+49" with an empty number leaves Next disabled. The user id method only needs a non-empty
     * code.
     */
    private fun validateInput() {
        when (loginType) {
            PHONE_VALUE -> {
                val isEnabled = !(etLoginBSignInPrefix.text.isNullOrEmpty() || etLoginBSignInPhoneNumber.text.isNullOrEmpty())
                setNextButtonEnabled(isEnabled)
            }
            USER_ID_VALUE -> {
                val isEnabled = !((civLoginBSignInUserId.getText().isNullOrEmpty()))
                setNextButtonEnabled(isEnabled)
            }
        }
    }

    private fun setNextButtonEnabled(enabled: Boolean) {
        btnNext.isEnabled = enabled
    }

    /**
     * Opens the scanner in SETTINGS mode from the host activity with request code 4; the
     * reader-type extra is added only for the debug long click.
     */
    private fun startCodeScanner(useReaderType: Boolean) {
        activity?.apply {
            val intent = Intent(this, ActCodeScanner::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("scantype", Scantype.SETTINGS.name)

            if (useReaderType) {
                intent.putExtra("READER_TYPE", 3)
            }

            try {
                this.startActivityForResult(intent, 4)
            } catch (e: ActivityNotFoundException) {
                Logger.error(FrgLoginBSignIn::class.java, "Couldn't start activity for result", e)
            }
        }
    }

    /**
     * Every result is passed to PhoneLoginLogic along with the country label and the phone fields,
     * whatever the request code; after that the keyboard is shown for the number field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        tvLoginBSignInCountry?.let {
            phoneLoginLogic.handlePhoneActivityResult(requestCode, resultCode, data, it, etLoginBSignInPrefix, etLoginBSignInPhoneNumber)
        }
        etLoginBSignInPhoneNumber?.let {
            ToolbarHandling.showKeyboard(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // A new instance is created on each resume, and it replaces the one used before.
        phoneLoginLogic = PhoneLoginLogic(this, signUpAction)

        // set phone number stuff
        tvLoginBSignInCountry?.let {
            phoneLoginLogic.setupPhoneFields(it, tilLoginBSignInPrefix, etLoginBSignInPrefix, tilLoginBSignInPhoneNumber, etLoginBSignInPhoneNumber)
        }

        // check first chip
        val selectedLoginType = loginType
        // Checking the phone chip can run the listener, which sets loginType to PHONE_VALUE; the
        // saved value is put back so that checkSelectedLoginChip restores the user's choice. For
        // example, USERID is saved, reset to PHONE, restored, and then the user id chip is checked
        // again.
        cgLoginBSignIn.check(chipLoginBSignInPhone.id)
        loginType = selectedLoginType

        // If the hint request fails, it is only logged at debug level and the screen stays usable.
        try {
            // request hint
            phoneLoginLogic.requestHint()
        } catch (e: Exception) {
            Logger.debug(FrgLoginBSignIn::class.java, "Couldn't request hint. ${e.message}")
        }

        checkSelectedLoginChip()
    }

    /**
     * Checks the chip that matches loginType, which runs applyLoginType through the chip listener.
     */
    private fun checkSelectedLoginChip() {
        when (loginType) {
            PHONE_VALUE -> cgLoginBSignIn.check(chipLoginBSignInPhone.id)
            USER_ID_VALUE -> cgLoginBSignIn.check(chipLoginBSignInUserId.id)
        }
    }

    override fun onPause() {
        super.onPause()
        lastTouchedView = civLoginBSignInUserId.lastTouched
    }

    /**
     * An id that matches no chip, such as -1, changes nothing. The scan branch hides all inputs
     * and starts the scanner without touching loginType.
     */
    private fun applyLoginType(id: Int) {
        when (id) {
            chipLoginBSignInPhone.id -> {
                loginType = PHONE_VALUE
                tvLoginBSignInInfo.text = getString(R.string.txt_activation_code_sms)
                civLoginBSignInUserId.visibility = View.GONE
                clLoginBSignInPhone.visibility = View.VISIBLE
                tvLoginBSignInInfo.visibility = View.VISIBLE
                validateInput()
                etLoginBSignInPhoneNumber?.let {
                    ToolbarHandling.showKeyboard(it)
                }
            }
            chipLoginBSignInUserId.id -> {
                loginType = USER_ID_VALUE
                tvLoginBSignInInfo.text = getString(R.string.txt_activation_code_mail)
                civLoginBSignInUserId.visibility = View.VISIBLE
                clLoginBSignInPhone.visibility = View.GONE
                tvLoginBSignInInfo.visibility = View.VISIBLE
                validateInput()
                civLoginBSignInUserId.showHintForEmptyField()
            }
            chipLoginBSignInScan.id -> {
                clLoginBSignInPhone.visibility = View.GONE
                civLoginBSignInUserId.visibility = View.GONE
                tvLoginBSignInInfo.visibility = View.GONE
                startCodeScanner(false)
            }
        }
    }

    /**
     * Closes the country selection screen through its activity's back press, then shows the chosen
     * country and prefix. Setting the prefix fires the text watcher, which re-evaluates Next.
     */
    fun applyCountrySelection(country: String, countryCode: String) {
        // go back from the country selection fragment
        phoneLoginLogic.getCountryFragment()?.activity?.onBackPressed()

        tvLoginBSignInCountry.text = country
        etLoginBSignInPrefix.setText(countryCode)
    }

    /**
     * Clears the phone number and email, and resets the principal only when the code differs from
     * the stored user id, with a stored null treated as empty. If userData is null, every
     * assignment is skipped and null is stored.
     */
    private fun proceedWithUserId(code: String) {
        with(userData) {
            //when entering userId, reset phone and email
            this?.phoneNumber = null
            this?.email = null

            //if it is a different userId, reset principal
            if (StringUtils.nullToEmpty(this?.userId) != code) {
                this?.ownPrincipalId = ""
            }

            this?.userId = code
            this?.loginType = USER_ID_VALUE
        }

        with(HabblAccount.getInstance()) {
            storeUserData(userData)
        }

        //go to FrgLoginCName
        FrgLoginCName().apply {
            this.navigationTarget = signUpAction
            initialisationActivity?.setFragment(this)
        }
    }

    /**
     * Reloads the stored account first, so the entered prefix, number and user id are written over
     * the latest stored data and not over the copy held since construction.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        //Store phone/userId entered by user for later use
        userData = HabblAccount.getInstance().loadUserData()
        phoneLoginLogic.storePhoneNumber(etLoginBSignInPrefix.text.toString(), etLoginBSignInPhoneNumber.text.toString())
        userData?.userId = civLoginBSignInUserId.getText()

        with(HabblAccount.getInstance()) {
            storeUserData(userData)
        }
    }

    //region Constants
    private companion object {
        const val USER_ID_VALUE = "USERID"
        const val PHONE_VALUE = "PHONE"
    }
    //endregion
}
