/*
 * Defines the binder callback through which the service pushes replies, exceptions, error codes
 * and internal replies back to a client. On the sending side, the Proxy writes the interface token
 * and the arguments into a Parcel and sends it under one of four transaction codes. On the
 * receiving side, the Stub's onTransact checks the token, reads the arguments in the same order
 * and calls the matching method on the implementation. Optional ApiMessage and ApiException
 * arguments travel behind an int presence flag of 1 or 0, so null can be passed. Remote failures
 * surface on the sending side as unchecked RuntimeExceptions.
 */
package com.obsatro.navui.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IApiServiceCallback is used as the connection point between NavAppClients and a NavAppService.
 */
public interface IApiServiceCallback extends IInterface {

    /**
     * Stub class that allows IApiServiceCallback implementations to use the binder as transport.
     */
    public static abstract class Stub extends Binder implements IApiServiceCallback {
        private static final String DESCRIPTOR = "com.obsatro.navui.api.IApiServiceCallback";

        /** The numeric code to identify the proper method to be invoked. */
        static final int TRANSACTION_reply = IBinder.FIRST_CALL_TRANSACTION + 0;

        /** The numeric code to identify the proper method to be invoked. */
        static final int TRANSACTION_onException = IBinder.FIRST_CALL_TRANSACTION + 1;

        /** The numeric code to identify the proper method to be invoked. */
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        /** The numeric code to identify the proper method to be invoked. */
        static final int TRANSACTION_internalReply = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            super();
            // Registering the descriptor lets queryLocalInterface find this object, so asInterface
            // returns it directly within the same process instead of a Proxy.
            this.attachInterface(this, IApiServiceCallback.Stub.DESCRIPTOR);
        }

