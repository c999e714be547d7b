/*
 * Sends plain-HTTP requests to a router through Apache HttpClient and turns each outcome into a
 * BaseResp. access builds a fresh client per request, sends a POST with a UTF-8 body or a GET with
 * params appended to the URL, and returns the client, the response and an error code. On failure
 * it aborts the request, shuts that client down and clears the response. On success both stay
 * open, so the caller reads the body, for example with getRespContent, and owns shutting the
 * client down. getHttpClient and close manage a separate shared client that access never uses.
 */
package com.evtatra.routermaster.core2.html;

import android.util.Log;

import com.evtatra.routermaster.core2.process.BaseReq;
import com.evtatra.routermaster.core2.process.BaseResp;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MyHttpHelper {

    public static final int RSP_STREAM = 16;
    public static final int RSP_STRING = 17;
    public static final int RSP_BYTEARRAY = 18;
    public static final int RSP_JSON = 19;
    /**
     * access tests reqMethod only against POST, so every other value, not just GET, takes the GET
     * branch.
     */
    public static final int POST = 1;
    public static final int GET = 2;
    /**
     * Used for the POST body, the declared content charset and encodeParam; response decoding
     * defaults to GBK instead (see getRespContent).
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Built lazily by getHttpClient and dropped by close.
     */
    private static HttpClient sCustHttpClient;

    private MyHttpHelper() {
    }

    /**
     * 初始化HttpClient
     */
    public static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, CHARSET);
        // POSTs send an Expect: 100-continue header and wait briefly for the server's go-ahead
        // before sending the body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 4.0.3;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
        // 0 means a request waits with no limit for a free pooled connection.
        ConnManagerParams.setTimeout(params, 0);// 设置最长时间
        ConnManagerParams.setMaxTotalConnections(params, 50);// 设置最大连接数
        // Both limits are 10000 ms. A connect timeout surfaces in access as
        // ERROR_CONNECT_TIMEOUT_EXCEPTION, while a read timeout is a plain IOException and becomes
        // ERROR_IO_EXCEPTION.
        HttpConnectionParams.setConnectionTimeout(params, 1000 * 10);// 设置连接超时时间ms
        HttpConnectionParams.setSoTimeout(params, 1000 * 10);// 设置读取数据超时时间ms
        HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
        SchemeRegistry schReg = new SchemeRegistry();
        // Only http on port 80 is registered, so these clients cannot send https URLs.
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        return new DefaultHttpClient(conMgr, params);
    }

    /**
     * 销毁HttpClient
     */
    public static void destroyHttpClient(HttpClient httpClient) {
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 得到一个httpclient对象，采用单例
     */
    public static synchronized HttpClient getHttpClient() {
        if (sCustHttpClient == null) {
            sCustHttpClient = createHttpClient();
        }
        return sCustHttpClient;
    }

    /**
     * Shuts the shared client down and clears it so the next getHttpClient builds a new one;
     * clients created by access are not affected.
     */
    public static void close() {
        if (sCustHttpClient != null && sCustHttpClient.getConnectionManager() != null) {
            sCustHttpClient.getConnectionManager().shutdown();
            sCustHttpClient = null;
        }
    }

    public static BaseResp access(BaseReq baseReq) {
        BaseResp result = new BaseResp();
        // Failures are stored as negative codes and the finally blocks test error < 0, so
        // ERROR_NONE must stay non-negative for a success to keep its client and response.
        result.error = BaseResp.ERROR_NONE;
        // A new client per call rather than the shared one; it travels in the result and the
        // caller owns it.
        result.client = createHttpClient();
        HttpRequestBase request = null;
        int type = baseReq.reqMethod;
        // params are read only by the GET branch; headers are copied onto either request.
        Map<String, String> params = baseReq.getParams();
        Map<String, String> headers = baseReq.getHeaders();
        String body = baseReq.body;
        String url = baseReq.url;
        HttpEntity entity;
        if (type == POST) {
            // Catches run narrowest first: UnsupportedEncodingException is an IOException and
            // ConnectionPoolTimeoutException is a ConnectTimeoutException, so moving either below
            // its parent would report the broader code.
            try {
                // The request params are not sent for POST. A null body throws here and ends up as
                // -6. The body is sent as UTF-8.
                entity = new StringEntity(body, CHARSET);
                request = new HttpPost(url);
                ((HttpPost) request).setEntity(entity);
                if (headers != null && !headers.isEmpty()) {
                    Set<String> ks = headers.keySet();
                    for (String key : ks) {
                        request.setHeader(key, headers.get(key));
                    }
                }
                Log.i("HttpHelper", "url = " + url);
                // execute returns once the status line and headers arrive; the entity is left
                // unread for the caller.
                result.response = result.client.execute(request);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_UNSUPPORTED_ENCODING_EXCEPTION;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CLIENT_PROTOCOL_EXCEPTION;
            } catch (ConnectionPoolTimeoutException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION;
                // from connectionpool
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CONNECT_TIMEOUT_EXCEPTION;
            } catch (IOException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_IO_EXCEPTION;
            } catch (Exception e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_UNKNOWN;
            } finally {
                // Cleanup runs only on failure: abort releases the connection and the per-call
                // client is shut down, so a failed result holds a shut-down client and a null
                // response.
                if (result.error < 0) {
                    if (request != null) {
                        request.abort();
                    }
                    destroyHttpClient(result.client);
                    result.response = null;
                }
            }
        } else {
            // Keys and values are appended without URL encoding, in the map's iteration order. For
            // example, {a=1, b=2} gives "?a=1&b=2". Some values come already encoded (the GBK
            // escapes of TP-LINK's Save and Reboot), so callers pass free text through
            // encodeParam first.
            String p = "";
            if (params != null && !params.isEmpty()) {
                Iterator<java.util.Map.Entry<String, String>> itr = params.entrySet().iterator();
                // Always true inside this block; the first entry gets '?' and each later one '&'.
                if (params.size() >= 1) {
                    p += "?";
                    java.util.Map.Entry<String, String> ety = itr.next();
                    p += ety.getKey() + "=" + ety.getValue();
                }
                while (itr.hasNext()) {
                    java.util.Map.Entry<String, String> entry = itr.next();
                    p += "&";
                    p += entry.getKey() + "=" + entry.getValue();
                }
            }
            Log.i("HttpHelper", "url = " + url + p);
            try {
                // A malformed URL throws here and ends up as -6, like any other failure.
                request = new HttpGet(url + p);
                if (headers != null && !headers.isEmpty()) {
                    Set<String> ls = headers.keySet();
                    for (String key : ls) {
                        request.setHeader(key, headers.get(key));
                    }
                }
                result.response = result.client.execute(request);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CLIENT_PROTOCOL_EXCEPTION;
            } catch (ConnectionPoolTimeoutException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION; // from connectionpool
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_CONNECT_TIMEOUT_EXCEPTION;
            } catch (IOException e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_IO_EXCEPTION;
            } catch (Exception e) {
                e.printStackTrace();
                result.error = BaseResp.ERROR_UNKNOWN;
            } finally {
                // Same failure-only cleanup as the POST branch.
                if (result.error < 0) {
                    if (request != null) {
                        request.abort();
                    }
                    destroyHttpClient(result.client);
                    result.response = null;
                }
            }
        }
        return result;
    }

    /**
     * URL-encodes free text (a name, a password) for a GET param, in UTF-8.
     */
    public static String encodeParam(String value) {
        // Spaces become '+' and reserved characters are percent-escaped, so "a b&c" gives
        // "a+b%26c". The catch cannot fire in practice because every Java platform supports UTF-8;
        // if it did, the text would be returned unencoded.
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 获取内容
     */
    public static String getRespContent(HttpResponse response) {
        // GBK is passed as EntityUtils' default charset, which applies only when the response's
        // Content-Type names none.
        return getRespContent(response, "GBK");
    }

    public static String getRespContent(HttpResponse response, String formatEncode) {
        String content = null;
        // A null response, which a failed access leaves, gives null; so does a parse or read
        // error, which is only printed.
        if (response != null) {
            HttpEntity resEntity = response.getEntity();
            try {
                if (formatEncode == null) {
                    // With no charset given, EntityUtils uses the Content-Type charset or else
                    // ISO-8859-1.
                    content = EntityUtils.toString(resEntity);
                } else {
                    content = EntityUtils.toString(resEntity, formatEncode);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;

    }
}
