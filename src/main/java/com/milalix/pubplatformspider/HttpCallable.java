/*
 * Wraps one request as a Callable so it can run on an executor: call hands the stored URL, cookie
 * store and proxy flag to HttpUtils.httpGet and returns its String result.
 */
package com.milalix.pubplatformspider;

import com.milalix.pubplatformspider.utils.HttpUtils;

import java.util.concurrent.Callable;

import org.apache.http.client.CookieStore;

public class HttpCallable implements Callable<String> {
    private String requestUrl;
    private CookieStore cookieStore;
    private boolean proxyIp;

    /**
     * With this constructor cookieStore stays null, and call passes that null on to
     * HttpUtils.httpGet.
     */
    public HttpCallable(String requestUrl, boolean proxyIp) {
        this.requestUrl = requestUrl;
        this.proxyIp = proxyIp;
    }

    public HttpCallable(String requestUrl, CookieStore cookieStore, boolean proxyIp) {
        this.requestUrl = requestUrl;
        this.cookieStore = cookieStore;
        this.proxyIp = proxyIp;
    }

    @Override
    public String call() throws Exception {
        return HttpUtils.httpGet(requestUrl, cookieStore, proxyIp);
    }


}
