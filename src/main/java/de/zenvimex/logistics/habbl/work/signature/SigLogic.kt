/*
 * SigLogic runs a signature screen. It loads a stored signature, checking the in-memory cache
 * first, then a file in the Documents folder resolved from the element id and sub id, and
 * otherwise shows a blank canvas. It tracks unsaved edits and, on confirmation, checks the signer
 * name and amount of drawing. It then writes the image on a background thread, updates the
 * signature and element in one transaction, posts an ElementChangedEvent, extends the upload state
 * and finishes the activity. The fields modified, hasStoredImage and saveFailed are shared across
 * these steps. initSignature loads the database row before loadSignature, which in turn installs
 * onDrawing as the view's change callback.
 */
package de.zenvimex.logistics.habbl.work.signature

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.habbl.R as HabblR
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.LruCacheHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.kotlinextension.showThemedSnackbar
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Date

internal class SigLogic(private val actSig: ActSig) {
    /**
     * True only when a signature file exists and decodes to an image larger than 1x1; reset()
     * relies on it to decide whether a cleared canvas differs from what is saved.
     */
    private var hasStoredImage = false
    private var modified = false
    private var saveFailed = false
    /**
     * Only the first ACTION_DOWN after a load or save flips the unsaved state, so the activity is
     * not notified on every touch event.
     */
    private fun onDrawing(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN && !modified) {
            actSig.setUnsavedState(true)
            modified = true
        }
    }

    /**
     * Locks the drawing view to the bitmap's proportions, e.g. a 1860x880 bitmap gives the ratio
     * "1860:880", so the image is not stretched; without a bitmap the layout is left alone.
     */
    private fun applyAspectRatio() {
        val d = actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw)
        if (d.bitmap != null) {
            val set = ConstraintSet()
            val layout = actSig.findViewById<ConstraintLayout>(R.id.root)
            set.clone(layout)
            set.setDimensionRatio(d.id, "${d.bitmap?.width}:${d.bitmap?.height}")
            set.applyTo(actSig.findViewById(R.id.root))
        }
    }

    private fun saveBitmapToFile(file: File) {
        val weakView = WeakReference(actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw))
        // An untouched canvas is written as a 1x1 image, which loadSignature later reads back as
        // "no signature".
        val bitmap: Bitmap =
            if (weakView.get()?.brushCount == 0) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                val width = weakView.get()?.width ?: 0
                val height = weakView.get()?.height ?: 0
                val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(b)
                weakView.get()?.draw(canvas)
                b
            }
        // Reset before every write so saveAndFinish sees only the outcome of this attempt.
        saveFailed = false
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
            saveFailed = true
            Logger.warningWithError(SigLogic::class.java, e.message, e)
        }
    }

    private fun copyPreview(
        subId: String,
        file: File?,
    ) {
        // A preview is made only for a real sub id and only once, so it keeps the first saved
        // version, e.g. ".../123.jpg" is copied to ".../123_PREV.jpg"; a name without ".jpg" maps
        // to itself, exists, and is not copied.
        if (file != null && "0" != subId && file.exists()) {
            val fileNamePreview = file.absolutePath.replace(".jpg", "_PREV.jpg")
            val previewFile = File(fileNamePreview)
            if (!previewFile.exists()) {
                file.copyTo(previewFile, overwrite = false, bufferSize = 8 * 1024)
            }
        }
    }

    /**
     * Returns null both when the signature has no file name and when the named file is missing.
     */
    private fun findSignatureFile(): File? {
        val signature = actSig.signature
        val signatureFile =
            signature?.signatureFileName ?: return null
        val file =
            File(
                FileUtils.resolveChildFile(
                    FileUtils.getStorageFile(null, "Documents"),
                    actSig.element?.elementId,
                    actSig.element?.subId,
                ),
                signatureFile,
            )
        return if (file.exists()) file else null
    }

    private fun uploadState(
        signature: Signature?,
        element: Element?,
    ) {
        val state = StateUpload.fromSignature(signature, element)
        // Extending the upload state's expiry happens inside a transaction before the element is
        // refreshed.
        App.getDatabase().executeTransaction { executeUpload(state, it) }
        ElementClickHelper.refreshElement(element, false, true)
    }

    fun evictCache() {
        actSig.element?.let { LruCacheHelper.getInstance().remove(it.elementId) }
    }

    /**
     * Clearing a stored signature is an unsaved change, while clearing one that was never saved
     * returns to the saved state, hence modified takes hasStoredImage.
     */
    fun reset() {
        actSig.element
            ?.let { LruCacheHelper.getInstance().remove(it.elementId) }
        actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).clear()
        modified = hasStoredImage
        actSig.setUnsavedState(modified)
    }

    /**
     * The signature row is loaded first so signatureFileName and the signee name are current
     * before the file is searched, and the cache is evicted so the stored file wins over a stale
     * snapshot.
     */
    fun initSignature() {
        App.getDatabase().executeTransaction {
            saveSignature(
                this,
                it,
            )
        }

        val effectiveDBName =
            actSig.signature?.resolveSigneeName(
                null,
                true,
                false,
                null,
            ) ?: ""

        // Falls back to an empty name when there is no signature, which later makes
        // confirmSignature ask for one.
        actSig.signerName = effectiveDBName
        actSig.updateSignerNameView()
        actSig.element?.let {
            LruCacheHelper.getInstance().remove(it.elementId)
        }
        loadSignature()
        modified = false
    }

    var isModified: Boolean
        get() = this.modified
        set(value) {
            this.modified = value
        }

    /**
     * The listener stays registered and runs on every layout pass; onLayoutReady acts only while
     * the view still has no bitmap.
     */
    fun registerLayoutListener() {
        actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutReady(this)
        }
    }

    /**
     * Sources are tried in order: memory snapshot, then the file, then a blank canvas.
     */
    fun loadSignature() {
        val memoryBitmap = actSig.element?.let { LruCacheHelper.getInstance().getFromMemory(it.elementId) }
        val signatureFile = findSignatureFile()
        hasStoredImage = signatureFile != null

        when {
            memoryBitmap != null -> {
                actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).setNewImage(memoryBitmap)
                applyAspectRatio()
            }

            signatureFile == null -> actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).clear()

            else -> {
                val sigBitmap = BitmapFactory.decodeFile(signatureFile.toString())
                if (sigBitmap != null) {
                    // Treats the 1x1 placeholder written for an empty canvas as no stored
                    // signature.
                    if (sigBitmap.height <= 1 || sigBitmap.width <= 1) {
                        hasStoredImage = false
                        actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).clear()
                    } else {
                        val d = actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw)
                        d.setNewImage(sigBitmap)
                        // Setting the count to the threshold that confirmSignature checks lets an
                        // unchanged stored signature be confirmed again.
                        d.brushCount = 20
                        applyAspectRatio()
                    }
                } else {
                    // When decoding fails, the current bitmap is kept and only the ratio is
                    // reapplied.
                    applyAspectRatio()
                }
            }
        }
        actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).onChange = ::onDrawing
    }

    /**
     * Any old entry is removed first; if createSnapshot returns null, for example because the view
     * is unmeasured or not wider than tall, the cache stays empty.
     */
    fun cacheBitmap() {
        actSig.element?.let { ele ->
            LruCacheHelper.getInstance().remove(ele.elementId)
            actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).createSnapshot()
                ?.let { bmp -> LruCacheHelper.getInstance().putInMemory(ele.elementId, bmp) }
        }
    }

    fun confirmSignature(configuration: Configuration?) {
        if (TextUtils.isEmpty(actSig.signerName)) {
            actSig.showSignerNameDialog(true)
            return
        }

        // Fewer than 20 touch events counts as too short, but only for an element known to have no
        // result yet; a null element skips this check because null is not false.
        if (actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).brushCount < 20 &&
            actSig.element?.hasResult == false
        ) {
            val layout = actSig.findViewById<ConstraintLayout>(R.id.root)
            val snackbar =
                layout.showThemedSnackbar(HabblR.attr.color_semantic_error_themed, HabblR.string.txt_SignatureToShort)
            val mTextView = snackbar.view.findViewById<TextView>(HabblR.id.snackbar_text)
            mTextView.setTextColor(ContextCompat.getColor(actSig, HabblR.color.white))
            val mView = snackbar.view.layoutParams as FrameLayout.LayoutParams
            mView.leftMargin = (10)
            mView.rightMargin = (10)
            mView.bottomMargin = (10)
            snackbar.view.layoutParams = mView
            snackbar.show()
            return
        }
        val layout = actSig.findViewById<ConstraintLayout>(R.id.root)
        val snackbar = layout.showThemedSnackbar(HabblR.attr.color_semantic_success_themed, HabblR.string.txt_save)
        val mTextView = snackbar.view.findViewById<TextView>(HabblR.id.snackbar_text)
        mTextView.setTextColor(ContextCompat.getColor(actSig, HabblR.color.white))
        val mView = snackbar.view.layoutParams as FrameLayout.LayoutParams

        mView.leftMargin = (10)
        mView.rightMargin = (10)
        mView.bottomMargin = (10)
        snackbar.view.layoutParams = mView
        snackbar.show()

        // File and database work run off the main thread; the activity is finished from there.
        Thread {
            saveAndFinish(configuration, this)
        }.start()
    }

    companion object {
        private fun saveSignature(
            s: SigLogic,
            db: DatabaseWrapper,
        ) {
            // Fills the signature object from the database inside the caller's transaction.
            s.actSig
                .signature
                ?.load(db)
        }

        /**
         * Creates the blank canvas once the layout gives the measurement view a size.
         */
        private fun onLayoutReady(s: SigLogic) {
            if (s.actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).bitmap == null) {
                s.actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).clear()
                s.applyAspectRatio()
            }
        }

        private fun saveAndFinish(
            configuration: Configuration?,
            s: SigLogic,
        ) {
            // Without a configuration, or in read mode, nothing is written, yet the cache is still
            // evicted and the activity finishes.
            if (configuration != null && !configuration.readModeConfigActive) {
                s.actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).setDrawingCacheEnabled(true)
                val storageFile = FileUtils.getStorageFile(null, "Documents")
                val complexFolderDoc =
                    FileUtils.resolveChildFile(storageFile, s.actSig.element?.elementId, s.actSig.element?.subId)
                // If the folder cannot be created, the file steps are skipped but the element is
                // still marked and stored.
                val boolFolder = if (!complexFolderDoc.exists()) complexFolderDoc.mkdirs() else true
                val fileSignatureName =
                    s.actSig.signature?.signatureFileName ?: "${Date().time}.jpg"
                val fileSignature = File(complexFolderDoc, fileSignatureName)
                if (boolFolder) {
                    // Runs before the write, so the preview holds the image that was there before.
                    s.actSig.element?.let { s.copyPreview(it.subId, fileSignature) }
                    s.saveBitmapToFile(fileSignature)
                    // On a failed write nothing is stored, the activity stays open and modified is
                    // unchanged.
                    if (s.saveFailed) return
                    s.actSig.signature?.signatureFileName = fileSignature.name
                }
                s.actSig.element?.hasResult = true
                // The element counts as done only if at least one touch event was recorded.
                s.actSig.element?.done = s.actSig.findViewById<SignatureImageDraw>(R.id.signatureImageDraw).brushCount > 0
                App.getDatabase().executeTransaction { updateModels(s, it) }
                EventBus.getDefault().post(
                    ElementChangedEvent(
                        s.actSig.element?.elementId,
                        s.actSig.element?.subId ?: null,
                        1,
                        false,
                    ),
                )
                s.uploadState(
                    s.actSig.signature,
                    s.actSig.element,
                )
            }
            // Evicting the snapshot makes the next opening read the saved file instead.
            s.evictCache()
            s.modified = false
            s.actSig.finish()
        }

        /**
         * Writes signature and element back in the same transaction.
         */
        private fun updateModels(
            s: SigLogic,
            db: DatabaseWrapper,
        ) {
            s.actSig
                .signature
                ?.update(db)
            s.actSig
                .element
                ?.update(db)
        }

        private fun executeUpload(
            state: StateUpload,
            db: DatabaseWrapper,
        ) {
            state.extendExpiry(db)
        }
    }
}
