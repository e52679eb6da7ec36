// Stand-in for the Facebook SDK's ShareDialog: show starts an (unresolvable) stand-in share intent, carrying the content, for result; RESULT_OK counts as shared, RESULT_CANCELED as cancelled, anything else as an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";

    private final Activity activity;
    /** The SDK's share request code, used until registerCallback names another. */
    private int requestCode = 64208;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result());
            else if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
            else callback.onError(new FacebookException("Stand-in share failed: result " + resultCode));
            return true;
        });
    }

    // A link can always be shared (the SDK falls back to its web dialog).
    public boolean canShow(ShareLinkContent content) {
        return true;
    }

    public void show(ShareLinkContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE)
                .putExtra("mode", mode.name())
                .putExtra("content_url", String.valueOf(content.getContentUrl()))
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription())
                .putExtra("image_url", content.getImageUrl() == null ? null : content.getImageUrl().toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
