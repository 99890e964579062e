/*
 * Holds a signature element's data (signee, agreement text, image file name and orientation) and
 * moves it between JSON payloads, the database and files on the device. applyPayload fills a
 * record from configuration JSON, and updateFromPayload merges a later state payload and may
 * download the image. toJsonPayload builds the outgoing JSON with resolved texts and, when
 * enabled, a Base64 thumbnail. Signee and agreement text are stored as unresolved references that
 * ReferenceHelper turns into text. The image sits in a per-element folder under Documents; a
 * preview copy named with _PREV before .jpg is either deleted or renamed onto the final name.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.logic.FileLogic;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class Signature extends ElementTypeBaseModel implements Serializable {

    /**
     * Returns an empty string when the file cannot be decoded or any step throws. For example, a
     * 1000x500 image becomes 200x100, is compressed as JPEG at quality 60, and is encoded with
     * Base64.DEFAULT, which puts line breaks into the output.
     */
    private static String encodeImageBase64(File f) {

        try {
            // decode the image and shrink it to a fifth of its size
            final Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bitmap != null) {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                // Integer division: a side shorter than 5 pixels becomes 0, createScaledBitmap
                // then throws, and the catch returns an empty string.
                final int newWidth = width / 5;
                final int newHeight = height / 5;

                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (scaledBitmap != null) {
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                }

                final byte[] b = baos.toByteArray();

                return Base64.encodeToString(b, Base64.DEFAULT);
            }
        } catch (Exception e) {
            Logger.error(Signature.class, "FileToBase64", e);
        }
        return "";
    }

    public int orientation;

    public String signee;

    /**
     * Only a file name; the folder comes from the element through getDocumentFile.
     */
    public String signatureFileName;

    public String agreementText;

    public boolean isSigned;


    @Override
    public Element findElement(DatabaseWrapper wrapper){

        // Finds the element whose signatureId equals this record's id. querySingle gives null when
        // there is none.
        return SQLite.select().from(Element.class).where(Element_Table.signatureIdProperty.eq(id)).querySingle(wrapper);
    }

    public Signature applyPayload(Configuration config, ElementFromJson element)
    {
        // The raw JSON text of AgreementText is kept as translation JSON in the configuration's
        // language, so a string value keeps its JSON quotes.
        agreementText = Globals.toTranslatedJson(GsonHelper.getJson(element.payload.get("AgreementText")).toString(), config.language);
        // A missing Orientation gives 0 and a missing Signee gives an empty string. The record is
        // tied to the configuration and stamped with the current time.
        orientation = GsonHelper.getInt(element.payload.get("Orientation"), 0);
        signee = GsonHelper.getString(element.payload.get("Signee"), "");
        this.configId  = config.configurationId;
        this.modificationDate = new Date();

        return this;
    }

    public void updateFromPayload(final Element logel, final JsonObject payload, final boolean isBatchTransfer, final DatabaseWrapper wrapper, final boolean changeAsTMPData, final int elementType) {
        // The element applies its own part of the payload first. The steps below only track
        // whether the signature's fields changed.
        logel.updateFromJson(payload, isBatchTransfer, changeAsTMPData, wrapper);
        boolean dataChanged = false;
        JsonElement jo = payload.get("Signee");
        if (jo != null) {
            final String newSignee= GsonHelper.getString(jo, "");
            if (!Globals.safeEquals(newSignee, signee)) {
                signee = newSignee;
                dataChanged = true;
            }
        }
        try {
            jo = payload.get("Signature");
            // The image name is taken only in a batch transfer and only when it is a non-empty
            // string. A value that is not a JSON primitive makes getAsString throw, which the
            // catch below logs; a signee change made above is kept.
            if (jo != null && !TextUtils.isEmpty(jo.getAsString()) && isBatchTransfer) {
                String newImageUri = jo.getAsString();
                if (!Globals.safeEquals(newImageUri, signatureFileName)) {
                    signatureFileName = newImageUri;
                    dataChanged = true;
                }
                // The image is downloaded only when it is not already stored for this element. A
                // successful download counts as a change even if the name stayed the same.
                if (!new FileLogic().hasFile(newImageUri, logel)) {
                        if (DownloadLogic.getInstance().loadFile(newImageUri, logel)) {
                            dataChanged = true;
                        }
                }

            }
        } catch(Exception ex){
            Logger.error(getClass(), "fromStatePayload - File not Found",ex );
        }



        if (dataChanged) {
            logel.flag = true;
            // The element is marked dirty unless the type is 11, or the type is 6 and the payload
            // has IsDone. A type 6 payload without IsDone is marked dirty; the same payload with
            // IsDone is not.
            if ((elementType != 11) && ((6 != elementType) || (payload.get("IsDone")== null))) {
                logel.dirty = true;
            }
            // Outside a batch transfer nothing is written here. In a batch, temporary data only
            // marks the element deferred, and otherwise the element and this record are updated
            // through the wrapper.
            if (isBatchTransfer) {
                if (changeAsTMPData) {
                    logel.deferred = true;
                }
                else {
                    logel.update(wrapper);
                    update(wrapper);
                }
            }
        }
    }

    public String resolveAgreementText(Element element){
        // Always checks validity and resolves against the record's own element id.
        UnresolvedReference ur= new UnresolvedReference(agreementText, null, element, getElementId(), null, true);
        return ReferenceHelper.INSTANCE.resolveReferenceById(ur, configId, true);
    }

    public String resolveAgreementTextWithMap(Element element, boolean checkValidity, boolean isJson, Map materialMap){

        // For JSON output the reference is resolved against the element's subId; otherwise it is
        // resolved against this record's element id.
        if(isJson){
            UnresolvedReference ur= new UnresolvedReference(agreementText, materialMap, element, element.subId, null, true);
            return ReferenceHelper.INSTANCE.resolveReferenceById(ur, configId, checkValidity);
        }
        UnresolvedReference ur= new UnresolvedReference(agreementText, materialMap, element, getElementId(), null, true);
        return ReferenceHelper.INSTANCE.resolveReferenceById(ur, configId, checkValidity);
    }

    public File getDocumentFile(Element element, String fileName)
    {
        final File elementFolder = FileUtils.getStorageFile(null, "Documents");
        // Documents storage folder, then the child folder built from the element's elementId and
        // subId.
        final File dir = FileUtils.resolveChildFile(elementFolder, element.elementId, element.subId);
        return new File(dir, fileName);
    }

    public void deletePreviewFile(Element element) {
        if (signatureFileName != null) {
            // The preview name is the file name with ".jpg" replaced by "_PREV.jpg", so "sign.jpg"
            // becomes "sign_PREV.jpg". String.replace changes every occurrence.
            File f = getDocumentFile(element, signatureFileName.replace(".jpg", "_PREV.jpg"));
            if (f.exists()) {
                f.delete();
            }
        }
    }

    public void finalizePreviewFile(Element element, final DatabaseWrapper wrapper) {
        // Reloads from the database first, so the file name used below is the stored one.
        load(wrapper);
        if (element != null) {
            if (signatureFileName != null) {
                File f = getDocumentFile(element, signatureFileName.replace(".jpg", "_PREV.jpg"));
                if (f.exists()) {
                    // The preview file is renamed onto the final name. Nothing happens when there
                    // is no preview.
                    f.renameTo(getDocumentFile(element, signatureFileName));
                }
            }
        }
    }

    public void deleteSignatureFile(Element element){
        if(this.signatureFileName!= null){
            final File f =getDocumentFile(element, this.signatureFileName);
            if(f.exists()) {
                f.delete();
            }
        }
    }

    public String getAgreementText(){
        // Null and empty both give an empty string.
        if(!TextUtils.isEmpty(agreementText)){
            return this.agreementText;
        }
        return "";
    }

    public String getSignee(){
        if(!TextUtils.isEmpty(signee)){
            return this.signee;
        }
        return "";
    }

    public File getSignatureFile() {
        final File documentDir = FileUtils.getStorageFile(null, "Documents");

        final Element[] e = new Element[1];
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final variables.
        App.getDatabase().executeTransaction(wrapper -> e[0] = findElement(wrapper));
        if(e[0]==null){
            return null;
        }
        final File docDir  = FileUtils.resolveChildFile(documentDir, e[0].elementId, e[0].subId);
        // Gives null when the folder is missing or there is no file name. Whether the file itself
        // exists is not checked.
        if (docDir.exists() && this.signatureFileName!=null) {
            return new File(docDir, this.signatureFileName);
        }

        return null;
    }

    public String getPlaceholderText(){
        return "[PLACEHOLDER SIGNATURE IMAGE]";
    }

    public String resolveSigneeName(Element element, boolean useFallback, boolean isJson, Map materialMap){
        UnresolvedReference unresolvedReference;
        if(isJson){
            // Same choice of id as resolveAgreementTextWithMap: subId for JSON output, otherwise
            // the record's element id.
            unresolvedReference= new UnresolvedReference(signee, materialMap, element, element.subId, null, true);
        }else{
            unresolvedReference= new UnresolvedReference(signee, materialMap, element, getElementId(), null, true);
        }
        return ReferenceHelper.INSTANCE.resolveReferenceById(unresolvedReference, configId, useFallback);
    }

    public String toJsonPayload(Element element, DatabaseWrapper wrapper, boolean isJson, Map materialMap, boolean useFallback) {
        final JsonObject jo = Element.toJson(element);
        // For non-JSON output the fields are reloaded from the database before they are used.
        if(!isJson) {
            this.load(wrapper);
        }
        jo.addProperty("AgreementText", resolveAgreementTextWithMap(element, useFallback, isJson, materialMap));
        // The language comes from the current shared preferences, not from the configuration.
        jo.addProperty("SigneeLanguage", SharedPrefs.getInstance().language.get());

        String payloadSignee = resolveSigneeName(element, useFallback, isJson, materialMap);
        payloadSignee = payloadSignee == null ? "" : payloadSignee;
        jo.addProperty("Signee", payloadSignee);

        final File elementFolder = FileUtils.getStorageFile(null, "Documents");
        final File dir = FileUtils.resolveChildFile(elementFolder, element.elementId, element.subId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Signature carries the file name only when the file exists, and an empty string
        // otherwise. ThumbBase64 is added only for an existing file and only when the preference
        // is on.
        if (this.signatureFileName != null) {
            final File imageFile = new File(dir, this.signatureFileName);
            if (imageFile.exists()) {
                jo.addProperty("Signature", imageFile.getName());
                if (SharedPrefs.getInstance().uploadSignatureBase64.get()) {
                    jo.addProperty("ThumbBase64", encodeImageBase64(imageFile));
                }
            } else {
                jo.addProperty("Signature", "");
            }
        } else {
            jo.addProperty("Signature", "");
        }
        // The built JSON is stored on the element as well as being returned as a string.
        element.setJson(jo);

        return jo.toString();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ":, ID: " + this.id + ", ModificationDate: " + this.modificationDate;
    }
}
