/*
 * Runs the phone-number step of login: it prefills a prefix and number pair, checks it, stores it
 * in the account's user data and then opens the name screen. setupPhoneFields should run first,
 * since it builds the country tables on a worker thread, links the country field to a
 * country-picker fragment and fills the prefix or country name on the main thread.
 * submitPhoneNumber checks the input and saves through saveUserData and openNameFragment, either
 * at once or after the user confirms a warning dialog. requestHint starts the phone-number hint
 * picker with request code 21, and handlePhoneActivityResult turns that result back into prefix
 * and number fields.
 */
package de.zenvimex.logistics.habbl.work.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.habbl.R
import de.zenvimex.logistics.habbl.work.HabblFragment
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.account.UserData
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.events.ActionEnum
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.StringUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

/**
 * The fragment may be null, in which case no credentials client is built and navigation and
 * dialogs quietly do nothing; navigationTargetFrgLoginCName is handed on to the name screen.
 */
class PhoneLoginLogic(private val fragment: HabblFragment?, private val navigationTargetFrgLoginCName: ActionEnum) {

    /**
     * Assigned on the worker thread in setupPhoneFields, so getCountryFragment returns null until
     * that thread has reached this point.
     */
    private var selectCountryFragment: FrgLoginBSmsSelectCountry? = null

    private var userData: UserData? = null
    private var credentialsClient: CredentialsClient? = null

    /**
     * Maps an uppercase ISO country code to its Locale; this field and the two below stay null
     * until loadCountries runs.
     */
    private var countriesByIso: MutableMap<String, Locale>? = null
    /**
     * Maps a country's display name to its ISO code, which lets a picked hint be parsed against
     * the country shown in the field.
     */
    private var countryCodesByName: HashMap<String, String>? = null
    /**
     * Maps a display name to its dialing prefix; being a TreeMap, it keeps the names sorted for
     * the country list.
     */
    private var countryPrefixes: TreeMap<String, String>? = null

    fun getCountryFragment(): Fragment? = selectCountryFragment

    /**
     * User data is loaded once here; if the fragment has no context, credentialsClient stays null,
     * which turns requestHint into a no-op.
     */
    init {
        userData = HabblAccount.getInstance().loadUserData()

        val context = fragment?.context
        if (context != null) {
            credentialsClient = Credentials.getClient(context)
        }
    }

    /**
     * Returns null when the tables are not loaded yet or the code is unknown; the name comes from
     * Locale.displayCountry, so it is in the device's default language.
     */
    private fun getDisplayCountry(iso: String) : String?{
        var countryName: String? = null
        if (countriesByIso != null && countriesByIso!!.containsKey(iso)) {
            val l = countriesByIso!![iso]
            if (l != null) {
                countryName = l.displayCountry
            }
        }
        return countryName
    }

