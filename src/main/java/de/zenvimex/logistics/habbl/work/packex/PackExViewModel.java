/*
 * Holds the editable state of one package exchange item: received and exchanged amounts, the
 * change reasons, the edit mode and a dirty flag. Amounts and reasons start as copies of the
 * stored item. They are compared with that item and with the reasons read from the database to
 * judge completeness and unsaved changes, and save writes them back. After reason changes the
 * attached PackExViewLogic is told to redraw. The model is Parcelable so its state can pass
 * through a Bundle, but the logic link is not written and must be set again with setLogic.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PackExViewModel implements Parcelable {

    String name;
    String code;

    private Element element;

    public int receivedAmount, exchangedAmount;
    PackageExchangeItem item;

    PackExViewModel(PackageExchangeItem item, Element element, String name, String code, boolean editable, boolean reasonsEnabled) {
        this.name = name;
        this.receivedAmount = item.count;
        this.code = code;

        this.exchangedAmount = item.returnCount;
        this.item = item;
        this.element = element;
        // A new list, so adding or removing reasons here leaves the item's own list alone until
        // save; the reason objects themselves are shared.
        this.reasons = new ArrayList<>(item.getReasons());
        this.editable = editable;
        this.reasonsEnabled = reasonsEnabled;
    }

    /**
     * Target of edits: 1 receivedAmount, 2 exchangedAmount, and 0 until PackExViewLogic switches.
     */
    int mode = 0;
    boolean dirty = false;
    public List<PackageExchangeChangeReason> reasons;

    private boolean reasonsEnabled, editable;


    private PackExViewLogic logic;

    boolean hasReceivedMismatch() {
        // True when the edited received amount differs from the item's stored count.
        return !Globals.safeEquals(item.count, receivedAmount);
    }

    public Element getElement() {
        return element;
    }

    public PackageExchangeItem getItem() {
        return item;
    }

    boolean isLocked() {
        // Read from the item's isComplete flag, which save sets from hasMatchingCounts.
        return item.isComplete;
    }

    boolean isReasonsEnabled() {
        return reasonsEnabled;
    }

    boolean isEditable() {
        return editable;
    }

    boolean hasUnsavedChanges() {
        // Null on one side only counts as a change, and both null as none. Equal-sized lists are
        // sorted by state name and compared count by count. The sort reorders the edited list in
        // place, which changes the order the next populate shows.
        AtomicReference<List<PackageExchangeChangeReason>> reference = new AtomicReference<>();

        App.getDatabase().executeTransaction(databaseWrapper -> reference.set(item.loadReasons(databaseWrapper)));

        List<PackageExchangeChangeReason> reasonsFromDatabase = reference.get();

        // Ueberpruefe, ob reasons in der GUI und reasonsFromDatabase gleich sind
        if ((reasons == null && reasonsFromDatabase != null) || (reasons != null && reasonsFromDatabase == null)) {
            return true;
        }

        if (reasons == null && reasonsFromDatabase == null) {
            return false;
        }

        if (reasons.size() != reasonsFromDatabase.size()) {
            return true;
        }

        Collections.sort(reasons, (o1, o2) -> o1.state.stateName.compareTo(o2.state.stateName));
        Collections.sort(reasonsFromDatabase, (o1, o2) -> o1.state.stateName.compareTo(o2.state.stateName));

        for (int i = 0; i < reasons.size(); i++) {
            if (!reasons.get(i).count.equals(reasonsFromDatabase.get(i).count)) {
                return true;
            }
        }

        return false;
    }

    void clearReasons() {
        reasons = new ArrayList<>();
        dirty = true;
    }

    boolean canExchange() {
        // canExchange and canRevert need opposite results from both hasMatchingCounts and
        // isComplete, so at most one of them is true.
        return item.handleChangeReason == 2 &&
                hasMatchingCounts() && !isComplete();
    }

    boolean canRevert() {
        return item.handleChangeReason == 2 &&
                !hasMatchingCounts() && isComplete();
    }

    int sumReasons() {
        return PackExLogic.sumReasonCounts(reasons);
    }

    private boolean isComplete() {
        // Uses stored values only, not the edits. For example, count 10, returnCount 7 and stored
        // reasons summing to 3 give 10 >= 10, so the item is complete.
        return item.returnCount + sumStoredReasons() >= item.count;
    }

    private int sumStoredReasons() {
        int sum = 0;
        for (PackageExchangeChangeReason reason : item.getReasons()) {
            sum += reason.count;
        }
        return sum;
    }

    boolean hasExchangedMismatch() {
        return !Globals.safeEquals(item.returnCount, exchangedAmount);
    }

    boolean isConsistent() {
        // A received amount of 0 passes even when the counts do not match.
        return item.handleChangeReason != 2
                || hasMatchingCounts()
                || receivedAmount == 0;
    }

    boolean hasMatchingCounts() {
        return PackExLogic.isItemComplete(item, reasons, exchangedAmount, receivedAmount);
    }

    public ArrayList loadReasons(DatabaseWrapper databaseWrapper) {
        // Returns the element's package exchange states, not this item's reasons.
        return new ArrayList<>(element.packageExchange.loadStates(databaseWrapper));
    }

    void save(DatabaseWrapper databaseWrapper) {
        // Runs on the caller's databaseWrapper. Old reasons are deleted in one batch before the
        // current ones are saved, so reasons removed in the editor do not remain; item.reasons is
        // emptied after that delete.
        item.count = receivedAmount;
        item.returnCount = exchangedAmount;
        item.isComplete = hasMatchingCounts();
        item.packExStatus = sumReasons();

        List<PackageExchangeChangeReason> oldPackExReasons = item.getReasons();
        // Bisherige Gründe des Items per FastStoreModelTransaction verarbeiten
        FastStoreModelTransaction.deleteBuilder(
                FlowManager.getModelAdapter(PackageExchangeChangeReason.class))
                .addAll(oldPackExReasons)
                .build()
                .execute(databaseWrapper);
        // Gründe des Items leeren
        item.reasons.clear();

        for (PackageExchangeChangeReason reason : reasons) {
            reason.save(databaseWrapper);
        }

        item.update(databaseWrapper);
    }

    // region parcelable

    private PackExViewModel(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side alone
        // misreads every later field.
        element = parcel.readParcelable(Element.class.getClassLoader());
        receivedAmount = parcel.readInt();
        exchangedAmount = parcel.readInt();
        this.mode = parcel.readInt();
        name = parcel.readString();
        code = parcel.readString();
        item = (PackageExchangeItem) parcel.readSerializable();
        reasons = new ArrayList<>();
        parcel.readList(reasons, PackageExchangeChangeReason.class.getClassLoader());
        editable = parcel.readByte() != 0;
        reasonsEnabled = parcel.readByte() != 0;
        dirty = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(element, flags);
        dest.writeInt(receivedAmount);
        dest.writeInt(exchangedAmount);
        dest.writeInt(mode);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeSerializable(item);
        dest.writeList(reasons);
        dest.writeByte(editable ? (byte) 1 : (byte) 0);
        dest.writeByte(reasonsEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(dirty ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PackExViewModel> CREATOR = new Parcelable.Creator<PackExViewModel>() {
        @Override
        public PackExViewModel createFromParcel(Parcel source) {
            return new PackExViewModel(source);
        }

        @Override
        public PackExViewModel[] newArray(int size) {
            return new PackExViewModel[size];
        }
    };

    // endregion parcelable

    void setLogic(PackExViewLogic logic) {
        this.logic = logic;
    }

    /**
     * Adds the supplied reason to our list. If there is already one with the same state,
     * their counts are merged
     *
     * @param reason The reason which should be added
     */
    public void addReason(PackageExchangeChangeReason reason) {
        // indexOf relies on the reason's equals. Example: the list holds state A with count 2 and
        // a new reason for A with count 3 arrives; mergeReason sets the new object's count to 5
        // and puts it where the old one stood.
        int i = reasons.indexOf(reason);
        dirty = true;

        // Add reason to list, while replacing old one (if present)
        if (i != -1) {
            // The equal entry is taken out first so it is not merged with itself. If no other
            // entry shares its state, the reason goes back at the same index.
            reasons.remove(i);

            if (!mergeReason(reason)) {
                reasons.add(i, reason);
                // Refresh the fragment's buttons
                logic.refreshFragment();
            } else {
                return;
            }
        } else {
            // A reason not yet in the list is merged into one of the same state or, failing that,
            // appended.
            if (mergeReason(reason)) {
                return;
            }

            reasons.add(reason);
        }

        // Refresh view
        if (logic != null) {
            logic.refreshView();
        }
    }

    public void removeReason(PackageExchangeChangeReason reason) {
        logic.removeReason(reason);
    }


    private boolean mergeReason(PackageExchangeChangeReason reason) {
        boolean mergeDone = false;
        for (int i = 0; i < reasons.size(); i++) {
            PackageExchangeChangeReason oldReason = reasons.get(i);
            if (oldReason.state.id == reason.state.id) {
                int oldSize = oldReason.count;
                int newSize = reason.count;

                reason.count = oldSize + newSize;

                // Inserting before removing keeps the merged reason at the old position i.
                reasons.add(i, reason);
                reasons.remove(oldReason);

                mergeDone = true;
                break;
            }
        }
        // The redraw happens here on a merge, so addReason returns early without a second refresh.
        if (mergeDone) {
            if (logic != null) {
                logic.refreshView();
            }
            return true;
        }
        return false;
    }

}
