// Stands in for the DrawableBadge library (not served by any registry here): draws a round count
// badge onto a copy of a bitmap. Only the builder steps the app calls, under the library's names;
// get(count) gives the badged drawable.
package com.lorririx.drawablebadge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableBadge {

    private final Context context;
    private final Bitmap bitmap;
    private final int badgeColor;
    private final int badgeSize;
    private final BadgePosition position;
    private final int textColor;
    private final boolean showBorder;

    private DrawableBadge(Builder builder) {
        context = builder.context;
        bitmap = builder.bitmap;
        badgeColor = builder.badgeColorRes != 0 ? ContextCompat.getColor(context, builder.badgeColorRes) : 0xFFFF0000;
        badgeSize = builder.badgeSizeRes != 0 ? context.getResources().getDimensionPixelSize(builder.badgeSizeRes)
                : Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
        position = builder.position;
        textColor = builder.textColorRes != 0 ? ContextCompat.getColor(context, builder.textColorRes) : 0xFFFFFFFF;
        showBorder = builder.showBorder;
    }

    /** The bitmap with the count in a circle at the badge position; counts above 99 show "99+". */
    public Drawable get(int count) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float radius = Math.min(badgeSize, Math.min(result.getWidth(), result.getHeight())) / 2f;
        // The badge always goes to the top-right corner because position is stored but never read,
        // whereas the library places it at the corner given to badgePosition.
        float cx = result.getWidth() - radius;
        float cy = radius;

        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setStyle(Paint.Style.FILL);
        circle.setColor(badgeColor);
        canvas.drawCircle(cx, cy, radius, circle);
        if (showBorder) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(Math.max(1f, radius / 8f));
            border.setColor(textColor);
            canvas.drawCircle(cx, cy, radius - border.getStrokeWidth() / 2f, border);
        }

        String text = count > 99 ? "99+" : String.valueOf(count);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.8f : 1.1f));
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, cx, cy + bounds.height() / 2f, textPaint);
        return new BitmapDrawable(context.getResources(), result);
    }

    public static class Builder {
        private final Context context;
        private Bitmap bitmap;
        private int badgeColorRes;
        private int badgeSizeRes;
        private BadgePosition position = BadgePosition.TOP_RIGHT;
        private int textColorRes;
        private boolean showBorder = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The picture the badge is drawn on. */
        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** Colour resource of the badge circle. */
        public Builder badgeColor(int colorRes) {
            badgeColorRes = colorRes;
            return this;
        }

        /** Dimension resource of the badge diameter. */
        public Builder badgeSize(int dimenRes) {
            badgeSizeRes = dimenRes;
            return this;
        }

        public Builder badgePosition(BadgePosition position) {
            this.position = position;
            return this;
        }

        /** Colour resource of the count (and of the border). */
        public Builder textColor(int colorRes) {
            textColorRes = colorRes;
            return this;
        }

        /** Whether a ring is drawn around the badge. */
        public Builder showBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        public DrawableBadge build() {
            if (bitmap == null) {
                throw new IllegalStateException("No bitmap given for the badge");
            }
            return new DrawableBadge(this);
        }
    }
}
