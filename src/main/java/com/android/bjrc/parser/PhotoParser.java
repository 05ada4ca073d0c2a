/*
 * Parses a reply to a photo request, which may arrive with a markup tag in front of the JSON.
 * After stripping that tag it runs the usual format check and builds a JSONObject.
 * ResponStatusParser then fills a Response from it, and no "result" member is read. The listener
 * gets that status-only Response with the which code, and null is returned.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser extends AbstractJsonParser {

	private static final String TAG = "PhotoParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {

			// Drop a leading markup tag in front of the JSON body
			if (jsonResult.startsWith("<") && jsonResult.contains(">")) {
				// Example: for "<pre>{...}" the first '>' is at index 4, so substring(5) leaves
				// "{...}". Only text up to the first '>' is removed, so a second leading tag would
				// remain.
				int index = jsonResult.indexOf(">");
				jsonResult = jsonResult.substring(index + 1, jsonResult.length());
				LogUtils.i(TAG, "after json->" + jsonResult);
			}

			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// If the text is still not JSON after stripping, the listener receives a null
				// Response.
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
