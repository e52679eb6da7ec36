// Stand-in for Google sign-in's GoogleSignInApi: the sign-in intent is a stand-in (unresolvable) intent carrying the stand-in user's id; a result intent carrying that id signs the user in, anything else is a cancelled sign-in (12501). Sign-out always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "standin_id";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    private static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ID, GoogleSignInAccount.STANDIN_ID);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data != null && GoogleSignInAccount.STANDIN_ID.equals(data.getStringExtra(EXTRA_ID))) {
            return new GoogleSignInResult(new GoogleSignInAccount(), Status.RESULT_SUCCESS);
        }
        return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