        public static IApiServiceCallback asInterface(final IBinder obj) {
            IApiServiceCallback result = null;

            if (obj != null) {
                final IInterface iface = obj.queryLocalInterface(IApiServiceCallback.Stub.DESCRIPTOR);
                if (iface != null && iface instanceof IApiServiceCallback) {
                    result = (IApiServiceCallback) iface;
                } else {
                    // Any other binder, including one from another process, is wrapped so that
                    // calls go through transact.
                    result = new Proxy(obj);
                }
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it can be written into a Parcel directly.
            return this;
        }

        private static class Proxy implements IApiServiceCallback {
            private IBinder remote;

            Proxy(final IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void reply(final ApiMessage response) {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(IApiServiceCallback.Stub.DESCRIPTOR);
                writeMessage(data, response);
                this.transact(IApiServiceCallback.Stub.TRANSACTION_reply, data);
            }

            @Override
            public void onException(final int requestHashCode, final ApiException exception) {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(IApiServiceCallback.Stub.DESCRIPTOR);
                // The hash code comes before the presence flag and the exception, which is the
                // order onTransact reads them in.
                data.writeInt(requestHashCode);
                if (exception != null) {
                    data.writeInt(1);
                    exception.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                this.transact(IApiServiceCallback.Stub.TRANSACTION_onException, data);
            }

            @Override
            public void onError(final int requestHashCode, final int errorCode) {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(IApiServiceCallback.Stub.DESCRIPTOR);
                data.writeInt(requestHashCode);
                data.writeInt(errorCode);
                this.transact(IApiServiceCallback.Stub.TRANSACTION_onError, data);
            }

            @Override
            public void internalReply(final int requestHashCode, final ApiMessage internalResponse) {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(IApiServiceCallback.Stub.DESCRIPTOR);
                data.writeInt(requestHashCode);
                writeMessage(data, internalResponse);
                this.transact(IApiServiceCallback.Stub.TRANSACTION_internalReply, data);
            }

            /**
             * Writes a presence flag followed by the message, if any.
             */
            private static void writeMessage(final Parcel data, final ApiMessage message) {
                // The flag lets the receiver tell a null message apart from an encoded one.
                // onTransact reads it before deciding whether to call ApiMessage.CREATOR.
                if (message != null) {
                    data.writeInt(1);
                    message.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Sends the given data to the remote and recycles it. The interface methods declare no
             * checked exceptions, so remote failures are rethrown unchecked.
             */
            private void transact(final int code, final Parcel data) {
                // Takes ownership of data: it is recycled here in every case, so callers must not
                // reuse it after this call.
                final Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make this a two-way call that blocks until the receiver has run the
                    // method and written its reply.
                    this.remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the receiving side recorded in the reply.
                    reply.readException();
                } catch (final RemoteException e) {
                    throw new RuntimeException(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags) throws RemoteException {
            final String descriptor = IApiServiceCallback.Stub.DESCRIPTOR;

            boolean result = false;

            switch (code) {
            case IApiServiceCallback.Stub.TRANSACTION_reply:
                result = true;

                // enforceInterface throws if the token the Proxy wrote does not match this
                // descriptor, so a parcel meant for another interface is rejected before anything
                // is read.
                data.enforceInterface(descriptor);

                // If ApiMessage.CREATOR returns null, for instance after a JSON parse error, reply
                // receives null as well.
                final ApiMessage message = data.readInt() != 0 ?
                        ApiMessage.CREATOR.createFromParcel(data) :
                        null;

                this.reply(message);

                reply.writeNoException();

                break;

            case IApiServiceCallback.Stub.TRANSACTION_onException:
                result = true;

                data.enforceInterface(descriptor);

                // This first int is the requestHashCode that the Proxy wrote in onException.
                final int sessionHashCode = data.readInt();

                final ApiException exception = data.readInt() != 0 ?
                        ApiException.CREATOR.createFromParcel(data) : null;

                this.onException(sessionHashCode, exception);

                // Writing no exception lets the Proxy's readException return normally.
                reply.writeNoException();

                break;

            case IApiServiceCallback.Stub.TRANSACTION_onError:
                result = true;

                data.enforceInterface(descriptor);

                final int requestHashCode = data.readInt();

                final int errorCode = data.readInt();

                this.onError(requestHashCode, errorCode);

                reply.writeNoException();

                break;

            case IApiServiceCallback.Stub.TRANSACTION_internalReply:
                result = true;

                data.enforceInterface(descriptor);

                // Holds the requestHashCode written by the Proxy's internalReply.
                final int responseCode = data.readInt();

                final ApiMessage m = data.readInt() != 0 ?
                        ApiMessage.CREATOR.createFromParcel(data)
                        : null;

                this.internalReply(responseCode, m);

                reply.writeNoException();

                break;

            // Answers the standard interface query with the descriptor and skips enforceInterface,
            // because this transaction carries no token.
            case IBinder.INTERFACE_TRANSACTION:
                result = true;

                reply.writeString(descriptor);
                break;

            default:
                // Unknown codes go to Binder, which handles system transactions and returns false
                // for the rest.
                result = super.onTransact(code, data, reply, flags);
                break;
            }

            return result;
        }
    }

    /**
     * Invoked in the remote when there is an asynchronous reply.
     * @param response The {@link ApiMessage} response.
     */
    void reply(final ApiMessage response);

    /**
     * Invoked in the remote when there is an asynchronous exception.
     * @param requestHashCode The request hashcode to identify the session the error should be
     *            dispatched to.
     * @param exception The exception being received.
     */
    void onException(final int requestHashCode, final ApiException exception);

    /**
     * Invoked in the remote when there is an asynchronous error. This will be dispatched to the matching
     * requester.
     * @param requestHashCode The request hashcode to identify the session the error should be
     *            dispatched to.
     * @param errorCode The received error code.
     */
    void onError(final int requestHashCode, final int errorCode);

    /**
     * Invoked in the remote for internal replies, as opposed to {@link #reply(ApiMessage)}.
     * @param requestHashCode HashCode for the session this message is associated to.
     * @param internalResponse The {@link ApiMessage} response.
     */
    void internalReply(final int requestHashCode, final ApiMessage internalResponse);
}
