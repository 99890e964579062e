/*
 * Holds one saved account as flat public fields that the JSON libraries fill and write directly.
 * The three-argument constructor copies the session's user data and stamps the saving time, and
 * getUserData maps the same fields back and adds the token. Unknown keys in a file are skipped on
 * read, and the two computed getters are kept out of the output.
 */
package de.zenvimex.logistics.habbl.work.account.saveaccount;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.Theme;

import java.util.Date;

/**
 * A saved account as JSON: the auth token, the base URL it belongs to and the user data, flat.
 * Written and read by HabblAccountFile (Gson) and the Persistor versions (Gson / Jackson).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountDataJsonModel {
    public String firstName;
    public String lastName;
    public String language;
    /**
     * The file keys are phoneNumber1 and phonePrefix1, and both conversion directions map them to
     * UserData.phoneNumber and phonePrefix.
     */
    public String phoneNumber1;
    public String phonePrefix1;
    public PrincipalState principalState;
    public String gcmId;
    public String ownPrincipalId;
    public String loginId;
    public String activationCode;
    public String email;
    public String userId;
    public String authToken;
    public String loginType;
    /**
     * A primitive, so a file without this key reads as 0 rather than null.
     */
    public int notificationType;
    public String notificationTarget;
    public Theme theme;
    public String baseUrl;
    /**
     * Set only by the three-argument constructor; a file read through the no-arg constructor keeps
     * whatever value the file holds, possibly null.
     */
    public Date savingDate;

    /**
     * Jackson needs this no-arg constructor to create the object before filling its fields from
     * the file.
     */
    public AccountDataJsonModel() {
    }

    public AccountDataJsonModel(String authToken, String baseUrl, UserData userData) {
        this.authToken = authToken;
        this.baseUrl = baseUrl;
        this.savingDate = new Date();
        // With null user data only the token, base URL and saving time are set; the other fields
        // stay null, or 0 for notificationType.
        if (userData != null) {
            firstName = userData.firstName;
            lastName = userData.lastName;
            language = userData.language;
            phoneNumber1 = userData.phoneNumber;
            phonePrefix1 = userData.phonePrefix;
            principalState = userData.principalState;
            gcmId = userData.gcmId;
            ownPrincipalId = userData.ownPrincipalId;
            loginId = userData.loginId;
            activationCode = userData.activationCode;
            email = userData.email;
            userId = userData.userId;
            loginType = userData.loginType;
            notificationType = userData.notificationType;
            notificationTarget = userData.notificationTarget;
            theme = userData.theme;
        }
    }

    /**
     * The user data as the account stores it; the token comes along.
     */
    @JsonIgnore
    public UserData getUserData() {
        // Each call copies every field into a new object, so changes to the result don't reach
        // this model.
        UserData userData = new UserData();
        userData.firstName = firstName;
        userData.lastName = lastName;
        userData.language = language;
        userData.phoneNumber = phoneNumber1;
        userData.phonePrefix = phonePrefix1;
        userData.principalState = principalState;
        userData.gcmId = gcmId;
        userData.ownPrincipalId = ownPrincipalId;
        userData.loginId = loginId;
        userData.activationCode = activationCode;
        userData.email = email;
        userData.userId = userId;
        userData.authToken = authToken;
        userData.loginType = loginType;
        userData.notificationType = notificationType;
        userData.notificationTarget = notificationTarget;
        userData.theme = theme;
        return userData;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Date getSavingDate() {
        return savingDate;
    }

    /**
     * A file without a token or base URL can't log in.
     */
    @JsonIgnore
    public boolean isInvalid() {
        // Empty counts as missing, so a file with a token but an empty base URL is still invalid.
        return authToken == null || authToken.isEmpty() || baseUrl == null || baseUrl.isEmpty();
    }
}
