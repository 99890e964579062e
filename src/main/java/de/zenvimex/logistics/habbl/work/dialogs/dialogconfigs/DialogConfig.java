/*
 * Describes the dialog setup calls an implementation must provide: cancelability, a title (a view
 * or an int resource), a message, a content view, and negative, neutral and positive buttons given
 * as a text resource id plus a DialogInterface listener, and getButton to fetch one button.
 */
package de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public interface DialogConfig {
    void setCancelable(boolean cancelable);

    void setCustomTitle(View view);

    void setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener);

    void setNeutralButton(int neutralButtonTextId, DialogInterface.OnClickListener listener);

    void setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener);

    void setMessage(CharSequence title);

    void setView(View view);

    void setTitle2(int title);

    Button getButton(int which);
}
