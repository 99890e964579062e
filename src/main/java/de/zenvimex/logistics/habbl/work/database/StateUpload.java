/*
 * Represents one pending upload row, built by static factories for each source: element state,
 * picture, signature, chat message, location, debug push and file request. Each factory sets a
 * numeric `uploadType` code, `elementId`, `createdAt`, and where it applies a `label`,
 * `elementType`, `fileName` or JSON `payload`. Factories for picture, signature and element hand
 * the upload to `ContextHelper.applyContextToUpload`. Only `forElementWithLocation` writes to the
 * database: it updates the element, then saves the upload through `markUploaded` and clears the
 * latest-state flag on the element's other uploads. The `insert`, `save` and `update` overrides
 * stamp `modificationDate` before every write.
 */
package de.zenvimex.logistics.habbl.work.database;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.time.DateUtils;

public class StateUpload extends BaseModel {

    public String elementId;
    public int uploadType;
    public String payload;
    public Date createdDate;
    public String fileName;
    public String deviceKey;
    public String batchKey;
    public String label;
    public String elementType;
    public Date createdAt;
    public Date expiryDate;
    public int retryCount;
    public int attempts;
    public String sourceName;
    public String sourceType;
    public int priority;
    public String sessionId;
    public String senderId;

    /**
     * Boxed `Boolean` defaulting to false, unlike the primitive flags below.
     */
    public Boolean flagged = false;
    public boolean inProgress;
    /**
     * Own row id; `markUploaded` excludes it when clearing the latest-state flag on sibling
     * uploads.
     */
    public long uploadId;

    /**
     * Overwritten with the current time by each `insert`, `save` and `update` override.
     */
    public Date modificationDate;


    /**
     * Sets only `uploadType` to 8; all other fields keep their Java defaults.
     */
    public static StateUpload createDefault() {
        final StateUpload stateUpload = new StateUpload();
        stateUpload.uploadType = 8;
        return stateUpload;
    }

    public static StateUpload findLatest(String appConfigId, int stateSubType) {
        // The query runs inside a transaction lambda, which cannot assign a local variable, so the
        // `AtomicReference` carries the row out. The result is null when nothing matches; with
        // several matches no order is given, so `querySingle` decides which row is returned.
        final AtomicReference<StateUpload> result = new AtomicReference<>();
        App.getDatabase().executeTransaction(wrapper -> result.set(SQLite.select()
                .from(StateUpload.class)
                .where(StateUpload_Table.appConfigIdProperty.eq(appConfigId))
                .and(StateUpload_Table.stateSubTypeProperty.eq(stateSubType))
                .and(StateUpload_Table.deleteDateProperty.isNull())
                .querySingle(wrapper)));
        return result.get();
    }

    public static StateUpload fromPicture(Element element, CameraPicture data) {
        final StateUpload stateUpload = new StateUpload();
        stateUpload.uploadType = 1;
        stateUpload.elementId = element.elementId;
        stateUpload.createdAt = Globals.stripTimeZone(new Date());

        // The payload is the picture's JSON text, and `fileName` is the picture's file name.
        stateUpload.payload = data.toJson().toString();
        stateUpload.fileName = data.filename;
        stateUpload.label = element.configurationId;
        stateUpload.elementType = Element.getElementValue(element);

        // Passes -1 and null as source id and sender id, the same values as `forElement` uses.
        ContextHelper.INSTANCE.applyContextToUpload(stateUpload, element, -1, null);

        return stateUpload;
    }

    public static StateUpload fromChatMessage(ChatMessage msg, String senderId) {
        StateUpload upload = new StateUpload();
        upload.uploadType = 10;
        // Stores the chat message id as text, and the sender id in `label`; no payload is set.
        upload.elementId = String.valueOf(msg.getId());
        upload.label = senderId;
        upload.createdAt = Globals.stripTimeZone(new Date());

        return upload;
    }

