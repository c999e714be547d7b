/*
 * Wraps a parsed JSON object. Passing an object to the constructor leaves code at ERROR_FAIL until
 * a caller sets CODE_OK.
 */
package com.evtatra.routermaster.core2.process.result;

import com.evtatra.routermaster.core2.process.BaseResult;

import org.json.JSONObject;

public class JsonObjectResult extends BaseResult {
	public JsonObjectResult() {
	}

	public JsonObjectResult(JSONObject josn) {
		super();
		jsonObject = josn;
	}

	public JSONObject jsonObject;

    @Override
    public String toString() {
        return "JsonResult [jsonObject=" + jsonObject + "]";
    }

}
