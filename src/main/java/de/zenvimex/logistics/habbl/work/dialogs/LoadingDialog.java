/*
 * Shows a bare waiting dialog. configure passes the dialog_wait layout to setTitle2 and no title
 * header is built. No positive or negative button is added, and back presses and outside touches
 * are refused, so it stays until it is dismissed in code.
 */
package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.os.Bundle;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;

public class LoadingDialog extends ICustomAlertDialog {

    LoadingDialog(Bundle arguments, Activity activity, Bundle savedInstance) {
        super(arguments, savedInstance, activity);
    }

    @Override
    void onNegativeClick() {

    }

    @Override
    void onPositiveClick() {

    }

    @Override
    void configure(DialogConfig config) {
        config.setTitle2(R.layout.dialog_wait);
    }

    @Override
    void updateIcon() {
        // Clears the icon instead of drawing the element's icon or the default one.
        iconView.setImageDrawable(null);
    }

    @Override
    boolean showNegativeButton() {
        return false;
    }

    @Override
    boolean isCancelable() {
        return false;
    }

    @Override
    boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    boolean showPositiveButton() {
        return false;
    }

    @Override
    boolean showTitle() {
        return false;
    }
}
