/*
 * Renders an element's address as multi-line text with up to three chips (phone, email, contact)
 * that reveal detail rows, and starts an asynchronous address resolution whose callback ends the
 * progress indicator. bind loads the Address inside a database transaction, keeps it in address,
 * and has buildAddressText fill addressText and hasContactInfo; these decide which text and chips
 * are visible. A chip tap goes through onChipIconClicked to onChipClicked, which uses
 * checkedChipId as single-selection state and calls showChipDetails or hideDetailRows. Detail rows
 * get tap handlers that dial or send mail only when the holder is not editable, the element is
 * enabled and justReadToggleStateId is at most zero.
 */
package de.zenvimex.logistics.habbl.work.element

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.utils.paddingDp
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import com.habbl.R as HabblR
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.layout.ChipIconView
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator
import de.zenvimex.logistics.habbl.work.resolver.AddressResolver
import de.zenvimex.logistics.habbl.work.resolver.AddressResolverCallback

import java.lang.ref.WeakReference

/**
 * Shows an address within an element layout and allows map navigation
 */
internal class ElementAddress(rootView: ViewGroup, elementAdapter: ElementAdapter) :
    ElementBaseViewHolder(rootView, elementAdapter), AddressResolverCallback {
    /**
     * Stays null unless the bound element carries an address; every later read goes through safe
     * calls, so a null address yields empty text, hidden chips and hidden rows.
     */
    private var address: Address? = null

    // that is a simple string cache
    private var addressText: String = ""

    /**
     * Set only by buildAddressText: true when any of contactName, contactEmail or
     * contactPhoneNumber is non-empty. bind uses it to decide whether chipContact is shown.
     */
    private var hasContactInfo: Boolean = false

    // an id of the checked chip item
    // this is the basic behaviour of a single selection chip group
    private var checkedChipId = View.NO_ID

    /**
     * Calls DBFlow's load on the address with the wrapper of the transaction opened in bind, so
     * the model's fields are read from the database within that transaction.
     */
    private fun saveAddress(ad: Address, wrapper: DatabaseWrapper) {
        ad.load(wrapper)
    }

    init {
        // Inflated with attachToRoot false, so rootView only supplies layout params and the row is
        // added to childLayout by hand.
        childLayout.addView(LayoutInflater.from(context).inflate(HabblR.layout.element_address, rootView, false))
    }

    /**
     * When address map-listener is triggered
     *
     * @param ad address to navigate to
     * @param v  clicked view
     */
    private fun openOnMap(ad: Address, v: View) {
        // The clicked view is not used; the navigation intent is started with childLayout as its
        // view argument.
        Navigator.startNavigationIntent(ad, childLayout, true)
    }

    /**
     * Creates a string representation of the address
     */
    private fun buildAddressText() {
        // Both results are reset first so a rebind to another element never appends to the
        // previous text or keeps an old contact flag.
        addressText = ""
        hasContactInfo = false
        var s = ""
        address?.let { ad ->
            addressText += if (ad.name.isNotEmpty()) ad.name else ""
            // A line break is inserted only when a name is already present and a street follows,
            // so a street-only address has no leading newline.
            s = if (addressText.isNotEmpty()) if (ad.street.isNotEmpty()) "\n" else "" else ""
            addressText += s
            addressText += if (ad.street.isNotEmpty()) ad.street else ""
            var cityLine = ""
            // Example: country "DE", zip "10115", city "Berlin" gives "DE-10115 Berlin"; without a
            // country it is "10115 Berlin"; a zip with no city keeps its trailing space.
            cityLine += if (ad.country.isNotEmpty()) ad.country + "-" else ""
            cityLine += if (ad.zip.isNotEmpty()) ad.zip + " " else ""
            cityLine += if (ad.city.isNotEmpty()) ad.city else ""
            // The city line gets its own line only if name or street came before it. Example: name
            // "Depot", empty street, city line "DE-10115 Berlin" gives "Depot\nDE-10115 Berlin".
            s = if (addressText.isNotEmpty() && cityLine.isNotEmpty()) "\n" else ""
            addressText += s
            addressText += if (cityLine.isNotEmpty()) cityLine else ""


            hasContactInfo = ad.contactName.isNotEmpty() ||
             ad.contactEmail.isNotEmpty() ||
              ad.contactPhoneNumber.isNotEmpty()
        }
    }

    /**
     * Element clicks are handled only while the holder is not in edit mode.
     */
    override val isClickable: Boolean
        get() = !isEditable

    /**
     * A chip item view click handler
     *
     * We implement radio button behaviour
     *
     * Example:
     *
     * switch off already checked item
     * switch on the new clicked item and record in [checkedChipId]
     *
     * @param view the clicked chip icon view
     */
    private fun onChipClicked(view: ChipIconView) {
        // Tapping a different chip works like a radio button: the old one is unchecked, the new
        // one recorded and its details shown; tapping the checked chip again clears the selection
        // and hides all rows.
        if (checkedChipId != view.id) {
            // NO_ID means no chip is selected yet, so there is nothing to uncheck.
            if (checkedChipId != View.NO_ID) {
                setChipChecked(checkedChipId, false)
            }
            checkedChipId = view.id
            view.isChecked = true

            // now show the details view
            showChipDetails(view.id)
        } else {
            // switch off the current selected chip and hide the details
            checkedChipId = View.NO_ID
            view.isChecked = false
            hideDetailRows()
        }
    }

    /**
     * All three rows are hidden regardless of which chip was selected, because the contact chip
     * can show all of them at once.
     */
    private fun hideDetailRows() {
        // hide details section
        val contactLayout = itemView.findViewById<LinearLayout>(R.id.layoutContact)
        contactLayout.visibility = View.GONE
        val mailLayout = itemView.findViewById<LinearLayout>(R.id.layoutEmail)
        mailLayout.visibility = View.GONE
        val phoneLayout = itemView.findViewById<LinearLayout>(R.id.layoutPhone)
        phoneLayout.visibility = View.GONE
    }

    /**
     * The email and phone chips share the detail rows with the contact chip but fill them from
     * address.email and address.phoneNumber instead of the contact fields; ids other than the
     * three chips are ignored.
     */
    private fun showChipDetails(resId: Int) {
        when (resId) {
            HabblR.id.chipContact -> {
                val contactLayout = itemView.findViewById<LinearLayout>(R.id.layoutContact)
                // isNotEmpty() on a null address yields null, so let receives a nullable Boolean;
                // null and false both collapse the row, true fills the text and shows it.
                contactLayout.visibility = address?.contactName?.isNotEmpty().let {
                    when (it) {
                        true -> {
                            val contactText = contactLayout?.findViewById<TextView>(R.id.textContact)
                            contactText?.text = address?.contactName
                            View.VISIBLE
                        }
                        false, null -> View.GONE
                    }
                }
                val mailLayout = itemView.findViewById<LinearLayout>(R.id.layoutEmail)
                mailLayout.visibility = address?.contactEmail?.isNotEmpty().let {
                    when (it) {
                        true -> {
                            val mailText = mailLayout?.findViewById<TextView>(R.id.textEmail)
                            mailText?.text = address?.contactEmail
                            View.VISIBLE
                        }
                        false, null -> View.GONE
                    }
                }
                val phoneLayout = itemView.findViewById<LinearLayout>(R.id.layoutPhone)
                phoneLayout.visibility = address?.contactPhoneNumber?.isNotEmpty().let {
                    when (it) {
                        true -> {
                            val phoneText = phoneLayout?.findViewById<TextView>(R.id.textPhone)
                            phoneText?.text = address?.contactPhoneNumber
                            View.VISIBLE
                        }
                        false, null -> View.GONE
                    }
                }

                // Tap handlers are attached only for an enabled, non-editable element and when
                // justReadToggleStateId is at most zero; with no configuration the fallback 1
                // means no handlers are set.
                if (!isEditable && element != null && element!!.enabled) {
                    if ((configuration?.justReadToggleStateId ?: 1L) <= 0L) {
                        // The contact name row gets a handler that does nothing, while phone and
                        // email rows dial or mail the contact values.
                        itemView.findViewById<LinearLayout>(R.id.layoutContact).setOnClickListener { v -> doNothing(v) }
                        itemView.findViewById<LinearLayout>(R.id.layoutPhone).setOnClickListener { v -> callContact(this, v) }
                        itemView.findViewById<LinearLayout>(R.id.layoutEmail).setOnClickListener { v -> sendEmailIntent(this, v) }
                    }
                }
            }
            // If address.email is null nothing changes and the rows keep their current visibility;
            // bind shows this chip only for a non-empty email.
            HabblR.id.chipEmail -> {
                val mail = address?.email
                if (mail != null) {
                    val mailLayout = itemView.findViewById<LinearLayout>(R.id.layoutEmail)
                    val mailTxt = mailLayout?.findViewById<TextView>(R.id.textEmail)
                    // Formatting with "%s" yields the string itself.
                    mailTxt?.text = String.format("%s", mail)

                    if (!isEditable && element != null && element!!.enabled) {
                        if ((configuration?.justReadToggleStateId ?: 1L) <= 0L) {
                            itemView.findViewById<LinearLayout>(R.id.layoutEmail)
                                .setOnClickListener { v -> sendMailTo(mail, this, v) }
                        }
                    }
                    itemView.findViewById<LinearLayout>(R.id.layoutContact).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.layoutEmail).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.GONE
                }
            }
            // Mirrors the email branch: only the phone row is shown, filled from
            // address.phoneNumber rather than the contact phone number.
            HabblR.id.chipPhone -> {
                val phone = address?.phoneNumber
                if (phone != null) {
                    val phoneLayout = itemView.findViewById<LinearLayout>(R.id.layoutPhone)
                    val phoneTxt = phoneLayout?.findViewById<TextView>(R.id.textPhone)

                    phoneTxt?.text = String.format("%s", phone)

                    if (!isEditable && element != null && element!!.enabled) {
                        if ((configuration?.justReadToggleStateId ?: 1L) <= 0L) {
                            itemView.findViewById<LinearLayout>(R.id.layoutPhone)
                                .setOnClickListener { v -> dialNumber(phone, v) }
                        }
                    }
                    itemView.findViewById<LinearLayout>(R.id.layoutContact).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.layoutEmail).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Wraps an ACTION_SENDTO mailto intent for the contact email in a chooser and starts it from
     * the current activity; with no current activity nothing happens, and a missing handler is
     * logged instead of thrown.
     */
    private fun sendEmailIntent(v: ElementAddress, view: View) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto: " + v.address?.contactEmail)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HABBL App")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        // Only this mail path sets CLEAR_TOP and NEW_TASK; sendMailTo starts its intent without
        // them.
        emailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            val currentActivity = App.get().lifecycleHandler.currentActivity
            currentActivity?.startActivity(Intent.createChooser(emailIntent, "Email"))
        } catch (ex: ActivityNotFoundException) {
            Logger.error(ElementAddress::class.java, "Couldn't start activity", ex)
        }
    }

    /**
     * Dials through IntentHelper only when a current activity exists; otherwise the tap has no
     * effect.
     */
    private fun dialNumber(phone: String, view: View) {
        val currentActivity: Activity? = App.get().lifecycleHandler.currentActivity
        currentActivity?.let {
            IntentHelper.dialNumber(it, phone)
        }
    }

    /**
     * Same mail flow as sendEmailIntent, but for address.email passed in directly, and the error
     * is logged under the holder's class.
     */
    private fun sendMailTo(mail: String, v: ElementAddress, view: View) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto: $mail")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "HABBL App")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        try {
            val currentActivity = App.get().lifecycleHandler.currentActivity
            currentActivity?.startActivity(Intent.createChooser(emailIntent, "Email"))
        } catch (ex: ActivityNotFoundException) {
            Logger.error(v.javaClass, "Couldn't start activity", ex)
        }
    }

    /**
     * Used as the contact name row's tap handler so that row reacts to taps without any action.
     */
    private fun doNothing(view: View) {}

    /**
     * Unlike dialNumber, this passes the holder's context and the nullable contact phone number to
     * IntentHelper.
     */
    private fun callContact(v: ElementAddress, view: View) {
        IntentHelper.dialNumber(v.context, v.address?.contactPhoneNumber)
    }

    /**
     * Maps a chip id to its view; any other id leaves all chips unchanged.
     */
    private fun setChipChecked(resId: Int, value: Boolean) {
        when (resId) {
            HabblR.id.chipContact -> {
                itemView.findViewById<ChipIconView>(R.id.chipContact).isChecked = value
            }
            HabblR.id.chipEmail -> {
                itemView.findViewById<ChipIconView>(R.id.chipEmail).isChecked = value
            }
            HabblR.id.chipPhone -> {
                itemView.findViewById<ChipIconView>(R.id.chipPhone).isChecked = value
            }
        }
    }

    // The initial chip icon view setup
    private fun setupChipIconView(chipView: ChipIconView, icon: IIcon) {
        // The icon is drawn at 24dp with 2dp padding, and the chip is made checkable so
        // onChipClicked can toggle it.
        chipView.iconView.icon =
            IconicsDrawable(App.get(), icon).apply { sizeDp= 24; paddingDp = 2 }
        chipView.setCheckable(true)

        // A new listener replaces the previous one on every bind, so each chip keeps exactly one
        // handler.
        chipView.setOnClickListener { v -> onChipIconClicked(this, chipView, v)}
    }

    private fun onChipIconClicked(v: ElementAddress, chipIconView: ChipIconView, view: View) {
        v.onChipClicked(chipIconView)
    }

    /**
     * Order matters: the address must be loaded and assigned before buildAddressText and the chip
     * checks read it, and the resolver is started last, after the progress bar is shown.
     */
    override fun bind(e: Element) {
        super.bind(e)

        // Tag the layout with the name of this holder
        childLayout.tag = ElementAddress::class.java.simpleName
        // The address is loaded inside a database transaction before it is kept for display and
        // navigation.
        address = null
        // element is the value set by super.bind; a missing address leaves address null and sets
        // no navigation listener.
        this.element?.let { e ->
            if (e.address != null) {
                val ad = e.address as  Address

                // The address is loaded with the transaction's wrapper before it is kept in
                // address for display and navigation.
                App.getDatabase().executeTransaction { wrapper -> saveAddress(ad, wrapper) }

                address = ad

                // Map icon action listener
                itemView.findViewById<IconicsImageView>(R.id.iconNavigate).setOnClickListener { v -> openOnMap(ad, v) }
            }
        }

        //hide detail items
        itemView.findViewById<LinearLayout>(R.id.layoutContact).visibility = View.GONE
        // All detail rows start collapsed on every bind, so rows opened for a previous element do
        // not show.
        itemView.findViewById<LinearLayout>(R.id.layoutEmail).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.layoutPhone).visibility = View.GONE


        // ----------- Write text representation of address -------------

        // Build text and toggle view visibility
        buildAddressText()
        // The address text view is collapsed when no part of the address is present, so an empty
        // block takes no space.
        itemView.findViewById<TextViewTranslateIcons>(R.id.textAddress).visibility =
            if(addressText.isNotEmpty()) {
                itemView.findViewById<TextViewTranslateIcons>(R.id.textAddress).text = addressText
                View.VISIBLE
            }else {
                View.GONE
            }

        //toggle chips visibility
        itemView.findViewById<ChipIconView>(R.id.chipPhone).visibility =
            if(address?.phoneNumber?.isNotEmpty() == true) {
                // The chip is configured and unchecked only when it will be visible; a hidden chip
                // keeps whatever setup it had before.
                setupChipIconView(itemView.findViewById<ChipIconView>(R.id.chipPhone), GoogleIconFontModule.Icon.gif_call)
                itemView.findViewById<ChipIconView>(R.id.chipPhone).isChecked = false
                View.VISIBLE
            }else{
                View.GONE
            }

        itemView.findViewById<ChipIconView>(R.id.chipEmail).visibility =
            if(address?.email?.isNotEmpty() == true) {
                setupChipIconView(itemView.findViewById<ChipIconView>(R.id.chipEmail), GoogleIconFontModule.Icon.gif_mail)
                itemView.findViewById<ChipIconView>(R.id.chipEmail).isChecked=false
                View.VISIBLE
            }else{
                View.GONE
            }

        itemView.findViewById<ChipIconView>(R.id.chipContact).visibility =
            if(hasContactInfo) {
                setupChipIconView(itemView.findViewById<ChipIconView>(R.id.chipContact), GoogleIconFontModule.Icon.gif_person)
                itemView.findViewById<ChipIconView>(R.id.chipContact).isChecked=false
                View.VISIBLE
            }else{
                View.GONE
            }


        // Activate resolver progress bar
        itemView.findViewById<ProgressBar>(R.id.progressResolve).visibility = View.VISIBLE
        // The indeterminate progress runs until onResolved hides it.
        itemView.findViewById<ProgressBar>(R.id.progressResolve).isIndeterminate = true

        // Reset map navigation icon
        itemView.findViewById<IconicsImageView>(R.id.iconNavigate).icon?.apply {
            // Resets the navigation icon's glyph and size on each bind.
            icon = GoogleIconFontModule.Icon.gif_near_me
            sizeDp = 24
        }

        // hide the address full text
        itemView.findViewById<TextViewTranslateIcons>(R.id.textAddressFull).visibility = View.GONE
        // hide address line
        itemView.findViewById<View>(R.id.addressLine)?.visibility = View.GONE

        // Resolve the address
        AddressResolver.getInstance().resolve(WeakReference(this as AddressResolverCallback), 1, e)
    }


    /**
     * Does nothing, so after a failed resolution the progress bar stays as bind left it.
     */
    override fun onFailed(id: String) {
    }

    /**
     * Hide progress and enable map navigation icon
     */
    override fun onResolved(longitude: Long, latitude: Int) {
        itemView.findViewById<ProgressBar>(R.id.progressResolve).visibility = View.GONE
        itemView.findViewById<ProgressBar>(R.id.progressResolve).isIndeterminate = false
        // A longitude of -1 means no position was found; only other values show the navigation
        // icon.
        if (longitude != -1L) {
            itemView.findViewById<IconicsImageView>(R.id.iconNavigate).visibility = View.VISIBLE
        }
    }

    /**
     * Element clicks (allowed only when not editable) open the map for the bound element.
     */
    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openMap(element)
    }

    override fun applyDarkColors(toggleStateId: Int) {
        super.applyDarkColors(toggleStateId)

        //apply the general dark text color
        val popupTextColor: Int = Globals.resolveAttrData(context,
            HabblR.attr.color_textMediumEmphasisOnDark_themed)
        // Only the contact text lookup is null-safe; the email and phone lookups use the result
        // directly.
        itemView.findViewById<TextView>(R.id.textContact)?.setTextColor(popupTextColor)
        itemView.findViewById<TextView>(R.id.textEmail).setTextColor(popupTextColor)
        itemView.findViewById<TextView>(R.id.textPhone).setTextColor(popupTextColor)
    }
}
