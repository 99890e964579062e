/*
 * Theming and layout helpers for views. Most resolve a theme attribute through
 * Globals.resolveAttrData, tint a drawable loaded by AppCompatResources with it through
 * DrawableCompat, and set the result as a background, divider or snackbar decoration. The file
 * also converts dp to pixels with the system display metrics, reads float and attribute values
 * from resources, routes click callbacks through SafeClickListener, and runs a pre step, a
 * background step and a post step in coroutines. The JvmName annotation fixes the class name Java
 * callers use for these functions.
 */
@file:JvmName("HelperKt")

package de.zenvimex.logistics.habbl.work.kotlinextension

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.habbl.R
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.colorInt

import de.zenvimex.logistics.habbl.work.helper.Globals
import de.zenvimex.logistics.habbl.work.helper.SafeClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun IconicsDrawable.tintIconicsDrawable(context: Context, color: Int): IconicsDrawable {
    // The color argument is a theme attribute, not a color int; it is resolved against the given
    // context before being set.
    this.colorInt = Globals.resolveAttrData(context, color)
    return this
}

fun View.showThemedSnackbar(
    rectBorderColor: Int,
    @StringRes text: Int
): Snackbar {
    val duration = Snackbar.LENGTH_LONG
    val snackbar = Snackbar.make(this, text, duration)

    // The message text and the action share this one themed color.
    val color = Globals.resolveAttrData(context, R.attr.color_on_prim_tert_accent_themed)
    snackbar.view.findViewById<AppCompatTextView>(R.id.snackbar_text).setTextColor(color)
    snackbar.setActionTextColor(color)
    // TextView.setTextAppearance(int) exists only from API 23, hence the check; older devices keep
    // the default action style.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        snackbar.view.findViewById<AppCompatButton>(R.id.snackbar_action).setTextAppearance(R.style.MaterialButton)
    }
    snackbar.run {
        view.run {
            // The snackbar's own background is replaced by the rounded drawable, tinted with
            // rectBorderColor resolved as a theme attribute.
            setThemedBackground(R.drawable.rounded_background, rectBorderColor)
        }
    }

    snackbar.show()
    return snackbar
}

// Create a function to handle asynchronous tasks with onPreExecute, onPostExecute, and doInBackground
fun <T> CoroutineScope.executeAsyncTask(
    onPreExecute: () -> Unit, // Lambda for onPreExecute
    doInBackground: () -> T,  // Lambda for doInBackground
    onPostExecute: (T) -> Unit // Lambda for onPostExecute
): Job {
    // If the returned Job is cancelled or doInBackground throws, withContext ends with an
    // exception and onPostExecute is skipped.
    return launch {
        // Execute onPreExecute in the calling scope
        onPreExecute()

        // Perform the background task
        val result = withContext(Dispatchers.Default) {
            doInBackground()
        }

        // Execute onPostExecute in the calling scope
        onPostExecute(result)
    }
}

fun Context.getFloatResource(resourceId: Int): Float {
    // The true flag follows references to the final value; getFloat reinterprets the raw data
    // bits, so only resources stored as floats give a meaningful result.
    val typedValue = TypedValue()
    // Get the resource value as a TypedValue
    this.resources.getValue(resourceId, typedValue, true)
    // Extract the float value from the TypedValue
    return typedValue.getFloat()
}

/**
 * Global method to convert dp to pixels
 */
fun dpToPx(dp: Int): Int {
    // Uses the system display metrics, not a context's; toInt truncates, so 3 dp at density 1.5
    // gives 4.5 and returns 4.
    val valueInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().getDisplayMetrics())
    return valueInDp.toInt()
}

fun dpToPxFloat(dp: Int): Float{
    // Same conversion without truncation, so 3 dp at density 1.5 returns 4.5.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
}

fun Context.resolveAttributeValue(attribute: Int): Int {
    val outValue = TypedValue()
    // If the theme lacks the attribute, outValue stays unfilled and 0 is returned.
    this.theme.resolveAttribute(attribute, outValue, true)
    return outValue.data
}

