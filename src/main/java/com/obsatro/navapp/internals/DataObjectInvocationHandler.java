/*
 * Backs a Data interface with a JSONObject by serving as the invocation handler of a dynamic
 * proxy: getter calls read values from the JSON and setter calls write them back. The keys are
 * getter names, so a setter named setFoo writes key getFoo. Attribute getters keep a nested object
 * of key-value pairs under their own name. When the protocol version read from the JSON allows it,
 * nested Data values and collections of Data are wrapped in new handlers and proxies; older
 * versions get the raw JSON values. Every proxy made by a handler reads and writes that handler's
 * JSONObject.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navui.api.NavAppInternalException;
import com.obsatro.navui.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data with the following key-value pairs will be created:
 * 
 * "uid" - 0 is reserved for no uid "api_level" - the client API level "g<attr-name>" - attribute values in Data
 */
public class DataObjectInvocationHandler implements InvocationHandler {

    private static final String TAG = "DataObjectInvocationHandler";
    /**
     * The one-argument setter passes this as the key, and an attribute setter then rejects the
     * call.
     */
    private static final String NO_KEY = "";
    private final JSONObject mData;
    private final Class<?> mDataClass;
    private final int mClientApiLevel;
    /**
     * Filled lazily by checkIfMethodExist and reused after that.
     */
    private Method[] mMethods = null;

    private boolean checkIfMethodExist(final String methodName) {
        // uid and api_level pass without a method lookup.
        if (methodName.equals("uid")) {
            return true;
        }
        if (methodName.equals("api_level")) {
            return true;
        }
        // Declared methods are read once. For info classes the shared info-class methods are
        // appended, so their attribute getters also count.
        if (null == mMethods) {
            mMethods = mDataClass.getDeclaredMethods();
            if (ReflectionUtils.isInfoClass(mDataClass)) {
                List<Method> combined = new ArrayList<Method>();
                combined.addAll(Arrays.asList(mMethods));
                combined.addAll(Arrays.asList(ReflectionUtils.getInfoClassMethods()));
                mMethods = (combined.toArray(new Method[combined.size()]));
            }
        }
        final int length = mMethods.length;
        for (int i = 0; i < length; i++) {
            if (methodName.equals(mMethods[i].getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the stored value as a JSON array and wraps each element, which must be a JSONObject,
     * in its own proxy of the collection's element type. The element type is checked inside the
     * loop, so an empty array returns an empty collection without that check.
     */
    private Object createCollection(final Class<?> returnType, final Method method, final Object value) {
        final Object collection = ReflectionUtils.createCollection(returnType);

        final JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(value.toString());
            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);

                final Type type = method.getGenericReturnType();
                if (!(type instanceof ParameterizedType)) {
                    throw new NavAppInternalException("Not supported collection [" + method.getName()
                            + "]. Only collections of Data objects are supported.");
                }
                final ParameterizedType paramType = (ParameterizedType) type;
                // Example: for a return type of List<Route>, Route must be a Data class or the
                // call throws.
                final Class<?> objectClazz = (Class<?>) paramType.getActualTypeArguments()[0];
                if (!ReflectionUtils.isDataClass(objectClazz)) {
                    throw new NavAppInternalException("Not supported collection [" + objectClazz.getName()
                            + "]. Only collections of Data objects are supported.");
                }
                final DataObjectInvocationHandler dataObjectInvocationHandler =
                        new DataObjectInvocationHandler(objectClazz, jsonObject);

                final Object element = dataObjectInvocationHandler.createProxyInstance();
                ReflectionUtils.addObjectToCollection(collection, element);
            }
        } catch (final JSONException e) {
            // On malformed JSON the stack trace is printed and the collection is returned with the
            // elements added so far.
            e.printStackTrace();
        }

        return collection;
    }

    /**
     * The nested handler is given the very JSONObject held in this object's data, so setters on
     * the returned proxy also change the parent's JSON.
     */
    private Object createDataObject(final Class<?> returnType, final Object value) {
        if (!ReflectionUtils.isJsonClass(value.getClass())) {
            throw new NavAppInternalException("Class [" + value.getClass().getName() + "] is NOT JSON");
        }
        final DataObjectInvocationHandler dataObjectInvocationHandler =
                new DataObjectInvocationHandler(returnType, (JSONObject) value);
        return dataObjectInvocationHandler.createProxyInstance();
    }

    /**
     * Checks the data class and, for clients on the new protocol, writes the API level into the
     * JSON so that it travels with the data.
     */
    private void init() {
        if (null == mDataClass) {
            throw new NavAppInternalException("Data object need to have an associated class");
        }
        if (!ReflectionUtils.isDataClass(mDataClass)) {
            throw new NavAppInternalException("Data object should be derived from Data class, check ["
                    + mDataClass.getName() + "]");
        }
        if (ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel)) {
            try {
                mData.put("api_level", mClientApiLevel);
            } catch (final JSONException e) {
                throw new NavAppInternalException("JSONException when trying to add API level", e);
            }
        }
    }

