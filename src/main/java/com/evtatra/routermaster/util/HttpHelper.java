/*
 * Adapter from an older call shape to BaseReq and MyHttpHelper: access builds one request from a
 * method code, url, untyped params and headers, and returns the response of MyHttpHelper.access.
 * The other methods pass straight through to MyHttpHelper.
 */
package com.evtatra.routermaster.util;

import com.evtatra.routermaster.core2.html.MyHttpHelper;
import com.evtatra.routermaster.core2.process.BaseReq;
import com.evtatra.routermaster.core2.process.BaseResp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * 旧接口的HTTP帮助类，交给MyHttpHelper执行
 */
public class HttpHelper {

	/**
	 * @param type    1 POST，2 GET
	 * @param params  String为POST的内容；Map为GET的参数或POST的表单
	 */
	@SuppressWarnings("unchecked")
	public static BaseResp access(int type, String url, Object params, HashMap<String, String> headers) {
		BaseReq req = new BaseReq(url);
		req.reqMethod = type;
		if (headers != null) {
			req.headers.putAll(headers);
		}
		// A String becomes the body as it is, for either method; a null or any other type adds
		// nothing.
		if (params instanceof String) {
			req.body = (String) params;
		} else if (params instanceof Map) {
			// For POST, a map becomes an encoded form body with its Content-Type header, which
			// replaces any value the caller gave for that header.
			if (type == MyHttpHelper.POST) {
				req.body = formBody((Map<String, String>) params);
				req.headers.put("Content-Type", "application/x-www-form-urlencoded");
			} else {
				req.params.putAll((Map<String, String>) params);
			}
		}
		return MyHttpHelper.access(req);
	}

	static String formBody(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator goes before every pair but the first, e.g. a=1&b=2; pair order follows
			// the map's iteration order.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(MyHttpHelper.encodeParam(entry.getKey())).append('=')
					.append(MyHttpHelper.encodeParam(entry.getValue()));
		}
		return sb.toString();
	}

	/** RSP_STRING 返回网页内容 */
	public static Object getFormatContent(int type, HttpResponse response) {
		if (type == MyHttpHelper.RSP_STRING) {
			return MyHttpHelper.getRespContent(response);
		}
		// Any other type code returns null.
		return null;
	}

	public static void destroyHttpClient(HttpClient client) {
		MyHttpHelper.destroyHttpClient(client);
	}
}
