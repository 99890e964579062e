/*
 * Binds a list element that points to a web link. It loads the link record from the database,
 * shows the resolved link text unless it is hidden, and shows a thumbnail from a cached JPEG under
 * the pictures directory. When no cached file exists, an offscreen WebView loads the link. Once
 * the page finishes, a background task waits briefly and then has the main thread draw, scale,
 * save and apply the image. The element and sub id captured when loading starts decide the file
 * path and whether the result still belongs to this holder.
 */
package de.zenvimex.logistics.habbl.work.element

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslateIcons
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class ElementHyperlink(rootView: ViewGroup, elementAdapter: ElementAdapter) : ElementBaseViewHolder(rootView, elementAdapter) {
    /**
     * Last started thumbnail task; generateThumbnail checks it so that a second task is not
     * started while one is pending or running.
     */
    private var thumbnailTask: DownloadThumbnail? = null

    override fun bind(e: Element) {
        super.bind(e)
        childLayout.tag = ElementHyperlink::class.java.simpleName
        val hl = element?.hyperLink
        if (hl != null) {
            App.getDatabase().executeTransaction { wrapper: DatabaseWrapper -> saveLink(hl, wrapper) }
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText).visibility = if (hl.hideUrl) View.GONE else View.VISIBLE
            if (!hl.hideUrl) {
                itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText).text = hl.resolveReference(e)
                // Links in the text are not clickable, so a tap reaches onElementClick instead.
                itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementText).setLinksClickable(false)
            }
            itemView.findViewById<TextViewTranslateIcons>(R.id.tvElementSubtext).visibility = View.GONE
            loadThumbnail(hl)
        }
    }

    override val isClickable: Boolean get() {
        return configuration?.let { it.justReadToggleStateId <= 0L } == true
    }

    override fun onElementClick(elementClickHelper: ElementClickHelper) {
        elementClickHelper.openHyperLink(element)
    }

    private fun loadThumbnail(link: HyperLink) {
        val p = FileUtils.getPicturesDirectory()
        // The cached file path is resolved from the element and sub id under the pictures
        // directory, the same way saveThumbnail builds it.
        val thumbPath = FileUtils.resolveChildFile(p, element?.elementId, element?.subId)
        val thumbnail = File(thumbPath, "thumbnail.jpg")
        if (thumbnail.exists()) {
            setSubImageFile(thumbnail, true)
        } else {
            generateThumbnail(link)
        }
    }

    class DownloadThumbnail(elementHyperlink: ElementHyperlink, webView: WebView) : AsyncTask<String?, String?, Void?>() {
        /**
         * Weak references let the holder and the WebView be collected while the task waits; in
         * that case the task returns without doing anything.
         */
        private var elementHyperlinkRef = WeakReference(elementHyperlink)
        private var webViewRef = WeakReference(webView)
        private fun createThumbnail(webView: WebView, elementId: String?, subId: String?): Bitmap {
            // The 800 by 800 capture is scaled down by integer division by 3, giving 266 by 266,
            // before it is saved.
            val b = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            webView.draw(c)
            val mb = Bitmap.createScaledBitmap(b, b.width / 3, b.height / 3, false)
            saveThumbnail(mb, elementId, subId)
            return mb
        }

        override fun doInBackground(vararg strings: String?): Void? {
            try {
                // Waits 600 ms after the page has finished loading before the drawing is posted.
                Thread.sleep(600)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val elementId = strings[0]
            val subId = strings[1]
            val elementHyperlink = elementHyperlinkRef.get() ?: return null
            val webView = webViewRef.get() ?: return null
            val p = FileUtils.getPicturesDirectory()
            val thumbPath = FileUtils.resolveChildFile(p, elementId, subId)
            val thumbnail = File(thumbPath, "thumbnail.jpg")
            // The page is drawn and the image applied on the main looper because WebView and view
            // updates must happen there.
            Handler(Looper.getMainLooper()).post {
                createThumbnail(webView, elementId, subId)
                webView.destroy()
                // The file is saved regardless of what the holder shows, but only applied while
                // the holder is still bound to the same element and sub id, since a recycled
                // holder may show another element by now.
                if (elementHyperlink.element?.elementId == elementId && elementHyperlink.element?.subId == subId) {
                    refreshThumbnail(elementHyperlink, thumbnail)
                }
            }
            return null
        }

        companion object {
            private fun refreshThumbnail(elementHyperlink: ElementHyperlink, thumbnail: File) {
                elementHyperlink.setSubImageFile(thumbnail, true)
            }
        }

        private fun saveThumbnail(thumbnail: Bitmap, elementId: String?, subId: String?) {
            val p = FileUtils.getPicturesDirectory()
            val thumbPath = FileUtils.resolveChildFile(p, elementId, subId)
            val thumbnail_file = File(thumbPath, "thumbnail.jpg")
            // When the directory neither exists nor can be created, nothing is written and nothing
            // is logged.
            if (thumbPath.exists() || thumbPath.mkdirs()) {
                val out: FileOutputStream
                try {
                    out = FileOutputStream(thumbnail_file)
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                    out.close()
                } catch (e: Exception) {
                    Logger.warningWithError(DownloadThumbnail::class.java, e.message, e)
                }
            }
        }
    }

    private fun generateThumbnail(link: HyperLink) {
        // Returns while the last task is neither cancelled nor finished; a null task lets a new
        // one start.
        if (thumbnailTask?.isCancelled == false && thumbnailTask?.status != AsyncTask.Status.FINISHED) {
            return
        }
        val webView = WebView(App.getInstance())
        // Measured and laid out at 800 by 800 to match the bitmap drawn later, as this WebView is
        // not added to any layout here.
        webView.measure(800, 800)
        webView.layout(0, 0, 800, 800)
        webView.visibility = View.INVISIBLE
        var url = link.resolveReference(null)
        // Each replacement pair is a regex and its replacement, applied in order to the resolved
        // URL.
        for (replacement in link.replacements) {
            url = url.replace(replacement[0].toRegex(), replacement[1])
        }
        // Captured now so that the task works on the element that was bound when loading began.
        val elementId = element?.elementId
        val subId = element?.subId
        webView.loadUrl(url)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                thumbnailTask = DownloadThumbnail(this@ElementHyperlink, view)
                thumbnailTask?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, elementId, subId)
                // Swapping in a plain client means only the first finished page starts a task.
                view.webViewClient = WebViewClient()
            }

        }
    }

    companion object {

        private fun saveLink(link: HyperLink, _db: DatabaseWrapper) {
            // Loads the link's fields within the transaction before bind reads hideUrl and
            // resolves the reference.
            link.load(_db)
        }
    }
}
