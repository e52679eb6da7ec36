package com.pelvalin.retrofit.http;

import com.pelvalin.base.framework.MApplication;
import com.pelvalin.retrofit.RedirectUrlEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * When the server redirects a request to another host of the same site (the same registrable
 * domain, as www.store.example and m.store.example), that host (with its port unless it is the
 * scheme's default) becomes MApplication.redirect_url and a RedirectUrlEvent is posted, so the base
 * urls can be built on it. A redirect to another site, such as a network's sign-in page, is left out.
 */
public class RedirectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl from = chain.request().url();
        Response response = chain.proceed(chain.request());
        HttpUrl to = response.request().url();
        String site = from.topPrivateDomain();
        if (site != null && site.equals(to.topPrivateDomain()) && (!from.host().equals(to.host()) || from.port() != to.port())) {
            String host = to.port() == HttpUrl.defaultPort(to.scheme()) ? to.host() : to.host() + ":" + to.port();
            MApplication.redirect_url = host;
            EventBus.getDefault().post(new RedirectUrlEvent(host));
        }
        return response;
    }
}
