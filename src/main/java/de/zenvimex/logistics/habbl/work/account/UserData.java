/*
 * Mutable profile record with public fields. HabblAccount.loadUserData fills it and the storage
 * backends persist it. It also resolves the user ID and parses and formats phone numbers with
 * libphonenumber.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.Theme;

public class UserData {

    public String firstName;
    public String lastName;
    public String language;
    public String phoneNumber;
    public String phonePrefix;
    public PrincipalState principalState;

    public String gcmId;
    public String ownPrincipalId;
    public String loginId;
    public String activationCode;
    public String email;
    public String userId;
    public String authToken;
    public String loginType;
    public int notificationType;
    public String notificationTarget;
    public Theme theme;
    public int numberValue;
    public String textValue;

    /**
     * The answer comes synchronously on the caller's thread for a PHONE login or a known userId.
     * Otherwise IdentityLogic.refreshUserData is started on a new thread to produce it.
     */
    public void requestUserId(final Context context, final Response.Listener<String> registerListener) {

        if ("PHONE".equals(loginType)) {
            // For example, prefix "49" and number "123456" give "+49123456".
            registerListener.onResponse("+" + phonePrefix + phoneNumber);
            return;
        }

        if (userId != null && !userId.isEmpty()) {
            registerListener.onResponse(userId);
            return;
        }

        new Thread(() -> {
            IdentityLogic identityLogic = IdentityLogic.getInstance(context);
            identityLogic.refreshUserData(registerListener);
        }).start();
    }

    public String getFormattedPhoneNumber() {

        if (TextUtils.isEmpty(phoneNumber))
            return "";

        return "+" + phonePrefix + phoneNumber;
    }

    /**
     * countryIsoCode is passed to getRegionCodeForCountryCode as a calling code, for example 49.
     * The fields are set even when the number is invalid, and the return value reports validity.
     * Unparsable input throws NumberParseException before any field changes.
     */
    public boolean parsePhoneNumber(int countryIsoCode, String phoneNumberStr) throws NumberParseException {
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String regionCode = phoneUtil.getRegionCodeForCountryCode(countryIsoCode);

        final Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phoneNumberStr, regionCode);

        // Setting the code overwrites any code parsed from a leading "+", so the stored prefix is
        // always the code passed in.
        phoneNumber.setCountryCode(countryIsoCode);
        boolean isValid = phoneUtil.isValidNumber(phoneNumber);
        // getNationalNumber is a number, so a leading zero drops out. For example, "030 1234567"
        // with code 49 stores "301234567" and prefix "49".
        this.phoneNumber = "" + phoneNumber.getNationalNumber();
        this.phonePrefix = "" + phoneNumber.getCountryCode();
        return isValid;
    }
}
