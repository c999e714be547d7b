/*
 * Wraps a parsed JSON array. Building it with an array still leaves code at ERROR_FAIL, so the
 * caller must set CODE_OK.
 */
package com.evtatra.routermaster.core2.process.result;

import com.evtatra.routermaster.core2.process.BaseResult;

import org.json.JSONArray;

public class JsonArrayResult extends BaseResult {
	public JsonArrayResult() {
	}

	public JsonArrayResult(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public JSONArray jsonArray;

    @Override
    public String toString() {
        return "JsonArrayResult [jsonArray=" + jsonArray + "]";
    }

}
