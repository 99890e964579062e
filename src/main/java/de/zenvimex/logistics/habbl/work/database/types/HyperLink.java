/*
 * Stores a link element's URL, either one address or a JSON object of per-language addresses,
 * together with a flag to hide it. applyJson fills both from a server payload. It passes each
 * address through normalizeUrl, which fills account placeholders and adds a missing http scheme,
 * and then through canonicalizeUrl. resolveReference turns the multi-language form back into one
 * URL with a Translator for the configuration, then hands it to ReferenceHelper. findElement ties
 * the row to its Element through hyperLinkId.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class HyperLink extends ElementTypeBaseModel implements Serializable
{

    /**
     * Holds a plain URL, or the serialized UrlMultiLanguage object when the value starts with a
     * brace.
     */
    public String url;

    public boolean hideUrl;

    private String normalizeUrl(String url, Configuration config)
    {
        // URLs that contain references are returned untouched, so ReferenceHelper can resolve them
        // later.
        if (!ReferenceHelper.INSTANCE.hasReferences(url, config))
        {
            for (String[] replacement : getReplacements())
            {
                // A placeholder whose value is null, such as an uncached auth token, stays in the
                // URL as written.
                if (replacement[0] == null || replacement[1] == null)
                {
                    continue;
                }
                url = url.replaceAll(replacement[0], replacement[1]);
            }

            if (!url.toLowerCase().startsWith("http"))
            {
                url = "http://" + url;
            }
        }

        return url;
    }

    private String canonicalizeUrl(String url)
    {
        try
        {
            URL parsedUrl = new URL(url);
            return new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef()).toURL().toString();
        }
        catch (MalformedURLException | URISyntaxException e)
        {
            e.printStackTrace();
        }
        return url;
    }

    public HyperLink applyJson(Configuration configuration, ElementFromJson jsonElement)
    {
        JsonElement urlLocalesElement = jsonElement.payload.get("UrlMultiLanguage");
        hideUrl = GsonHelper.getBoolean(jsonElement.payload.get("HideUrl"), false);

        if (urlLocalesElement != null && urlLocalesElement.isJsonObject())
        {
            // Expects a Languages object inside UrlMultiLanguage. Each language's URL is rewritten
            // in place, so the serialized object carries the cleaned values.
            Set<Map.Entry<String, JsonElement>> urlSet = urlLocalesElement.getAsJsonObject().get("Languages").getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : urlSet)
            {
                String url = canonicalizeUrl(normalizeUrl(entry.getValue().getAsString(), configuration));
                entry.setValue(new JsonPrimitive(url));
            }

            // The whole UrlMultiLanguage object, Languages wrapper included, is stored; that is
            // why resolveReference tests for a leading brace.
            url = urlLocalesElement.toString();
        }
        else
        {
            url = normalizeUrl(GsonHelper.getString(jsonElement.payload.get("Url"), ""), configuration);
            url = canonicalizeUrl(url);
        }

        configId = configuration.configurationId;
        modificationDate = new Date();

        return this;
    }

    public void saveToElement(Element element, JsonObject jp, boolean insideUpdateDelete, DatabaseWrapper databaseWrapper, boolean countDecimalPlaces)
    {
        element.updateFromJson(jp, insideUpdateDelete, countDecimalPlaces, databaseWrapper);
    }

    public String[][] getReplacements()
    {
        final String[][] replacements = new String[3][2];
        // The patterns are case-insensitive regexes, so {AuthToken} and {AUTHTOKEN} both match.
        replacements[0] = new String[]{"(?i)\\{authtoken\\}", HabblAccount.cachedAuthToken};
        replacements[1] = new String[]{"(?i)\\{principalid\\}", HabblAccount.getInstance().loadUserData().ownPrincipalId};
        replacements[2] = new String[]{"(?i)\\{loginid\\}", HabblAccount.getInstance().loadUserData().loginId};

        return replacements;
    }

    public String resolveReference(Element element)
    {
        final AtomicReference<Configuration> config = new AtomicReference<>();
        // The configuration is loaded in its own transaction, and the AtomicReference carries it
        // out of the lambda. It stays null if configId matches no configuration.
        App.getDatabase().executeTransaction(databaseWrapper -> config.set(SQLite.select().from(Configuration.class).where(Configuration_Table.idProperty.eq(configId)).querySingle(databaseWrapper)));

        String rawUrl = this.url;
        // Multi-language urls are stored as JSON
        if (rawUrl.startsWith("{"))
        {
            Translator translator = new Translator();
            rawUrl = translator.translate(this.url, config.get());
            if (rawUrl.equals("http://"))
            {
                rawUrl = translator.translateFallback(this.url, config.get());
            }
        }

        // getElementId opens a further transaction to find the owning element and yields 0 if
        // there is none.
        UnresolvedReference unresolvedReference = new UnresolvedReference(rawUrl, null, element, getElementId(), null, false);

        return ReferenceHelper.INSTANCE.resolveReferenceById(unresolvedReference, configId, true);
    }

    public String toJsonString(Element element)
    {
        JsonObject jsonObject = Element.toJson(element);

        element.setJson(jsonObject);

        return jsonObject.toString();
    }

    @Override
    public Element findElement(DatabaseWrapper db)
    {
        return SQLite.select().from(Element.class).where(Element_Table.hyperLinkIdProperty.eq(id)).querySingle(db);
    }

    public void deleteThumbnail(Element element)
    {
        // The thumbnail lives under the pictures directory, in a folder per element id and sub id.
        // A missing file is left alone.
        File root = FileUtils.resolveChildFile(FileUtils.getPicturesDirectory(), element.elementId, element.subId);
        File thumbnail = new File(root, "thumbnail.jpg");

        if (thumbnail.exists())
        {
            thumbnail.delete();
        }
    }

}
