/*
 * Binds a list element that refers to a downloadable document. Each bind reads the element's
 * document and its matching download record in one database transaction, then sets the file name,
 * open link, progress bar, cancel icon and state icon from that record. While a download runs, a
 * progress subscription keyed by the record's URL hash sends percentages back on the UI thread.
 * Taps on the row and the open link go to the click helper, and taps on the cancel icon go to the
 * download logic. The dark theme swaps the icon colors used by later state updates.
 */
package de.zenvimex.logistics.habbl.work.element

import com.mikepenz.iconics.utils.colorInt
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.mikepenz.iconics.view.IconicsImageView
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.FileDownload
import de.zenvimex.logistics.habbl.work.database.FileDownload_Table
import de.zenvimex.logistics.habbl.work.database.types.Document
import de.zenvimex.logistics.habbl.work.document.DownloadLogic
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class ElementDocument(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Row from the download table whose URL hash matches the document's; null when no row exists,
     * which makes bind hide all download views.
     */
    private var fileDownload: FileDownload? = null
    private var document: Document? = null
    /**
     * Tint for the state icon while downloading or when flagR is set; applyDarkColors replaces it.
     */
    private var secondaryIconColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_on_surface_background_50_themed)
    /**
     * Tint for the state icon when the record is not downloading and flagR is unset.
     */
    private var primaryColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_themed)

    init {
        // The document layout is added under the base holder's child layout rather than replacing
        // it, so the base views stay in place.
        childLayout.addView(LayoutInflater.from(context).inflate(com.habbl.R.layout.element_document, rootView, false))
    }

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementDocument::class.java.simpleName
        // Must run before the checks below, because it fills the document and fileDownload fields
        // they read.
        loadFileDownload()
        if (fileDownload == null) {
            hideDownloadViews()
        } else {
            // File name, progress and open link are only updated when the record has a source and
            // the element has a document; otherwise those views keep whatever state this recycled
            // holder last had.
            if (!TextUtils.isEmpty(fileDownload?.source)) {
                document?.let {
                    updateFileName()
                    updateDownloadProgress(it.id)
                    updateViewButton()
                }
            }
            // The record's downloading flag drives both the cancel icon and the state icon.
            updateOpenButton(fileDownload!!.downloading)
            updateDownloadStateIcon(fileDownload!!.downloading)
        }
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText)?.visibility = View.GONE
    }

    override val isClickable: Boolean get() {
        // A missing configuration counts as not clickable; with one, only a toggle-state id of
        // zero or below allows clicks.
        return configuration?.let { it.justReadToggleStateId <= 0L } == true
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        // With no record, or with a download in progress, the tap only logs; otherwise the
        // document opens with mode 0 and the progress view is refreshed from the record.
        if (fileDownload == null || fileDownload!!.downloading) {
            val msg = StringBuilder()
            msg.append(fileDownload?.source).append(" is already downloading")
            Logger.debug(ElementDocument::class.java, msg.toString())
        } else {
            elementClickHelper.openDocument(element, 0, false)
            document?.let { updateDownloadProgress(it.id) }
        }
    }

    override fun applyDarkColors(theme: Int) {
        super.applyDarkColors(theme)
        // These colors only take effect on the next call to updateDownloadStateIcon, not on the
        // icon already shown.
        secondaryIconColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_elementSecondaryIconColorOnDark_themed)
        primaryColor = Globals.resolveAttrData(context, com.habbl.R.attr.color_primary_10_themed)
        // The drawable is tinted with the themed primary color through SRC_IN, so only its drawn
        // pixels take that color, over a dark divider background.
        itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.let { progressBar ->

            progressBar.progressDrawable?.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, Globals.resolveAttrResourceId(context, com.habbl.R.attr.color_primary_themed)),
                    BlendModeCompat.SRC_IN
                )

            progressBar.setBackgroundColor(ContextCompat.getColor(context, com.habbl.R.color.materialSurfaceDividerOnDark))
        }
    }

    /**
     * Key used both to register the progress subscription and to cancel the download; empty string
     * when there is no record or its hash is empty.
     */
    private val fileUrlHash: String
        get() = if (fileDownload != null && !TextUtils.isEmpty(fileDownload?.fileUrlHash)) {
            fileDownload!!.fileUrlHash
        } else {
            ""
        }

    private fun hideDownloadViews() {
        itemView.findViewById<TextView>(R.id.tvOpenDocument)?.visibility = View.GONE
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText)?.visibility = View.GONE
        itemView.findViewById<IconicsImageView>(R.id.ivDownloadState)?.visibility = View.GONE
        setProgressVisible(false)
    }

    private fun loadFileDownload() {
        // Bind reads document and fileDownload right after this call, so both must be set once it
        // returns.
        App.getDatabase().executeTransaction { databaseWrapper -> loadDownloadFromDatabase(this, databaseWrapper) }
    }

    private fun updateOpenButton(downloaded: Boolean) {
        // The flag passed in is the record's downloading state, so the cancel icon shows only
        // while a download runs; the listener is attached in both cases and cancels by
        // fileUrlHash.
        if (downloaded) {
            itemView.findViewById<IconicsImageView>(R.id.ivCancelDownload)?.visibility = View.VISIBLE
        } else {
            itemView.findViewById<IconicsImageView>(R.id.ivCancelDownload)?.visibility = View.GONE
        }
        val openButton = itemView.findViewById<IconicsImageView>(R.id.ivCancelDownload)
        openButton?.setOnClickListener { v -> onDownloadClicked(this, v) }
    }

    private fun updateDownloadProgress(progress: Long) {
        // Shows the bar and subscribes only while downloading; otherwise the bar is reset and
        // hidden.
        if (fileDownload?.downloading == true) {
            setProgressVisible(true)
            subscribeToDownloadProgress(progress)
        } else {
            setProgressVisible(false)
        }
    }

    private fun updateDownloadStateIcon(downloaded: Boolean) {
        // Three states: downloading gives the download icon in the secondary color, not
        // downloading with flagR set gives the done icon in the secondary color, and anything else
        // gives the download icon in the primary color.
        if (downloaded) {
            itemView.findViewById<IconicsImageView>(R.id.ivDownloadState)?.icon?.apply {
                icon = GoogleIconFontModule.Icon.gif_cloud_download
                colorInt = secondaryIconColor
            }
        } else if (fileDownload != null && fileDownload!!.flagR) {
            itemView.findViewById<IconicsImageView>(R.id.ivDownloadState)?.icon?.apply {
                icon = GoogleIconFontModule.Icon.gif_cloud_done
                colorInt = secondaryIconColor
            }
        } else {
            itemView.findViewById<IconicsImageView>(R.id.ivDownloadState)?.icon?.apply {
                icon = GoogleIconFontModule.Icon.gif_cloud_download
                colorInt = primaryColor
            }
        }
        // Made visible in every case, undoing hideDownloadViews from an earlier bind of this
        // holder.
        itemView.findViewById<IconicsImageView>(R.id.ivDownloadState)?.visibility = View.VISIBLE
    }

    private fun updateViewButton() {
        // The open link needs both flagR on the record and allowShare on the document; otherwise
        // its listener is cleared as well, so a recycled row does not open the previous document.
        if (fileDownload != null && fileDownload!!.flagR && document != null && document!!.allowShare) {
            itemView.findViewById<TextView>(R.id.tvOpenDocument)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvOpenDocument)?.setOnClickListener { v -> onViewClicked(this, v) }
            itemView.findViewById<View>(R.id.vProgressSpacer)?.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvOpenDocument)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvOpenDocument)?.setOnClickListener(null)
        }
    }

    private fun updateFileName() {
        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText)?.visibility = View.VISIBLE

        itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText)?.text = fileDownload?.source
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) {
            // The visible bar starts indeterminate with a max of 100, and updateProgressBar
            // switches it to determinate at the first accepted value.
            itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.max = 100

            itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.visibility = View.VISIBLE
            if (itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.isIndeterminate != true) {
                itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.isIndeterminate = true
            }
            itemView.findViewById<View>(R.id.vProgressSpacer)?.visibility = View.GONE
        } else {
            // Hiding resets progress to 0 and leaves indeterminate mode so a reused row starts
            // clean, and the spacer takes the bar's place.
            itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.progress = 0
            itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.isIndeterminate = false

            itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.visibility = View.GONE
            itemView.findViewById<View>(R.id.vProgressSpacer)?.visibility = View.VISIBLE
        }
    }

    private fun subscribeToDownloadProgress(lastProgress: Long) {
        val subscription: DownloadLogic.DownloadProgressSubscription =
            object : DownloadLogic.DownloadProgressSubscription() {
                override fun onProgress(fileDownload: FileDownload, progress: Int) {
                    // The holder's fileUrlHash is read when the callback runs, so once the holder
                    // is rebound to another document the old subscription's updates are ignored;
                    // negative progress values are dropped as well.
                    if (this@ElementDocument.fileUrlHash == fileDownload.fileUrlHash && progress >= 0) {
                        val activity = App.getInstance().lifecycleHandler.currentActivity
                        activity.runOnUiThread { updateProgressBar(this@ElementDocument, progress) }
                    }
                }
            }
        // The subscription carries the element id in its own fileUrlHash field and the given value
        // as lastProgress, while it is registered under the record's hash, tagged with this class
        // name.
        subscription.fileUrlHash = element?.elementId
        subscription.lastProgress = lastProgress
        DownloadLogic.getInstance()
            .addSubscription(fileUrlHash, subscription, ElementDocument::class.java.name)
    }

    companion object {

        private fun loadDownloadFromDatabase(elementDocument: ElementDocument, _db: DatabaseWrapper) {
            // The document is loaded inside the same transaction before its hash is used to query
            // the download table; querySingle yields null when no row matches.
            elementDocument.document = elementDocument.element?.document
            elementDocument.document?.load(_db)
            elementDocument.fileDownload = SQLite.select()
                .from(FileDownload::class.java)
                .where(FileDownload_Table.fileUrlHash.eq(elementDocument.document?.fileUrlHash))
                .querySingle(_db)
        }

        private fun onViewClicked(elementDocument: ElementDocument, view: View) {
            // Opens with mode 1, whereas a tap on the row uses mode 0.
            ElementClickHelper.getInstance().openDocument(elementDocument.element, 1, false)
        }

        private fun onDownloadClicked(elementDocument: ElementDocument, view: View) {
            DownloadLogic.getInstance().cancelDownload(elementDocument.fileUrlHash)
        }

        private fun updateProgressBar(elementDocument: ElementDocument, progress: Int) {
            // Leaving indeterminate mode here makes the bar determinate at the first accepted
            // value, for example showing 42 of a max of 100.
            elementDocument.itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.isIndeterminate = false

            elementDocument.itemView.findViewById<ProgressBar>(R.id.pbDownloadProgress)?.progress = progress
        }
    }
}
