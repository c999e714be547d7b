/*
 * Request description handed to MyHttpHelper: the caller fills the public fields before sending,
 * and the IRequest getters return them unchanged. headers and params start as empty maps, so
 * callers can add entries directly, while url and body may be null.
 */
package com.evtatra.routermaster.core2.process;

import com.evtatra.routermaster.core2.html.MyHttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次HTTP请求：地址、方法（默认GET）、请求头、参数和POST内容
 */
public class BaseReq implements IRequest {
	private static final long serialVersionUID = 1L;

	public String url;
	/** 1 POST，2 GET */
	public int reqMethod = MyHttpHelper.GET;
	public Map<String, String> headers = new HashMap<String, String>();
	public Map<String, String> params = new HashMap<String, String>();
	public String body;

	public BaseReq(String url) {
		this.url = url;
	}

	@Override
	public int getReqMethod() {
		return reqMethod;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getBody() {
		return body;
	}
}
