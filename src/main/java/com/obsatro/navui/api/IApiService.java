/*
 * Lets a client open a session by passing an int client code and receive an IApiSession binder in
 * return, across process boundaries. Stub.asInterface returns the service object directly when it
 * lives in the same process, and otherwise wraps the binder in Proxy, which sends the call as
 * transaction 2. On the service side, onTransact unpacks transaction 2, calls openSession and
 * writes the session binder back. Both sides must use the same descriptor string and transaction
 * code.
 */
package com.obsatro.navui.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IApiService is used as the service connection point for Navapp clients.
 */
public interface IApiService extends IInterface {

    /**
     * Stub class that allows IApiService implementations to use the binder as transport.
     */
    public static abstract class Stub extends Binder implements IApiService {
        public Stub() {
            super();
            // Registering the descriptor here is what lets queryLocalInterface in asInterface find
            // this object in-process.
            this.attachInterface(this, "com.obsatro.navui.api.IApiService");
        }

        public static IApiService asInterface(final IBinder obj) {
            // A null binder yields null rather than a proxy.
            IApiService result = null;

            if (obj != null) {
                final IInterface iface = obj.queryLocalInterface("com.obsatro.navui.api.IApiService");
                if (iface != null && iface instanceof IApiService) {
                    result = (IApiService) iface;
                } else {
                    result = new Proxy(obj);
                }
            }

            return result;
        }

        private static class Proxy implements IApiService {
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
            public IApiSession openSession(final int clientCode) throws RemoteException {
                IApiSession result = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obsatro.navui.api.IApiService");
                    data.writeInt(clientCode);

                    // Flags 0 makes this a blocking call that waits for the service's reply.
                    this.remote.transact(2, data, reply, 0);

                    // Rethrows any exception the service wrote into the reply before the binder is
                    // read.
                    reply.readException();
                    result = IApiSession.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                final int flags) throws RemoteException {
            boolean result = false;

            switch (code) {
            case 2:
                result = true;

                // Throws a SecurityException if the caller's interface token does not match this
                // descriptor.
                data.enforceInterface("com.obsatro.navui.api.IApiService");

                final IApiSession session = this.openSession(data.readInt());

                reply.writeNoException();
                // A null session is sent as a null binder, which Proxy turns back into null
                // through asInterface.
                reply.writeStrongBinder(session != null ? session.asBinder() : null);

                break;

            default:
                // Other codes go to Binder's default handling.
                result = super.onTransact(code, data, reply, flags);
                break;
            }

            return result;
        }
    }

    /**
     * Opens a session with this service and returns its {@link IApiSession}.
     * @param clientCode The client code to open the session for.
     * @return A remote reference to the session.
     * @throws RemoteException If any remote-related exception occurs.
     */
    IApiSession openSession(int clientCode) throws RemoteException;

}
