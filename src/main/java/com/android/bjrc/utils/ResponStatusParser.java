/*
 * Copies the status, message and code fields of a JSON object into a Response, skipping any field
 * that is absent.
 */
package com.android.bjrc.utils;

import com.android.bjrc.entity.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponStatusParser {
    private static final String TAG = "ResponStatusParser";

	public static Response setCommonAttribute(Response result, JSONObject o) {
		try {
            // A new Response always replaces the argument, so the caller gets a fresh object. If
            // code is not numeric, getInt throws, and the Response keeps only the fields set
            // before that point.
            result = new Response();
			if (o.has("status")) {
				result.setStatus(o.getString("status"));
			}
			if (o.has("message")) {
				result.setMessage(o.getString("message"));
			}
            if (o.has("code")){
                result.setCode(o.getInt("code"));
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
