/*
 * Supplies the fixed account name, account type, token types, labels and extra key shared by
 * AccountAuthenticator and HabblAccountStore. create() always returns the HABBL implementation, so
 * every caller reads the same constants.
 */
package de.zenvimex.logistics.habbl.work.account;

public abstract class AccountStrings {
    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    AccountStrings() {
    }

    public static AccountStrings create() {
        return new HabblAccountString();
    }

    public abstract String getAccountName();

    public abstract String getAccountType();

    public abstract String getFullAccessTokenType();

    public abstract String getFullAccessLabel();

    public abstract String getReadOnlyTokenType();

    public abstract String getReadOnlyLabel();

    public abstract String getTokenTypeKey();


    public static class HabblAccountString extends AccountStrings {
        HabblAccountString() {
        }

        @Override
        public String getAccountName() {
            return "HABBL APP";
        }

        @Override
        public String getAccountType() {
            // HabblAccountStore creates and looks up the system account by this value, and the
            // authenticator uses it as an Intent extra key.
            return "com.habbl";
        }

        @Override
        public String getFullAccessTokenType() {
            return "Full access";
        }

        @Override
        public String getFullAccessLabel() {
            return "Full access to HABBL APP account";
        }

        @Override
        public String getReadOnlyTokenType() {
            return "Read only";
        }

        @Override
        public String getReadOnlyLabel() {
            return "Read only access to HABBL APP account";
        }

        @Override
        public String getTokenTypeKey() {
            // Serves two purposes: it is the Intent extra key for the token type, and
            // HabblAccountStore stores and requests the token under it as a token type.
            return "authTokenType";
        }
    }
}
