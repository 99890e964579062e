// Stand-in for the AIDL interface android.barcode.IBarCodeManager of the device's "barcode" system service
// (part of that device's firmware, not served by any registry). Its transaction codes are not known here, so
// Stub.asInterface only gives an in-process service, else null, and BarCodeManager reports no scanner.
package android.barcode;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBarCodeManager extends IInterface {

    boolean open() throws RemoteException;

    boolean close() throws RemoteException;

    int getBarCodeReaderType() throws RemoteException;

    int getAPIVersion() throws RemoteException;

    String getDecoderRevision() throws RemoteException;

    int getCharset() throws RemoteException;

    int getBarCodeWaitTime() throws RemoteException;

    int setBarCodeWaitTime(int second) throws RemoteException;

    void setBarCodeTerminator(byte terminator) throws RemoteException;

    boolean enableAIMCodeId(boolean enable) throws RemoteException;

    void enablePower(boolean enable) throws RemoteException;

    void trigger(boolean enable) throws RemoteException;

    boolean setFactoryDefault() throws RemoteException;

    byte[] setParameters(byte[] inParam) throws RemoteException;

    byte[] requestParameters(byte[] reqParam) throws RemoteException;

    byte[] transreceive(byte[] data) throws RemoteException;

    void sendString(String value) throws RemoteException;

    void copyToClipboard(String text, boolean copy, int crFlag) throws RemoteException;

    void addBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;

    void removeBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;

    /** Binder side of the interface, as an AIDL Stub. */
    abstract class Stub extends android.os.Binder implements IBarCodeManager {
        private static final String DESCRIPTOR = "android.barcode.IBarCodeManager";

        /** The service interface in this process, or null when there is no service binder. */
        public static IBarCodeManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Where generated AIDL code would wrap a remote binder in a Proxy, this stub returns
            // null. Its Stub also never calls attachInterface, so an in-process subclass is found
            // only if it attaches itself under this descriptor.
            return local instanceof IBarCodeManager ? (IBarCodeManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
