// Stand-in for amobile.android.barcodesdk.api.IWrapperCallBack, the callback interface of the Arbor
// barcode SDK (vendor jar, not served by any registry; the Wrapper classes using it are in the tree).
package amobile.android.barcodesdk.api;

/** Callback of the scanner service wrapper. */
public interface IWrapperCallBack {
    /** The scanner service is bound. */
    void onServiceConnected();

    /** The scanner service went away. */
    void onServiceDisConnected();

    /** A code was read. */
    void onDataReady(String data);
}
