/*
 * Drives one item row of the package exchange screen: it turns typed text, plus and minus presses
 * and confirm actions into changes of the shared PackExViewModel, then asks the row holder and the
 * fragment to redraw. The model's mode picks the target of every edit: 1 writes receivedAmount and
 * 2 writes exchangedAmount. Each step is also written as text into one of the item's two
 * calculation strings. setViewModel must run before the editing methods, since they read viewModel
 * and maxAmount without checks. Reason edits are compared with the reasons stored in the database
 * to keep the model's dirty flag current.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class PackExViewLogic {

    /**
     * Either reference may be null; the methods that touch views check them first and otherwise do
     * nothing.
     */
    private FrgPackEx fragment;
    private PackExVhItem viewHolder;

    private PackExViewModel viewModel;
    /**
     * Copied from the item's allowChangeTargetQuantity in setViewModel.
     */
    boolean locked;
    /**
     * Upper bound from the item's maxTargetCount. The value -1 means no bound in the input filter,
     * in onAmountEdited and in isWithinLimit, while confirmAmount caps only when the bound is
     * above 0.
     */
    private int maxAmount;

    /**
     * Amount added or removed by incrementAmount and decrementAmount; it starts at 1 and is
     * replaced by the typed number while the input type is CALCULATOR.
     */
    int step = 1;


    PackExViewLogic(FrgPackEx fragment, PackExVhItem viewHolder) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    /** Liest neuen Zählerstand aus dem EditText-Feld */
    private void onAmountEdited(Editable s) {
        // Called from afterTextChanged. In DEFAULT input the number goes into the amount chosen by
        // mode only if it passes the limit test. In CALCULATOR input it becomes the step instead.
        if (viewHolder != null) {
            Logger.debug(this.getClass(), "Packex afterTextChanged " + s.toString());

            String input = s.toString();
            int newAmount = StringUtils.toIntOrDefault(input, 0);


            if (fragment.logic.getInputType() == PackexInputType.DEFAULT) {
                viewHolder.updateButtons();
                // Example: maxAmount 10 with reasons summing to 3; typing 5 gives false ^ (8 <=
                // 10), which is true, so the value is taken, while typing 9 gives false ^ false
                // and falls to the else branch. With maxAmount -1 any non-negative sum makes the
                // right side false, so the XOR is true.
                if (newAmount >= 0 && (maxAmount == -1) ^ (viewModel.sumReasons() + newAmount <= maxAmount)) {
                    switch (viewModel.mode) {
                        case 1:
                            viewModel.receivedAmount = newAmount;
                            viewHolder.setToBeChangedText(newAmount);
                            break;
                        case 2:
                            viewModel.exchangedAmount = newAmount;
                            viewHolder.setExchangedText(newAmount);
                            break;
                    }

                    // Update view
                    refreshView();
                } else {
                    // invalid value
                    if (viewModel.mode == 1) {
                        // Out of range in mode 1 the typed value is still stored and shown, while
                        // in mode 2 the previous exchangedAmount stays.
                        viewModel.receivedAmount = newAmount;
                        viewHolder.setToBeChangedText(newAmount);
                    }
                    refreshView();
                }
            } else if (fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
                // the current text becomes the step size
                step = newAmount;
                viewHolder.updateButtons();
            }
        }

    }

    /**
     * Überprüft ob sich Änderungen am Grund geändert haben oder nicht.
     *
     * @return True, wenn sich etwas geändert hat, oder False wenn nichts geändert wird.
     */
    private boolean hasReasonChanges(PackExViewModel model) {
        // Loads the item's stored reasons in a database transaction and compares them with
        // model.reasons. A missing stored list or a different size counts as a change; otherwise
        // every stored reason must find a current one with the same state id and an equal count.
        // The AtomicReference only carries the result out of the lambda, which may capture
        // effectively final variables alone.
        List<PackageExchangeChangeReason> currentReasons = model.reasons;
        AtomicReference<List<PackageExchangeChangeReason>> oldReasonsReference = new AtomicReference<>();

        App.getDatabase().executeTransaction(databaseWrapper -> oldReasonsReference.set(model.item.loadReasons(databaseWrapper)));

        // Wurden Gründe neu hinzugefügt oder entfernt?
        if (oldReasonsReference.get() == null || oldReasonsReference.get().size() != currentReasons.size()) {
            return true;
        }

        // Wurden Gründe verändert?
        // Wurden Gründe in ihrer Anzahl geändert?
        for (PackageExchangeChangeReason oldReason : oldReasonsReference.get()) {
            // Finde den korrespondierenden PackageExchangeChangeReason mit gleicher Anzahl
            boolean found = false;
            for (PackageExchangeChangeReason newReason : currentReasons) {
                // Matching is not one-to-one: one current reason can satisfy several stored
                // reasons that share its state and count.
                if (oldReason.state.id == newReason.state.id && oldReason.count.equals(newReason.count)) {
                    found = true;
                    break;
                }
            }

            // Grund entfernt oder dessen Anzahl geändert?
            if (!found) {
                return true;
            }
        }

        /*
            Alle Tests ergaben, dass keine neuen Änderungen vorliegen.
            Es liegen keine änderungen vor.
         */
        return false;
    }


    /**
     * Stores newCount in the amount chosen by mode and shows it. In mode 0 neither amount changes,
     * but the holder's exchange count and item state are still updated.
     */
    private void applyCount(int newCount) {
        if (viewHolder != null) {
            switch (viewModel.mode) {
                case 1:
                    viewModel.receivedAmount = newCount;
                    viewHolder.setToBeChangedText(newCount);
                    break;
                case 2:
                    viewModel.exchangedAmount = newCount;
                    viewHolder.setExchangedText(newCount);
                    break;
            }
            viewHolder.setExchangeCount(newCount);
            viewHolder.updateItemState();
        }
    }

    /**
     * The reason rows are rebuilt from viewModel on every call, along with fragment buttons and
     * row state.
     */
    void refreshView() {
        if (fragment != null && viewHolder != null) {
            fragment.refreshButtons();
            viewHolder.refreshState();
            viewHolder.reasonAdapter.populate(viewModel);
        }

    }

    /**
     * Extends the item's calculation text by one step. For example, calculationChanged "10" with
     * ("+", 3) in mode 2 becomes "10 + 3". Mode 1 writes calculationToBeChanged, and any other
     * mode writes nothing.
     */
    void appendReasonNote(String op, int amount) {
        switch (viewModel.mode) {
            case 2:
                viewModel.item.calculationChanged = viewModel.item.calculationChanged + " " + op + " " + amount;
                break;
            case 1:
                viewModel.item.calculationToBeChanged = viewModel.item.calculationToBeChanged + " " + op + " " + amount;
                break;
            default:
                break;
        }
    }


    /**
     * The reason section shows while the counts fail hasMatchingCounts or while any reason is
     * present, and hides only when both tests pass.
     */
    void updateSaveState() {
        if (viewHolder != null) {
            if (!viewModel.hasMatchingCounts() || !viewModel.reasons.isEmpty()) {
                viewHolder.setChangeReasonVisible(true);
            } else {
                viewHolder.setChangeReasonVisible(false);
            }
        }
    }

    /**
     * The two field comparisons against the stored item run first. hasUnsavedChanges, which reads
     * reasons from the database, runs only when both counts still equal their stored values.
     */
    void updateDirtyFlag() {
        if (viewModel.hasReceivedMismatch()) {
            viewModel.dirty = true;
            return;
        }

        if (viewModel.hasExchangedMismatch()) {
            viewModel.dirty = true;
            return;
        }

        if (viewModel.hasUnsavedChanges()) {
            viewModel.dirty = true;
            return;
        }

        viewModel.dirty = false;
    }


    // region listeners

    InputFilter[] createInputFilters() {
        // The custom filter runs before each edit and builds the text the edit would produce.
        // Returning null keeps the edit; returning "" drops the inserted characters. With
        // maxAmount 150, dest "12" plus a typed "5" gives "125", which is kept, while "15" plus
        // "2" gives "152", which is dropped. LengthFilter(9) keeps the text at nine digits, so
        // Integer.parseInt cannot overflow.
        return new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (viewHolder != null) {
                        viewHolder.updateButtons();
                    }

                    // Filter der prüft, ob die Eingabe unter dem Maximum ist
                    if (viewModel.mode == 1) {
                        // Mode 1 input is never limited by this filter.
                        return null;
                    }

                    try {
                        if (maxAmount == -1) {
                            return null;
                        }

                        StringBuilder stringBuilder = new StringBuilder(dest.toString());

                        // Splices the new characters over the replaced range dstart..dend of the
                        // current text.
                        stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString());

                        if (Integer.parseInt(stringBuilder.toString()) <= maxAmount) {
                            return null;
                        }
                    } catch (NumberFormatException ignored) {
                    }


                    // Reached for values over maxAmount and for text that does not parse. A
                    // deletion has an empty source, so returning "" still removes the characters,
                    // even when the rest of the text is empty.
                    return "";
                },
                new InputFilter.LengthFilter(9)
        };
    }

    TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged reacts, so the whole edited text is read once per change.
                onAmountEdited(s);
            }
        };
    }

    void resetReasons() {
        // Gründe zurücksetzen, wenn sie zusammen mit der getauschten Menge die erhaltene Menge übersteigen
        if (viewModel.receivedAmount < viewModel.exchangedAmount + viewModel.sumReasons() && viewModel.sumReasons() > 0) {
            // Example: received 10, exchanged 8 and reasons summing to 3 give 10 < 11, so the
            // reasons are dropped. Without a viewHolder nothing is cleared.
            if (viewHolder != null) {
                viewModel.clearReasons();

                viewHolder.reasonAdapter.populate(viewModel);
            }
        }
    }

    /**
     * True when one step can be taken off without going below zero; with step 5, a count of 5
     * passes and 4 fails.
     */
    boolean isAtLeastStep(int count) {
        return count >= step;
    }

    /**
     * True when one more step stays within maxAmount; with step 5 and max 20, a count of 15 passes
     * and 16 fails. Always true when maxAmount is -1.
     */
    boolean isWithinLimit(int count) {
        return maxAmount == -1 || count + step <= maxAmount;
    }

    void confirmReasons() {
        //Überprüfe ob Gründe vorhanden sind. Wenn nicht, dann ausgeben: Bitte geben Sie einen Grund ein.
        if (viewHolder != null) {
            AtomicLong size = new AtomicLong(0L);
            // Counts the entries of viewModel.loadReasons, which reads the element's package
            // exchange states rather than the model's reasons list.
            App.getDatabase().executeTransaction(databaseWrapper -> size.set(viewModel.loadReasons(databaseWrapper).size()));

            viewHolder.hideKeyboard();

            // The dialog opens only when such states exist and the two amounts differ. Equal
            // amounts also lead to the no-reason message.
            if (size.get() > 0 && viewModel.receivedAmount != viewModel.exchangedAmount) {
                viewHolder.showReasonDialog();
            } else {
                // Display error telling to supply reason

                View parentView = viewHolder.itemView;
                Snackbar snackbar = Snackbar.make(parentView, parentView.getContext().getString(R.string.txt_noReason), Snackbar.LENGTH_LONG);
                // The snackbar gets the theme's error colour as background and white text.
                snackbar.getView().setBackgroundColor(Globals.resolveAttrData(viewHolder.itemView.getContext(), R.attr.color_semantic_error_themed));
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
                snackbar.show();
            }

        }
    }

    void confirmAmount() {
        // Moves the edited amount to its target and records the difference as one calculation
        // step. In mode 1, exchangedAmount is copied into receivedAmount: received 12 and
        // exchanged 10 append "- 2" and set received to 10.
        if (fragment != null && viewHolder != null) {
            viewHolder.hideKeyboard();
            switch (viewModel.mode) {
                case 1:
                    if (viewModel.receivedAmount != viewModel.exchangedAmount) {
                        if (viewModel.receivedAmount > viewModel.exchangedAmount)
                            appendReasonNote("-", viewModel.receivedAmount - viewModel.exchangedAmount);
                        else
                            appendReasonNote("+", viewModel.exchangedAmount - viewModel.receivedAmount);
                    }

                    applyCount(viewModel.exchangedAmount);
                    fragment.refreshButtons();
                    break;

                case 2:
                    // The target is received minus reasons, capped by maxAmount only when the cap
                    // is above 0. Received 20, reasons 3 and max 15 give 17, capped to 15; with
                    // exchanged at 10 the note is "+ 5".
                    int newCount = viewModel.receivedAmount - viewModel.sumReasons();
                    if (maxAmount > 0 && newCount > maxAmount)
                        newCount = maxAmount;
                    if (viewModel.exchangedAmount != newCount) {
                        if (viewModel.exchangedAmount > newCount)
                            appendReasonNote("-", viewModel.exchangedAmount - newCount);
                        else
                            appendReasonNote("+", newCount - viewModel.exchangedAmount);
                    }

                    applyCount(newCount);
                    fragment.refreshButtons();
                    break;

                case 0:
                    // switchToExchanged sets mode 2 before the calculation, so appendReasonNote
                    // and applyCount act on the exchanged amount. In mode 0 both would leave the
                    // amounts unchanged.
                    viewHolder.btExchanged.callOnClick();
                    switchToExchanged();
                    int newCountFromNone = viewModel.receivedAmount - viewModel.sumReasons();
                    if (maxAmount > 0 && newCountFromNone > maxAmount)
                        newCountFromNone = maxAmount;
                    if (viewModel.exchangedAmount != newCountFromNone) {
                        if (viewModel.exchangedAmount > newCountFromNone)
                            appendReasonNote("-", viewModel.exchangedAmount - newCountFromNone);
                        else
                            appendReasonNote("+", newCountFromNone - viewModel.exchangedAmount);
                    }

                    applyCount(newCountFromNone);
                    fragment.refreshButtons();
                    break;
                default:
                    break;
            }

            // Every branch ends here with fresh row state, buttons and calculation text, including
            // the default branch that changes nothing.
            viewHolder.updateItemState();
            viewHolder.updateButtons();
            viewHolder.bindCalculationText();
        }
    }

    void switchToExchanged() {
        // Sets mode 2 and hands the current exchanged amount to the holder for display.
        if (viewHolder != null) {
            viewHolder.hideKeyboard();
            viewModel.mode = 2;
            viewHolder.onCountChanged(viewModel.exchangedAmount);
        }

    }

    void decrementAmount() {
        if (fragment != null && viewHolder != null) {
            viewHolder.hideKeyboard();
            // In mode 0 the current count stays 0.
            int currentCount = 0;
            switch (viewModel.mode) {
                case 2:
                    currentCount = viewModel.exchangedAmount;
                    break;
                case 1:
                    currentCount = viewModel.receivedAmount;
                    break;
                default:
                    break;
            }

            // Example: exchanged 7 with step 5 gives 2, and "- 5" is appended to
            // calculationChanged.
            int newCount = currentCount - step;
            appendReasonNote("-", step);

            applyCount(newCount);
            fragment.refreshButtons();
            viewHolder.updateButtons();
            viewHolder.bindCalculationText();
        }
    }

    void incrementAmount() {
        if (fragment != null && viewHolder != null) {
            viewHolder.hideKeyboard();
            // Mode 0 changes no amount, and appendReasonNote ignores it too, so only the screen is
            // refreshed.
            switch (viewModel.mode) {
                case 2:
                    applyCount(viewModel.exchangedAmount + step);
                    viewHolder.updateButtons();
                    break;

                case 1:
                    applyCount(viewModel.receivedAmount + step);
                    viewHolder.updateButtons();
                    break;

                default:
                    break;
            }
            appendReasonNote("+", step);
            fragment.refreshButtons();
            viewHolder.bindCalculationText();
        }
    }

    // endregion

    void switchToReceived() {
        // Sets mode 1 and passes receivedAmount to the holder, the counterpart of
        // switchToExchanged.
        if (viewHolder != null) {
            viewHolder.hideKeyboard();
            viewModel.mode = 1;
            viewHolder.onCountSelected(viewModel.receivedAmount);
        }
    }

    void clearFocus() {
        if (viewHolder != null) {
            viewHolder.hideKeyboard();
        }
    }

    void onFocusLost() {
        if (viewHolder != null) {
            viewHolder.hideKeyboard();
        }
    }

    void removeReason(PackageExchangeChangeReason reason) {
        viewModel.reasons.remove(reason);
        // dirty is recomputed from the database comparison rather than set outright. Removing a
        // reason that was added after the last save can therefore clear it again.
        viewModel.dirty = hasReasonChanges(viewModel);

        refreshView();
    }

    void setViewModel(PackExViewModel viewModel) {
        // When item is null, locked and maxAmount keep their earlier values.
        this.viewModel = viewModel;

        if (this.viewModel.item != null) {
            locked = this.viewModel.item.allowChangeTargetQuantity;
            maxAmount = this.viewModel.item.maxTargetCount;
        }
    }

    void refreshFragment() {
        // Called from PackExViewModel.addReason to redraw the fragment's buttons.
        if (fragment != null) {
            fragment.refreshButtons();
        }
    }
}