    /**
     * Every key built here is a display name in the default locale, so the lookups elsewhere only
     * match text produced under the same locale.
     */
    private fun loadCountries() {
        countryCodesByName = HashMap()
        val countries = Locale.getISOCountries()
        countriesByIso = HashMap<String, Locale>(countries.size)
        for (country in countries) {
            val l = Locale("", country)

            // Uppercasing with Locale.ROOT keeps keys stable under any default locale, so codes
            // read from the CSV match them.
            countriesByIso?.put(l.country.uppercase(Locale.ROOT), l)

            // If two codes share a display name, the later one overwrites the earlier.
            countryCodesByName?.put(l.displayCountry, country)
        }

        countryPrefixes = TreeMap<String, String>()


        val inputStream: InputStream? = fragment?.resources?.openRawResource(R.raw.countrycodes)
        val br = BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))

        var csvLine = br.readLine()
        while (csvLine != null) {
            try {
                // each line: ISO country code;prefix
                val countryData = csvLine.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val countryName = getDisplayCountry(countryData[0])
                // Codes that have no Locale entry are skipped, so the picker only lists countries
                // that both sources know.
                if (countryName != null)
                    countryPrefixes?.put(countryName, countryData[1])

                csvLine = br.readLine()
            } catch (e: IOException) {
                Logger.warningWithError(PhoneLoginLogic::class.java, e.message, e)
                break
            }
        }
    }

    /**
     * Puts a new FrgLoginCName into the activity's flContainer, carrying the navigation target
     * passed to the constructor.
     */
    private fun openNameFragment() {
        val frgLoginCName = FrgLoginCName()
        frgLoginCName.navigationTarget = navigationTargetFrgLoginCName
        (fragment?.activity as ActInitialisation?)?.apply {
            val frameLayout : FrameLayout = findViewById(de.zenvimex.logistics.habbl.work.R.id.flContainer)
            showFragmentAtIndex(
                frameLayout.id,
                frgLoginCName,
                true,
                true,
                1
            )
        }
    }

    /**
     * Clears userId and email before the data is stored; nullToEmpty makes a null stored value
     * compare equal to an empty field.
     */
    private fun saveUserData(textInputEtPrefix: EditText?, textInputEtPhoneNumber: EditText?) {
        userData?.apply {
            userId = null
            email = null

            if (StringUtils.nullToEmpty(phoneNumber) != textInputEtPhoneNumber?.text.toString() ||
                StringUtils.nullToEmpty(phonePrefix) != textInputEtPrefix?.text.toString()) {
                // When the stored number or prefix differs from what was typed, ownPrincipalId is
                // reset to empty, so it does not carry over to a changed number.
                ownPrincipalId = ""
            }

            loginType = "PHONE"
            HabblAccount.getInstance().storeUserData(this)

            // Navigation sits inside apply, so nothing happens when userData is null.
            openNameFragment()
        }
    }

    fun submitPhoneNumber(
        textLyPrefix: TextInputLayout?, textInputEtPrefix: EditText?,
        textLyPhoneNumber: TextInputLayout?, textInputEtPhoneNumber: EditText?
    ) {
        // Focus defaults to the prefix field and moves to the number field when that one is empty,
        // so the number error takes precedence.
        var currentView: View? = textInputEtPrefix
        textLyPhoneNumber?.error = null

        var hasError = false

        // A "+" is removed and then only the first leading zero: "+0171234" becomes "0171234" and
        // then "171234", while "00171" becomes "0171".
        val number = textInputEtPhoneNumber?.text.toString().replace("+", "")
        val phonePrefix: Int
        val prefix = textInputEtPrefix?.text.toString()

        val nationalSignificantNumber = number.replaceFirst("^0".toRegex(), "")
        // An empty prefix sets the required-field error and 0; a non-numeric one such as "4a9"
        // shows "Not allowed", clears the field and also yields 0.
        phonePrefix = if (prefix.isEmpty()) {
            hasError = true
            textLyPrefix?.error = textInputEtPhoneNumber?.context?.getString(R.string.fieldRequired)
            0
        } else
            try {
                prefix.replace("+", "").toInt()
            } catch (ex: NumberFormatException) {
                textLyPrefix?.error = "Not allowed"
                textInputEtPrefix?.setText("")
                0
            }

        if (nationalSignificantNumber.isEmpty()) {
            hasError = true
            textLyPhoneNumber?.error =
                textInputEtPhoneNumber?.context?.getString(R.string.fieldRequired)
            currentView = textInputEtPhoneNumber
        }

        if (hasError) {
            currentView?.requestFocus()
        } else {

            // Starts as true, so a null userData or a parse exception both end in the confirmation
            // dialog below.
            var isNotValid = true

            try {
                userData?.let { isNotValid = !it.parsePhoneNumber(phonePrefix, nationalSignificantNumber) }
            } catch (e: NumberParseException) {
                textLyPhoneNumber?.error =
                    textInputEtPhoneNumber?.context?.getString(R.string.invalidPhoneNumber)
                textInputEtPhoneNumber?.requestFocus()
            }

            if (!isNotValid) {
                saveUserData(textInputEtPrefix,textInputEtPhoneNumber)
            } else {

                (fragment?.view?.findViewById(de.zenvimex.logistics.habbl.work.R.id.P4) as CoordinatorLayout?)?.let {
                    SimpleAlertDialogBuilder(
                        fragment,
                        it,
                        fragment.getString(R.string.txtCheckNumber),
                        fragment.getString(R.string.txtNumberMayBeIncorrect),
                        false,
                        true
                    ).setPositiveButtonDefaultColor(android.R.string.ok)
                        {
                            saveUserData(textInputEtPrefix,textInputEtPhoneNumber)
                        }
                        .setNegativeButtonDefaultColor(android.R.string.cancel) {
                        }
                }
            }
        }
    }


    /**
     * Unlike submitPhoneNumber, this reloads user data, does not strip a leading zero and does not
     * navigate; it stores the data even when parsing fails.
     */
    fun storePhoneNumber(prefixInput: String, phoneNumberInput: String) {
        userData = HabblAccount.getInstance().loadUserData()
        try {
            val nationalNumber = phoneNumberInput.replace("+", "")
            val phonePrefix = prefixInput.replace("+", "").toInt()
            try {
                userData?.parsePhoneNumber(phonePrefix, nationalNumber)
            } catch (e: NumberParseException) {
                Logger.error(PhoneLoginLogic::class.java, "Couldn't set phone number.", e)
            }
        } catch (ex: NumberFormatException) {
            Logger.info(PhoneLoginLogic::class.java, "Wrong Number - $prefixInput")
        }

        userData?.apply {
            HabblAccount.getInstance().storeUserData(this)
        }
    }

    fun handlePhoneActivityResult(requestCode: Int, resultCode: Int, data: Intent?, countryNameEditText: TextView?, phonePrefixEditText: EditText?, phoneNumberEditText: EditText?) {
        // 21 is the request code that requestHint passes, so the two must stay equal.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
            val c : Credential? = IntentCompat.getParcelableExtra(data,
                "com.google.android.gms.credentials.Credential",
                Credential::class.java)
            if (c != null) {
                //Read phonenumber and prefix
                var pn : Phonenumber.PhoneNumber? = null
                try {
                    // The region comes from the text in the country field, looked up by display
                    // name; it is null if the name is unknown or the tables are not loaded yet.
                    pn = PhoneNumberUtil.getInstance().parse(c.id,
                        countryCodesByName?.get(countryNameEditText?.text.toString())
                    )

                } catch (e: Exception) {
                    Logger.debug(
                        PhoneLoginLogic::class.java,
                        "NumberparseException " + c.id + " " + e.message
                    )
                }
                if (pn != null) {
                    //input field filler
                    phoneNumberEditText?.setText(
                        String.format(
                            LocaleManager.getLocale(),
                            "%d",
                            pn.nationalNumber
                        )
                    )
                    phonePrefixEditText?.setText(
                        String.format(
                            LocaleManager.getLocale(),
                            "+%d",
                            pn.countryCode
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs only while the app is in the foreground, so a picker is never launched over a
     * background app.
     */
    fun requestHint() {
        if (App.getInstance().lifecycleHandler.isInForeground()) {
            val hintRequest = HintRequest.Builder().setHintPickerConfig(
                CredentialPickerConfig.Builder().setShowCancelButton(true).build()
            ).setPhoneNumberIdentifierSupported(true).build()
            // If credentialsClient is null (no context at construction), intent is null too and
            // no picker is started.
            val intent = credentialsClient?.getHintPickerIntent(hintRequest)

            try {
                // The picker result comes back to the fragment with code 21; a null client, intent
                // or fragment just skips the launch.
                intent?.intentSender?.let { fragment?.startIntentSenderForResult(it, 21, null, 0, 0, 0, null) }
            } catch (e: IntentSender.SendIntentException) {
                // A send failure is printed and not retried.
                e.printStackTrace()
            }
        }
    }

    fun setupPhoneFields(textInputEtCountry: TextView?, textLyPrefix: TextInputLayout?, textInputEtPrefix: EditText?,
                         textLyPhoneNumber: TextInputLayout?, textInputEtPhoneNumber: EditText?) {
        // This default region comes from the stored prefix through StringUtils.toIntOrDefault with
        // default 49; the main-thread block below may replace it.
        var countryCodeForRegion =
            PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(StringUtils.toIntOrDefault(userData?.phonePrefix, 49))

        // The country tables are loaded off the main thread, and every view change is posted back
        // to the UI thread.
        Thread {
            loadCountries()
            // Reuses an existing picker found by its class-name tag, so a second setup does not
            // create a second instance.
            val currentFragment = fragment?.activity?.supportFragmentManager?.findFragmentByTag(
                FrgLoginBSmsSelectCountry::class.java.simpleName
            )
            selectCountryFragment =
                currentFragment as FrgLoginBSmsSelectCountry? ?: FrgLoginBSmsSelectCountry()
            selectCountryFragment?.apply selectFragment@{
                setCountries(countryPrefixes)
                callingFragment = fragment
                // The click listener is attached on the current activity's UI thread, as view
                // listeners must be.
                App.getInstance().lifecycleHandler.getCurrentActivity()
                    .runOnUiThread {
                        textInputEtCountry?.setOnClickListener {
                            fragment?.activity?.apply {
                                val inputMethodManager =
                                    App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                                inputMethodManager.hideSoftInputFromWindow(
                                    currentFocus?.windowToken,
                                    0
                                )

                                // Uses the same class-name tag the lookup above searches for;
                                // commitAllowingStateLoss lets the swap go through even after
                                // state was saved.
                                val trans = supportFragmentManager.beginTransaction()
                                trans.replace(
                                    R.id.flInitialisationContainer,
                                    this@selectFragment,
                                    this@selectFragment.javaClass.simpleName
                                )
                                trans.addToBackStack(FrgLoginBSmsSelectCountry::class.java.simpleName)
                                trans.commitAllowingStateLoss()
                            }
                        }
                    }
                // Posted to the main looper, so it runs after the tables and the picker fragment
                // are ready.
                Handler(Looper.getMainLooper()).post {
                    textInputEtPrefix?.text?.let {
                        it.toString().apply {
                            // A non-empty prefix picks the region, with the unknown region keeping
                            // the default, and shows its country name; an empty prefix is filled
                            // with the resource's prefix for the default region's name.
                            if (isNotEmpty()) {
                                val currentCC =
                                    PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(StringUtils.toIntOrDefault(it.toString(), 49))
                                // "ZZ" is the unknown region
                                if (currentCC != "ZZ") {
                                    countryCodeForRegion = currentCC
                                }

                                textInputEtCountry?.text = (this@PhoneLoginLogic.getDisplayCountry(countryCodeForRegion))

                            } else if (fragment != null && fragment.activity != null) {
                                textInputEtPrefix?.setText(countryPrefixes?.get(this@PhoneLoginLogic.getDisplayCountry(countryCodeForRegion)))
                            }
                        }
                    }
                }
            }
        }.start()

        // Reloads user data on the calling thread while the worker is still running, replacing the
        // instance read by the init block.
        userData = HabblAccount.getInstance().loadUserData()

        // takeIf turns an empty stored number into null, which leaves the field empty.
        textInputEtPhoneNumber?.setText(userData?.phoneNumber?.takeIf { it.isNotEmpty() })
        // The Done key submits the form; the listener returns false in every case, so the event is
        // never consumed.
        textInputEtPhoneNumber?.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (v === textInputEtPhoneNumber) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhoneNumber(textLyPrefix, textInputEtPrefix, textLyPhoneNumber, textInputEtPhoneNumber)
                    return@setOnEditorActionListener false
                }
            }
            false
        }
    }
}
