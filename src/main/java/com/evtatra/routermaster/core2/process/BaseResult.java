/*
 * Common base for parsed results: an error text plus a code that stays ERROR_FAIL until some step
 * sets CODE_OK.
 */
package com.evtatra.routermaster.core2.process;

public class BaseResult implements IResult{
	public static final int ERROR_FAIL = -1;
	public static final int CODE_OK = 0;

	/**请求错误或者请求后的网页业务返回的错误信息，用来临时存储*/
	public String error;
	/**
	 * 请求是否有错误的标识，
	 * 0表示业务逻辑处理成功，数据可用。
	 * -1表示客户端请求失败。
	 * */
	public int code = ERROR_FAIL;

	public boolean isResultOk(){
		return code == CODE_OK;
	}

	@Override
	public String toString() {
		return "BaseResult [error=" + error + ", code=" + code + "]";
	}
}
