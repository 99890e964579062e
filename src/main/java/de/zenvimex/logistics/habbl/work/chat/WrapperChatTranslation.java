/*
 * Merges one incoming translation into a JSON map keyed by language, where each entry holds the
 * content and the translator brand, and reads single entries back out. addTranslation keeps the
 * merged map in the instance, so toJson must follow it to serialize that result.
 */
package de.zenvimex.logistics.habbl.work.chat;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class WrapperChatTranslation {
    public class LanguageWrapper {
        @Expose
        @SerializedName("Content")
        public String content;
        @SuppressWarnings("CanBeFinal")
        @Expose
        @SerializedName("Brand")
        String brand = "";
    }

    public class JsonTranslatetString {
        @Expose
        @SerializedName("Content")
        public String content;
    }

    private Map translations;
    private Gson gson = new Gson();
    private Type mapType = new TypeToken<Map<String, LanguageWrapper>>() {
    }.getType();

    public Map addTranslation(String currentJsonTranslations, String jsonIncommingSingleTranslation, String language, String brand) {
        JsonTranslatetString incommingSingleTranslation = gson.fromJson(jsonIncommingSingleTranslation, JsonTranslatetString.class);

        // Null or empty existing JSON parses to null, which starts a fresh map; an entry already
        // under the same language is replaced.
        translations = (Map) gson.fromJson(currentJsonTranslations, mapType);
        if (translations == null) translations = new HashMap();

        LanguageWrapper languageWrapper = new LanguageWrapper();
        languageWrapper.brand = brand;
        languageWrapper.content = incommingSingleTranslation.content;
        //noinspection unchecked
        translations.put(language, languageWrapper);
        return translations;
    }

    public String toJson() {
        return gson.toJson(translations);
    }

    public LanguageWrapper getTranslation(String locale, String json) {
        Map mapt = (Map) gson.fromJson(json, mapType);
        // Returns null when the JSON is null or empty, or when no entry exists for the locale.
        return mapt == null ? null : (LanguageWrapper) mapt.get(locale);
    }
}
