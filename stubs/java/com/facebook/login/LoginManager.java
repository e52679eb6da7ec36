// Stand-in for the Facebook SDK's LoginManager: login starts an (unresolvable) stand-in login intent for result; RESULT_OK logs in the stand-in user 10000001 (Stand-in User, standin.facebook@example.com) with token "fb-standin-<user id>", RESULT_CANCELED cancels, anything else fails.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String STANDIN_USER_ID = "10000001";
    public static final String STANDIN_NAME = "Stand-in User";
    public static final String STANDIN_EMAIL = "standin.facebook@example.com";
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    /** The SDK's login request code (0xface). */
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * A CallbackManager not made by the Factory fails the cast with ClassCastException; the SDK
     * throws FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                AccessToken token = new AccessToken("fb-standin-" + STANDIN_USER_ID);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Stand-in login failed: result " + resultCode));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Only the access token is cleared here; the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
