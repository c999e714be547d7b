/*
 * Three steps of one router action: build the request, pre-process the raw body, then parse it
 * into a typed result.
 */
package com.evtatra.routermaster.core2.process;

public interface IProcess<T extends BaseResult> {
	BaseReq getProcessReq();
	String handlerProcessResp(String httpResp);
	T parserResp(String handlerHttpResp);
	
}
