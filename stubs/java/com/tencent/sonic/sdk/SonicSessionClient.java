// Stand-in for VasSonic's SonicSessionClient: the web view side of a session; the stand-in keeps no cache, so a ready client just loads the session's URL and every resource is left to the web view.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    public boolean clientReady() {
        loadUrl(session.url, null);
        return true;
    }

    public Object requestResource(String url) {
        return null;
    }
}
