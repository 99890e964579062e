/*
 * Decodes JSON text or trees into the model classes with Gson. Each decode builds a Gson from one
 * builder configured in the static block. It then picks a reflection Type from the requested
 * class's simple name: typeOf for one object, listTypeOf for a list. Names it does not know fall
 * back to Object or a List of Object.
 */
package de.zenvimex.logistics.habbl.work.api.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.model.CompanyAddPrincipal;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil
{
    private static GsonBuilder gsonBuilder;

    static
    {
        gsonBuilder = new GsonBuilder();
        // When serializing, null fields are written as JSON null instead of being left out.
        gsonBuilder.serializeNulls();
        // Date fields use this pattern, with no fraction of a second and no zone.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Goes through listTypeOf, so the tree is read as a list of the class; the caller casts the
     * returned List.
     */
    public static Object fromJsonElement(JsonElement value, Class classe)
    {
        return getGson().fromJson(value, listTypeOf(classe));
    }

    public static Object fromJsonList(String value, Class classe)
    {
        return getGson().fromJson(value, listTypeOf(classe));
    }

    public static Object fromJson(String value, Class classe)
    {
        return getGson().fromJson(value, typeOf(classe));
    }

    public static Gson getGson()
    {
        return gsonBuilder.create();
    }

    private static Type listTypeOf(Class classe)
    {
        // Match is by simple name, ignoring case, so a same-named class from another package picks
        // the same type.
        String classeNom = classe.getSimpleName();

        if("AppJsonRootElementFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<List<AppJsonRootElementFromJson>>()
            {
            }.getType();
        }

        if("BarcodeItemFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<List<BarcodeItemFromJson>>()
            {
            }.getType();
        }

        if("ElementFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<List<ElementFromJson>>()
            {
            }.getType();
        }

        if("RuleFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<List<RuleFromJson>>()
            {
            }.getType();
        }

        if("ConditionFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<List<ConditionFromJson>>()
            {
            }.getType();
        }

        // Fallback: items come back as Gson's generic maps, lists, strings and doubles, not model
        // objects.
        return new TypeToken<List<Object>>()
        {
        }.getType();
    }

    private static Type typeOf(Class classe)
    {
        String classeNom = classe.getSimpleName();

        if("CompanyAddPrincipal".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<CompanyAddPrincipal>()
            {
            }.getType();
        }

        if("AppJsonRootElementFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<AppJsonRootElementFromJson>()
            {
            }.getType();
        }

        if("ElementFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<ElementFromJson>()
            {
            }.getType();
        }

        if("RuleFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<RuleFromJson>()
            {
            }.getType();
        }

        if("ConditionFromJson".equalsIgnoreCase(classeNom))
        {
            return new TypeToken<ConditionFromJson>()
            {
            }.getType();
        }

        // Fallback: the result is a generic map or value, not an instance of the requested class.
        return new TypeToken<Object>()
        {
        }.getType();
    }

}
