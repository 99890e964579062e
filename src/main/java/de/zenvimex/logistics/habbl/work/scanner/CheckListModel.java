/*
 * Holds one checklist row built from a BarcodeItem, copying its text, id, flag, status, comment
 * and timestamp, while the database item and its KvState load lazily through DBFlow and are cached
 * in fields. Loaders that take a DatabaseWrapper run inside the caller's transaction, while
 * getBarcodeItem and hasUpdate open their own through App.getDatabase(). hasUpdate compares the
 * cached KvState id with the item's stored stateId.
 */
package de.zenvimex.logistics.habbl.work.scanner;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.scanner.scanlogic.element.cargoscan.ScanLogicCargoBarcode;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

public class CheckListModel implements Serializable {
	private final String barcode;
	private final String code;
	public final String displayName;
	private BarcodeItem barcodeItem;
	private long itemId;
	private boolean flagged;
	private int status;
	public String comment;
	private KvState kvState;
	private boolean checked = false;
	private final Long timestamp;
	private ScanLogicCargoBarcode scanLogic;
	private boolean cargoMode;
	private boolean matched;
	private boolean expanded;
	private boolean selected;

	public CheckListModel(BarcodeItem barcode) {
		this.barcode = barcode.barcodeString;
		this.itemId = barcode.id;
		this.flagged = barcode.scanned;
		this.status = barcode.setType;
		this.comment = barcode.state;
		this.displayName = barcode.resolveReference();
		this.code = barcode.configId;
		// A missing timestamp becomes 0, so this field is never null.
		this.timestamp = barcode.timestamp == null ? 0 : barcode.timestamp.getTime();
		this.matched = false;
		// Rows whose item was already scanned start expanded.
		this.expanded = barcode.scanned;

	}

	/**
	 * When only the plain constructor is used, scanLogic stays null and cargoMode false.
	 */
	public CheckListModel(BarcodeItem barcode, ScanLogicCargoBarcode scanLogic, boolean cargoMode) {
		this(barcode);
		this.scanLogic = scanLogic;
		this.cargoMode = cargoMode;
	}

	private long getVersion(DatabaseWrapper databaseWrapper) {
		BarcodeItem barcodeItem = loadBarcodeItem(databaseWrapper);
		return barcodeItem.stateId;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBarcode() {
		return barcode;
	}

	/**
	 * Queries by itemId in its own transaction only when nothing is cached; unlike loadBarcodeItem
	 * it keeps a cached item even if its barcodeType is null.
	 */
	public BarcodeItem getBarcodeItem() {
		if (barcodeItem == null) {
			App.getDatabase()
					.executeTransaction(databaseWrapper -> barcodeItem = SQLite
							.select()
							.from(BarcodeItem.class)
							.where(BarcodeItem_Table.idProperty.eq(itemId))
							.querySingle(databaseWrapper));
		}

		return barcodeItem;
	}

	public BarcodeItem loadBarcodeItem(DatabaseWrapper databaseWrapper) {
		// Reloads when the cached item has no barcodeType as well as when none is cached;
		// querySingle yields null when no row has this id.
		if (barcodeItem == null || barcodeItem.barcodeType == null) {
			barcodeItem = SQLite
					.select()
					.from(BarcodeItem.class)
					.where(BarcodeItem_Table.idProperty.eq(itemId))
					.querySingle(databaseWrapper);
		}

		return barcodeItem;
	}

	public long getItemId() {
		return itemId;
	}

	public int getStatus() {
		return status;
	}

	public String getComment() {
		return comment;
	}

	public String getCode() {
		return code;
	}

	public KvState loadKvState(DatabaseWrapper databaseWrapper) {
		// Cached after the first load; setKvState replaces it, and hasUpdate compares against it.
		if (kvState == null) {
			kvState = loadBarcodeItem(databaseWrapper).getKvState(databaseWrapper);
		}

		return kvState;
	}

	public ScanLogicCargoBarcode getScanLogic() {
		return scanLogic;
	}

	/**
	 * The version goes through an AtomicLong because the lambda cannot assign a local. Example:
	 * cached KvState id 7 and stored stateId 9 give true; with no cached KvState, stateId 0 gives
	 * false and any other value true.
	 */
	public boolean hasUpdate() {
		AtomicLong databaseVersion = new AtomicLong();

		App.getDatabase().executeTransaction(databaseWrapper -> {
			databaseVersion.set(getVersion(databaseWrapper));
		});

		if(null != kvState) {
			return kvState.id != databaseVersion.get();
		} else {
			return databaseVersion.get() != 0;
		}
	}

	public boolean isMatched() {
		return matched;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isCargoMode() {
		return cargoMode;
	}

	/**
	 * Example: with status 5, setStatus(3, false) keeps 5 and setStatus(3, true) sets 3; any other
	 * current status is replaced either way.
	 */
	public void setStatus(int status, boolean forceResolve) {
		if (forceResolve) {
			this.status = status;
		} else {
			// status 5 is only replaced when forced
			if (this.status != 5) {
				this.status = status;
			}
		}
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public void setKvState(KvState kvState) {
		this.kvState = kvState;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
