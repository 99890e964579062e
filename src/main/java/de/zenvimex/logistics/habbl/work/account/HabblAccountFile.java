/*
 * Keeps the account as a single JSON file, account.txt, in the app's files directory. Each
 * storeUserData rewrites the whole file from the current UserData, the cached token and the base
 * URL. Each getStoredValue reads and parses the whole file to return one field. The token lives
 * only in the file and in cachedAuthToken, and loadUserData adds it after the base class has
 * filled the profile. resetAccount removes the account by deleting the file.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.zenvimex.logistics.habbl.work.account.saveaccount.AccountDataJsonModel;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HabblAccountFile extends HabblAccount {
    private File accountFile;

    HabblAccountFile() {
        this.accountFile =  new File(App.getInstance().getFilesDir(), "account.txt");
    }

    /**
     * Checks only that the file is present, not that it parses.
     */
    boolean exists() {
        return accountFile.exists();
    }

    public void setUserData(UserData userData) {
        super.setUserData(userData);
    }

    /**
     * The base class first writes a blank profile to the file, and then the file is deleted. If
     * the delete fails, the blank profile stays behind.
     */
    public void resetAccount() {
        super.resetAccount();
        boolean deleted = accountFile.delete();
        if (!deleted)
            Logger.warning(getClass(), "Accountfile not Deleted");
    }

    public String getAuthToken2() {
        // The file is read only while the static cache is null. After setAuthToken or a first
        // successful read, this method returns the cached value without opening the file.
        if (cachedAuthToken == null)
            cachedAuthToken = getStoredValue("AuthToken");
        // Both the string "null" and an empty value count as no token.
        if (!"null".equals(cachedAuthToken) && !TextUtils.isEmpty(cachedAuthToken))
            return cachedAuthToken;
        return null;
    }

    String getStoredValue(final String key) {
        // data stays null when the file is missing or unreadable. Every key then resolves to "",
        // except Language.
        AccountDataJsonModel data = null;
        try {
            if (accountFile.exists()){
                FileReader fileReader = new FileReader(accountFile);
                try {
                    data = GsonHelper.getInstance().getGson().fromJson(fileReader, AccountDataJsonModel.class);
                } finally {
                    // The reader is closed whether or not parsing succeeds.
                    fileReader.close();
                }
            }
        } catch (IOException e) {
            Logger.debug(getClass(), "Can't read account data from file: " + e);
        } catch (RuntimeException e) {
            Logger.debug(getClass(), "Can't read account data from file: " + e);
        }
        // A missing file or an unknown key gives "". A known key can give null when its field is
        // absent from the JSON.
        String result = "";
        if (data != null) {
            switch (key) {
                case "FirstName":
                    result = data.firstName;
                    break;
                case "LastName":
                    result = data.lastName;
                    break;
                case "Language":
                    result = data.language;
                    break;
                case "PhoneNumber1":
                    result = data.phoneNumber1;
                    break;
                case "PhonePrefix1":
                    result = data.phonePrefix1;
                    break;
                case "PrincipalState":
                    if (data.principalState != null)
                        result = data.principalState.toString();
                    break;
                case "GcmId":
                    result = data.gcmId;
                    break;
                case "OwnPrincipalId":
                    result = data.ownPrincipalId;
                    break;
                case "LoginId":
                    result = data.loginId;
                    break;
                case "SmsActivationCode":
                    result = data.activationCode;
                    break;
                case "Email":
                    result = data.email;
                    break;
                case "UserId":
                    result = data.userId;
                    break;
                case "AuthToken":
                    result = data.authToken;
                    break;
                case "LoginType":
                    result = data.loginType;
                    break;
                case "NotificationType":
                    // notificationType is an int, so this gives "0" even when the field is absent.
                    result = data.notificationType + "";
                    break;
                case "NotificationTarget":
                    result = data.notificationTarget;
                    break;
                case "Theme":
                    if (data.theme != null)
                        result = data.theme.toString();
                    break;
            }
        }
        // Language never comes back empty. It falls back to the saved preference, and if that is
        // empty too, to the device language, which is then saved as the preference.
        if (key.equals("Language") && (result == null || result.isEmpty())) {
            result = SharedPrefs.getDefault().language.get();
            if (result == null || result.isEmpty()) {
                result = LocaleManager.getDeviceLanguage();
                SharedPrefs.getDefault().language.set(result);
            }
        }
        return result;
    }

    public UserData loadUserData() {
        userData = super.loadUserData();
        // The token is not among the profile keys, so it is added separately here.
        userData.authToken = getAuthToken2();
        return userData;
    }

    public void setAuthToken(String loginToken) {
        // The cache is set before storeUserData because storeUserData takes the token from
        // cachedAuthToken.
        UserData userData = loadUserData();
        userData.authToken = loginToken;
        cachedAuthToken = loginToken;
        storeUserData(userData);
    }

    public void storeUserData(UserData userData) {
        super.storeUserData(userData);
        // The token is taken from the static cache, not from userData.authToken, so a token set
        // only on the UserData object is not written.
        String authToken = cachedAuthToken; // set outside
        String url = SharedPrefs.getDefault().baseUrl.get();
        AccountDataJsonModel data = new AccountDataJsonModel(authToken, url, userData);
        try {
            // FileWriter truncates the file, so every call replaces its whole contents.
            FileWriter fileWriter = new FileWriter(accountFile);
            GsonHelper.getInstance().getGson().toJson(data, fileWriter);
            fileWriter.close();
        } catch (JsonProcessingException e) {
            Logger.warning(getClass(), "setUserData");
        } catch (IOException e) {
            Logger.warning(getClass(), "setUserData");
        }
    }
}