    public static StateUpload fromLocation(String locationSource, String senderId, Date createdAt, int sourceId, String processName) {
        StateUpload upload = new StateUpload();
        upload.uploadType = 9;
        upload.createdAt = createdAt;
        // `elementId` is the empty string, not null; `priority` carries `sourceId`.
        upload.elementId = "";
        upload.label = senderId;
        upload.elementType = locationSource;
        upload.priority = sourceId;

        JsonObject payload = new JsonObject();
        Location location = HabblLocationManager.instance.getFreshLocation();
        if (location != null) {
            // Coordinates are narrowed from `double` to `float` before going into the JSON.
            payload.addProperty("GPSLatitude", (float) location.getLatitude());
            payload.addProperty("GPSLongitude", (float) location.getLongitude());
        } else {
            Logger.debug(StateUpload.class, "Location is null");
        }
        if (processName != null) {
            payload.addProperty("Reason", processName);
        }
        // The payload stays null when nothing was added. For example, no fresh location and a null
        // `processName` give no payload; a location alone gives just the two GPS properties.
        if (!payload.entrySet().isEmpty())
            upload.payload = payload.toString();
        return upload;
    }

    public static StateUpload forElement(Element element, boolean isCalledForAllForms) {
        return forElementWithLocation(element, isCalledForAllForms, -1, null);
    }

    public static StateUpload forElementWithLocation(Element element, boolean isCalledForAllForms, int sourceId, String senderId) {
        // Steps, each in its own transaction: store a fresh GPS fix on the element, build the
        // upload, stamp `resultDate` if the element has a result, then build the payload and save
        // the upload.
        final Location location = HabblLocationManager.instance.getFreshLocation();
        if (location != null) {
            element.gpsLatitude = (float) location.getLatitude();
            element.gpsLongitude = (float) location.getLongitude();
            App.getDatabase().executeTransaction(wrapper -> element.update(wrapper));
        } else {
            Logger.debug(StateUpload.class, "Location is null");
        }

        Date date = new Date();

        StateUpload upload = new StateUpload();
        upload.uploadType = 0;
        upload.elementId = element.elementId;
        upload.createdAt = Globals.stripTimeZone(date);
        upload.label = element.configurationId;
        upload.elementType = Element.getElementValue(element);

        ContextHelper.INSTANCE.applyContextToUpload(upload, element, sourceId, senderId);

        if (element.hasResult) {
            // Uses the same `Date` instance that `createdAt` was derived from, so the result date
            // and upload time come from one clock reading.
            element.resultDate = date;
            App.getDatabase().executeTransaction(wrapper -> element.update(wrapper));
        }
        // The payload is built before marking stores the row, in the same transaction; for all
        // forms the payload is left null.
        App.getDatabase().executeTransaction(wrapper -> {
            if (isCalledForAllForms) {
                upload.payload = null;
            } else {
                upload.payload = element.toStateJson(wrapper, false, null, false, true);
            }
            upload.markUploaded(wrapper, isCalledForAllForms);
        });
        return upload;
    }

    public static StateUpload fromDebugPush(GcmPush push, File response) {
        // `fileName` is only the response file's name, not its path.
        StateUpload upload = new StateUpload();
        upload.createdAt = Globals.stripTimeZone(new Date());
        upload.elementId = push.key;
        upload.fileName = response.getName();
        // Only FILE_REQUEST with value DIRECTORY_TREE (code 12) and DEBUG_INFO (code 5) set a
        // type; any other action or value leaves `uploadType` at the `int` default 0.
        switch (push.action) {
            case "FILE_REQUEST":
                if ("DIRECTORY_TREE".equals(push.value)) {
                    upload.uploadType = 12;
                }
                break;
            case "DEBUG_INFO":
                upload.uploadType = 5;
                break;
        }
        return upload;
    }

