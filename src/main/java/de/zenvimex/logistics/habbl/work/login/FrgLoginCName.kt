/*
 * Collects the user's first and last name on one screen of the login flow, prefilled from stored
 * user data, and passes the same navigationTarget on to FrgLoginDFinish. onViewCreated wires the
 * links, text watchers, editor action and next button. Each text change runs updateNextButton,
 * which enables the button only while both fields hold text. A tap on the button, or Done on the
 * last-name field, runs submitName, which validates, stores the trimmed names and swaps in the
 * next fragment. navigationTarget must be set before the view is created, because
 * setupSignUpSignInText and submitName both read it; @State keeps it across state saves.
 */
package de.zenvimex.logistics.habbl.work.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.evernote.android.state.State
import com.google.android.material.textfield.TextInputLayout
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.kotlinextension.setSafeOnClickListener
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarColors
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarHandling
import org.greenrobot.eventbus.EventBus

class FrgLoginCName : HabblFragment(
    R.layout.frg_login_c_name,
    ToolbarBuilder(
        scrollViewId = R.id.scroll_view,
        toolbarColors = ToolbarColors.createForTheme(1)
    ).withTitleResource(R.string.txt_whats_your_name)
) {
    // Setting
    @State
    lateinit var navigationTarget: ActionEnum

    // Local
    private var mInitActivity: ActInitialisation? = null
    /**
     * Loaded once, when the fragment is constructed. If it is null, every write through ?. below
     * is skipped and storeUserData receives null.
     */
    private var mUserData: UserData? = HabblAccount.getInstance().loadUserData()

    /**
     * This is only a loose check: any non-empty text, spaces included, enables the button. For
     * example, "A" and "B" enable it, but submitName then rejects "A" as too short.
     */
    private fun updateNextButton() {
        var enabled = false

        val firstName = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)?.text

        if (!firstName.isNullOrEmpty()) {
            val lastName = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)?.text
            if (!lastName.isNullOrEmpty()) {
                enabled = true
            }
        }

        setNextEnabled(enabled)
    }

    private fun submitName() {

        // Clears errors from an earlier attempt, so that only the failure found now is shown.
        requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameFirstName)?.error = null
        requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameLastName)?.error = null

        val firstName = String.format("%s", requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)?.text)
        val lastName = String.format("%s", requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)?.text)

        // Abbruch bei fehlerhaften Daten
        var cancel = false
        var focusView: View? = null

        // The checks run in order and only the first failure is reported. For example, an empty
        // first name with a last name of "X" shows just the first-name error.
        if (TextUtils.isEmpty(firstName)) {
            requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameFirstName)?.error = getString(R.string.fieldRequired)
            cancel = true
            focusView = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)
        } else if (TextUtils.isEmpty(lastName)) {
            requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameLastName)?.error = getString(R.string.fieldRequired)
            cancel = true
            focusView = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)
        } else if (firstName.length < 2) {
            requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameFirstName)?.error = getString(R.string.nameNeedsTwoCharacters)
            cancel = true
            focusView = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)
        } else if (lastName.length < 2) {
            requireView().findViewById<TextInputLayout>(R.id.tilLoginCNameLastName)?.error = getString(R.string.nameNeedsTwoCharacters)
            cancel = true
            focusView = requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)
        }

        if (cancel) {
            if (focusView != null) {
                focusView!!.requestFocus()
            }
        } else {
            // Reached only when every check passed.
            ToolbarHandling.hideKeyboard(activity)

            // Wenn der Name neu eingetragen wurde, dann muss die ID gelöscht werden
            if (StringUtils.nullToEmpty(mUserData?.firstName) != firstName || StringUtils.nullToEmpty(mUserData?.lastName) != lastName) {
                mUserData?.ownPrincipalId = ""
            }

            // The change test above compares untrimmed input with the stored values, where a null
            // stored name counts as an empty string. Only after that are the trimmed names written
            // back.
            mUserData?.firstName = firstName.trim()
            mUserData?.lastName = lastName.trim()
            // Stores the data before navigating, so the next fragment sees the saved names.
            HabblAccount.getInstance().storeUserData(mUserData)

            val frgNext = FrgLoginDFinish()
            frgNext.navigationTarget = navigationTarget
            // If the hosting activity is not an ActInitialisation instance, mInitActivity is null
            // and no navigation happens.
            mInitActivity?.setFragment(frgNext)
        }
    }

    /**
     * Only IME_ACTION_DONE submits. Returning false lets the view go on with its default handling
     * of the action.
     */
    private fun handleEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitName()
        }
        return false
    }

    /**
     * Fields are set only for non-empty stored names. updateNextButton is called here explicitly
     * because the text watchers are attached later in onViewCreated, so setText does not reach
     * them.
     */
    private fun fillFieldsFromAccount() {
        if (mUserData != null) {
            if (!mUserData!!.firstName.isNullOrEmpty()) {
                requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)?.setText(mUserData!!.firstName)
            }
            if (!mUserData!!.lastName.isNullOrEmpty()) {
                requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)?.setText(mUserData!!.lastName)
            }
            updateNextButton()
        }
    }

    private fun setupEmptyHook() {}

    /**
     * Builds an anchor whose href is the article URL and whose text is the label. setHtmlText
     * renders it, and LinkMovementMethod makes the link tappable.
     */
    private fun setupArticleLink() {
        val textView = requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameArticle13)
        if (textView != null) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.linksClickable = true

            val linkText = String.format(
                "<a href=\"" + getString(R.string.url_article_13) + "\">%s</a>", getString(
                    R.string.txt_article_13
                )
            )

            StringUtils.setHtmlText(linkText, textView)
        }
    }

    /**
     * Same pattern as setupArticleLink, but both the URL and the label go in through %s.
     */
    private fun setupPrivacyLink() {
        val textView = requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNamePrivacy)
        if (textView != null) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.linksClickable = true

            val linkText = String.format(
                "<a href=\"%s\">%s</a>", getString(R.string.url_privacy), getString(
                    R.string.tvPrivacy
                )
            )

            StringUtils.setHtmlText(linkText, textView)
        }
    }

    private fun setupTermsLink() {
        val textView = requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameTermsOfUse)
        if (textView != null) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.linksClickable = true

            val linkText = String.format(
                "<a href=\"%s\">%s</a>", getString(R.string.url_terms_of_use), getString(
                    R.string.tvTermAndCond
                )
            )

            StringUtils.setHtmlText(linkText, textView)
        }
    }

    /**
     * The watcher re-evaluates the next button on every edit of either name field.
     */
    private fun addNameTextWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                updateNextButton()
            }

            override fun afterTextChanged(editable: Editable) {
                // Not needed
            }
        })
    }

    /**
     * A tap posts the current navigationTarget on the default EventBus, which hands the choice of
     * the next screen to whatever subscribes to it.
     */
    private fun setupTvLoginBSignUpSignInLink() {
        val textView = requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameSignInUpLink)
        textView.setSafeOnClickListener {
            EventBus.getDefault().post(navigationTarget)
        }
    }

    /**
     * Only NavigateSignUp and NavigateSignIn change the texts; any other value keeps the texts
     * from the layout.
     */
    private fun setupSignUpSignInText() {
        when (navigationTarget) {
            ActionEnum.NavigateSignUp -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameSignInUpLink)
                    .text = getString(R.string.txt_sign_up_now)
                requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameSignInUpText)
                    .text = getString(R.string.txt_no_account)
            }
            ActionEnum.NavigateSignIn -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameSignInUpLink)
                    .text = getString(R.string.txt_sign_in_now)
                requireView().findViewById<AppCompatTextView>(R.id.tvLoginCNameSignInUpText)
                    .text = getString(R.string.txt_already_have_an_account)
            }
            else -> {}
        }
    }

    private fun setNextEnabled(enable: Boolean) {
        val rippleNext = requireView().findViewById<AppCompatButton>(R.id.btnNext)
        rippleNext.isEnabled = enable
    }

    /**
     * Order matters: the fields are filled before the watchers exist, and navigationTarget must
     * already be set for the link setup at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A safe cast, so a host of another type leaves mInitActivity null.
        mInitActivity = this.activity as ActInitialisation?
        fillFieldsFromAccount()

        // Bindungen
        setupTermsLink()
        setupPrivacyLink()
        setupArticleLink()

        // Name Bindung
        addNameTextWatcher(requireView().findViewById(R.id.etLoginCNameFirstName))
        addNameTextWatcher(requireView().findViewById(R.id.etLoginCNameLastName))
        requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)
            .setOnEditorActionListener { view: TextView, actionId: Int, keyEvent: KeyEvent? ->
                this.handleEditorAction(
                    view,
                    actionId,
                    keyEvent
                )
            }

        // Keyboard anzeigen
        if (requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName).text != null && requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName).text!!.isNotEmpty()) {
            // If the first name is already filled, for example from stored data, the keyboard
            // opens on the last-name field; otherwise it opens on the first-name field.
            requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName)?.let { ToolbarHandling.showKeyboard(it) }
        } else {
            requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName)?.let { ToolbarHandling.showKeyboard(it) }
        }
        setupEmptyHook()

        // Button Next
        val buttonNext: AppCompatButton = requireView().findViewById(R.id.btnNext)
        buttonNext.setSafeOnClickListener { this.submitName() }

        // Interaces
        toolbarHandling.setCollapsingEditTexts(requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameLastName), requireView().findViewById<CollapsingEditText>(R.id.etLoginCNameFirstName))

        setupTvLoginBSignUpSignInLink()
        // Runs last, reading navigationTarget to choose between the sign-up and sign-in wording.
        setupSignUpSignInText()
    }
}
