package com.pelvalin.retrofit;

/** Posted when the server has moved the shop to another host (host[:port] in redirectUrl). */
public class RedirectUrlEvent {
    public final String redirectUrl;

    public RedirectUrlEvent(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
