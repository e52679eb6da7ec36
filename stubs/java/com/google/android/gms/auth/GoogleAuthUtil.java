// Stand-in for Google Play services' GoogleAuthUtil: the token of the stand-in user is "google-standin-<id>" (see GoogleSignInAccount), for any scope; no network.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) {
        return "google-standin-" + GoogleSignInAccount.STANDIN_ID;
    }
}
