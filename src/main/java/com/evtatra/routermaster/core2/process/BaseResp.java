/*
 * Carries the outcome of one HTTP exchange: a negative error code when the request failed before
 * any response, otherwise the HttpResponse, together with the HttpClient that made it. Callers
 * check isHttpOk, read the response, and then hand the client over to be destroyed.
 */
package com.evtatra.routermaster.core2.process;

import android.text.TextUtils;
import android.util.SparseArray;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class BaseResp implements IResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Messages are keyed by the ERROR_ constants. ERROR_UNKNOWN has no entry, so it gets the
	 * fallback text in getErrorString.
	 */
	static SparseArray<String> errorMsg = new SparseArray<String>();
	public static final int ERROR_NONE = 0;
	public static final int ERROR_UNSUPPORTED_ENCODING_EXCEPTION = -1;
	public static final int ERROR_CLIENT_PROTOCOL_EXCEPTION = -2;
	public static final int ERROR_CONNECT_TIMEOUT_EXCEPTION = -3;
	public static final int ERROR_IO_EXCEPTION = -4;
	public static final int ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION = -5;
	public static final int ERROR_UNKNOWN = -6;
	static {
		errorMsg.put(ERROR_NONE,"没有错误");
		errorMsg.put(ERROR_UNSUPPORTED_ENCODING_EXCEPTION,"不支持的编码格式");
		errorMsg.put(ERROR_CLIENT_PROTOCOL_EXCEPTION,"客户端不支持的协议");
		errorMsg.put(ERROR_CONNECT_TIMEOUT_EXCEPTION,"连接服务器超时，请稍候重试！");
		errorMsg.put(ERROR_IO_EXCEPTION,"网络输入输出异常");
		errorMsg.put(ERROR_CONNECTION_POOL_TIMEOUT_EXCEPTION,"连接到线程池超时，请稍候重试！");
	}
	/**
	 * Looks up the message for error. A code with no entry, such as -6 or any positive value,
	 * returns the fallback text instead.
	 */
	public String getErrorString(){
		String msg = errorMsg.get(error);
		if(TextUtils.isEmpty(msg)) msg = "连接过程中发生未知错误";
		return  msg;
	}
	public boolean hasError(){
		return error<0;
	}
	/**
	 * Ok only when no error was recorded and the status is 200 or 302. hasError is tested first,
	 * so response is read only when error is zero or positive.
	 */
	public boolean isHttpOk(){
		return !hasError()&&(isHttp200() || isHttp302());
	}

	/**定义当前请求的错误信息*/
	public int error;
	/**http请求的响应结果*/
	public HttpResponse response;
	/**定义用来请求的client,需要在请求结束后手动destory*/
	public HttpClient client;

	boolean isHttp200(){
		return response.getStatusLine().getStatusCode()==200;
	}
	boolean isHttp302(){
		return response.getStatusLine().getStatusCode()==302;
	}

}
