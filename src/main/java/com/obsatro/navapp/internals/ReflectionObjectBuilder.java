package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static builder class. Uses ReflectionUtils to inspect the method parameter types to construct the JSON message.
 */
public class ReflectionObjectBuilder {
    private static final String TAG = "ReflectionObjectBuilder";

    /**
     * Add an argument to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param cls the class type of the parameter
     * @param value the value of the parameter
     * @param isReplyToClient true if this is a reply (in response to a request) to be sent to the client
     * @param clientApiLevel The API level of the application using the NavApp client-library
     */
    private static void addArgumentToArray(final JSONArray parameterArray, final Class<?> cls, final Object value,
                                           final boolean isReplyToClient, final int clientApiLevel) {
        String type = cls.getName();
        if (Log.entryEnabled) {
            Log.entry(TAG, "addArgumentToArray[" + type + "]");
        }
        // Primitives, strings, wrappers and JSON values are stored as they are, keyed by the class
        // name, so the receiver has to map that name back to a type.
        if (ReflectionUtils.isPrimitiveOrStringClass(cls) || ReflectionUtils.isPrimitiveWrapper(cls)
                || ReflectionUtils.isJsonClass(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is Primitive, PrimitiveWrapper, String or JSON");
            }
            addTypeValueObjectToArray(parameterArray, type, value);
        } else if (ReflectionUtils.isDataClass(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is a Data class");
            }
            // Data classes are sent as the JSON held by their invocation handler, not as the proxy
            // object itself.
            addDataClassArgumentToArray(parameterArray, cls, type, value, isReplyToClient, clientApiLevel);
        } else if (ReflectionUtils.isListenerClass(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is a Listener");
            }
            // Listeners cannot cross the process boundary as values, so only their type is sent,
            // with a JSON null as the value.
            addNullTypeValueObjectToArray(parameterArray, type);
        } else if (ReflectionUtils.isEnumClass(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is an enum[" + cls.getName() + "]");
            }
            // Enums are sent by constant name; a name that matches no constant makes Enum.valueOf
            // throw IllegalArgumentException.
            addEnumArgumentToArray(parameterArray, cls, type, value);
        } else if (ReflectionUtils.isExceptionClass(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is Exception [" + value + "]");
            }
            addExceptionArgumentToArray(parameterArray, type, value);
        } else if (ReflectionUtils.isJsonArray(cls)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {
                Log.verbose(TAG, "arg is JSONArray [" + value + "]");
            }
            addTypeValueObjectToArray(parameterArray, type, value);
        } else {
            throw new NavAppInternalException("API Only supports primitives, enums, Strings, JSON or Data "
                    + "derived classes - check [" + cls.getName() + "]");
        }
    }

    /**
     * Add a collection type to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param cls the class type of the parameter
     * @param value the value of the parameter
     * @param isReplyToClient true if this is a reply (in response to a request) to be sent to the client
     * @param clientApiLevel The API level of the application using the NavApp client-library
     */
    private static void addCollectionToArray(final JSONArray parameterArray, final Class<?> cls, final Object value,
                                             final boolean isReplyToClient, final int clientApiLevel) {
        // A null collection is sent under the raw class name, while a non-null one uses the type
        // from ReflectionUtils.getCollectionType, so the two cases carry different type keys.
        if (value != null) {
            JSONArray colArray = new JSONArray();
            Iterator<?> iterator = ReflectionUtils.getCollectionIterator(value);
            while (iterator.hasNext()) {
                Object objProxy = iterator.next();
                // A null element would throw NullPointerException here, so collections must not
                // contain null.
                Class<?> objClass = objProxy.getClass();
                if (ReflectionUtils.isDataClass(objClass)) {
                    if (Log.memoryEnabled && Log.verboseEnabled) {
                        Log.verbose(TAG, "objProxy [" + objClass + "] is a Data class");
                    }
                    // Data elements must be proxies, otherwise getInvocationHandler throws
                    // IllegalArgumentException.
                    InvocationHandler handler = Proxy.getInvocationHandler(objProxy);
                    // A data proxy whose handler is not a data-object handler is skipped without
                    // any message, so the list can come out shorter than the source collection.
                    if (ReflectionUtils.isDataObjectHandlerClass(handler.getClass())) {
                        Class<?> dataClass = ReflectionUtils.getDataClassFromHandler(handler);
                        // The element's own runtime class is a proxy class, so the declared data
                        // class is taken from the handler to keep the type key meaningful.
                        addArgumentToArray(colArray, dataClass, objProxy, isReplyToClient, clientApiLevel);
                    }
                } else if (ReflectionUtils.isPrimitiveWrapper(objClass)) {
                    if (Log.memoryEnabled && Log.verboseEnabled) {
                        Log.verbose(TAG, "objProxy is a primitive wrapper [" + objClass + "]");
                    }
                    addArgumentToArray(colArray, objClass, objProxy, isReplyToClient, clientApiLevel);
                } else {
                    throw new NavAppInternalException("Lost only supports primitives or Data derived classes - check "
                            + "[" + objClass + "]");
                }
            }
            // The type is worked out only after iteration, so an element that throws aborts the
            // whole argument before anything is put.
            String type = ReflectionUtils.getCollectionType(cls);
            parameterArray.put(createTypeValueObject(type, colArray));
        } else {
            parameterArray.put(createTypeValueObject(cls.getName(), null));
        }
    }

