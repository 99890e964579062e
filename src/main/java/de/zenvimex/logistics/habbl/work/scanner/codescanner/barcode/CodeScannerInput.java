/*
 * Turns text typed by a keyboard-style scanner into scan results. bindView picks the fields by
 * mode: barcodeInput with an OK button when isSettingsOrResult() holds, otherwise helpInput alone.
 * setScanning and onVisibilityChanged attach listeners and set focus, and startScan detaches
 * helpInput's listeners. Enter, IME send and the OK button all end in submitText, which hands a
 * ScanData to processReadData and empties the field. Fields start as TYPE_NULL, so scanner
 * keystrokes arrive without a soft keyboard; a tap shows the keyboard and switches helpInput to
 * text input.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.barcode;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.CodeScanner;
import de.zenvimex.logistics.habbl.work.scanner.codescanner.ScanData;

import java.util.Collections;

/**
 * Scanning is done simply via hardware keystroke device like a real PC
 *
 */
public class CodeScannerInput extends CodeScanner {

    /**
     * Bound only in settings or result mode and null otherwise, which the null checks and
     * submitInput's fallback to helpInput rely on.
     */
    private EditText barcodeInput;
    private EditText helpInput;
    private Button okButton;
    private View rootView;

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public void setScanning(boolean scanning) {
        if (isSettingsOrResult() && rootView != null && okButton != null && barcodeInput != null) {
            barcodeInput.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
            barcodeInput.setOnClickListener(v -> showKeyboard(v));
            barcodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps OK disabled while the field is empty, so the button cannot submit an
                    // empty code; setScanning starts it disabled below.
                    okButton.setEnabled(barcodeInput.getText().toString().length() > 0);
                }
            });
            // TYPE_NULL keeps the soft keyboard closed while hardware keystrokes still reach the
            // field; setTextIsSelectable keeps it focusable and its text selectable.
            barcodeInput.setInputType(InputType.TYPE_NULL);
            barcodeInput.setTextIsSelectable(true);
            okButton.setOnClickListener(v -> submitInput());
            okButton.setOnTouchListener((v, event) -> handleTouch(v, event));
            okButton.setEnabled(false);
        } else if (!isSettingsOrResult() && helpInput != null) {
            helpInput.setInputType(InputType.TYPE_NULL);
            helpInput.setTextIsSelectable(true);
            helpInput.requestFocus();
        }
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void startScan() {
        // Removes the listeners attached by onVisibilityChanged, so taps and Enter on helpInput do
        // nothing until the next onVisibilityChanged.
        if (!isSettingsOrResult() && helpInput != null) {
            helpInput.setOnClickListener(null);
            helpInput.setOnEditorActionListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onVisibilityChanged(HabblFragment habblFragment, boolean visible) {
        if (isSettingsOrResult()) {
            if (barcodeInput != null) {
                barcodeInput.requestFocus();
            }
        } else if (helpInput != null) {
            helpInput.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
            helpInput.setOnClickListener(v -> showKeyboard(v));
            helpInput.requestFocus();
        }
    }

    @Override
    public void bindView(View view) {
        rootView = view;
        helpInput = view.findViewById(R.id.etHelpInput);
        // barcodeInput and okButton are looked up only in settings or result mode; helpInput is
        // looked up in every mode.
        if (isSettingsOrResult()) {
            barcodeInput = view.findViewById(R.id.etBarcodeInput);
            okButton = view.findViewById(R.id.btOk);
        }
    }

    /**
     * Submits on a hardware Enter or numpad Enter key-down, or on the IME send action, and returns
     * true to consume the event when either matched; key-ups and other actions return false.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if ((event != null)
                && (event.getAction() == KeyEvent.ACTION_DOWN)
                && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            submitInput();
            result = true;
        }

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitInput();
            result = true;

        }
        return result;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        // Performs the click on release so the OK button's click listener fires; other touch
        // actions return false and keep the default touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            return true;
        }
        return false;
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is shown for the tapped view;
            // helpInput then gets a text input type so typing reaches it.
            imm.showSoftInput(view, 0);
            helpInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * barcodeInput wins whenever it is bound, so in settings or result mode helpInput text is not
     * submitted here.
     */
    private void submitInput() {
        if (barcodeInput != null) {
            submitText(barcodeInput);
        } else if (helpInput != null) {
            submitText(helpInput);
        }
    }

    private void submitText(TextView view) {
        String barcode = view.getText().toString();
        // Each submitted string becomes one ScanData; code type 0 is attached only while
        // isActive() holds.
        ScanData data = new ScanData(barcode, null, null, 1, 0);
        if (this.isActive()) {
            data.setCodeTypes(Collections.singletonList(0));
        }

        processReadData(data);

        // Clear and hide keyboard
        view.setInputType(InputType.TYPE_NULL);
        view.setText(null);

        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus returns to the emptied field, so the next hardware scan types into it.
        view.requestFocus();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
