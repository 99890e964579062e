/*
 * Drives the login screen under Robolectric with an account of the old app registered in the
 * AccountManager, and checks both answers to the transfer prompt. Each test first calls
 * openWithOldAppAccount, which adds the account and builds ActInitialisation into the shared login
 * field that title and clickDialog then read. clickDialog asserts the latest dialog's title before
 * tapping a button, so each step also proves which dialog is on top. Accepting must store a
 * StateUpload of type 7, start the uninstall of the work package and turn the prompt off.
 * Declining and then agreeing to hide it must also turn it off.
 */
package de.zenvimex.logistics.habbl.work.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The old app's account is on the device; the chooser offers the transfer, queues it and offers the uninstall. */
@RunWith(RobolectricTestRunner.class)
public class DataTransferTest extends LoginTestBase {

    @Test
    public void oldAppAccountIsTransferredAndTheUninstallOffered() throws Exception {
        openWithOldAppAccount();
        assertTop(FrgLoginAChoose.class);

        // The positive button of the switch prompt accepts the transfer, which leads to the dialog
        // confirming that the data was transferred.
        clickDialog(R.string.txt_switch_to_new_habbl, R.id.dialogPositiveButton);
        await("transfer queued", () -> ShadowDialog.getLatestDialog().isShowing()
                && title(ShadowDialog.getLatestDialog()).equals(login.getString(R.string.txt_data_was_transferred)));
        // querySingle yields null when no row of upload type 7 exists, so the following
        // assertNotNull fails whenever accepting did not queue the transfer.
        StateUpload transfer = SQLite.select().from(StateUpload.class).where(StateUpload_Table.uploadType.eq(7)).querySingle();
        assertNotNull(transfer);

        clickDialog(R.string.txt_data_was_transferred, R.id.dialogPositiveButton);
        // getNextStartedActivity returns the next intent the activity started, here the one fired
        // by confirming the transferred-data dialog.
        Intent uninstall = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:de.zenvimex.logistics.habbl.work", uninstall.getDataString());
        // Accepting the transfer switches the prompt off as well, so it does not come back on the
        // next start.
        assertFalse(SharedPrefs.getInstance().showDataTransferOldAppDialog.get());
    }

    @Test
    public void declinedTransferAndYesToHidingItHidesThePrompt() throws Exception {
        // the settings instance outlives a test's application: the prompt is on, as after installing
        SharedPrefs.getInstance().showDataTransferOldAppDialog.set(true);
        openWithOldAppAccount();

        // The negative button declines the transfer, which opens a second dialog asking whether to
        // hide the prompt.
        clickDialog(R.string.txt_switch_to_new_habbl, R.id.dialogNegativeButton);
        await("the hide question", () -> ShadowDialog.getLatestDialog().isShowing()
                && title(ShadowDialog.getLatestDialog()).equals(login.getString(R.string.txt_hide_transfer_dialog)));
        clickDialog(R.string.txt_hide_transfer_dialog, R.id.dialogPositiveButton);
        assertFalse(SharedPrefs.getInstance().showDataTransferOldAppDialog.get());
    }

    /** The app opened again with the old app's account on the device. */
    private void openWithOldAppAccount() {
        // The account's user data marks the principal as active and carries a user id, next to the
        // account name and type the app looks for.
        Bundle old = new Bundle();
        old.putString("PrincipalState", "Active");
        old.putString("UserId", "AB12CD");
        AccountManager.get(App.getInstance()).addAccountExplicitly(new Account("habblAPP", "de.zenvimex.logistics.habbl"), "", old);
        // setup takes the activity through create, start and resume, and idle then lets the work
        // it posted run before the first assertion.
        login = Robolectric.buildActivity(ActInitialisation.class).setup().get();
        idle();
    }

    /**
     * Reads the dialogTitle TextView, so it only works on dialogs whose layout has that view.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString();
    }

    /**
     * Checking the title first keeps a click from landing on a dialog the test did not expect, and
     * idle afterwards lets the click's effects run before the caller asserts.
     */
    private void clickDialog(int titleRes, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(titleRes), title(dialog));
        dialog.findViewById(buttonId).performClick();
        idle();
    }
}
