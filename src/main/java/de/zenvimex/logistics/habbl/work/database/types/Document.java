/*
 * Maps a server payload onto a document record and its linked element. fromJson records the
 * configuration, share flag and numeric type code, picks a fallback icon for the element, and
 * builds a FileDownload keyed by a hash of the decoded URL and the type. toJson goes the other
 * way: it extends the element's JSON with a type value and stores that object back on the element.
 * findElement finds the element that points at this document through its document id column.
 * getFileDownload returns null until fromJson has run with a non-empty Url, because
 * createFileDownload is the only place that sets the field.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.document.DocumentLogic;
import de.zenvimex.logistics.habbl.work.enums.DocumentType$Types;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModuleOutlined;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class Document extends ElementTypeBaseModel implements Serializable
{
    /**
     * Type code from 0 to 8. fromJson stores payload values 1–8 as they are and turns anything
     * else into 0. The code feeds both the URL hash and the exported type value.
     */
    int documentType;
    /**
     * Taken from the payload's AllowShare key, and false when that key is absent.
     */
    public boolean allowShare;
    /**
     * Hash of the encoded URL with the type code appended. It stays null when the payload carries
     * no Url.
     */
    public String fileUrlHash;

    /**
     * Does not use this record's own fields. It only asks a new DocumentLogic to delete the files
     * that belong to the given element.
     */
    public void applyLogic(Element element)
    {
        DocumentLogic logic = new DocumentLogic();
        logic.deleteDocumentFiles(element);
    }

    /**
     * Delegates everything to the element. No document field is compared or saved here.
     */
    public void updateElement(Element element, JsonObject payload, boolean update, DatabaseWrapper wrapper, boolean checkRelevantFields)
    {
        element.updateFromJson(payload, update, checkRelevantFields, wrapper);
    }

    @Override
    public Element findElement(DatabaseWrapper wrapper)
    {
        // Selects the element whose documentId column equals this record's id. querySingle yields
        // null when no element matches.
        return SQLite.select().from(Element.class)
                .where(Element_Table.documentIdProperty.eq(id))
                .querySingle(wrapper);

    }

    public String toJson(Element element)
    {
        JsonObject obj = Element.toJson(element);

        // The integer code goes through DocumentType$Types.getUpperExtension, so the JSON carries
        // that string rather than the number.
        obj.addProperty("DocumentTypeEnum", DocumentType$Types.getUpperExtension(documentType));

        // The finished object is cached on the element before its string form is returned.
        element.setJson(obj);

        return obj.toString();
    }

    /**
     * Set only by createFileDownload, so it stays null when the payload had no Url.
     */
    private FileDownload fileDownload;
    public FileDownload getFileDownload()
    {
        return fileDownload;
    }

    public Document fromJson(Configuration configuration, Element element, ElementFromJson elementJson)
    {
        configId = configuration.configurationId;
        // Forces the element type to 9, whatever the element held before.
        element.elementType = 9;
        modificationDate = new Date();

        allowShare = GsonHelper.getBoolean(elementJson.payload.get("AllowShare"), false);

        // A missing DocumentType falls back to -1 and lands in default. For example, 5 stores 5
        // with the gif_ondemand_video icon, while 12 stores 0 with gif_assignment. Codes 2 and 4
        // share the gif_image icon.
        switch (GsonHelper.getInt(elementJson.payload.get("DocumentType"), -1))
        {
            case 1:
                documentType = 1;
                applyIcon(element, GoogleIconFontModule.Icon.gif_picture_as_pdf.toString());
                break;
            case 2:
                documentType = 2;
                applyIcon(element, GoogleIconFontModule.Icon.gif_image.toString());
                break;
            case 3:
                documentType = 3;
                applyIcon(element, GoogleIconFontModule.Icon.gif_gif.toString());
                break;
            case 4:
                documentType = 4;
                applyIcon(element, GoogleIconFontModule.Icon.gif_image.toString());
                break;
            case 5:
                documentType = 5;
                applyIcon(element, GoogleIconFontModule.Icon.gif_ondemand_video.toString());
                break;
            case 6:
                documentType = 6;
                applyIcon(element, GoogleIconFontModule.Icon.gif_audiotrack.toString());
                break;
            case 7:
                documentType = 7;
                applyIcon(element, GoogleIconFontModule.Icon.gif_archive.toString());
                break;
            case 8:
                documentType = 8;
                applyIcon(element, GoogleIconFontModule.Icon.gif_place.toString());
                break;
            default:
                documentType = 0;
                applyIcon(element, GoogleIconFontModule.Icon.gif_assignment.toString());
        }

        // Must run after the switch, because both the hash and the FileDownload use the
        // documentType that was just set.
        createFileDownload(elementJson);

        return this;
    }

    // Only an empty or the generic file icon is replaced; a custom icon is kept
    private void applyIcon(Element element, String defaultIcon)
    {
        if (!TextUtils.isEmpty(element.imageResourceName)
                && !element.imageResourceName.equals(GoogleIconFontModuleOutlined.Icon.gio_insert_drive_file_outlined.toString()))
            return;

        element.imageResourceName = defaultIcon;
    }

    private void createFileDownload(ElementFromJson elementFromJson)
    {
        // An absent Url reads as null and returns early, which leaves fileUrlHash and fileDownload
        // as they were.
        String fileUrl = GsonHelper.getString(elementFromJson.payload.get("Url"), null);
        if (TextUtils.isEmpty(fileUrl))
        {
            Logger.debug(getClass(), "Fileurl + " + fileUrl);
            return;
        }

        try
        {
            // Decoding turns percent escapes and '+' into plain characters. A malformed escape
            // such as "%zz" throws IllegalArgumentException; that is logged, and the raw URL is
            // used unchanged.
            fileUrl = URLDecoder.decode(fileUrl, "UTF-8");
        }
        catch (UnsupportedEncodingException | IllegalArgumentException e)
        {
            Logger.warningWithError(getClass(), "CreateFileDownload", e);
        }

        // The URL is re-encoded with Uri.encode and the type code is appended before hashing. The
        // same URL stored as type 2 and as type 4 therefore gets two different hashes.
        fileUrlHash = StringUtils.hash(Uri.encode(fileUrl) + documentType);

        fileDownload = new FileDownload();
        // The FileDownload receives the decoded URL, not the re-encoded one, together with the
        // hash and the type.
        fileDownload.populateFromJson(elementFromJson, fileUrl, fileUrlHash, documentType);
    }
}
