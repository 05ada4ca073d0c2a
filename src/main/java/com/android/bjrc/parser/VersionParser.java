/*
 * Parses a version reply. After the blank and JSON format checks, ResponStatusParser fills a
 * Response from the top-level object, and Gson maps the "result" object onto a Version stored as
 * that Response's result. The listener receives it together with the caller's which code, and the
 * method itself returns null.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Version;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends AbstractJsonParser {

	private static final String TAG = "VersionParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Failed format check: the listener is told with a null Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			// With no "result" the Response carries only status fields; a "result" that is not an
			// object makes getJSONObject throw JSONException before the listener runs.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject
						.getJSONObject("result");
				Version version = GsonUtils.getInstance().fromJson(
						resultJson.toString(), Version.class);
				response.setResult(version);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}
}
