// Stand-in for Google sign-in's GoogleSignInAccount: the one stand-in user, id 20000001, Stand-in User, standin.google@example.com.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    public static final String STANDIN_ID = "20000001";
    public static final String STANDIN_NAME = "Stand-in User";
    public static final String STANDIN_EMAIL = "standin.google@example.com";

    GoogleSignInAccount() {
    }

    public Account getAccount() {
        return new Account(STANDIN_EMAIL, "com.google");
    }
}
