/*
 * Fills a LinearLayout with icon badges for a list of elements and moves any that do not fit into
 * an overflow popup menu opened by an expand-more badge. `refresh` clears the container and works
 * out how many badges fit. It then streams translated titles from `Translator.translateAll` on a
 * computation thread. Each emitted pair is handled on the main thread, where it becomes either a
 * badge or a menu item. `visibleCount`, `maxVisible`, `popupMenu` and `pending` are shared between
 * `refresh` and the observer callbacks. `dispose` cancels the running stream, and `refresh` calls
 * it before starting a new one.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HeightHelper;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.BadgeHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class LlAdapterActionbar {

    private final List<Element> elements;
    private final Context context;
    private LinearLayout container;
    private int headerHeight;
    private PopupMenu popupMenu;
    /**
     * Counts badges and menu items added so far in the current refresh; it also serves as the menu
     * order of each overflow item.
     */
    private int visibleCount = 0;
    /**
     * One less than the number of columns that fit, which leaves a slot for the overflow button.
     */
    private int maxVisible;
    /**
     * Translation stream; `onNext` ignores pairs once this has been cleared by `dispose`.
     */
    private Observable pending;
    private Disposable subscription;

    LlAdapterActionbar(List<Element> elements, Context context, LinearLayout container, int _headerHeight) {
        this.elements = elements;
        this.context = context;
        this.container = container;
        headerHeight = _headerHeight;
    }

    /**
     * Creates the overflow button lazily on the first overflow item, so the button lands in the
     * container right after the badges already added. Clicking an item dispatches the element
     * exactly like clicking its badge.
     */
    private void addMenuItem(Element element, int order, String text) {
        if (popupMenu == null) {
            createMenuButton();
        }

        MenuItem menuItem = popupMenu.getMenu().add(0, order, 0, text);
        menuItem.setOnMenuItemClickListener(item -> {
            ElementClickHelper.getInstance().dispatchByConfiguration(element);
            return true;
        });

        IconicsDrawable iconicsDrawable = new IconicsDrawable(context, element.imageResourceName);
        // The icon is tinted with the theme's primary colour, resolved from the context.
        IconicsDrawableExtensionsKt.setColor(iconicsDrawable, IconicsColor.colorInt(Globals.resolveAttrData(context, R.attr.color_primary_themed)));
        IconicsDrawableExtensionsKt.actionBar(iconicsDrawable);
        menuItem.setIcon(iconicsDrawable);
    }

    /**
     * The badge shows a count of 0 with an expand icon; the menu resource is inflated first, and
     * elements are added to it afterwards by `addMenuItem`.
     */
    private void createMenuButton() {
        View view = BadgeHelper.createIconBadge(0, context, GoogleIconFontModule.Icon.gif_expand_more);
        popupMenu = new PopupMenu(context,view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.actionbar_toolbar, popupMenu.getMenu());
        container.addView(view);
        view.setOnClickListener(v -> popupMenu.show());
    }

    private void addElementView(Element element) {
        // The badge number comes from `countForElement`, which queries the database synchronously
        // on the calling thread (the main thread when called from `onNext`).
        View view = BadgeHelper.createTextIconBadge(countForElement(element), context, element.imageResourceName);
        container.addView(view);
        view.setOnClickListener(v -> ElementClickHelper.getInstance().dispatchByConfiguration(element));
    }

    /**
     * Returns 0 for a null element and for any element type other than 3 or 5; the long count is
     * narrowed with `intValue`.
     */
    private int countForElement(Element element) {

        // Held in an AtomicReference so that the transaction lambdas can assign the result.
        AtomicReference<Long> count = new AtomicReference<>(0L);

        if (element != null) {
            switch (element.elementType) {
                // barcode: count the items not scanned yet
                case 3:
                    App.getDatabase().executeTransaction(wrapper -> count.set(
                            SQLite.selectCountOf().from(BarcodeItem.class)
                                    .where(BarcodeItem_Table.barcodeId.eq(element.barcode.id),
                                            BarcodeItem_Table.scanState.eq("NOT_SCANNED"))
                                    .disableCaching().count(wrapper)));
                    break;

                // camera: count the taken pictures
                case 5:
                    App.getDatabase().executeTransaction(wrapper -> count.set(
                            SQLite.selectCountOf().from(CameraPicture.class)
                                    .where(CameraPicture_Table.cameraId.eq(element.camera.id))
                                    .disableCaching().count(wrapper)));
                    break;
            }
        }

        return count.get().intValue();
    }

    /*
    remove padding because elements width should be accurate
     */
    private int computeColumns(int paddingHorizontally) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 4;
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayWidth;
        int spaceForActionbar;
        int colWidth = BadgeHelper.dpToPx(BadgeHelper.totalSizeDp, context);
        if (context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            displayWidth = size.x - ViewCompat.getPaddingStart(container) - ViewCompat.getPaddingEnd(container);
            // Portrait uses the screen width minus the container's start and end padding.
            spaceForActionbar = displayWidth / colWidth;
        } else {
            // in landscape respect the height we can use
            displayWidth = size.y - headerHeight - HeightHelper.Companion.getStatusBarHeight() - HeightHelper.Companion.getActionBarSize() - container.getPaddingTop() - container.getPaddingBottom();
            spaceForActionbar = (displayWidth - paddingHorizontally) / colWidth;
        }

        return spaceForActionbar;
    }

    /**
     * Requires a non-empty element list, since the first element supplies the configuration and
     * the translation context.
     */
    public void refresh(final int horizontalPadding) {
        // Resets all per-refresh state; nulling `popupMenu` forces a new overflow button to be
        // created if one is needed again.
        container.removeAllViews();
        popupMenu = null;
        visibleCount = 0;

        // With 6 columns, `maxVisible` is 5, keeping the sixth slot for the overflow button.
        maxVisible = computeColumns(horizontalPadding) - 1;

        Translator translator = new Translator();

        // LinkedHashMap keeps the elements' order for translation; elements sharing an id collapse
        // to the last one.
        LinkedHashMap<String, String> idTitles = new LinkedHashMap<>();
        final Map<String, Element> elementMap = new HashMap<>();
        for (Element element : elements) {
            idTitles.put(element.elementId, element.resolveTitle());
            elementMap.put(element.elementId, element);
        }

        final Configuration[] config = {null};
        // The one-element array lets the transaction lambda hand back the configuration.
        App.getDatabase().executeTransaction(wrapper -> config[0] = elements.get(0).getConfiguration(wrapper));

        // Cancels a previous refresh's stream so its late pairs cannot add views to the freshly
        // cleared container.
        dispose();

        pending = translator.translateAll(idTitles, elements.get(0), config[0]);
        // Translation runs on the computation scheduler, while views are built on the main thread.
        subscription = (Disposable) pending.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Pair<String, String>>() {

                    @Override
                    public void onNext(Pair<String, String> pair) {
                        if (pending != null) {
                            // While slots remain, each element becomes a badge; the translated
                            // title is not shown on badges.
                            if (visibleCount < maxVisible && visibleCount < elementMap.size()) {
                                addElementView(elementMap.get(pair.first));
                                visibleCount++;
                            } else if (visibleCount == maxVisible && (maxVisible + 1) == elements.size()) {
                                if (visibleCount < elements.size()) {
                                    addElementView(elementMap.get(pair.first));
                                    visibleCount++;
                                }
                            } else {
                                if (visibleCount < elements.size()) {
                                    // Every remaining element goes into the overflow menu, titled
                                    // with the translated text and ordered by its running index.
                                    addMenuItem(elementMap.get(pair.first), visibleCount++, pair.second);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Badges and menu items added before the error stay in place.
                        Logger.error(getClass(), "error", e);
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug(getClass(), "LlAdapterActionbar oncompleted");
                    }

                });
    }

    /**
     * Cancels the subscription and clears `pending`, so any pair still delivered is dropped by the
     * guard in `onNext`.
     */
    void dispose() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (pending != null) {
            pending.unsubscribeOn(Schedulers.computation());
            pending = null;
        }
    }

}
