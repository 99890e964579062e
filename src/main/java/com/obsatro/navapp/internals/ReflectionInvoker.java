/*
 * Turns JSON-encoded calls into reflective Java method calls. invokeRequest resolves an
 * implementation class from the interface name and finds the method by name and argument types. It
 * converts each JSON argument to a Java object and invokes the method. invokeReply does the same
 * against a callback object, but returns quietly when the method is missing locally. Argument
 * conversion goes through parseJsonArgumentsIntoList and createObjectFromTypeValue, which dispatch
 * on a type name to primitives, data objects, collections, enums, JSON values or listener proxies.
 * protocolVersion chooses the decoding: from 5 on, values are taken as already typed; below 5 they
 * are parsed from their string form.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.Build;
import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionInvoker {

    private static final String TAG = "ReflectionInvoker";

    /**
     * Returns the converted arguments as an Object[] in the same order as the JSON array, ready
     * for Method.invoke. JSON nulls stay null at their position, and a JSONException is rethrown
     * as NavAppInternalException.
     */
    private static Object[] createArgumentArray(JSONArray arguments, int requestId, Object callback, boolean reply,
            int protocolVersion) {

        if (Log.entryEnabled) {

            Log.entry(TAG, "createArgumentArray");
        }

        List<Object> argList = null;
        try {
            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "   creating arguments arrayLen[" + arguments.length() + "]");
            }
            argList = parseJsonArgumentsIntoList(arguments, requestId, callback, reply, protocolVersion);
        }
        catch (JSONException jsonException) {

            throw new NavAppInternalException("JSONException when creating argument array", jsonException);
        }

        if (Log.exitEnabled) {

            Log.exit(TAG, "createArgumentArray");
        }
        // argList cannot be null here, because the catch above always throws.
        return argList.toArray();
    }

    @SuppressWarnings("unchecked")
    private static Object createCollectionObject(Class<?> clazz, Object value, boolean reply, int protocolVersion)
            throws JSONException {

        // Each array element must be a JSON object whose first key names the element type and
        // whose value is the element. For example, below protocol 5,
        // [{"int":"3"},{"java.lang.String":"x"}] yields 3 and "x". Any further keys in an element
        // are ignored.
        Object collection = ReflectionUtils.createCollection(clazz);

        JSONArray collectionArray;
        if (value instanceof JSONArray) {
            collectionArray = (JSONArray) value;
        }
        else {
            // The collection may arrive either as a parsed JSONArray or as its JSON text, so
            // anything else is reparsed from toString().
            collectionArray = new JSONArray(value.toString());
        }
        for (int i = 0, max = collectionArray.length(); i < max; i++) {

            JSONObject jsonObject = collectionArray.getJSONObject(i);

            Iterator<String> keys = jsonObject.keys();
            Object collectionObject = null;
            if (keys.hasNext()) {

                String type = String.valueOf(keys.next());
                Object typeVal = jsonObject.opt(type);
                // opt gives Java null only when the key is absent. A JSON null arrives as
                // JSONObject.NULL and is handled next.
                if (typeVal == null) {

                    throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + type + "]");
                }
                // A JSON null still adds a null element below, so element positions are kept.
                if (JSONObject.NULL.equals(typeVal)) {
                    if (Log.memoryEnabled && Log.verboseEnabled) {

                        Log.verbose(TAG, "setting obj to null");
                    }
                }
                else {
                    Class<?> paramType = ReflectionUtils.getClassFromName(type);

                    if (Log.memoryEnabled && Log.verboseEnabled) {

                        Log.verbose(TAG, "    getting paramType[" + type + "] val[" + typeVal + "]");
                    }
                    if (ReflectionUtils.isPrimitiveOrStringClass(paramType)) {

                        collectionObject = createPrimitiveObjectFromName(type, typeVal, protocolVersion);
                    }
                    else if (ReflectionUtils.isDataClass(paramType)) {

                        collectionObject = createDataObject(paramType, typeVal, reply, protocolVersion);
                    }
                    else if (ReflectionUtils.isPrimitiveWrapper(paramType)) {
                        collectionObject = createPrimitiveObjectFromWrapper(paramType, typeVal,
                                protocolVersion);
                    }
                    else {

                        // Only primitive, String, wrapper and data element types are accepted;
                        // nested collections and enums are rejected here.
                        throw new NavAppInternalException("Not supported type[" + type + "] for Collection");
                    }
                }
                ReflectionUtils.addObjectToCollection(collection, collectionObject);
            }
            else {

                // An empty object {} has no type key and is rejected.
                throw new NavAppInternalException("Malformatted JSONObject");
            }
        }
        return collection;
    }

    private static Object createDataObject(Class<?> type, Object value, boolean isReply, int protocolVersion) {

        // From protocol 5 on, value must already be a JSONObject; the cast throws
        // ClassCastException for any other type.
        if (protocolVersion >= 5) {
            DataObjectInvocationHandler handler = new DataObjectInvocationHandler(type, (JSONObject) value);

            return handler.createProxyInstance();
        }

        // Below 5, the value is stringified and reparsed, so it works whether it arrived as text
        // or as a JSONObject.
        String valueStr = value.toString();

        try {
            JSONObject jsonObject = new JSONObject(valueStr);
            // ReflectionUtils.dataObjectWithNewProtocol chooses between handing the whole JSON
            // text to the handler and the key-by-key old format.
            if (ReflectionUtils.dataObjectWithNewProtocol(jsonObject)) {
                DataObjectInvocationHandler handler = new DataObjectInvocationHandler(type, valueStr);

                return handler.createProxyInstance();
            }
            
            return createDataObjectWithOldProtocol(jsonObject, type, isReply);
        }
        catch (JSONException jsonException) {

            throw new NavAppInternalException("Can't create JSONObject from value[" + valueStr + "]", jsonException);
        }
    }

    private static Object createDataObjectWithOldProtocol(JSONObject jsonObject, Class<?> dataClass, boolean isReply) {

        if (Log.verboseEnabled) {

            Log.verbose(TAG, "createDataObjectWithOldProtocol");
        }
        // The handler starts with API level 0, and the proxy is created before any values are set.
        // The proxy reads from the handler, so values stored later are still visible through it.
        DataObjectInvocationHandler handler = new DataObjectInvocationHandler(dataClass, 0);
        Class<?>[] interfaces = {
            dataClass };
        Object proxyInstance = Proxy.newProxyInstance(dataClass.getClassLoader(), interfaces, handler);

        String objectKey;

        Iterator<String> objectKeys = jsonObject.keys();
        while (objectKeys.hasNext()) {

            objectKey = objectKeys.next();
            try {

                Object objectValue = jsonObject.get(objectKey);
                // These two keys are stored directly rather than mapped to a getter, because they
                // are object metadata.
                if ("uid".equals(objectKey) || "api_level".equals(objectKey)) {
                    handler.setter(objectKey, objectValue);
                }
                else {
                    Method method = ReflectionUtils.getMethodOrInfoClassMethod(dataClass, objectKey);

                    String methodName = method.getName();
                    // Attribute getters take a nested key/value map; every other getter gets a
                    // single value through populateMethodGetter.
                    if (ReflectionUtils.isMethodInfoClassAttributeGetter(dataClass, methodName)) {

                        populateMethodAttributeGetter(handler, methodName, objectValue);
                    }
                    else {

                        // Protocol 0 is passed so that nested data objects and lists also decode
                        // through the string-based old path.
                        populateMethodGetter(handler, method, objectKey, objectValue, isReply, 0);
                    }
                }
            }
            // The API level between a client and the server doesn't always match exactly. If that happens, then the
            // server may send Data objects to the client, which cannot be properly interpreted by the client,
            // hence, a "getter(key, value)" may not have a corresponding method on the client.
            catch (NoSuchMethodException exception) {

                // In a reply, an unknown key is logged and skipped, and the remaining keys are
                // still applied. In a request, the same key aborts the whole object.
                if (isReply) {

                    if (Log.infoEnabled) {

                        Log.info(TAG, "Can't find method[" + objectKey + "] in class[" + dataClass.getName()
                                + "] in a reply");
                    }
                }
                else {

                    throw new NavAppInternalException("Can't find method[" + objectKey + "] in class["
                            + dataClass.getName() + "]");
                }
            }
            catch (JSONException e) {

                throw new NavAppInternalException("Failed to get value for type[" + objectKey + "]", e);
            }
        }

        return proxyInstance;
    }

    private static Object createEnumObject(Class<?> type, String valueStr) {

        // The string must exactly match a constant name; an unknown name makes Enum.valueOf throw
        // IllegalArgumentException, which is not wrapped here.
        return Enum.valueOf((Class<Enum>) type, valueStr);
    }

    @SuppressWarnings("unchecked")
    private static Object createListOfDataObjects(Method method, Object value, boolean isReply, int protocolVersion)
            throws JSONException {

        // The element type comes from the getter's generic return type, so List<Foo> gives Foo. A
        // raw return type is not parameterized and ends at the last throw.
        Type listType = method.getGenericReturnType();
        if (listType instanceof ParameterizedType) {

            ParameterizedType type = (ParameterizedType) listType;
            Type[] typeArguments = type.getActualTypeArguments();
            // The cast assumes a plain class argument; a wildcard or nested parameterized type
            // would throw ClassCastException.
            Class<?> collectionClass = (Class<?>) typeArguments[0];

            if (ReflectionUtils.isDataClass(collectionClass)) {

                Object collection = ReflectionUtils.createCollection(method.getReturnType());
                // An already-decoded Collection is used element by element only from protocol 5.
                // Otherwise value is cast to String and parsed as JSON array text.
                if (value instanceof Collection && protocolVersion >= 5) {
                    for (Object element : (Collection<Object>) value) {
                        ReflectionUtils.addObjectToCollection(collection,
                                (Data) createDataObject(collectionClass, element, isReply, protocolVersion));
                    }
                }
                else {

                    JSONArray collectionArray = new JSONArray((String) value);
                    for (int i = 0, max = collectionArray.length(); i < max; i++) {
                        ReflectionUtils.addObjectToCollection(collection,
                                (Data) createDataObject(collectionClass, collectionArray.get(i).toString(), isReply, protocolVersion));
                    }
                }
                return collection;
            }
            throw new NavAppInternalException("Not supported collection [" + collectionClass.getName()
                    + "]. Only collections of Data objects are supported.");
        }

        throw new NavAppInternalException("Not supported collection [" + method.getName()
                + "]. Only collections of Data objects are supported.");
    }

    /**
     * Builds a listener proxy for the interface named className. Both the handler and callback
     * types are loaded by name. The handler is constructed with the request id, callback,
     * interface class and protocol, so calls made on the returned proxy are routed back through
     * that callback. Reflection failures are wrapped in NavAppInternalException.
     */
    static Object createListenerInvocationHandler(String className, int requestId, Object callback,
            int protocolVersion) {

        if (Log.entryEnabled) {

            Log.entry(TAG, "createListenerInvokationHandler [" + className + "]");
        }

        String listenerClassString = "com.obsatro.navapp.internals.ListenerInvocationHandler";

        Class<?> listenerClass = ReflectionUtils.getClassFromName(listenerClassString);
        Class<?> callbackInterface = ReflectionUtils.getClassFromName("com.obsatro.navapp.internals.ProxyCallbackListener");
        try {

            // The constructor must match (int, ProxyCallbackListener, Class, int) exactly, or
            // NoSuchMethodException is wrapped and thrown.
            Constructor<?> listenerConstructor = listenerClass.getConstructor(new Class[] {
                    int.class, callbackInterface, Class.class, int.class });
            Class<?> self = ReflectionUtils.getClassFromName(className);

            Object listenerHandler = listenerConstructor.newInstance(requestId, callback, self, protocolVersion);
            Object ret = Proxy.newProxyInstance(self.getClassLoader(), new Class[] {
                self }, (InvocationHandler) listenerHandler);

            return ret;
        }
        catch (NoSuchMethodException exception) {

            throw new NavAppInternalException(exception);
        }
        catch (IllegalArgumentException exception) {

            throw new NavAppInternalException(exception);
        }
        catch (InstantiationException exception) {

            throw new NavAppInternalException(exception);
        }
        catch (IllegalAccessException exception) {

            throw new NavAppInternalException(exception);
        }
        catch (InvocationTargetException exception) {

            throw new NavAppInternalException(exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object createObjectFromTypeValue(String type, Object value, boolean reply, int protocolVersion)
            throws JSONException {

        // The checks below run in a fixed order and the first match wins. A type that fits none of
        // them ends in the final throw.
        Class<?> clazz = ReflectionUtils.getClassFromName(type);
        if (ReflectionUtils.isPrimitiveOrStringClass(clazz)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "    found Primitive type[" + type + "]");
            }

            return createPrimitiveObjectFromName(type, value, protocolVersion);
        }
        else if (ReflectionUtils.isDataClass(clazz)) {

            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "    found Data derived class type[" + type + "]");
            }
            return createDataObject(clazz, value, reply, protocolVersion);
        }
        else if (ReflectionUtils.isCollectionClass(clazz)) {

            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "    found Collection type[" + type + "]");
            }

            return createCollectionObject(clazz, value, reply, protocolVersion);
        }
        else if (ReflectionUtils.isEnumClass(clazz)) {

            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "    found enum of type[" + clazz.getName() + "]");
            }
            return createEnumObject(clazz, value.toString());
        }
        else if (ReflectionUtils.isJsonClass(clazz)) {
            if (Log.memoryEnabled && Log.verboseEnabled) {

                Log.verbose(TAG, "    found JSON class type[" + type + "]");
            }
            // A JSONObject value is reused as is, and any other value is parsed from its text.
            return value instanceof JSONObject ? value : new JSONObject(value.toString());
        }
        else if (ReflectionUtils.isJsonArray(clazz)) {

            // JSON arrays are returned unchanged in whatever form they arrived.
            return value;
        }

        throw new NavAppInternalException("Not supported type[" + type + "]");
    }

    private static Object createPrimitiveObjectFromName(String paramType, Object value, int protocolVersion) {

        // From protocol 5 on, the value is returned unchanged, on the assumption that JSON
        // decoding already produced the right Java type.
        if (protocolVersion >= 5) {
            return value;
        }
        String stringValue = value.toString();

        // Below 5, the text is parsed according to the type name: for example "int" with "42"
        // gives Integer 42. Parse errors such as NumberFormatException propagate unwrapped.
        if (paramType.equals("int")) {
            return Integer.parseInt(stringValue);
        }
        else if (paramType.equals("double")) {
            return Double.parseDouble(stringValue);
        }
        else if (paramType.equals("long")) {
            return Long.parseLong(stringValue);
        }
        else if (paramType.equals("boolean")) {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other text
            // gives false.
            return Boolean.parseBoolean(stringValue);
        }
        else if (paramType.equals("float")) {
            return Float.parseFloat(stringValue);
        }
        else if (paramType.equals("byte")) {
            return Byte.parseByte(stringValue);
        }
        else if (paramType.equals("short")) {
            return Short.parseShort(stringValue);
        }
        else if (paramType.equals("char")) {
            // Takes the first character, so an empty string throws
            // StringIndexOutOfBoundsException.
            return stringValue.charAt(0);
        }
        else if (paramType.equals("java.lang.String")) {
            return stringValue;
        }
        // Returned for any type name not listed above.
        return null;
    }

    /**
     * Works like createPrimitiveObjectFromName but matches on wrapper classes; String is not
     * handled here and yields null.
     */
    private static Object createPrimitiveObjectFromWrapper(Class<?> wrapperType, Object value, int protocolVersion) {

        if (protocolVersion >= 5) {
            return value;
        }
        String stringValue = value.toString();

        if (Integer.class.isAssignableFrom(wrapperType)) {
            return Integer.parseInt(stringValue);
        }
        else if (Double.class.isAssignableFrom(wrapperType)) {
            return Double.parseDouble(stringValue);
        }
        else if (Long.class.isAssignableFrom(wrapperType)) {
            return Long.parseLong(stringValue);
        }
        else if (Boolean.class.isAssignableFrom(wrapperType)) {
            return Boolean.parseBoolean(stringValue);
        }
        else if (Float.class.isAssignableFrom(wrapperType)) {
            return Float.parseFloat(stringValue);
        }
        else if (Byte.class.isAssignableFrom(wrapperType)) {
            return Byte.parseByte(stringValue);
        }
        else if (Short.class.isAssignableFrom(wrapperType)) {
            return Short.parseShort(stringValue);
        }
        else if (Character.class.isAssignableFrom(wrapperType)) {
            return stringValue.charAt(0);
        }
        return null;
    }

    private static Method getInterfaceMethod(Class<?> interfaceClass, JSONObject jsonObject, JSONArray arguments) {

        String methodName = ReflectionUtils.getMethodName(jsonObject);
        // Parameter types come from the type keys in the args array, so they must exactly match
        // the declared signature.
        Class<?>[] paramTypes = ReflectionUtils.getMethodParamsTypes(arguments);

        return getMethod(interfaceClass, methodName, paramTypes);
    }

    private static Method getMethod(Class<?> implemenationClass, String methodName, Class<?>[] paramTypes) {

        try {
            // getDeclaredMethod finds only methods declared by this class itself, not inherited
            // ones.
            Method method = implemenationClass.getDeclaredMethod(methodName, paramTypes);
            return method;
        }
        catch (NoSuchMethodException exception) {

            // The NoSuchMethodException is kept as the cause, and invokeReply inspects that cause
            // to tell a missing method from other failures.
            throw new NavAppInternalException("Method[" + methodName + "] not found in class["
                    + implemenationClass.getName() + "]", exception);
        }
    }

    /**
     * Delivers a reply to callback, which must implement the named interface, or
     * listenerClass.cast throws ClassCastException. Arguments are built with reply set to true and
     * no callback, so unknown data-object keys are skipped rather than fatal.
     */
    static void invokeReply(JSONObject json, Object callback, int protocolVersion) throws
            JSONException {

        String listenerClassString = ReflectionUtils.getInterfaceName(json);

        if (Log.debugEnabled) {

            Log.debug(TAG, "invokeReply interface[" + listenerClassString + "] method["
                    + ReflectionUtils.getMethodName(json) + "]");
        }

        Class<?> listenerClass = ReflectionUtils.getClassFromName(listenerClassString);

        JSONArray arguments = json.getJSONArray("args");
        int uid = ReflectionUtils.getRequestId(json);

        Method method = null;
        try {

            method = getInterfaceMethod(listenerClass, json, arguments);
        }
        catch (NavAppInternalException exception) {

            // Only a missing method is tolerated; any other lookup failure is rethrown.
            if (!NoSuchMethodException.class.isAssignableFrom(exception.getCause().getClass())) {
                throw exception;
            }

            // Maybe we are using a different protocol than the server, so we will have a different interface we can
            // invoke methods on. It's safe to just to ignore this case.
            if (Log.warningEnabled) {

                Log.warning(TAG, "invokeReply method[" + ReflectionUtils.getMethodName(json) + "] on interface["
                        + listenerClassString + "] NOT found - client is compiled against a different API level[" + protocolVersion
                        + "] Build[" + Build.Version.API_LEVEL + "]");
            }
            // The reply is dropped without invoking anything.
            return;
        }

        Object[] args = createArgumentArray(arguments, uid, null, true, protocolVersion);

        if (Log.memoryEnabled && Log.verboseEnabled) {

            Log.verbose(TAG, "casting mCallback [" + callback.getClass().getName() + "] to listenerClass [" + listenerClass.getName() + "]");
        }
        ReflectionUtils.invokeMethod(method, listenerClass.cast(callback), args);
    }

    /**
     * Resolves the target in two steps. The interface name selects a matching object from
     * clientToBeInvokedOn, and the implementation class name is built from the impl package and
     * the extracted interface name. The work then passes to the overload that does the lookup and
     * the call.
     */
    public static void invokeRequest(Object clientToBeInvokedOn, JSONObject json, Object callback, int protocolVersion)
            throws JSONException {

        String listenerClassString = ReflectionUtils.getInterfaceName(json);
        if (listenerClassString == null) {

            throw new NavAppInternalException("Interface name not defined in message.");
        }

        if (Log.debugEnabled) {

            Log.debug(TAG, "invokeRequest interface[" + listenerClassString + "] method["
                    + ReflectionUtils.getMethodName(json) + "]");
        }

        Object object = ReflectionUtils.getInterfaceImplFromObject(clientToBeInvokedOn, listenerClassString);

        // A null means the client exposes nothing for that interface, which is reported as an
        // error.
        if (object == null) {

            throw new NavAppInternalException("NavAppClientImpl doesn't have a method to return a ["
                    + listenerClassString + "]");
        }

        String interfaceImplString = ReflectionUtils.constructFullClassNameImpl("com.obsatro.navui.sigapikit.impl",
                ReflectionUtils.extractClassName(listenerClassString));
        invokeRequest(object, interfaceImplString, json, callback, protocolVersion);
    }

    /**
     * Each argument must be an object with one type key, such as {"double":"1.5"}. The list keeps
     * one entry per argument, including nulls, so indexes line up with the method's parameters.
     */
    private static List<Object> parseJsonArgumentsIntoList(JSONArray arguments, int requestId, Object callback,
            boolean reply, int protocolVersion) throws JSONException {

        List<Object> argList = new ArrayList<Object>();

        for (int i = 0, max = arguments.length(); i < max; i++) {

            JSONObject obj = arguments.getJSONObject(i);
            Iterator<String> keys = obj.keys();
            Object outputValueFromMockType = null;
            if (keys.hasNext()) {

                String type = String.valueOf(keys.next());
                // Listener types are checked before the value is read. Their value is ignored, and
                // a proxy tied to requestId and callback is created in its place.
                if (ReflectionUtils.isListener(type)) {

                    outputValueFromMockType = createListenerInvocationHandler(type, requestId, callback, protocolVersion);
                }
                else {

                    Object typeVal = obj.opt(type);
                    if (typeVal == null) {
                        throw new NavAppInternalException("Malformatted JSONObject - NO value found for type[" + type
                                + "]");
                    }
                    if (JSONObject.NULL.equals(typeVal)) {
                        if (Log.memoryEnabled && Log.verboseEnabled) {

                            Log.verbose(TAG, "setting arg to null");
                        }
                    }
                    else {

                        outputValueFromMockType = createObjectFromTypeValue(type, typeVal, reply, protocolVersion);
                    }
                }
            }
            else {

                // An argument object with no keys is rejected, since its type cannot be known.
                throw new NavAppInternalException("Malformatted JSONObject");
            }

            argList.add(outputValueFromMockType);
        }

        return argList;
    }

    private static void populateMethodAttributeGetter(DataObjectInvocationHandler handler, String methodName,
            Object value) {

        // The value must be a JSONObject; each of its entries is stored under methodName through
        // the three-argument setter.
        JSONObject attributeJson = (JSONObject) value;
        Iterator<String> jsonKeys = attributeJson.keys();
        for (String key; jsonKeys.hasNext();) {

            key = jsonKeys.next();
            try {
                handler.setter(methodName, key, attributeJson.get(key));
            }
            catch (JSONException e) {
                throw new NavAppInternalException("Failed to get value for key[" + key + "]", e);
            }
        }
    }

    private static void populateMethodGetter(DataObjectInvocationHandler handler, Method method, String key,
            Object value, boolean isReply, int protocolVersion) throws JSONException {

        // The getter's return type decides the stored form: a data type gives a nested data
        // object, a collection gives a list of data objects, and anything else keeps the raw JSON
        // value.
        Class<?> retClass = method.getReturnType();
        if (ReflectionUtils.isDataClass(retClass)) {
            handler.setter(key, createDataObject(retClass, value, isReply, protocolVersion));
        }
        else if (ReflectionUtils.isCollectionClass(retClass)) {
            handler.setter(key, createListOfDataObjects(method, value, isReply, protocolVersion));
        }
        else {
            handler.setter(key, value);
        }
    }

    /**
     * Looks up the method on the implementation class named by interfaceImplString but invokes it
     * on clientToBeInvokedOn. Arguments are built with reply set to false, so unknown data-object
     * keys are fatal here.
     */
    public static void invokeRequest(Object clientToBeInvokedOn, String interfaceImplString, JSONObject json,
            Object callback, int protocolVersion) throws JSONException {

        if (Log.debugEnabled) {

            Log.debug(TAG, "invokeRequest interfaceImpl[" + interfaceImplString + "] method[" + ReflectionUtils.getMethodName(json) + "]");
        }

        Class<?> implementationClass = ReflectionUtils.getClassFromName(interfaceImplString);

        JSONArray arguments = json.getJSONArray("args");
        int uid = ReflectionUtils.getRequestId(json);

        Method method = getInterfaceMethod(implementationClass, json, arguments);
        // callback is passed so that any listener arguments can send their calls back through it,
        // tagged with uid.
        Object[] args = createArgumentArray(arguments, uid, callback, false, protocolVersion);

        ReflectionUtils.invokeMethod(method, clientToBeInvokedOn, args);
    }
}
