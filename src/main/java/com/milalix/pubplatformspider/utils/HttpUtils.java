/*
 * Fetches web pages over HTTP with Apache HttpClient. Each httpGet and httpPost overload passes
 * its request to one four-argument method, filling in a fresh cookie store and no proxy when the
 * caller leaves them out. Every request builds its own client with a fixed user agent, Chinese
 * Accept-Language, a 5 s connect timeout and a 10 s read timeout, sends once, and closes the
 * client in finally. When a proxy is requested, setProxyIp draws a random host:port from the
 * proxyIps.properties classpath resource through getProxyIps. Callers get the body only for status
 * 200; any other status or a caught exception yields null, and the exception's stack trace is
 * printed.
 */
package com.milalix.pubplatformspider.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Sent twice on each request, once as the client default and once as an explicit header.
	 * Because the field is public and mutable, a change here affects every later call.
	 */
	public static String userAgent = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.135 Safari/537.36";
	private static PoolingHttpClientConnectionManager cm;

	public static String httpGet(String requestUrl) {
		return httpGet(requestUrl, new BasicCookieStore(), false);
	}
	
	public static String httpGet(String requestUrl, boolean proxyIp) {
		return httpGet(requestUrl, new BasicCookieStore(), proxyIp);
	}

	public static String httpGet(String requestUrl, CookieStore cookieStore) {
		return httpGet(requestUrl, cookieStore, false);
	}
	
	/**
	 * Cookies the server sets are written into cookieStore, so passing the same store to later
	 * calls keeps a session. The overloads without a store start with no cookies every time.
	 * LaxRedirectStrategy follows redirects for any method, and circular redirects are allowed.
	 */
	public static String httpGet(String requestUrl, CookieStore cookieStore, boolean proxyIp) {
        CloseableHttpClient client = null;
        String pageContent = null;
        CloseableHttpResponse response;
        HttpEntity entity;
        HttpHost httpProxy = null;
        // The proxy is chosen before the try block, so an exception while picking it reaches the
        // caller instead of being caught here.
        if(proxyIp)
        	httpProxy = setProxyIp();
        try {
        	RequestConfig globalConfig = RequestConfig.custom().setProxy(httpProxy)
                    										   .setConnectTimeout(5000)
                    										   .setSocketTimeout(10000)
                    										   .setCookieSpec(CookieSpecs.STANDARD)
                    										   .setCircularRedirectsAllowed(true)
                    										   .build();
            client = HttpClients.custom().setUserAgent(userAgent)
            						     .setDefaultRequestConfig(globalConfig)
            						     .setDefaultCookieStore(cookieStore)
            						     .setRedirectStrategy(new LaxRedirectStrategy())
            						     .build();
            HttpGet request = new HttpGet(requestUrl);
            request.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
            request.addHeader("User-Agent", userAgent);
            response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();
                // EntityUtils uses the charset from the response's Content-Type when there is one,
                // and falls back to UTF-8 only when there is not.
                pageContent = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	 // Closing the client also shuts down the connection manager it built, so no pooled
        	 // connection outlives this call.
        	 try {
				if(client != null)
					client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return pageContent;
	}

	public static String httpPost(String requestUrl, Map<String, String> paramMap) {
		return httpPost(requestUrl, paramMap, new BasicCookieStore(), false);
	}
	
	public static String httpPost(String requestUrl, Map<String, String> paramMap, boolean proxyIp) {
		return httpPost(requestUrl, paramMap, new BasicCookieStore(), proxyIp);
	}

	public static String httpPost(String requestUrl, Map<String, String> paramMap, CookieStore cookieStore) {
		return httpPost(requestUrl, paramMap, cookieStore, false);
	}

	/**
	 * Works like the GET version but without the lax redirect strategy, so the client's default
	 * redirect handling applies to the POST.
	 */
	public static String httpPost(String requestUrl, Map<String, String> paramMap, CookieStore cookieStore, boolean proxyIp) {
        CloseableHttpClient client = null;
        String pageContent = null;
        CloseableHttpResponse response;
        HttpEntity entity;
        HttpHost httpProxy = null;
        if(proxyIp)
        	httpProxy = setProxyIp();
        try {
        	RequestConfig globalConfig = RequestConfig.custom().setProxy(httpProxy)
                    										   .setConnectTimeout(5000)
                    										   .setSocketTimeout(10000)
                    										   .setCookieSpec(CookieSpecs.STANDARD)
                    										   .build();
            client = HttpClients.custom().setUserAgent(userAgent)
            						     .setDefaultRequestConfig(globalConfig)
            						     .setDefaultCookieStore(cookieStore)
            						     .build();
            HttpPost request = new HttpPost(requestUrl);
            request.addHeader("Accept-Language", "zh-CN,zh;q=0.9");
            request.addHeader("User-Agent", userAgent);
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            // Each map entry becomes one form field, in the map's iteration order. A null paramMap
            // fails inside the try, so the method returns null.
            for ( String paramKey : paramMap.keySet()) {
            	postData.add(new BasicNameValuePair(paramKey, paramMap.get(paramKey)));
			}
            // Names and values are encoded as UTF-8, so Chinese values arrive intact.
            request.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
            response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();
                pageContent = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
        	try {
				if(client != null)
					client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        return pageContent;
	}

	/**
	 * Picks an entry uniformly at random; with three entries, for example, nextInt(3) yields 0, 1
	 * or 2. Each entry must read host:port with a numeric port, and the list must not be empty, or
	 * nextInt throws.
	 */
	public static HttpHost setProxyIp() {
		List<String> proxyIps = getProxyIps();
		Random random = new Random();// 定义随机类
		int randomIndex = random.nextInt(proxyIps.size());// 返回[0,proxyIps.size())中的随机下标
		String[] proxyIp = proxyIps.get(randomIndex).split(":");
		HttpHost proxy = new HttpHost(proxyIp[0], Integer.parseInt(proxyIp[1]));
		return proxy;
	}

	/**
	 * Each property is read as host=port and rebuilt as "host:port". The list follows the order of
	 * the property-name set, not the order of the file. Returns null when loading fails with an
	 * IOException.
	 */
	public static List<String> getProxyIps() {
		List<String> ipStrs = new ArrayList<>();
		InputStream in;
		Properties property = new Properties();
		try {
			in = HttpUtils.class.getClassLoader().getResourceAsStream("proxyIps.properties");
			property.load(in);
			Iterator<String> it = property.stringPropertyNames().iterator();
			while (it.hasNext()) {
				String key = it.next();
				ipStrs.add(key + ":" + property.getProperty(key));
			}
			in.close();
			return ipStrs;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends one GET without a proxy and discards the result; a printed stack trace is the only
	 * visible sign of a failure.
	 */
	public static void main(String[] args) throws IOException {
		String requestUrl = "http://rs.yiigle.com/pdfAttachment.jspx?contentId=1253250";
		CookieStore cookieStore = new BasicCookieStore();
		httpGet(requestUrl, cookieStore, false);
	}
}
