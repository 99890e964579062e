/*
 * A view for freehand drawing over an image. Touch events build Path strokes in paths, and undo
 * and redo move strokes between paths and removedPaths. Strokes are kept in the coordinates of an
 * offscreen bitmap whose size is remembered in sizeWBefore/sizeHBefore and rescaled whenever that
 * size changes. onDraw redraws every stroke into that bitmap and centres it in the view.
 * renderToBitmap scales copies of the strokes onto a full-resolution copy of the image. initBitmap
 * or setImageSize must run first, since bitmap and canvas stay null until then.
 */
package de.zenvimex.logistics.habbl.work.gallery.detailview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import kotlin.math.roundToInt

class DrawImage(context: Context, attrs: AttributeSet) : View(context, attrs) {


    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private var currentPath = Path()

    /**
     * Strokes in drawing order; during a gesture the last entry is the stroke being drawn.
     */
    @State
    var paths = ArrayList<FingerPath>()

    /**
     * Undone strokes, last undone at the end; only clear() empties it, so redo still works after
     * new strokes.
     */
    @State
    var removedPaths = ArrayList<FingerPath>()

    private var color = 0
    /**
     * Copied into each stroke when it starts; later changes leave existing strokes as they are.
     */
    var alphaC = 255
    /**
     * Also sets the minimum finger movement in continueStroke.
     */
    private var thickness: Int = 0
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var drawing: Boolean = false

    init {
        setWillNotDraw(false)
    }

