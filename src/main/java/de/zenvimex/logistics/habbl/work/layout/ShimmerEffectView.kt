/*
 * Layout that inflates its content and paints a horizontal edge-centre-edge gradient across its
 * whole area. The gradient slides from left to right on an endless, one-second linear animation,
 * and each frame rebuilds the paint's shader from the current width and redraws. The animation
 * starts when the view is attached while visible or is made visible, and stops when it is hidden.
 * It also cancels itself on any frame that finds the view detached.
 */
package de.zenvimex.logistics.habbl.work.layout

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.habbl.R

class ShimmerEffectView constructor(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {
    private val edgeColor = ContextCompat.getColor(context, R.color.skeletonEdgeColor)
    private val centerColor = ContextCompat.getColor(context, R.color.skeletonCenterColor)

    private val gradientColors = intArrayOf(edgeColor, centerColor, edgeColor)

    private lateinit var animator: ValueAnimator
    private val paint = Paint()

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.shimmer_effect_view, this, true)

        // ViewGroups skip onDraw by default; without this, the gradient would never be painted.
        setWillNotDraw(false)

        paint.setAntiAlias(true)
        // Width is still 0 during construction, so this first gradient spans nothing until the
        // first animation frame replaces it.
        paint.setShader(
            LinearGradient(
                0.toFloat(),
                0.toFloat(),
                width.toFloat(),
                0.toFloat(),
                gradientColors,
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
        )
        setupAnimator()
    }

    private fun setupAnimator() {
        // The animated value is the fraction of the width by which the gradient is shifted: -1
        // places it fully left of the view and 1 fully right.
        animator = ValueAnimator.ofFloat(-1f, 1f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE

        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            if (ViewCompat.isAttachedToWindow(this)) {
                updateShader(width.toFloat(), valueAnimator.animatedValue as Float)
                invalidate()
            } else {
                // Stops frame updates once the view is detached; onAttachedToWindow restarts it.
                animator.cancel()
            }
        }
    }

    private fun updateShader(width: Float, translate: Float) {
        // For example, width 300 and translate -0.5 give a gradient from -150 to 150. The centre
        // colour then sits at x 0, and right of 150 CLAMP repeats the edge colour.
        val offsetX = (width * translate)
        val shader = LinearGradient(
            offsetX,
            0.toFloat(),
            width + offsetX,
            0.toFloat(),
            gradientColors,
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        paint.setShader(shader)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the animation after a detach has cancelled it.
        if (visibility == View.VISIBLE && !animator.isRunning) {
            animator.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // onDraw runs before the children are dispatched, so this rectangle lies beneath the
        // inflated child views.
        canvas.drawRect(0.toFloat(), 0.toFloat(), width.toFloat(), height.toFloat(), paint)
    }

    /**
     * Animation runs only while visible; setVisibility and attaching to a window start it, so a view
     * never made visible stays static.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        when (visibility) {
            View.VISIBLE -> {
                if (!animator.isRunning) {
                    animator.start()
                }
            }

            View.INVISIBLE, View.GONE -> {
                // Cancelling leaves the last shader in place; the next start begins again from -1.
                animator.cancel()
            }
        }
    }
}
