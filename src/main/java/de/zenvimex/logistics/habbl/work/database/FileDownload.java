/*
 * Persists a record for a downloadable file, identified by the hash held in key, and tracks
 * whether the file stays available offline and until when, along with a retry counter.
 * populateFromJson fills the source, key, offline flag, expiry and document type from a JSON
 * payload. saveOrMerge then either inserts the record or folds it into an existing row with the
 * same key, writing only when something changed. save and update stamp lastModified before
 * persisting, and recordAttempt reloads the row, counts one attempt and writes it back.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.enums.DocumentType$Types;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;

import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class FileDownload extends BaseModel {

    /**
     * Once the count reaches this value, the fifth recorded attempt sets retriesExhausted.
     */
    private static final int MAX_ATTEMPTS = 5;

    public long databaseId;

    public String note;

    public int documentType;

    public String source;

    public String key;

    public boolean offlineAvailable;
    public Date expiresAt;

    public boolean dirty;
    public boolean flagR;
    public boolean flagS;
    public boolean downloading;

    public Date lastModified;

    public int attemptCount;

    public boolean retriesExhausted;

    public String label;

    /**
     * -1 means the default of 24 hours; other negative values are taken as their absolute value.
     */
    private void updateExpiryDate(int hours) {

        if (offlineAvailable) {
            if (hours == -1)
                this.expiresAt = DateUtils.addHours(new Date(), 24);
            else if (hours < 0)
                this.expiresAt = DateUtils.addHours(new Date(), hours * -1);
            else
                this.expiresAt = DateUtils.addHours(new Date(), hours);
        }
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        this.lastModified = new Date();
        return super.save(wrapper);
    }

    @Override
    public boolean update(DatabaseWrapper wrapper) {
        this.lastModified = new Date();
        return super.update(wrapper);
    }

    public void populateFromJson(ElementFromJson elementFromJson, String contextKey, String fileKey, int documentType) {

        this.source = contextKey;
        this.key = fileKey;

        this.offlineAvailable = GsonHelper.getBoolean(elementFromJson.payload.get("OfflineAvailable"), false);
        // A missing StoreOnDeviceHours value falls back to -1, which means the 24-hour default.
        updateExpiryDate(GsonHelper.getInt(elementFromJson.payload.get("StoreOnDeviceHours"), -1));

        this.documentType = documentType;
    }

    /** The hash of the file URL, stored as key (column fileUrlHash). */
    public String getFileUrlHash() {
        return key;
    }

    public String getDocumentType() {
        return DocumentType$Types.getExtension(this.documentType);
    }

    public void recordAttempt(DatabaseWrapper wrapper) {

        // Reloading first makes the count start from the stored value. For example, a stored 4
        // becomes 5, which marks retries as exhausted.
        this.load(wrapper);
        if (++this.attemptCount >= MAX_ATTEMPTS) {
            this.retriesExhausted = true;
        }
        this.update(wrapper);
    }

    public void saveOrMerge(DatabaseWrapper wrapper) {

        FileDownload fileDownload = SQLite.select().from(FileDownload.class).where(FileDownload_Table.fileUrlHashProperty.eq(this.key)).querySingle(wrapper);

        if (fileDownload == null) {
            this.insert(wrapper);
        } else {

            boolean requiresPersist = false;

            // The expiry is only ever extended, never shortened. An incoming null expiry means no
            // expiry and replaces the old date. An existing offline row with no expiry is left
            // unchanged.
            if (!fileDownload.offlineAvailable) {
                // Existing is not yet offline available
                if (this.offlineAvailable) {
                    requiresPersist = true;
                    fileDownload.offlineAvailable = true;
                    fileDownload.expiresAt = this.expiresAt;
                }
            } else if (fileDownload.expiresAt != null) {
                // Already offline available and existing has an expiry
                if (this.offlineAvailable) {
                    if (this.expiresAt == null) {
                        requiresPersist = true;
                        fileDownload.expiresAt = null;
                    } else if (this.expiresAt.after(fileDownload.expiresAt)) {
                        requiresPersist = true;
                        fileDownload.expiresAt = this.expiresAt;
                    }
                }
            }

            if (fileDownload.documentType != this.documentType) {
                requiresPersist = true;
                fileDownload.documentType = this.documentType;
                // A change of document type resets the expiry to the current time, whatever the
                // offline branch above decided.
                fileDownload.expiresAt = new Date();
            }

            if (requiresPersist) {
                fileDownload.update(wrapper);
            }
        }
    }
}