fun Context.resolveColorAttribute(attribute: Int): Int {
    val styledAttributes = obtainStyledAttributes(intArrayOf(attribute))
    // Returns the resource id the attribute points to, not a color int; when the attribute holds
    // no resource reference, the id of android.R.color.black comes back.
    val color = styledAttributes.getResourceId(0, android.R.color.black) // Default fallback to black
    // The id is read first because the TypedArray must not be used after recycle.
    styledAttributes.recycle()
    return color
}

fun getTintedDrawableWrapped(drawableRes: Int, rolorAttr: Int, context: Context): Drawable {
    // Behaves like Helper.getTintedDrawable, including the null-pointer failure when the resource
    // cannot be loaded.
    val wrapDrawableRipple = DrawableCompat.wrap(
        AppCompatResources.getDrawable(
            context, drawableRes
        )!!.mutate()
    )
    DrawableCompat.setTint(wrapDrawableRipple, Globals.resolveAttrData(context, rolorAttr))
    return wrapDrawableRipple
}

fun View.showErrorShake() {
    // The error border stays after the shake ends; nothing here restores the previous background.
    setThemedBackground(R.drawable.highlight_border, R.attr.color_semantic_error_themed)
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
}

fun TextView.setTextAppearance2(styleRes: Int) {
    // TextViewCompat chooses the call that fits the running API level, so callers need no version
    // check like the one in showThemedSnackbar.
    TextViewCompat.setTextAppearance(this, styleRes)
}

fun AppCompatTextView.setThemedTextColor(colorAttr: Int) {
    setTextColor(Globals.resolveAttrData(context, colorAttr))
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // SafeClickListener decides whether each click is passed on to onSafeClick.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun LinearLayoutCompat.setDividerTintAndDrawable(dividerDrawableRes: Int, tintColor: Int) {
    val dividerDrawable = AppCompatResources.getDrawable(context, dividerDrawableRes)
    // A resource that fails to load leaves the current divider unchanged.
    if (dividerDrawable != null) {
        val wrappedDrawable = DrawableCompat.wrap(dividerDrawable)
        DrawableCompat.setTint(wrappedDrawable, Globals.resolveAttrData(context, tintColor))
        dividerDrawable.let { setDividerDrawable(it) }
    }
}

fun RecyclerView.setRecyclerDivider(dividerDrawableRes: Int, tintColor: Int) {
    val dividerDrawable = AppCompatResources.getDrawable(context, dividerDrawableRes)
    if (dividerDrawable != null) {
        val wrappedDrawable = DrawableCompat.wrap(dividerDrawable)
        DrawableCompat.setTint(wrappedDrawable, Globals.resolveAttrData(context, tintColor))
        // The cast throws unless a LinearLayoutManager is already set, and the divider follows its
        // orientation; each call adds another decoration, so calling twice draws two dividers.
        val dividerItemDecoration = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)
        dividerItemDecoration.setDrawable(wrappedDrawable)
        addItemDecoration(dividerItemDecoration)
    }
}

fun View.setThemedBackground(drawableRes: Int, tintColor: Int) {
    val drawable = AppCompatResources.getDrawable(context, drawableRes)
    if (drawable != null) {
        // mutate gives this drawable its own state, so the tint does not reach other views that
        // load the same resource.
        val mutableDrawable = drawable.mutate()
        if (mutableDrawable != null) {
            val wrappedDrawable = DrawableCompat.wrap(mutableDrawable)
            DrawableCompat.setTint(wrappedDrawable, Globals.resolveAttrData(context, tintColor))
            this.background = wrappedDrawable
        }
    }
}

fun View.setBackgroundResource(themedDrawableAttrRes: Int) {
    // Takes a theme attribute, not a drawable resource. The View method of the same name shadows
    // this extension, so callers import it under another name.
    background = Globals.resolveAttrDrawable(context, themedDrawableAttrRes)
}
