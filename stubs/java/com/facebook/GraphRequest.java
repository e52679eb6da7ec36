// Stand-in for the Facebook SDK's GraphRequest: a "me" request answers, on the main thread, with the stand-in user's id, name and email (no network).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    // Every token is the stand-in user's, so "me" is always that user.
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new GraphResponse()));
    }

    private static JSONObject me() {
        try {
            return new JSONObject().put("id", LoginManager.STANDIN_USER_ID)
                    .put("name", LoginManager.STANDIN_NAME).put("email", LoginManager.STANDIN_EMAIL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
