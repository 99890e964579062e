/*
 * Inspects a laid-out window the way a user would see it. check lets the main looper run briefly
 * and ends stuck fragment exit transitions. It then walks the visible tree once, writing each
 * view's window bounds and collecting faults for leaf views with an id that are 0 px or fall
 * outside the window. The tree, the faults and a picture go to target/screens. tap finds the
 * topmost clickable view under a target's centre and sends a down and an up event through the
 * root, but only when that view is the target or related to it. settle draws frames so that
 * animations driven by drawing move on.
 */
package de.zenvimex.logistics.habbl.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen as a phone shows it: finds the views the code uses (those with an id) that are shown but 0 px, off the
 * screen, or covered where a touch lands, and taps a view where a user's finger would. Writes each screen as a PNG and
 * its view tree with sizes and places to target/screens.
 */
final class ScreenCheck {

    private ScreenCheck() {
    }

    /** The faults of the views shown in this window's root; also writes target/screens/name.png and .txt. */
    static List<String> check(View root, String name) {
        // Lets 100 ms of pending main-thread work, such as posted layout, run before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Runs before the picture is drawn, since children still in a parent's disappearing list
        // would be drawn over the current screen.
        endTransitions(root);
        List<String> faults = new ArrayList<>();
        // The screen is the root's own size at origin 0,0, in the same window coordinates that
        // bounds() returns.
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        StringBuilder tree = new StringBuilder();
        walk(root, screen, 0, false, faults, tree);
        File dir = new File("target/screens");
        dir.mkdirs();
        // PrintWriter(File) can throw FileNotFoundException, an IOException, which is turned into
        // a test failure.
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"))) {
            out.print(tree);
            faults.forEach(f -> out.println("FAULT " + f));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Bitmap.createBitmap rejects a zero width or height, so a window that isn't laid out yet
        // gets only its text file.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            writePicture(root, new File(dir, name + ".png"));
        }
        return faults;
    }

    /** The window's root drawn as a PNG (Robolectric native graphics). */
    static void writePicture(View root, File out) {
        // Full-size ARGB_8888 bitmap; the quality of 100 has no effect for PNG, which is lossless.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first over visible views only. scrolled turns true below any scrolling ancestor, and
     * position faults are skipped from there down, because scrolled content may rightly lie
     * outside the window.
     */
    private static void walk(View v, Rect screen, int depth, boolean scrolled, List<String> faults, StringBuilder tree) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = bounds(v);
        String label = label(v);
        tree.append("  ".repeat(depth)).append(label).append(' ').append(r.toShortString()).append('\n');
        // Only leaf views are judged: ones with an id that are not groups, or are groups without
        // children, and that shows() accepts. Zero size is always a fault. A view partly inside
        // the screen runs off it, and one wholly outside lies off it. Example: on a 720x1480 px
        // screen, a button at 600,100-800,200 intersects but isn't contained, so it runs off the
        // screen.
        if (v.getId() != View.NO_ID && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) && shows(v)) {
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(label + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!scrolled && !screen.contains(r) && Rect.intersects(screen, r)) {
                faults.add(label + " " + r.toShortString() + " runs off the screen " + screen.toShortString());
            } else if (!scrolled && !Rect.intersects(screen, r)) {
                faults.add(label + " " + r.toShortString() + " lies off the screen");
            }
        }
        if (v instanceof ViewGroup) {
            // an app bar scrolls away with the content (the code collapses it, e.g. while the keyboard shows)
            boolean scrolls = scrolled || v instanceof AppBarLayout || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof RecyclerView
                    || v instanceof AbsListView || v instanceof ViewPager || v instanceof HorizontalScrollView;
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), screen, depth + 1, scrolls, faults, tree);
            }
        }
    }

    /** A text or picture the user is meant to see or touch. */
    private static boolean shows(View v) {
        // A text view counts if it has text, a hint or is clickable; an image view if it has a
        // drawable or is clickable; any other view only when clickable.
        if (v instanceof TextView) {
            return ((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null || v.isClickable();
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null || v.isClickable();
        }
        return v.isClickable();
    }

    /** Robolectric never ends the exit transitions of removed fragment views: drawn on top, they would hide the screen. */
    private static void endTransitions(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Private ViewGroup field read by reflection; it may be null, hence the check.
            List<View> leaving = ReflectionHelpers.getField(g, "mDisappearingChildren");
            if (leaving != null) {
                // Copied first, because endViewTransition removes the child from that same list
                // while it is being iterated.
                new ArrayList<>(leaving).forEach(g::endViewTransition);
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                endTransitions(g.getChildAt(i));
            }
        }
    }

    /**
     * Lets a second of frames pass: Robolectric's window draws no frames, and a view that animates by scrolling (a
     * drawer, a bottom sheet) moves on only while it is drawn.
     */
    static void settle(View root) {
        // At least 1 px each way so createBitmap can't fail on an unsized window. Sixty steps of
        // 16 ms make about a second, and each step is followed by a draw.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    /**
     * Window coordinates from getLocationInWindow, which include the parents' scroll offsets, plus
     * the view's current width and height.
     */
    static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    static String label(View v) {
        // Ids below zero, like NO_ID (which is -1), get no name part.
        String id = v.getId() == View.NO_ID || v.getId() < 0 ? "" : "#" + name(v);
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text;
    }

    private static String name(View v) {
        // getResourceEntryName throws a RuntimeException for an id that isn't in the resources,
        // such as one set in code; the raw number is shown then.
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toString(v.getId());
        }
    }

    /**
     * A finger's tap on the middle of the view: fails unless the view is shown, has a size, lies on the screen and is
     * the one that takes the touch there (not covered). Taps are more than a second apart, as the app's listeners want.
     */
    static void tap(View target) {
        // more than a second after the last tap (the app's listeners drop quicker ones), the screen laid out by then
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The target's own root sets the screen, so a view in a dialog is measured against the
        // dialog's window.
        View root = target.getRootView();
        Rect r = bounds(target);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        if (!target.isShown() || target.getWidth() == 0 || target.getHeight() == 0) {
            throw new AssertionError("can't tap " + label(target) + ": not shown or 0 px " + r.toShortString());
        }
        // Only the part of the target inside the screen is tapped, at its centre. Example: a view
        // at 600,100-800,200 on a 720 px wide screen is clipped to 600,100-720,200 and tapped at
        // 660,150.
        Rect visible = new Rect(r);
        if (!visible.intersect(screen)) {
            throw new AssertionError("can't tap " + label(target) + ": off the screen " + r.toShortString());
        }
        int x = visible.centerX();
        int y = visible.centerY();
        View hit = hit(root, x, y);
        // The hit may be a clickable child of the target or a clickable ancestor that takes the
        // touch for it; any other view means the target is covered.
        if (hit == null || !(isWithin(hit, target) || isWithin(target, hit))) {
            throw new AssertionError("tap on " + label(target) + " at " + x + "," + y + " lands on " + (hit == null ? "nothing" : label(hit)));
        }
        long now = SystemClock.uptimeMillis();
        // The last argument is the meta state. The up event is stamped 50 ms after the down, so
        // the pair reads as a short press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // The events go back to MotionEvent's pool and must not be touched afterwards.
        down.recycle();
        up.recycle();
        // Drains the looper so the click, which a view posts on the up event, has run before tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        View v = activity.findViewById(id);
        // findViewById returns null when the activity has no such view; the message names the id
        // by its resource entry name.
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity.getClass().getSimpleName());
        }
        tap(v);
    }

    /** The clickable view that takes a touch at x,y: the topmost in drawing order. */
    private static View hit(View v, int x, int y) {
        // A view that isn't visible or doesn't contain the point can't take the touch, and neither
        // can its children; x and y are window coordinates like bounds().
        if (v.getVisibility() != View.VISIBLE || !bounds(v).contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                children.add(g.getChildAt(i));
            }
            // as ViewGroup dispatches touches: the highest Z first, then the last drawn
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View found = hit(children.get(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // With no clickable child under the point, the group itself takes the touch if it is
        // clickable or long-clickable; otherwise its parent goes on to siblings behind it.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean isWithin(View inner, View outer) {
        // Walks up the parent chain from inner and stops at the top, whose parent is a ViewParent
        // but not a View.
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }
}
