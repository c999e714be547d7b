/*
 * Serializable description of an HTTP request: a method code, header and parameter maps, and body
 * text.
 */
package com.evtatra.routermaster.core2.process;

import java.io.Serializable;
import java.util.Map;

public interface IRequest extends Serializable{
    public int getReqMethod();
    public Map<String, String> getHeaders();
    public Map<String, String> getParams();
    public String getBody();
}
