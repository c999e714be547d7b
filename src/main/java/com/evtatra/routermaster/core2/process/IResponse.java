/*
 * Marker type for responses that only adds Serializable; BaseResp implements it.
 */
package com.evtatra.routermaster.core2.process;

import java.io.Serializable;

public interface IResponse extends Serializable{
}
