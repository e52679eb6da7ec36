// Stand-in for VasSonic's SonicSession: a URL bound to its client, without Sonic's cache (refresh loads the URL again).
package com.tencent.sonic.sdk;

public class SonicSession {
    final String url;
    private final SonicSessionClient sessionClient;

    public SonicSession(String url, SonicSessionClient sessionClient) {
        this.url = url;
        this.sessionClient = sessionClient;
        sessionClient.session = this;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public boolean refresh() {
        sessionClient.loadUrl(url, null);
        return true;
    }
}
