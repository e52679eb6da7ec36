// Stand-in for the Facebook SDK's AppLinkData: no deferred link exists (no install campaign); a link that opened an activity is read from its "al_applink_data" extra as the SDK does.
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public static AppLinkData createFromActivity(Activity activity) {
        Bundle applinkData = activity.getIntent().getBundleExtra("al_applink_data");
        String targetUrl = applinkData == null ? null : applinkData.getString("target_url");
        return targetUrl == null ? null : new AppLinkData(Uri.parse(targetUrl));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