    /**
     * Add a Data derived class argument to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param cls the class type of the parameter
     * @param type the String representation of the type of the class
     * @param value the value of the parameter
     * @param isReplyToClient true if this is a reply (in response to a request) to be sent to the client
     * @param clientApiLevel The API level of the application using the NavApp client-library
     */
    private static void addDataClassArgumentToArray(final JSONArray parameterArray, final Class<?> cls,
                                                    final String type, final Object value,
                                                    final boolean isReplyToClient, final int clientApiLevel) {
        if (value != null) {
            // This cast assumes every data value is a proxy backed by DataObjectInvocationHandler;
            // anything else throws ClassCastException.
            Object dataObj = Proxy.getInvocationHandler(value);
            JSONObject dataJson = ((DataObjectInvocationHandler) dataObj).getData();
            // Filtering only applies to replies going to a client older than this library, so that
            // client never receives fields from newer API levels.
            if (isReplyToClient && ReflectionUtils.clientNeedApiFiltering(clientApiLevel)) {
                if (Log.infoEnabled) {
                    Log.info(TAG, "Filtering out new APIs, clientApiLevel[" + clientApiLevel + "]");
                }
                // Filtering acts on the value, while dataJson was read from the handler just
                // before, so the filtered result is only sent if both share the same JSON object.
                ReflectionUtils.filterOutNewAPIs(cls, value);
            } else {
                if (Log.memoryEnabled && Log.verboseEnabled) {
                    Log.verbose(TAG, ">> NOT Filtering out new APIs, isReplyToClient["
                            + isReplyToClient + "] clientApiLevel[" + clientApiLevel + "]");
                }
            }
            parameterArray.put(createTypeValueObject(type, dataJson));
        } else {
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "Data derived class [" + type + "] is null");
            }
            addNullTypeValueObjectToArray(parameterArray, type);
        }
    }

    /**
     * Add an enum type to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param cls the class type of the parameter
     * @param type the String representation of the type of the class
     * @param value the value of the parameter
     */
    private static void addEnumArgumentToArray(final JSONArray parameterArray, final Class<?> cls, final String type,
                                               final Object value) {
        if (value != null) {
            // Converting through the constant name checks that the value names a real constant of the
            // declared enum class; the name, not toString, is what is sent.
            Enum<?> enumObj = Enum.valueOf(cls.asSubclass(Enum.class), ((Enum<?>) value).name());
            parameterArray.put(createTypeValueObject(type, enumObj.name()));
        } else {
            addNullTypeValueObjectToArray(parameterArray, type);
        }
    }

    /**
     * Add an exception argument to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param type the String representation of the type of the class
     * @param value the value of the parameter
     */
    private static void addExceptionArgumentToArray(final JSONArray parameterArray, final String type,
                                                    final Object value) {
        if (value != null) {
            Exception e = (Exception) value;
            if (Log.verboseEnabled) {
                Log.verbose(TAG, "Exception type [" + e.getClass().getName() + "] msg [" + e.getMessage() + "]");
            }
            parameterArray.put(createExceptionObject(type, e));
        } else {
            addNullTypeValueObjectToArray(parameterArray, type);
        }
    }

    /**
     * Add a null type to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param type the String representation of the type of the class
     */
    private static void addNullTypeValueObjectToArray(final JSONArray parameterArray, final String type) {
        parameterArray.put(createTypeValueObject(type, null));
    }

    /**
     * Add a type-value object to array.
     * 
     * @param parameterArray the JSONArray the type information is added to
     * @param type the String representation of the type of the class
     * @param value the value of the parameter
     */
    private static void addTypeValueObjectToArray(final JSONArray parameterArray, final String type,
                                                  final Object value) {
        parameterArray.put(createTypeValueObject(type, value));
    }

    /**
     * Create an exception object.
     * 
     * @param type the String representation of the type of the class
     * @param e the exception
     * @return the JSONObject containing the parameter
     */
    private static JSONObject createExceptionObject(final String type, final Exception e) {
        JSONObject excpJSONObj = new JSONObject();

        JSONObject objJSONObj = new JSONObject();

        // Any JSON failure in the nested exception object falls back to a typed null, so an
        // exception argument never makes packing fail.
        try {
            objJSONObj.put("excep_type", e.getClass().getName());
            objJSONObj.put("excep_msg", e.getMessage());

            StackTraceElement[] steArr = e.getStackTrace();
            // The frame count is sent alongside the array so the receiver can size the rebuilt
            // stack trace.
            objJSONObj.put("ste_total", steArr.length);
            JSONArray steArray = new JSONArray();
            for (StackTraceElement ste : steArr) {
                JSONObject steJSONObj = new JSONObject();
                steJSONObj.put("clz", ste.getClassName());
                steJSONObj.put("met", ste.getMethodName());
                // The file name can be null and the line number negative for native or unknown
                // frames, and both are copied as they are.
                steJSONObj.put("fil", ste.getFileName());
                steJSONObj.put("lin", ste.getLineNumber());

                steArray.put(steJSONObj);
            }

            objJSONObj.put("excep_stack", steArray);

            // Unlike other arguments, the type key holds a structured object describing the
            // exception, not the exception itself.
            excpJSONObj.put(type, objJSONObj);

        } catch (JSONException jsonex) {
            if (Log.errorEnabled) {
                Log.errorWithThrowable(TAG, "Failed creating Exception object for [" + type + "] [" + e.getMessage()
                        + "]", jsonex);
            }
            excpJSONObj = createTypeValueObject(type, null);
        }
        return excpJSONObj;
    }

    /**
     * Create a type-value object.
     * 
     * @param type the String representation of the type of the class
     * @param value the value of the parameter
     * @return the JSONObject containing the parameter
     */
    private static JSONObject createTypeValueObject(final String type, final Object value) {
        JSONObject typeValObj = new JSONObject();
        try {
            // Null is stored as JSONObject.NULL because putting a plain null removes the key, and
            // the receiver would then lose the type.
            if (value != null) {
                typeValObj.put(type, value);
            } else {
                typeValObj.put(type, JSONObject.NULL);
            }
        } catch (JSONException jsonex) {
            // A JSONException here is turned into an unchecked exception, so callers do not
            // declare it.
            throw new NavAppInternalException("JSONException creating type-value object type["
                    + type + "] value[" + value + "]", jsonex);
        }
        return typeValObj;
    }

    /**
     * Pack a method into a JSONObject.
     * 
     * @param requestId the request id
     * @param method the method
     * @param parameters the parameters
     * @return the JSONObject
     */
    public static JSONObject packJSONObject(final int requestId, final Method method, final Object[] parameters) {
        // Defaults to a request with no reply filtering; the API level of 0 has no effect when
        // isReplyToClient is false.
        return packJSONObject(requestId, method, parameters, false, 0);
    }

    /**
     * Pack a method into a JSONObject.
     * 
     * @param requestId the request id
     * @param method the method
     * @param parameters the parameters
     * @param isReplyToClient true if this is a reply (in response to a request) to be sent to the client
     * @param clientApiLevel The API level of the application using the NavApp client-library
     * @return the JSONObject
     */
    public static JSONObject packJSONObject(final int requestId, final Method method, final Object[] parameters,
                                            final boolean isReplyToClient, final int clientApiLevel) {
        if (Log.entryEnabled) {
            Log.entry(TAG, "packJSONObject()");
        }
        JSONObject jsonObj = new JSONObject();
        try {
            String api = ReflectionUtils.extractInterfaceNameFromMethod(method);
            jsonObj.put("request-id", requestId);
            jsonObj.put("interface", api);
            jsonObj.put("method", method.getName());
            JSONArray parameterArray = new JSONArray();

            int objIndex = 0;
            Class<?>[] paramClsArr = method.getParameterTypes();
            for (Class<?> cls : paramClsArr) {
                // Fewer parameters than declared types is rejected; extra parameters beyond the
                // declared types are ignored.
                if (objIndex >= parameters.length) {
                    throw new NavAppInternalException("Mismatch between number of arguments and objects "
                            + "passed in (" + objIndex + "/" + parameters.length + ")");
                }

                // Collections are checked before the general dispatch because they need
                // element-by-element encoding.
                if (ReflectionUtils.isCollectionClass(cls)) {
                    addCollectionToArray(parameterArray, cls, parameters[objIndex], isReplyToClient, clientApiLevel);
                } else {
                    addArgumentToArray(parameterArray, cls, parameters[objIndex], isReplyToClient, clientApiLevel);
                }
                ++objIndex;

            }
            jsonObj.put("args", parameterArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Log.exitEnabled) {
            Log.exit(TAG, "packJSONObject()");
        }
        return jsonObj;
    }
}
