// Stand-in for VasSonic's SonicRuntime: tells which urls the session layer serves; the stand-in keeps no cache, so it serves none.
package com.tencent.sonic.sdk;

public class SonicRuntime {
    public boolean isSonicUrl(String url) {
        return false;
    }
}
