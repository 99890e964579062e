/*
 * Shows an element's location with a navigation icon, an address record and a map preview. bind
 * loads the location in a transaction, keeps it in the location field, wires the icon to start
 * navigation and builds addressText from the location's parts. It then makes sure the element has
 * an Address record and asks AddressResolver to resolve the element, passing this holder as the
 * callback. onResolved stops the address spinner and, for status 1, shows a cached per-orientation
 * preview image or starts MapPreviewLoader to fetch one.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.iconics.utils.icon
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.LruCacheHelper
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.location.MapController.Navigator
import de.zenvimex.logistics.habbl.work.resolver.AddressResolver
import de.zenvimex.logistics.habbl.work.resolver.AddressResolverCallback

import java.io.File
import java.lang.ref.WeakReference

class ElementLocation(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter), AddressResolverCallback {
    private var location: de.zenvimex.logistics.habbl.work.database.types.ElementLocation? = null
    private var addressText = ""

    init {
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_location, rootView, false))

        val imageView = itemView.findViewById<ImageView>(R.id.mapPreview)
        // The preview height is capped at a quarter of the screen height, so a 1920 px tall
        // display allows 480 px. The safe call covers a layout without mapPreview.
        imageView?.maxHeight = context.resources.displayMetrics.heightPixels / 4
    }

    private fun saveLocation(elementLocation: de.zenvimex.logistics.habbl.work.database.types.ElementLocation, databaseWrapper: DatabaseWrapper) {
        elementLocation.load(databaseWrapper)
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementLocation::class.java.simpleName

        // Without a location, the icon setup, the location field update and the address text are
        // all skipped.
        element?.location?.let { loc ->
            App.database.executeTransaction { databaseWrapper -> saveLocation(loc, databaseWrapper) }
            // Stored in the field because buildAddressText and updateAddress read the location
            // from there and not from a parameter.
            location = loc

            // The icon shows a navigation symbol and starts navigation to the location when clicked.
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).visibility = View.VISIBLE
            // The icon is changed only when the view already has a drawable, because icon is
            // null-checked.
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).icon?.apply {
                icon(GoogleIconFontModule.Icon.gif_near_me)
                sizeDp = 24
            }
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).setOnClickListener { v -> openNavigator(loc, this, v) }

            buildAddressText()
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.elementText).visibility = View.GONE
        itemView.findViewById<View>(R.id.elementDivider)?.visibility = View.GONE

        // This has to run after the location above is stored, because updateAddress copies its
        // coordinates and address parts from the field. With no location, the coordinates fall
        // back to 0.0.
        App.database.executeTransaction { databaseWrapper -> updateAddress(this, databaseWrapper) }
        // A WeakReference is passed so the resolver holds no strong reference to this holder, and
        // results reach it through onResolved.
        AddressResolver.getInstance().resolve(WeakReference(this), 12, e)
    }

    private fun openNavigator(it: de.zenvimex.logistics.habbl.work.database.types.ElementLocation, elementLocation: ElementLocation, v: View) {
        Navigator.startNavigationToLocation(it, elementLocation.childLayout)
    }

    private fun updateAddress(elementLocation: ElementLocation, databaseWrapper: DatabaseWrapper) {
        // Returns early when the element already has an address with a non-zero id; otherwise an
        // Address is filled from the location, saved and attached to the element.
        if (elementLocation.element?.address != null && elementLocation.element?.address?.id != 0L) return
        val address = Address()
        // The location coordinates are converted to Double, and 0.0 is used when the location is
        // missing.
        address.latitude = elementLocation.location?.latitude?.toDouble() ?: 0.0
        address.longitude = elementLocation.location?.longitude?.toDouble() ?: 0.0
        address.name = elementLocation.location?.name
        address.street = elementLocation.location?.street
        address.zip = elementLocation.location?.zip
        address.country = elementLocation.location?.country
        address.city = elementLocation.location?.city
        address.title = elementLocation.element?.resolveTitle()
        address.save(databaseWrapper)
        elementLocation.element?.address = address
        // Saving the element persists the link to the new address, which now has a non-zero id, so
        // later binds return early at the check above.
        elementLocation.element?.save(databaseWrapper)
    }

    /**
     * Builds up to three lines: name, street, and a "country-zip city" line. For example, Depot /
     * Main St 1 / DE / 12345 / Berlin gives "Depot\nMain St 1\nDE-12345 Berlin". Empty parts are
     * skipped, so a location with only a city gives "Berlin".
     */
    private fun buildAddressText() {
        // Reset on every call so that repeated binds do not keep appending to the previous text.
        addressText = ""

        location?.let {
            addressText += if (it.name.isNotEmpty()) it.name else ""
            // A newline is added only when something already precedes it and the next part is
            // non-empty, so the text never starts or ends with a newline.
            addressText += if (addressText.isNotEmpty() && it.street.isNotEmpty()) {
                "\n"
            } else {
                ""
            }
            addressText += if (it.street.isNotEmpty()) it.street else ""

            var locStr = ""
            locStr += if (it.country.isNotEmpty()) it.country + "-" else ""
            locStr += if (it.zip.isNotEmpty()) it.zip + " " else ""
            locStr += if (it.city.isNotEmpty()) it.city else ""

            addressText += if (addressText.isNotEmpty() && locStr.isNotEmpty()) {
                "\n"
            } else {
                ""
            }
            addressText += if (locStr.isNotEmpty()) locStr else ""
        }
    }

    override val isClickable: Boolean get() {
        // Clickable only while the holder is not in editable mode.
        return !isEditable
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.saveLocationAndOpenMap(element)
    }

    override fun onResolved(id: Long, status: Int) {
        // The address spinner is stopped whatever the outcome, and only an id other than -1 makes
        // the icon visible again.
        itemView.findViewById<ProgressBar>(R.id.addressProgress).visibility = View.INVISIBLE
        itemView.findViewById<ProgressBar>(R.id.addressProgress).isIndeterminate = false

        if (id != -1L) {
            itemView.findViewById<IconicsImageView>(R.id.elementIcon).visibility = View.VISIBLE
        }

        // Only status 1 leads to a map preview, and other statuses leave the preview area
        // untouched.
        if (status == 1) {
            showPreview()
        }
    }

    override fun onFailed(id: String) {
    }

    private fun showPreview() {
        // A cached image file is tried first, and the network-backed loader runs only when none
        // exists.
        val cachedPreview = loadCachedPreview()
        if (cachedPreview != null) {
            itemView.findViewById<ProgressBar>(R.id.mapPreviewProgress).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.mapPreview).setImageBitmap(cachedPreview)
        } else {
            itemView.findViewById<ProgressBar>(R.id.mapPreviewProgress).visibility = View.VISIBLE
            // Posting queues the loader on the view's message queue, so it runs after the current
            // bind has finished.
            itemView.findViewById<ImageView>(R.id.mapPreview).post { startMapPreview(this) }
        }
    }

    private fun loadCachedPreview(): Bitmap? {
        // The orientation constant becomes the file name, so portrait and landscape previews are
        // cached separately, for example "1.jpg" for portrait and "2.jpg" for landscape.
        val orientation = context.resources.configuration.orientation

        val directory = FileUtils.getPicturesDirectory()
        val elementFolder = FileUtils.resolveChildFile(directory, element?.elementId, element?.subId)
        // A missing element folder or orientation file returns null, which sends showPreview to
        // the loader.
        if (!elementFolder.exists()) return null
        val orientationFile = File(elementFolder, "$orientation.jpg")
        if (!orientationFile.exists()) return null

        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        // The bitmap is loaded through LruCacheHelper with ARGB_8888 as the preferred config.
        return LruCacheHelper.getInstance().loadBitmap(orientationFile.path, options)
    }

    private fun startMapPreview(elementLocation: ElementLocation) {
        // The loader gets the preview image and its spinner so it can fill the one and hide the
        // other itself.
        MapPreviewLoader(elementLocation.context,
                elementLocation.itemView.findViewById<ImageView>(R.id.mapPreview),
                elementLocation.itemView.findViewById<ProgressBar>(R.id.mapPreviewProgress),
                elementLocation.element)
                .loadPreview()
    }
}
