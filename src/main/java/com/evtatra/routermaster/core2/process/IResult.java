/*
 * Empty marker type implemented by BaseResult, and so by every parsed result.
 */
package com.evtatra.routermaster.core2.process;

public interface IResult {

}