    public static StateUpload fromFileRequest(GcmPush cmd) {
        // Returns null instead of an upload when the requested file or database name is not
        // available.
        StateUpload upload = new StateUpload();
        upload.elementId = cmd.key;
        upload.createdAt = Globals.stripTimeZone(new Date());

        final File rootDir = FileUtils.getStorageFile(null, null);

        switch (cmd.value) {
            case "CURRENT":
                upload.uploadType = 4;
                // Builds today's log path in the form `/Logs/Log-yyyy-MM-dd.txt`, relative to the
                // storage root and formatted with the app's locale.
                String filename = "/Logs/Log-" + new SimpleDateFormat("yyyy-MM-dd", LocaleManager.getLocale()).format(new Date()) + ".txt";
                final File requestedFile = new File(rootDir, filename);
                if (requestedFile.exists()) {
                    upload.fileName = filename;
                } else {
                    Logger.info(StateUpload.class, "Requested file doesnt exist - DebugPushInfo" + filename);
                    return null;
                }
                //get current log
                break;
            case "DATABASE":
                upload.uploadType = 11;
                final String dbName = App.getDatabase().getDatabaseFileName();
                // A null or empty database file name yields null.
                if (TextUtils.isEmpty(dbName)) {
                    return null;
                }
                upload.fileName = dbName;
                break;
            default:
                upload.uploadType = 4;
                // Treats `cmd.value` as a path relative to the storage root. The upload stores the
                // value as given, not the resolved path.
                final File requestedVal = new File(rootDir, cmd.value);
                if (isWithin(rootDir, requestedVal) && requestedVal.exists()) {
                    upload.fileName = cmd.value;
                } else {
                    String requested = cmd.value;
                    Logger.info(StateUpload.class, "Requested file doesnt exist - requested File" + requested);
                    return null;
                }
                break;
        }
        return upload;
    }

    private static boolean isWithin(File base, File file) {
        // Canonical paths resolve "..", "." and symbolic links before comparing. For example, base
        // "/s/root" and file "/s/root/../x" resolve to "/s/x", which lacks the prefix "/s/root/",
        // so the result is false. The appended separator keeps "/s/root2" from counting as inside
        // "/s/root". An `IOException` also gives false.
        try {
            final String basePath = base.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static StateUpload fromSignature(Signature signature, Element element) {
        final StateUpload stateUpload = new StateUpload();
        stateUpload.uploadType = 2;
        stateUpload.createdAt = Globals.stripTimeZone(new Date());
        stateUpload.fileName = signature.signatureFileName;
        stateUpload.elementId = element.elementId;
        // The label comes from the signature's `configId`, not from the element's
        // `configurationId` as in the other element factories.
        stateUpload.label = signature.configId;
        stateUpload.elementType = Element.getElementValue(element);

        ContextHelper.INSTANCE.applyContextToUpload(stateUpload, element, -1, null);

        return stateUpload;
    }

    public void extendExpiry(DatabaseWrapper wrapper) {
        // Reloads the stored row first so the update writes current values, then sets expiry to
        // one hour from now. `update` also stamps `modificationDate`.
        load(wrapper);
        expiryDate = DateUtils.addHours(new Date(), 1);
        update(wrapper);
    }

    public void markUploaded(DatabaseWrapper wrapper, boolean isCalledForAllForms) {
        // In the all-forms case the upload itself is not saved here; only the flag clearing below
        // runs.
        if (!isCalledForAllForms) {
            inProgress = true;
            save(wrapper);
        }

        // Clears the latest-state flag on the element's other uploads
        if (deviceKey == null && batchKey == null) {
            SQLite.update(StateUpload.class)
                    .set(StateUpload_Table.isLatestStateProperty.eq(false))
                    .where(StateUpload_Table.elementFromIdProperty.eq(elementId))
                    .and(StateUpload_Table.idProperty.notEq(uploadId))
                    .and(StateUpload_Table.isLatestStateProperty.eq(true))
                    .execute(wrapper);
        } else {
            SQLite.update(StateUpload.class)
                    .set(StateUpload_Table.isLatestStateProperty.eq(false))
                    .where(StateUpload_Table.elementFromIdProperty.eq(elementId))
                    .and(StateUpload_Table.idProperty.notEq(uploadId))
                    .and(StateUpload_Table.isLatestStateProperty.eq(true))
                    .and(StateUpload_Table.contextIdProperty.eq(deviceKey))
                    .and(StateUpload_Table.contextPayloadProperty.eq(batchKey))
                    .execute(wrapper);
        }
    }

    @Override
    public long insert(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.insert(wrapper);
    }

    @Override
    public boolean save(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.save(wrapper);
    }

    @Override
    public boolean update(DatabaseWrapper wrapper) {
        modificationDate = new Date();
        return super.update(wrapper);
    }
}
