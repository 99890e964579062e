/*
 * Carries an exception across a Parcel by writing its class name, message and stack trace frames,
 * then rebuilding an unchecked exception from them on the reading side. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because the parcel holds no field
 * names. The rebuilt exception has the original class only when that class loads and extends
 * RuntimeException. Otherwise a plain RuntimeException with the same message and frames takes its
 * place. Causes and suppressed exceptions are not written, so only the top-level exception
 * survives.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.util.Log;

/**
 * ApiException is a Parcelable implementation of a {@link Exception}. Its purpose is to allow
 * {@link Parcel}s to contain exceptions that can be forwarded to the client.
 */
public class ApiException implements Parcelable {

    /**
     * The exception wrapped by this object.
     */
    private final Exception exception;

    /**
     * Creates a new {@link ApiException} containing the specified exception.
     * @param exception Exception to be wrapped.
     */
    public ApiException(Exception exception) {
        super();
        this.exception = exception;
    }



    /**
     * Tries to load the {@link Class} with the specified name and returns the Class object. Returns
     * <code>null</code> in case of errors.
     * @param className Fully qualified class name to look for.
     * @return The Class for that name or <code>null</code> if any errors occur.
     */
    static Class classForName(final String className) {
        Class result = null;
        try {
            // Passing false loads the class without running its static initializers, since only
            // its type is needed. The lookup uses this class's own loader, so a class that loader
            // cannot see counts as not found and gives null.
            result = Class.forName(className, false, ApiException.class.getClassLoader());
        } catch (final ClassNotFoundException e) {
            if (Log.errorEnabled) {
                Log.errorWithThrowable("ApiException", "Cannot find class[" + className + "]", e);
            }
        }

        return result;
    }

    /**
     * Returns the exception stored in this object.
     * @return The wrapped exception itself.
     */
    public Exception getException() {
        return this.exception;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Layout: class name, message, frame count, then class, method, file and line for each
        // frame. A null message or file name is written as a null string and read back as null.
        dest.writeString(this.exception.getClass().getName());
        dest.writeString(this.exception.getMessage());
        final StackTraceElement[] stackTrace = this.exception.getStackTrace();
        dest.writeInt(stackTrace.length);

        for (final StackTraceElement element : stackTrace) {
            dest.writeString(element.getClassName());
            dest.writeString(element.getMethodName());
            dest.writeString(element.getFileName());
            dest.writeInt(element.getLineNumber());
        }
    }

    /**
     * {@link android.os.Parcelable} creator for {@link ApiException}.
     */
    public final static Parcelable.Creator<ApiException>  CREATOR =
            new Parcelable.Creator<ApiException>() {

        @Override
        public ApiException createFromParcel(final Parcel source) {
            final String exceptionClassName = source.readString();
            final String exceptionMessage = source.readString();

            final int numberOfStackTraceElements = source.readInt();
            final StackTraceElement[] stackTrace = new StackTraceElement[numberOfStackTraceElements];
            for (int index = 0; index < numberOfStackTraceElements; index++) {
                final String className = source.readString();
                final String methodName = source.readString();
                final String fileName = source.readString();
                final int lineNumber = source.readInt();
                stackTrace[index] = new StackTraceElement(className, methodName, fileName,
                        lineNumber);
            }

            final Class exceptionClass = exceptionClassName != null
                    ? ApiException.classForName(exceptionClassName) : null;
            RuntimeException exception = null;
            // Example: a serialized IllegalStateException passes this check and is recreated by
            // ReflectionUtils. A serialized IOException fails it, because it is not a
            // RuntimeException, and falls through to the plain RuntimeException below with the
            // same message.
            if (exceptionClass != null && RuntimeException.class.isAssignableFrom(exceptionClass)) {
                exception = ReflectionUtils.createRuntimeExceptionFromClass(exceptionClass,
                        exceptionMessage);
            }

            // If reflection returned null, the fallback keeps the message and frames but loses the
            // original type.
            if (exception != null) {
                exception.setStackTrace(stackTrace);
            } else {
                exception = new RuntimeException(exceptionMessage);
                exception.setStackTrace(stackTrace);
            }

            return new ApiException(exception);
        }

        @Override
        public ApiException[] newArray(final int size) {
            return new ApiException[size];
        }
    };
}