    private var paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        alpha = 255
    }
    /**
     * Set in onDraw and used by onTouchEvent to map view coordinates into the bitmap; both stay 0
     * until the first draw.
     */
    private var offsetY = 0f
    private var offsetX = 0f

    private var currentFingerPath = FingerPath(color, thickness, alphaC, currentPath)

    // It will be used to get call on the View touched or moved by user touch.
    var onChange: ((MotionEvent) -> Unit)? = null


    private var imageHeight: Float = 0f
    private var imageWidth: Float = 0f

    /**
     * Bitmap size the stroke coordinates refer to; 0 means no size has been recorded yet.
     */
    @State
    var sizeHBefore: Float = 0f

    @State
    var sizeWBefore: Float = 0f

    /**
     * Example: going from 400x300 to 800x600 scales every path by 2 on both axes. On the first
     * call both sizes are 0, the matrix stays identity and only the sizes are recorded.
     */
    private fun scalePaths(newW: Float, newH: Float) {
        val mx = Matrix()
        if (sizeHBefore != 0f || sizeWBefore != 0f) {
            mx.setScale(newW / sizeWBefore, newH / sizeHBefore)
        }

        // remember the old resolution
        sizeHBefore = newH
        sizeWBefore = newW

        // do matrix operations
        for (p in paths) {
            p.path.transform(mx)
        }
    }

    fun initBitmap(width: Float, height: Float) {
        scalePaths(width, height)

        bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)

        // The stored preferences are indices into the activity's colour and thickness arrays.
        setColor(ActImageDetail.colorChoices[SharedPrefs.getInstance().galleryEditColor.get()])
        setThickness(ActImageDetail.thicknessSizes[SharedPrefs.getInstance().galleryEditThickness.get()])

        invalidate()
    }

    /**
     * Draws nothing while canvas is null.
     */
    private fun drawPaths() {
        for (p in paths) {
            applyPaint(p)
            canvas?.drawPath(p.path, paint)
        }
    }


    private fun drawAll(paths: List<FingerPath>, c: Canvas) {
        for (p in paths) {
            applyPaint(p)
            c.drawPath(p.path, paint)
        }
    }

    private fun applyPaint(p: FingerPath) {
        paint.color = p.color
        paint.strokeWidth = p.width.toFloat()
        paint.maskFilter = null
        paint.alpha = p.alpha
    }

    /**
     * Fits the drawing size into the image size, keeping its aspect ratio. Example: drawing
     * 800x600 (ratio 1.33), image 4000x2000 (ratio 2): 1.33 < 2, so scale = 2000 / 600 = 3.33.
     * Returns 1 while any size is 0.
     */
    private fun computeScale() : Float {
        var scale =1f
        if (imageWidth > 0f && imageHeight > 0f && sizeWBefore > 0f && sizeHBefore > 0f) {
            if (sizeWBefore / sizeHBefore >= imageWidth / imageHeight)
                scale = imageWidth / sizeWBefore
            else
                scale = imageHeight / sizeHBefore
        }
        return scale
    }

    fun renderToBitmap(image: Bitmap) : Bitmap {
        // The !! throws when the image reports no config.
        val b = Bitmap.createBitmap(image.width, image.height, image.config!!)

        val c = Canvas(b)
        c.drawBitmap(image, 0f, 0f, null)

        // remember the image size for the scale computation
        imageHeight = image.height.toFloat()
        imageWidth = image.width.toFloat()

        var scale = computeScale()

        // Continuing the example: 600 * 3.33 gives 2000 and 800 * 3.33 gives 2667.
        val newHeight = (sizeHBefore * scale).roundToInt()
        val newWidth = (sizeWBefore  * scale).roundToInt()

        // The strokes are copied, so transforming and widening them here leaves the strokes on
        // screen as they are.
        var pathsForImage = paths.map { FingerPath(it.color, it.width, it.alpha, Path(it.path)) }

        val mx = Matrix()
        // With no drawing size recorded, the identity matrix leaves the stroke copies unscaled.
        if (sizeHBefore == 0f && sizeWBefore == 0f) {
            scale=1f
        }
        else {
            // Int / Float yields a Float factor. The width factor also scales stroke thickness,
            // e.g. 2667 / 800 ≈ 3.33 turns a 10 px stroke into 33 px.
            mx.setScale(newWidth/sizeWBefore, newHeight/sizeHBefore)
            scale=newWidth/sizeWBefore
        }

        for (p in pathsForImage) {
            p.path.transform(mx)
            p.width = (p.width * scale).roundToInt()
        }

        this.drawAll(pathsForImage, c)
        return b
    }

    /**
     * Resizes the view to the fitted drawing size, rescales the strokes to it and replaces the
     * bitmap. Example: drawing 800x600 and image 1000x500 give scale 500 / 600 ≈ 0.83, so the view
     * becomes 667x500.
     */
    fun setImageSize(width: Float, height: Float) {
        imageHeight = height
        imageWidth = width

        var scale = computeScale()

        val newHeight = (sizeHBefore * scale).roundToInt()
        val newWidth = (sizeWBefore * scale).roundToInt()

        layoutParams.height = newHeight
        layoutParams.width = newWidth
        this.layoutParams = layoutParams

        scalePaths(newWidth.toFloat(), newHeight.toFloat())

        bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Clearing each frame and redrawing every stroke makes undo, redo and clear show up on the
        // next invalidate.
        bitmap?.eraseColor(Color.TRANSPARENT)
        bitmap?.let {
            offsetX = (width - it.width) / 2f
            offsetY = (height - it.height) / 2f
            canvas.drawBitmap(it, offsetX, offsetY, null)
        }

        drawPaths()

        // Centres the bitmap; these offsets are what onTouchEvent subtracts.
        bitmap?.let {
            offsetX = (width - it.width) / 2f
            offsetY = (height - it.height) / 2f
            canvas.drawBitmap(it, offsetX, offsetY, null)
        }

        canvas.restore()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // StateSaver writes the @State fields back: the stroke lists and the recorded size.
        super.onRestoreInstanceState(StateSaver.restoreInstanceState(this, state))
    }

    override fun onSaveInstanceState(): Parcelable? {
        return StateSaver.saveInstanceState(this, super.onSaveInstanceState())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Translate coordinates from View to the Bitmap drawing
        val current_drawX = x - offsetX
        val current_drawY = y - offsetY

        // The listener sees every event, including those passed to super.
        onChange?.let { it(event) }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(current_drawX, current_drawY)
                invalidate()
            }
            // A move without a prior down starts a new stroke at this point.
            MotionEvent.ACTION_MOVE -> if (drawing) {
                continueStroke(current_drawX, current_drawY)
                invalidate()
            } else {
                startStroke(current_drawX, current_drawY)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                endStroke()
                invalidate()
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
        return true
    }

    private fun continueStroke(x: Float, y: Float) {
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)

        // thickness / 2 is integer division: with thickness 10, moves under 5 px on both axes are
        // skipped; with thickness 1 every move counts. Each segment curves through the last point
        // to the midpoint, which smooths the line.
        if (dx >= thickness / 2 || dy >= thickness / 2) {
            // QuadTo() adds a quadratic bezier from the last point,
            // approaching control point (x1,y1), and ending at (x2,y2).
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
        }
    }

    private fun startStroke(x: Float, y: Float) {
        drawing = true

        currentPath = Path()
        // Captures the current colour, thickness and alpha, so changing them later does not alter
        // this stroke.
        currentFingerPath = FingerPath(color, thickness, alphaC, currentPath)

        paths.add(currentFingerPath)

        currentPath.moveTo(x, y)
        lastX = x
        lastY = y
    }

    /**
     * Uses the last accepted point, not the position of the up event.
     */
    private fun endStroke() {
        drawing = false

        // Draw a point at x and y (it might have been a single click)
        currentPath.lineTo(lastX, lastY)
    }

    /**
     * With no strokes, nothing moves, but the view is still invalidated.
     */
    fun undo() {
        paths.lastOrNull()?.also {
            paths.remove(it)
            removedPaths.add(it)

        }
        invalidate()
    }

    fun clear() {
        paths.clear()
        removedPaths.clear()

        invalidate()
    }

    fun redo() {
        removedPaths.lastOrNull()?.also {
            removedPaths.remove(it)
            paths.add(it)
        }
        invalidate()
    }

    fun setColor(newColor: Int) {
        // newColor is a colour resource id; it is resolved here to an ARGB value.
        color = ContextCompat.getColor(context, newColor)

    }

    fun setThickness(t: Int) {
        thickness = t
    }

    /**
     * width is mutable so renderToBitmap can widen its scaled copies.
     */
    inner class FingerPath(val color: Int, var width: Int, val alpha: Int, val path: Path) {}
}