    /**
     * Example: with data {"getAttr":{"color":"red"}}, getAttr("color") returns "red",
     * getAttr("size","M") returns the fallback "M", and getAttr("size") returns the zero or null
     * for its return type.
     */
    private Object invokeMethodAttributeGetter(final Method method, final String methodName, final Object[] args) {
        Object attributeValue = null;
        final Object key = args[0];
        Object defaultValue = null;
        if (2 == args.length) {
            defaultValue = args[1];
        }
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "  invokeMethodAttributeGetter() methodName[" + methodName + "] key[" + key
                    + "] fallback[" + defaultValue + "]");
        }
        if (!String.class.isAssignableFrom(key.getClass())) {
            throw new NavAppInternalException("Attribute getter must have String key");
        }

        final Class<?> returnType = method.getReturnType();
        final String typeName = returnType.getName();

        final JSONObject jsonValue = mData.optJSONObject(methodName);
        if (null != jsonValue) {
            final Object value = jsonValue.opt((String) key);
            if (null != value) {
                attributeValue = value;
            }
        }
        if (null == attributeValue) {
            if (null != defaultValue) {
                attributeValue = defaultValue;
            } else {
                attributeValue = returnNullValue(typeName);
            }
        }

        return attributeValue;
    }

    private Object invokeMethodGetter(final Method method, final String methodName) {
        final Object result;
        final Class<?> returnType = method.getReturnType();
        final String returnTypeName = returnType.getName();
        // float, byte and short are read as numbers and narrowed with a cast, defaulting to 0 when
        // the key is missing.
        if (returnTypeName.equals("float")) {
            result = Float.valueOf((float) mData.optDouble(methodName, 0));
        } else if (returnTypeName.equals("byte")) {
            result = Byte.valueOf((byte) mData.optInt(methodName, 0));
        } else if (returnTypeName.equals("short")) {
            result = Short.valueOf((short) mData.optInt(methodName, 0));
        } else if (returnTypeName.equals("char")) {
            // A char is stored as a string: its first character is returned, or the zero char for
            // a missing or empty string.
            final String charString = mData.optString(methodName, "");
            if (null != charString && charString.length() > 0) {
                result = Character.valueOf(charString.charAt(0));
            } else {
                result = Character.valueOf((char) 0);
            }
        } else if (returnTypeName.equals("boolean")) { // need to check return-value
            result = mData.opt(methodName);
            // jsonObject.opt return null if not found - avoid runtime exception as boolean cannot be NULL
            if (result == null) {
                return Boolean.FALSE;
            }
        } else {
            result = invokeMethodGetterNonPrimitive(method, methodName, returnType, returnTypeName);
        }
        return result;
    }

    private Object invokeMethodGetterNonPrimitive(final Method method, final String methodName, final Class<?> returnType,
            final String returnTypeName) {

        final Object result;
        final Object value = mData.opt(methodName);
        // Primitive types not handled above (int, long, double) default to a zero of their own
        // type when the key is missing.
        if ((value == null) && ReflectionUtils.isTypeNamePrimitive(returnTypeName)) {
            // Missing values fall back to the type's zero for primitives and to null otherwise.
            result = returnNullValue(returnTypeName);
        } else if (null == value) {
            result = value;
        } else if (ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel)) {
            if (ReflectionUtils.isDataClass(returnType)) {
                result = createDataObject(returnType, value);
            } else if (ReflectionUtils.isCollectionClass(returnType)) {
                result = createCollection(returnType, method, value);
            } else {
                result = value;
            }
        } else {
            result = value;
        }
        return result;
    }

    /**
     * Data objects with a non-zero uid are equal when their uids match. With uid 0, equality falls
     * back to comparing their fields. An argument that is not a proxy is not equal.
     */
    private boolean isSame(final Object argument) {
        boolean result = false;
        if (argument != null && Proxy.isProxyClass(argument.getClass())) {
            final InvocationHandler handler = Proxy.getInvocationHandler(argument);
            if (DataObjectInvocationHandler.class.isAssignableFrom(handler.getClass())) {
                final DataObjectInvocationHandler arg = (DataObjectInvocationHandler) handler;
                final int argId = arg.mData.optInt("uid");
                final int myId = mData.optInt("uid");
                if (myId != 0) {
                    result = (myId == argId);
                } else {
                    // With uid 0, a fresh proxy is built for each side so that the comparison sees
                    // both objects through their Data interfaces.
                    result =
                            ReflectionUtils.compareTwoDataObjects((Data) createProxyInstance(),
                                    (Data) arg.createProxyInstance());
                }
            }
        }
        return result;
    }

    /**
     * Gives the zero of a primitive type, or null for any other type; int and any primitive not
     * listed here get an Integer 0.
     */
    private static Object returnNullValue(final String typeName) {
        final Object result;
        if (ReflectionUtils.isTypeNamePrimitive(typeName)) {
            if (typeName.equals("boolean")) {
                result = Boolean.FALSE;
            } else if (typeName.equals("long")) {
                result = Long.valueOf(0L);
            } else if (typeName.equals("double")) {
                result = Double.valueOf(0d);
            } else if (typeName.equals("float")) {
                result = Float.valueOf(0f);
            } else {
                result = 0;
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Example: setAttr("color","red") arrives here as getAttr with key "color". The nested object
     * under getAttr is created if missing, gets color=red, and is stored back.
     */
    private void setterForInfoClassGetter(final String methodName, final Object key, final Object arg) {

        JSONObject jsonObject;
        if (!"".equals(key)) {
            jsonObject = mData.optJSONObject(methodName);
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }
            if (String.class.isAssignableFrom(key.getClass())) {
                try {
                    jsonObject.put((String) key, arg);
                    mData.put(methodName, jsonObject);
                } catch (final JSONException e) {
                    throw new NavAppInternalException("JSONException when calling attribute setter[" + methodName
                            + "] key[" + key + "] value[" + arg + "]", e);
                }
            } else {
                throw new NavAppInternalException("Attribute setter must have String key");
            }
        } else {
            throw new NavAppInternalException("key for attribute setter is needed for attribute getter");
        }

    }

    private void setterForMethodGetter(final String methodName, final Object arg) {
        try {
            // Older protocols store the argument as it is. On the new protocol a Data proxy is
            // stored as its backing JSONObject, so it serialises as nested JSON and is read back
            // through createDataObject.
            if (!ReflectionUtils.clientSupportsNewProtocol(mClientApiLevel)) {
                mData.put(methodName, arg);
            } else if (null == arg) {
                // JSONObject.put with a null value removes the key, so a later getter sees the
                // missing-key default.
                mData.put(methodName, arg);
            } else if (ReflectionUtils.isDataClass(arg.getClass())) {
                final DataObjectInvocationHandler invocationHandler = 
                        (DataObjectInvocationHandler) Proxy.getInvocationHandler(arg);
                mData.put(methodName, invocationHandler.getData());
            } else {
                mData.put(methodName, arg);
            }
        } catch (final JSONException e) {
            throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg + "]", e);
        }
    }

    /**
     * Each call makes a new proxy that implements the data class; all of them are driven by this
     * handler and its JSONObject.
     */
    public Object createProxyInstance() {

        Object obj = null;
        final Class<?>[] infoClass = new Class[] {
            mDataClass
        };
        obj = Proxy.newProxyInstance(mDataClass.getClassLoader(), infoClass, this);

        return obj;
    }

    /**
     * Returns the live JSONObject rather than a copy, so changes made through it show in every
     * proxy of this handler.
     */
    JSONObject getData() {
        return mData;
    }

    Class<?> getDataClass() {
        return mDataClass;
    }

    /**
     * Get the unique ID of the Data object.
     * 
     * @return The data's ID.
     */
    public int getUid() {
        return mData.optInt("uid");
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        Object result = null;
        final String methodName = method.getName();
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "invoke() [" + methodName + "] api[" + mClientApiLevel + "]");
        }

        // Attribute getters are tested first, so a name matching both tests is served with its key
        // argument.
        if (ReflectionUtils.isMethodInfoClassAttributeGetter(mDataClass, methodName)) {
            return invokeMethodAttributeGetter(method, methodName, args);
        } else if (ReflectionUtils.isMethodGetter(methodName)) {
            return invokeMethodGetter(method, methodName);
        } else if (methodName.equals("toString")) {
            result = mData.toString();

        } else if (methodName.equals("equals")) {
            result = isSame(args[0]);
        } else if (methodName.equals("hashCode")) {
            // Hashes the uid, so it lines up with the uid-based equals.
            result = mData.optInt("uid");

        } else if (ReflectionUtils.isMethodSetter(methodName)) {
            // Example: setSpeed becomes getSpeed, the key that the getter reads.
            final String getterName = "g" + methodName.substring(1);
            // One argument is a plain value and two are a key and a value for an attribute; any
            // other count is only logged. The setter branch returns null in every case.
            if (1 == args.length) {
                setter(getterName, args[0]);
            } else if (2 == args.length) {
                setter(getterName, args[0], args[1]);
            } else {
                if (Log.errorEnabled) {
                    Log.error(TAG, "invoke() called with [" + args.length + "] number of arguments");
                }
            }
        } else {
            // Any method name not matched above fails.
            throw new NavAppInternalException("Can't find implementation for [" + methodName + "]");
        }
        return result;
    }

    public void setter(final String methodName, final Object arg) {
        setter(methodName, NO_KEY, arg);
    }

    /**
     * Checks that the getter name exists for the data class before writing. It then dispatches in
     * order: attribute getters, plain getters, then the uid and api_level keys; anything else
     * throws.
     */
    public void setter(final String methodName, final Object key, final Object arg) {
        if (Log.verboseEnabled) {
            Log.verbose(TAG, "setter() methodName[" + methodName + "] key[" + key + "] value[" + arg + "] api["
                    + mClientApiLevel + "]");
        }
        if (!checkIfMethodExist(methodName)) {
            throw new NavAppInternalException("Method [" + methodName + "] does not exist in [" + mDataClass.getName()
                    + "]");
        }
        if (ReflectionUtils.isMethodInfoClassAttributeGetter(mDataClass, methodName)) {
            setterForInfoClassGetter(methodName, key, arg);
            return;
        }
        if (ReflectionUtils.isMethodGetter(methodName)) {
            setterForMethodGetter(methodName, arg);
            return;
        }
        if (methodName.equals("uid")) {
            ReflectionUtils.addUidToDataObject(mData, (Integer) arg);
            return;
        }
        if (methodName.equals("api_level")) {
            try {
                mData.put(methodName, (Integer) arg);
            } catch (final JSONException e) {
                throw new NavAppInternalException("JSONException when calling setter[" + methodName + "] arg[" + arg
                        + "]", e);
            }
            return;
        } else {
            throw new NavAppInternalException("Should be called with getter name [" + methodName + "]");
        }
    }

    /**
     * Constructor.
     *
     * @param infoClass
     *            the Data class to use
     * @param objectReplyJson
     *            json for reply-value
     */
    public DataObjectInvocationHandler(final Class<?> infoClass, final JSONObject objectReplyJson) {
        // Uses the given JSONObject directly and reads the API level from it, which is how a
        // nested handler shares its parent's data.
        mData = objectReplyJson;
        mClientApiLevel = ReflectionUtils.dataObjectProtocolVersion(objectReplyJson);
        mDataClass = infoClass;
        init();
    }

    /**
     * Constructor.
     *
     * @param infoClass
     *            the Data class to use
     * @param clientApiLevel
     *            the API level
     */
    public DataObjectInvocationHandler(final Class<?> infoClass, final int clientApiLevel) {
        // Starts from an empty JSON object with the given API level.
        this(infoClass, clientApiLevel, null);
    }

    /**
     * Constructor.
     *
     * @param infoClass
     *            the Data class to use
     * @param replyJson
     *            the JSON-contents
     */
    public DataObjectInvocationHandler(final Class<?> infoClass, final String replyJson) {
        // The 0 passed here is not used: a non-null string is parsed and the level is read from
        // the parsed JSON.
        this(infoClass, 0, replyJson);
    }

    private DataObjectInvocationHandler(final Class<?> infoClass, final int clientApiLevel, final String replyJson) {
        if (null != replyJson) {
            try {
                mData = new JSONObject(replyJson);
                mClientApiLevel = ReflectionUtils.dataObjectProtocolVersion(mData);
                mDataClass = infoClass;
                init();
            } catch (final JSONException e) {
                // A parse failure becomes an internal exception; the JSONException is not attached
                // as its cause.
                throw new NavAppInternalException("Failed creating JSON from String");
            }
        } else {
            mData = new JSONObject();
            mClientApiLevel = clientApiLevel;
            mDataClass = infoClass;
            init();
        }
    }
}
