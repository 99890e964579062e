/*
 * Process-wide holder of the signed-in user's profile and auth token. getInstance chooses the
 * storage backend once: AccountManager through HabblAccountStore, or a JSON file through
 * HabblAccountFile. The base class keeps the in-memory UserData and builds it from getStoredValue
 * keys; subclasses persist it in storeUserData and supply token access. cachedAuthToken is static
 * and lasts until clearInstance or resetAccount. updateUserProfile saves the profile locally,
 * flags the pending StateUpload, then pushes the profile to the server on a background task.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.Theme;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult;
import de.zenvimex.logistics.habbl.work.helper.StringUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public abstract class HabblAccount {
    /**
     * clearInstance and resetAccount set this to null, so the next getInstance builds a new
     * backend object and rereads the stored data.
     */
    private static HabblAccount instance;
    protected UserData userData;
    /**
     * Shared by every instance. null means the token has not been read yet, and both subclasses
     * treat the string "null" as no token.
     */
    public static String cachedAuthToken;

    protected HabblAccount() {
    }

    public static HabblAccount getInstance() {
        if (instance == null) {
            // BuildConfig.FLAG_TRUE fixes the backend when the app is built.
            if (BuildConfig.FLAG_TRUE)
                instance = new HabblAccountStore();
            else
                instance = new HabblAccountFile();

            // On a first run with nothing stored, the defaults are loaded and written straight
            // back. Afterwards a stored record exists, and for the AccountManager backend the
            // system account exists too. The default language comes from the fallback in
            // getStoredValue.
            if (!instance.exists()) {
                instance.loadUserData(); // loadUserData ini with default values
                instance.setUserData(instance.userData); // correct language
            }
        }
        return instance;
    }

    /**
     * The base class only forwards to storeUserData. Subclasses override this method to add setup
     * steps before the write.
     */
    public void setUserData(UserData userData) {
        storeUserData(userData);
    }

    /**
     * Only drops the references and the token cache; nothing stored is deleted.
     */
    public void clearInstance() {
        instance = null;
        cachedAuthToken = null;
    }

    /**
     * Writes a blank profile with the habbl theme and NotActivated state, then drops the instance.
     * Subclasses call this first and then remove their account or file.
     */
    public void resetAccount() {
        userData = new UserData();
        userData.theme = Theme.habbl;
        userData.principalState = PrincipalState.NotActivated;
        cachedAuthToken = null;
        storeUserData(userData);
        instance = null;
    }

    public UserData loadUserData() {

        // Stored values are read only once. Later calls return the same object until storeUserData
        // replaces it or the instance is rebuilt.
        if (userData == null) {
            userData = new UserData();
            userData.firstName = getStoredValue("FirstName");
            userData.lastName = getStoredValue("LastName");
            userData.language = getStoredValue("Language");
            userData.phoneNumber = getStoredValue("PhoneNumber1");
            userData.phonePrefix = getStoredValue("PhonePrefix1");
            String pState = getStoredValue("PrincipalState");
            if (TextUtils.isEmpty(pState)) {
                userData.principalState = PrincipalState.NotActivated;
            } else {
                // valueOf throws IllegalArgumentException if the stored text does not name a
                // PrincipalState constant.
                userData.principalState = PrincipalState.valueOf(pState);
            }
            userData.gcmId = getStoredValue("GcmId");
            userData.ownPrincipalId = getStoredValue("OwnPrincipalId");
            userData.loginId = getStoredValue("LoginId");
            userData.activationCode = getStoredValue("SmsActivationCode");
            userData.email = getStoredValue("Email");
            userData.userId = getStoredValue("UserId");
            String s = getStoredValue("LoginType");
            userData.loginType = s;
            s = getStoredValue("NotificationType");
            userData.notificationType = StringUtils.toIntOrDefault(s, 0);
            userData.notificationTarget = getStoredValue("NotificationTarget");
            String theme = getStoredValue("Theme");
            if (TextUtils.isEmpty(theme)) {
                userData.theme = Theme.habbl;
            } else {
                userData.theme = Theme.getFromString(theme);
            }
        }
        return userData;
    }

    public void storeUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * The write goes through getInstance() rather than this, so the current singleton is the one
     * that receives the data.
     */
    public void updateUserProfile(UserData userData, final StateUpload stateUpload) {
        HabblAccount.getInstance().storeUserData(userData);
        if (stateUpload != null) {
            // Flagged before the task runs, so the upload service does not hand the row out again.
            stateUpload.flagged = true;
            App.getDatabase().executeTransaction(stateUpload::save);
        }
        // AsyncTask.execute must be called on the main thread. The StateUpload row has already
        // been saved as flagged before the task starts.
        new UpdateUserProfile(userData, stateUpload).execute(null, null, null);
    }

    public static class UpdateUserProfile extends AsyncTask<Void, Void, AsyncTaskResult<Exception>> {

        private final UserData userData;
        private final StateUpload stateUpload;

        public UpdateUserProfile(final UserData userData, final StateUpload stateUpload) {
            this.userData = userData;
            this.stateUpload = stateUpload;
        }

        /**
         * The StateUpload row is marked uploading and saved first, and it is deleted only after
         * the push succeeds; on failure it stays, unflagged, for a later retry.
         */
        protected AsyncTaskResult<Exception> doInBackground(final Void... voids) {
            // result stays null on success, so onPostExecute reports only failures.
            AsyncTaskResult<Exception> result = null;
            try {
                if (stateUpload != null) {
                    stateUpload.inProgress = Boolean.TRUE;
                    App.getDatabase().executeTransaction(stateUpload::save);
                }
                // pushUserData runs on the worker thread. Any exception from it or from the
                // database saves goes to the catch below.
                IdentityLogic.getInstance(App.getInstance()).pushUserData(userData, HabblAccount.getInstance());
                if (stateUpload != null)
                    App.getDatabase().executeTransaction(stateUpload::delete);

            } catch (Exception e) {
                Logger.warningWithError(getClass(), e.getMessage(), e);
                if (stateUpload != null) {
                    stateUpload.flagged = false;
                    App.getDatabase().executeTransaction(stateUpload::save);
                }
                result = new AsyncTaskResult<>(e);
            }

            return result;
        }

        /**
         * Runs on the main thread and passes any error to RequestExceptionHandler.
         */
        protected void onPostExecute(final AsyncTaskResult result) {
            if (result != null && result.getError() != null) {
                RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't update user profile.", result.getError());
            }
        }

    }

    /**
     * The subclass reports whether stored account data is present.
     */
    abstract boolean exists();

    public abstract String getAuthToken2();

    /**
     * Returns the stored string for one of the key names that loadUserData reads.
     */
    abstract String getStoredValue(String key);

    public abstract void setAuthToken(String loginToken);
}
