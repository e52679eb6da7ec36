// Stand-in for Google Pay's IsReadyToPayRequest: the request JSON.
package com.google.android.gms.wallet;

/**
 * Keeps request JSON unparsed; toString returns it.
 */
public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    @Override
    public String toString() {
        return json;
    }
}
