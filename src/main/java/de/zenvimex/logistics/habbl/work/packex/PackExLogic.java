/*
 * Holds the state of one package exchange. load reads the PackageExchange and its element by id,
 * then builds one PackExViewModel per exchange item, with translated side labels. The fragment's
 * rows edit these view models, and commit writes them back, marks the element done and leaves edit
 * mode. canLeave combines isFullyPacked, hasPendingItems and hasChangedItems to decide whether
 * back may leave or which dialog the fragment shows. items stays null until load finds an
 * exchange.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.app.Activity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange_Table;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PackExLogic {
    /**
     * Public because the fragment titles its toolbar from it; load sets it, and it stays null when
     * no exchange matches the id.
     */
    public Element element = null;
    private PackageExchange exchange = null;
    private long packExId;
    private ArrayList<PackExViewModel> items;
    private FrgPackEx fragment;
    /**
     * When true, canLeave lets back proceed whatever state the items are in.
     */
    private boolean forceClose;
    /**
     * One-shot flag: save sets it before pressing back, so the canLeave that follows returns true
     * once and clears it.
     */
    private boolean saveTriggered;

    PackExLogic(FrgPackEx fragment) {
        if (fragment != null) {
            this.fragment = fragment;
        }
    }

    /**
     * A null list counts as no reasons; counts 2 and 3, for example, give 5.
     */
    public static int sumReasonCounts(List<PackageExchangeChangeReason> reasons) {
        int sum = 0;
        if (reasons != null) {
            for (PackageExchangeChangeReason reason : reasons) {
                sum += reason.count;
            }
        }

        return sum;
    }

    /**
     * The rule depends on handleChangeReason. For 1, any positive actual amount is complete, and
     * so is an actual amount reaching the expected one, for example both zero. For 0 and 2, the
     * actual amount plus the reason counts must reach the expected amount, for example 4 plus a
     * reason of 1 reaches 5. Any other value is never complete.
     */
    public static boolean isItemComplete(PackageExchangeItem item, List<PackageExchangeChangeReason> reasons, int actualAmount, int expectedAmount) {
        switch (item.handleChangeReason) {
            case 1:
                return actualAmount > 0 || actualAmount >= expectedAmount;
            case 0:
            case 2:
                return actualAmount + sumReasonCounts(reasons) >= expectedAmount;
            default:
                return false;
        }
    }

    /**
     * Scans the items in order and returns at the first item that decides. An inconsistent item
     * that is not dirty is pending. An inconsistent dirty item with mismatched counts is pending
     * only if it cannot revert, and that answer ends the scan. A consistent item that can still be
     * exchanged is pending. If no item decides, the result is false.
     */
    private boolean hasPendingItems() {
        boolean pendingItem = false;

        for (PackExViewModel item : items) {
            if (!item.isConsistent()) {
                if (!item.dirty) {
                    return true;
                }
                if (!item.hasMatchingCounts()) {
                    return !item.canRevert();
                }
            } else if (item.canExchange()) {
                return true;
            }
        }

        return pendingItem;
    }

    private void loadItems() {
        if (exchange != null) {
            // The fragment gets null when the exchange has no element.
            fragment.setElementId(element != null ? element.elementId : null);

            // Builds the list only when it is null. reloadItems nulls it first to force a rebuild,
            // and a restored list is put in afterwards through setItems.
            if (items == null) {
                items = new ArrayList<>();

                Translator translator = new Translator();
                AtomicReference<Configuration> configuration = new AtomicReference<>();
                // The configuration is carried out of the transaction through an AtomicReference,
                // because a lambda can only assign to effectively final locals.
                App.getDatabase().executeTransaction(w ->
                {
                    configuration.set(element.getConfiguration(w));
                });

                String leftSideLabel = translator.translate(exchange.textLeft, configuration.get());
                String rightSideLabel = translator.translate(exchange.textRight, configuration.get());

                // reload items from database
                exchange.clearItems();
                App.getDatabase().executeTransaction(w -> {
                    for (PackageExchangeItem item : exchange.loadItemsNoCache(w)) {
                        for (PackageExchangeChangeReason change : item.loadReasons(w)) {
                            change.state.load(w);
                        }

                        // The labels and hide flags are the same for every row; the element is
                        // looked up again for each item.
                        items.add(new PackExViewModel(item, exchange.findElement(w), leftSideLabel, rightSideLabel, exchange.hideLeftSide, exchange.hideItemDoneState));
                    }
                });
            }
        }
    }

    /**
     * Saves every view model in one transaction and returns false if any item is not locked
     * afterwards. Whatever the result, the element is then marked done, its revision is reset to
     * 0, it is refreshed, and edit mode ends.
     */
    private boolean validateAndSave() {
        // An AtomicBoolean lets the transaction lambda change the result.
        AtomicBoolean valid = new AtomicBoolean(true);

        App.getDatabase().executeTransaction(w -> {
            for (PackExViewModel item : items) {
                item.save(w);
                if (!item.isLocked()) {
                    valid.set(false);
                }
            }
        });

        element.setDone(true);
        element.revision = 0;
        App.getDatabase().executeTransaction(element::update);
        ElementClickHelper.refreshElement(element, false, true);

        if (fragment != null) {
            fragment.setEditMode(false);
        }

        return valid.get();
    }

    /**
     * Any dirty item makes this false at once. An item whose received amount equals its exchanged
     * amount counts as an entry. Otherwise, received must equal exchanged plus reasons: for
     * example, 10 received with 7 exchanged and 3 in reasons passes. The result is true only if no
     * item fails and at least one item has equal amounts, so an empty list gives false.
     */
    public boolean isFullyPacked() {
        boolean hasEntries = false;

        for (PackExViewModel item : items) {
            if (item.dirty) {
                return false;
            }

            if (item.receivedAmount == item.exchangedAmount) {
                hasEntries = true;
            } else if (item.receivedAmount - (item.exchangedAmount + item.sumReasons()) != 0) {
                return false;
            }
        }

        return hasEntries;
    }

    /**
     * The adapter gets the current list object, so replacing items later, as reloadItems does,
     * needs a new adapter.
     */
    PackExAdapter createAdapter(Activity activity) {
        return new PackExAdapter(items, fragment, (HabblActivity) activity);
    }

    /**
     * Nulling items makes loadItems rebuild the list from the database, which drops unsaved edits.
     */
    void reloadItems() {
        items = null;
        loadItems();
        if (fragment != null) {
            fragment.resetAdapter();
        }
    }

    long getPackExId() {
        return packExId;
    }

    PackexInputType getInputType() {
        return exchange.inputType;
    }

    /**
     * Returns the live list, not a copy; the fragment stores it in its saved state.
     */
    ArrayList getItems() {
        return items;
    }

    boolean hasChangedItems() {
        for (PackExViewModel item : items) {
            if (item.dirty) return true;
        }
        return false;
    }

    /**
     * A pending save or forceClose lets back proceed, and so does a fully packed exchange.
     * Otherwise, pending items with edits ask to save or discard, pending items alone ask to force
     * close, edits alone ask to save, and with neither, back proceeds. Without a fragment no
     * dialog can be shown, so the result is true.
     */
    boolean canLeave() {
        if (fragment != null) {
            if (saveTriggered) {
                saveTriggered = false;
                return true;
            }

            if (forceClose) {
                return true;
            }

            if (!isFullyPacked()) {
                if (hasPendingItems() && hasChangedItems()) {
                    fragment.showSaveOrDiscardDialog();
                    return false;
                } else if (hasPendingItems()) {
                    fragment.showForceCloseDialog();
                    return false;
                } else if (hasChangedItems()) {
                    fragment.showSaveChangesDialog();
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    void save() {
        // The screen closes only when every item validated; after a failed validation the data is
        // still saved, but the screen stays open.
        if (commit() && fragment != null) {
            Activity act = fragment.getActivity();
            if (act != null) {
                saveTriggered = true;
                act.onBackPressed();
            }
        }
    }

    boolean commit() {
        // The dirty flags are cleared whatever the validation result, so hasChangedItems is false
        // afterwards.
        boolean valid = validateAndSave();

        for (PackExViewModel item : items) {
            item.dirty = false;
        }

        return valid;
    }

    /**
     * The id is stored even when no exchange matches. In that case exchange is null, element keeps
     * its previous value and loadItems does nothing.
     */
    void load(long packExId) {
        this.packExId = packExId;
        App.getDatabase().executeTransaction(w -> {
            exchange = SQLite.select()
                    .from(PackageExchange.class)
                    .where(PackageExchange_Table.idProperty.eq(this.packExId))
                    .querySingle(w);
            if (exchange != null) {
                element = exchange.findElement(w);
            }
        });

        loadItems();
    }

    void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    /**
     * Replaces items with a restored list; an adapter created afterwards shows it.
     */
    void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Refreshes the fragment's list only for events about this exchange's own element.
     */
    void onElementChanged(ElementChangedEvent event) {
        // Element stays null when the exchange was not found; such events are ignored.
        if (element != null && element.elementId.equals(event.getElementId()) && fragment != null) {
            fragment.refreshItems(items);
        }
    }
}
