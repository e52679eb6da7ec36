// Stand-in for Twitter Kit's TwitterAuthClient: authorize starts an (unresolvable) stand-in authorize intent for result (request code 140); RESULT_OK authorizes the stand-in user 30000001 (standin_user), anything else fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.standin.AUTHORIZE";
    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // A second call replaces the waiting callback, which then never hears back; Twitter Kit
        // instead fails the new call as already in progress.
        pending = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) callback.success(new Result<>(new TwitterSession(30000001L, "standin_user")));
        else callback.failure(new TwitterException("Authorize failed."));
    }
}
