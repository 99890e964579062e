/*
 * Builds ImageViews that show a white icon, made from an icon definition or a text glyph,
 * optionally with a count badge in the top right corner. Both factory methods style an icon
 * drawable the same way and hand it to wrapWithBadge, which adds the badge, uniform padding and
 * wrap-content layout params.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.lorririx.drawablebadge.BadgePosition;
import com.lorririx.drawablebadge.DrawableBadge;

import de.zenvimex.logistics.habbl.work.cam.ImageHelper;

public abstract class BadgeHelper {

    private static int iconSizeDp = 24;
    private static int badgePaddingDp = 12;
    private static int iconPaddingDp = 2;
    /**
     * Padding on both sides plus icon padding on both sides plus the icon: 12*2 + 2*2 + 24 = 52dp.
     */
    public static int totalSizeDp = (badgePaddingDp * 2) + (iconPaddingDp * 2) + iconSizeDp;


    @SuppressWarnings("WeakerAccess")
    public static int dpToPx(float dp, Context context){
        // The cast truncates, so 12dp at a density of 2.625 gives 31.5 and returns 31px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    private static ImageView wrapWithBadge(final int itemsAmount, final @NonNull Context context, Drawable drawable) {
        ImageView badgeIv = new ImageView(context);

        Drawable finalDrawable;
        // Any nonzero count, negative included, gets a badge, while zero shows the plain drawable.
        // The badge builder works on a bitmap, so the drawable is rasterised first, and the badge
        // color is resolved from a theme attribute so it follows the active theme.
        if (itemsAmount != 0) {
            finalDrawable = new DrawableBadge
                    .Builder(context)
                    .bitmap(ImageHelper.toBitmap(drawable))
                    .badgeColor(Globals.resolveAttrResourceId(context, R.attr.color_semantic_error_themed))
                    .badgeSize(R.dimen.badge_size)
                    .badgePosition(BadgePosition.TOP_RIGHT)
                    .textColor(R.color.white)
                    .showBorder(false)
                    .build()
                    .get(itemsAmount);
        } else {
            finalDrawable = drawable;
        }

        badgeIv.setImageDrawable(finalDrawable);

        // 12dp of padding on every side surrounds the drawable, matching the badge term in
        // totalSizeDp.
        int paddingPx = dpToPx(badgePaddingDp, context);
        badgeIv.setPadding(
                paddingPx,
                paddingPx,
                paddingPx,
                paddingPx
        );

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        badgeIv.setLayoutParams(layoutParams);
        return badgeIv;
    }

    public static ImageView createIconBadge(final int itemsAmount, final @NonNull Context context, @NonNull IIcon icon) {
        IconicsDrawable icd = new IconicsDrawable(context, icon);
        IconicsDrawableExtensionsKt.setColor(icd, IconicsColor.colorRes(R.color.white));
        IconicsConvertersKt.setSizeDp(icd, iconSizeDp);
        IconicsConvertersKt.setPaddingDp(icd, iconPaddingDp);


        return wrapWithBadge(itemsAmount, context, icd);
    }

    public static ImageView createTextIconBadge(final int itemsAmount, final @NonNull Context context, @NonNull String text) {
        // Same styling as createIconBadge, but the drawable is built from a string instead of an
        // icon definition.
        IconicsDrawable icd = new IconicsDrawable(context, text);
        IconicsDrawableExtensionsKt.setColor(icd, IconicsColor.colorRes(R.color.white));
        IconicsConvertersKt.setSizeDp(icd, iconSizeDp);
        IconicsConvertersKt.setPaddingDp(icd, iconPaddingDp);


        return wrapWithBadge(itemsAmount, context, icd);
    }
}
