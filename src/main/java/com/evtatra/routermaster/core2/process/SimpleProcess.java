/*
 * Base process that keeps its constructor arguments in args for subclasses; handlerProcessResp
 * returns the body unchanged.
 */
package com.evtatra.routermaster.core2.process;

public abstract class SimpleProcess<T extends BaseResult> implements IProcess<T> {

	protected String[] args;
	public SimpleProcess(String ... args) {
		this.args=args;
	}
	@Override
	public String handlerProcessResp(String httpResp) {
		return httpResp;
	}
	
}
