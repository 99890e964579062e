/*
 * Uses the profile settings screen for two actions that reach the backend. Editing the first name
 * goes through a text dialog and is stored in the account at once; it is sent later by the upload
 * service, which the test starts and runs by hand. Deleting the account goes through a confirm
 * dialog and shows up as a deletion request at the fake server.
 */
package de.zenvimex.logistics.habbl.work.prefs.redesign;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;

/** Settings from the drawer, the profile row, a new first name reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest extends SettingsScreens {

    @Test
    public void editedFirstNameIsPushedToTheBackend() throws Exception {
        openFromDrawer(R.id.drawer_item_settings);
        assertTop(FrgSettingsMain.class);

        tap(main.findViewById(R.id.itemProfile));
        assertTop(FrgSettingsProfile.class);

        tap(row(R.string.txt_firstname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialogInput);
        // The dialog is prefilled with the account's current first name.
        assertEquals("Erika", input.getText().toString());
        // Spaces are typed around the name on purpose, since the stored value is expected trimmed.
        input.setText(" Erik ");
        tap(dialog.findViewById(R.id.dialogPositiveButton));

        assertEquals("Erik", HabblAccount.getInstance().loadUserData().firstName);
        // the app's background worker starts the upload service, which sends what the upload queue holds
        HabblBackgroundWorker.startUploadService();
        Intent upload;
        // Started services queue up in the shadow application, so other service intents are
        // skipped until the upload service's intent comes up.
        do {
            upload = shadowOf(main.getApplication()).getNextStartedService();
        } while (!HabblUploadService.class.getName().equals(upload.getComponent().getClassName()));
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and given one start command.
        Robolectric.buildService(HabblUploadService.class, upload).create().startCommand(0, 1);
        await("profile at the backend", () -> "Erik".equals(server.store().principal(principalId).get("Firstname").getAsString()));
        // The last name at the backend is left unchanged when the new first name is uploaded.
        assertEquals("Muster", server.store().principal(principalId).get("Lastname").getAsString());
    }

    @Test
    public void deleteAccountSendsADeletionRequest() throws Exception {
        openFromDrawer(R.id.drawer_item_settings);
        tap(main.findViewById(R.id.itemProfile));

        tap(row(R.string.txt_delete_account));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton));

        // The request is sent asynchronously, so the test waits for exactly one to arrive.
        await("deletion request at the backend", () -> server.store().deletionRequests().size() == 1);
        assertEquals(principalId, server.store().deletionRequests().get(0).get("PrincipalId").getAsString());
    }

    /** The main settings screen fetches a missing user id with the profile, which also refreshes the names. */
}
