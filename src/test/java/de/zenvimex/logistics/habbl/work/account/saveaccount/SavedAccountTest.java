package de.zenvimex.logistics.habbl.work.account.saveaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;
import de.zenvimex.logistics.habbl.work.login.FrgLoginAChoose;
import de.zenvimex.logistics.habbl.work.login.LoginTestBase;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import io.swagger.client.api.IdentityApi;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;

/** A fresh device with a saved account file in Documents: the chooser lists it, picking it logs in. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountTest extends LoginTestBase {

    @Test
    public void savedAccountIsListedAndPickingItLogsIn() throws Exception {
        IdentityRegisterPrincipalUserResult saved = activatedLogin();
        String file = "{\"firstName\":\"Erika\",\"lastName\":\"Muster\",\"language\":\"en\",\"principalState\":\"Active\","
                + "\"ownPrincipalId\":\"" + saved.getPrincipalId() + "\",\"loginId\":\"" + saved.getLoginId() + "\",\"loginType\":\"PHONE\",\"theme\":\"habbl\","
                + "\"authToken\":\"" + saved.getAuthToken() + "\",\"baseUrl\":\"" + server.url() + "\"}";
        // the saved account file as MediaStore lists it
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            // Every query, whatever its selection, returns one row whose _ID of 7 matches the
            // content URI registered below.
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor files = new MatrixCursor(new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME});
                files.addRow(new Object[]{7L, "Erika-Muster-.json"});
                return files;
            }
            @Override public String getType(Uri uri) { return "application/json"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // Reading the URI for file 7 yields the JSON bytes; its last path segment is the _ID the
        // provider returns.
        shadowOf(App.getInstance().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/file/7"), () -> new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8)));
        // Points the preferences at a different base URL, so the later check shows that the URL
        // was restored from the file.
        SharedPrefs.getInstance().baseUrl.set("http://127.0.0.1:9/");
        // debug login on (Android 13+ asks no storage permission), the app opened again
        SharedPrefs.getInstance().debugLoginEnabled.set(true);
        // Replaces the inherited login activity with one that starts after the provider and the
        // flag are in place.
        login = Robolectric.buildActivity(ActInitialisation.class).setup().get();
        idle();
        assertTop(FrgLoginAChoose.class);

        click(R.id.Y4);
        // Robolectric records started activities without launching them, so the list activity is
        // built from the captured intent.
        Intent list = shadowOf(login).getNextStartedActivity();
        assertEquals(ActSavedAccountsList.class.getName(), list.getComponent().getClassName());
        ActSavedAccountsList accounts = Robolectric.buildActivity(ActSavedAccountsList.class, list).setup().get();
        RecyclerView rows = accounts.findViewById(R.id.rvSavedAccounts);
        // One adapter item, matching the single row the provider returns.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.H).performClick();
        idle();

        assertEquals(ActMain.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
        assertTrue(accounts.isFinishing());
        assertEquals(server.url(), SharedPrefs.getInstance().baseUrl.get());
        assertEquals(saved.getAuthToken(), HabblAccount.getInstance().getAuthToken2());
        assertEquals(PrincipalState.Active, HabblAccount.getInstance().loadUserData().principalState);
        assertEquals(saved.getPrincipalId(), HabblAccount.getInstance().loadUserData().ownPrincipalId);
        await("the restored login reports to the stand-in",
                () -> server.store().logins(saved.getPrincipalId()).get(0).get("DeviceName") != null);
        // the refresh the login starts in the background ends (it stores the account again)
        await("the refresh after the login", () -> !IdentityLogic.InitialRefreshTask.refreshing);
    }

    private IdentityRegisterPrincipalUserResult activatedLogin() throws Exception {
        IdentityApi identity = ApiFactory.getIdentityApi(App.get());
        IdentityRegisterPrincipalUser user = new IdentityRegisterPrincipalUser();
        user.setFirstname("Erika");
        user.setLastname("Muster");
        user.setPhoneNumber("+4915112345678");
        user.setLoginType(1);
        user.setDeviceType(0);
        return Executors.newSingleThreadExecutor().submit(() -> {
            IdentityRegisterPrincipalUserResult result = identity.registerPrincipalUser(user);
            identity.activatePrincipal(result.getAuthToken(), server.store().activationCode(result.getAuthToken()));
            return result;
        }).get();
    }
}
