/*
 * SignatureImageDraw is an image view that lets the user draw black lines onto a mutable copy of
 * its bitmap. Touch points are mapped through the inverse image matrix into bitmap coordinates,
 * and each segment is drawn on the canvas backing the shown bitmap. brushCount counts touch
 * events, survives recreation through StateSaver, and each event is passed on to onChange. clear
 * sizes a new blank bitmap from fullScreenMeasurementView.
 */
package de.zenvimex.logistics.habbl.work.signature

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import de.zenvimex.logistics.habbl.work.HeightHelper

class SignatureImageDraw(
    context: Context,
    attr: AttributeSet,
) : AppCompatImageView(context, attr),
    View.OnTouchListener {
    var fullScreenMeasurementView: View? = null

    /**
     * Counts touch events, not strokes: every DOWN, MOVE and UP adds one, so a short line quickly
     * exceeds 20.
     */
    @State
    var brushCount = 0

    private var paint: Paint

    internal var bitmap: Bitmap? = null

    /**
     * Replaced in setNewImage; until then it has no bitmap behind it.
     */
    internal var canvas = Canvas()

    var onChange: ((event: MotionEvent) -> Unit)? = null

    private var lastX = 0f
    private var lastY = 0f

    init {
        this.setOnTouchListener(this)

        paint = Paint()

        paint.color = Color.BLACK

        paint.strokeWidth = 5f
    }

    /**
     * Map the touch coordinates onto the actual bitmap.
     *
     * Take the position, invert the current matrix, the bitmap might be scaled.
     */
    private fun mapEventToImage(event: MotionEvent): FloatArray {
        val pointerIndex = event.actionIndex
        val points = floatArrayOf(event.getX(pointerIndex), event.getY(pointerIndex))
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        inverse.postTranslate(scrollX.toFloat(), scrollY.toFloat())
        inverse.mapPoints(points)
        return points
    }

    /**
     * Does nothing, not even resetting brushCount, until fullScreenMeasurementView is set.
     */
    fun clear() {
        fullScreenMeasurementView?.let { fullScreen ->
            brushCount = 0

            // In portrait the sizes are swapped to give a landscape bitmap: a 1080x1800 view with
            // a 60 status bar and a 140 action bar gives height 1860 and width 880, so the bitmap
            // is 1860x880.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                val height = fullScreen.height + HeightHelper.getStatusBarHeight()
                val width =
                    fullScreen.width -
                        HeightHelper.getStatusBarHeight() -
                        HeightHelper.getActionBarSize()

                if (height > 0 && width > 0) {
                    val bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888)
                    setNewImage(bitmap)
                }
            } else {
                if (fullScreen.width > 0 && fullScreen.height > 0) {
                    val bitmap = Bitmap.createBitmap(fullScreen.width, fullScreen.height, Bitmap.Config.ARGB_8888)
                    setNewImage(bitmap)
                }
            }
        }
    }

    fun createSnapshot(): Bitmap? {
        // Returns null unless the view is measured and wider than tall.
        if (this.width <= 0 || this.height <= 0 || this.height >= this.width) return null

        return Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            draw(canvas)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return StateSaver.saveInstanceState(this, superState)
    }

    override fun onTouch(
        v: View,
        event: MotionEvent,
    ): Boolean {
        // Other actions draw nothing but are still counted below.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = mapEventToImage(event)[0]
                lastY = mapEventToImage(event)[1]
            }
            MotionEvent.ACTION_MOVE -> {
                val imageCoords = mapEventToImage(event)
                val newX = imageCoords[0]
                val newY = imageCoords[1]
                canvas.drawLine(lastX, lastY, newX, newY, paint)
                invalidate()
                lastX = newX
                lastY = newY
            }
            MotionEvent.ACTION_UP -> {
                canvas.drawLine(lastX, lastY, mapEventToImage(event)[0], mapEventToImage(event)[1], paint)
                invalidate()
            }
        }
        brushCount += 1

        onChange?.invoke(event)

        return true
    }

    fun setNewImage(signatureBitmap: Bitmap) {
        // Copying yields a mutable ARGB_8888 bitmap the canvas can draw on; if the copy returns
        // null, the image and bitmap are both cleared.
        val bitmap = signatureBitmap.copy(Bitmap.Config.ARGB_8888, true)

        bitmap?.let {
            canvas = Canvas(it)
            canvas.drawBitmap(it, Matrix(), paint)
            // A density of 0 (Bitmap.DENSITY_NONE) stops density scaling when the bitmap is drawn,
            // so touch mapping matches bitmap pixels.
            it.density = 0
        }

        setImageBitmap(bitmap)
        this.bitmap = bitmap
    }
}
