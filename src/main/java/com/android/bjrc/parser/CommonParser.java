/*
 * Reads a server reply for requests whose only payload is the shared status data. The text must be
 * non-blank and pass the JSON format check. It is then parsed into a JSONObject, and
 * ResponStatusParser builds the Response from it. That Response goes to the listener with the
 * caller's which code; the method itself returns null through the base class.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser extends AbstractJsonParser {

	private static final String TAG = "CommonParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener, String jsonResult,
			int which) throws JSONException, BjrcException {
		Response response = null;
		// A null or whitespace-only reply skips the listener entirely and falls through to the
		// null return.
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);

			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}
}
