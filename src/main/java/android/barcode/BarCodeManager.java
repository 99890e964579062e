/*
 * Wrapper around a system binder service looked up by the name "barcode" and cached in a static
 * field shared by all instances. Most methods forward to that proxy and turn RemoteException into
 * a fallback result: false, 0 or null. open also reads the reader type and caches it for
 * getBarCodeReaderType. Listeners are kept locally; one service-side callback is registered when
 * the first is added and removed when the last is removed. Pasting into the focused view goes out
 * as a broadcast, and the charset is stored in system settings rather than sent to the service.
 */
package android.barcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Objects;

public class BarCodeManager {
    private static final String TAG = "BarCodeManager";
    private final Context mContext;
    private static final boolean DEBUG_BARCODE = true;
    private BCR_TYPE mBcrType;
    /**
     * Local listener list; the service only ever sees mServiceListener.
     */
    private final ArrayList<BarCodeManager.OnBarCodeReceivedListener> mListeners = new ArrayList();
    /**
     * A single callback object represents every local listener at the service.
     */
    private final IBarCodeServiceCallback.Stub mServiceListener = new IBarCodeServiceCallback.Stub() {};
    private final Handler mHandler = new Handler(android.os.Looper.getMainLooper());
    
    private static final String BARCODE_CHINESE_CHARSET = "EncodingMode";
    private static final String ACTION_PASTE = "android.textview.action.paste";
    /**
     * Cached proxy; while the lookup yields null, getService tries again on each call.
     */
    private static IBarCodeManager sService;
   
    public BarCodeManager(Context context) {
        this.mContext = context;
    }

    static IBarCodeManager getService() {
        if(sService == null) {
            sService = IBarCodeManager.Stub.asInterface(ServiceManager.getService("barcode"));
        }

        return sService;
    }
    
	/**
	 * Sends the text as the "text" extra of a paste broadcast; true once the broadcast is sent,
	 * whether or not a receiver acts. Null or empty text returns false.
	 */
	private boolean injectText(String str){
		try{
			if(str != null && !str.isEmpty()){
				Intent intent = new Intent(ACTION_PASTE);
				intent.putExtra("text", str);
				// REPLACE_PENDING lets a newer paste replace an undelivered earlier one;
				// FOREGROUND requests foreground delivery priority.
				intent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING | Intent.FLAG_RECEIVER_FOREGROUND);
				mContext.sendBroadcast(intent);
				return true;
			}
		}catch(Exception e){
			e.getMessage();
		}

		return false;
	}
    
    /**
     * Duplicates are ignored; the service callback is registered only when the list grows from
     * empty to one, and a missing service or RemoteException is swallowed.
     */
    public void addListener(BarCodeManager.OnBarCodeReceivedListener listener) {
        if(listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        } else if(!this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
            if(this.mListeners.size() == 1) {
                try {
                    getService().addBarCodeListener(this.mServiceListener);
                } catch (NullPointerException | RemoteException e) {
                    ;
                }
            }

        }
    }

    /**
     * Closes the barcode service.
     * */
    public boolean close() {
        try {
            return getService().close();
        } catch (RemoteException e) {
            return false;
        }
    }


    /**
     * copy barcode to clip board.
     * 
     * @param text
     *            - barcode text
     * @param copy
     *            - passed on to the service
     */
	public void copyToClipboard(String text, boolean copy){
		try{
			if(text != null && !text.isEmpty()){
				ClipboardManager clipboard = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				int cr_flag = 0;

				char last_char = text.charAt(text.length() - 1);
				boolean is_tab = (last_char == '\t') ? true : false;
				boolean is_cr = (last_char == '\r') ? true : false;

				String clipText = text;
				if (text.length() > 1 && (is_tab || is_cr))
				{
					clipText = text.substring(0, text.length() - 1);
					/* we need to reporter cr and tab after copy_clipboard */
					cr_flag = is_cr ? 1 : 0;

					if (is_tab)
					{
						cr_flag = cr_flag | 2;
					}
				}

				ClipData clipData = ClipData.newPlainText("text", clipText);
				clipboard.setPrimaryClip(clipData);
				getService().copyToClipboard(text, copy,cr_flag);
			}
		} catch (Exception e) {
		}
	}

    /**
     * @param enable
     *            - whether the AIM code id is prefixed
     */
    public boolean enableAIMCodeId(boolean enable) {
        try {
            return getService().enableAIMCodeId(enable);
        } catch (RemoteException e) {
            return false;
        }
    }


    public void enablePower(boolean enable) {
        try {
            getService().enablePower(enable);
        } catch (RemoteException e) {
            ;
        }

    }

    /**
     * get api version.
     */
    public int getAPIVersion() {
        try {
            return getService().getAPIVersion();
        } catch (RemoteException e) {
            return 0;
        }
    }


    /**
     * get barcode reader type.
     */
    public BCR_TYPE getBarCodeReaderType() {
        // Null until open succeeds, and also null if the service reports a code outside 0 to 2.
        return this.mBcrType;
    }

    /**
     * get the barcode wait time.
     */
    public int getBarCodeWaitTime() {
        try {
            return getService().getBarCodeWaitTime();
        } catch (RemoteException e) {
            return 0;
        }
    }

    /**
     * get barcode encoding mode.
     * ENCODING_GB18030 - 0
     * ENCODING_UTF8    - 1
     */
	public CharsetType getCharset()
	{
		try
		{
			// Code 0 gives GB18030, 1 gives UTF8, and any other code or any exception gives
			// GB18030.
			return CharsetType.fromValue(getService().getCharset());
		}
		catch (RemoteException e)
		{
			e.getMessage();
			CharsetType gb18030 = CharsetType.GB18030;
			return gb18030;
		}
		catch (Exception e)
		{
			e.getMessage();
			CharsetType gb18030 = CharsetType.GB18030;
			return gb18030;
		}
	}


    /**
     * get decoder revision.
     */
    public String getDecoderRevision() {
        try {
            return getService().getDecoderRevision();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * open barcode manager service.
     */
	public boolean open() {
        try {
            // The reader type is only fetched when open reports success, so a failed open keeps
            // the previous value.
            boolean opened = getService().open();
            if(opened) {
                this.mBcrType = BarCodeManager.BCR_TYPE.fromValue(getService().getBarCodeReaderType());
                Objects.toString(this.mBcrType);
            }

            return opened;
        } catch (RemoteException e) {
            ;
        } catch (Exception e) {
            e.getMessage();
        }

        return false;
    }

    public void removeListener(BarCodeManager.OnBarCodeReceivedListener listener) {
        if(listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        } else {
            // When the list ends up empty the service callback is unregistered, even if this
            // listener was never added.
            this.mListeners.remove(listener);
            if(this.mListeners.isEmpty()) {
                try {
                    getService().removeBarCodeListener(this.mServiceListener);
                } catch (NullPointerException | RemoteException e) {
                    ;
                }
            }

        }
    }

    public byte[] requestParameters(byte[] reqParam) {
        try {
            return getService().requestParameters(reqParam);
        } catch (RemoteException e) {
            return null;
        }
    }

	public void sendString(String value){
		try {
			// Null or empty strings are skipped; any failure is swallowed.
			if (value != null && !value.isEmpty()){
				getService().sendString(value);
			}
		}catch (Exception e) {}
	}


    /**
     * set barcode terminator
     * 
     * @param terminator
     *            - terminator code
     */
    public void setBarCodeTerminator(byte terminator) {
        try {
            getService().setBarCodeTerminator(terminator);
        } catch (RemoteException e) {
            ;
        }

    }
    
    /**
     * set barcode to the view which has the focus.
     * 
     * @param text
     *            - BARCODE VALUE
     */
	public boolean setBarCodeToFocusView(String text) 
	{
		try{
			return injectText(text);
		}catch(Exception e){
			return false;
		}
	}

    /**
     * set the barcode wait time.
     * 
     * @param second
     *            - time value
     *
     */
    public int setBarCodeWaitTime(int second) {
        try {
            return getService().setBarCodeWaitTime(second);
        } catch (RemoteException e) {
            return 0;
        }
    }

    /**
     * set barcode encoding mode.
     * ENCODING_GB18030
     * ENCODING_UTF8
     */
	public boolean setCharset(CharsetType charset){
		try
		{
			// Stores the ordinal (GB18030 0, UTF8 1) in the "EncodingMode" system setting, the
			// same codes getCharset maps back. Writing system settings can throw, for example
			// without the needed permission, and that returns false.
			Settings.System.putInt(mContext.getContentResolver(), "EncodingMode", charset.ordinal());
			charset.name();
			return true;
		}
		catch(Exception exception)
		{
			charset.name();
			exception.getMessage();
			return false;
		}
	}

    /**
     * set factory default.
     */
    public boolean setFactoryDefault() {
        try {
            return getService().setFactoryDefault();
        } catch (RemoteException e) {
            return false;
        }
    }

    public byte[] setParameters(byte[] inParam) {
        try {
            return getService().setParameters(inParam);
        } catch (RemoteException e) {
            return null;
        }
    }

    public byte[] transreceive(byte[] data) {
        try {
            return getService().transreceive(data);
        } catch (RemoteException e) {
            return null;
        }
    }

    public void trigger(boolean enable) {
        try {
            getService().trigger(enable);
        } catch (RemoteException e) {
            ;
        }

    }


    /**
     * CHARSET_MAX has ordinal 2, which fromValue maps to GB18030.
     */
    public static enum CharsetType{
        GB18030,
        UTF8,
        CHARSET_MAX;

        public static CharsetType fromValue(int value){
            switch (value){
                case 0:
                    return GB18030;
                case 1:
                    return UTF8;
                default:
                    return GB18030;
            }
        }
    }

    /**
     * Declares no methods, so implementations are only tracked, never called, here.
     */
    public interface OnBarCodeReceivedListener {
    }

    public static enum BCR_TYPE {
        TYPE_UNKNOWN, TYPE_1D_SE955, TYPE_2D_PL3307;

        /**
         * Returns null for any code outside 0 to 2.
         */
        public static BCR_TYPE fromValue(int value) {
            switch(value) {
            case 0:
                return TYPE_UNKNOWN;
            case 1:
                return TYPE_1D_SE955;
            case 2:
                return TYPE_2D_PL3307;
            default:
                return null;
            }
        }
    }
}
