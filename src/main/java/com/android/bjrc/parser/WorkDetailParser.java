/*
 * Parses a work-detail reply into a Response whose result is a WorkDetailEntity. Blank text is
 * ignored and non-JSON text gives the listener null. Otherwise ResponStatusParser sets the common
 * fields from the top-level object and Gson maps the nested "result" object. The listener then
 * receives the Response with the which code.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailParser extends AbstractJsonParser {

	private static final String TAG = "workdetailParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Reached when the format check fails, so the listener gets a null Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			// Without "result" the listener gets a status-only Response; a non-object "result"
			// throws JSONException and skips the listener.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject
						.getJSONObject("result");
				WorkDetailEntity workdetailEntity = GsonUtils.getInstance().fromJson(
						resultJson.toString(), WorkDetailEntity.class);
				response.setResult(workdetailEntity);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		// Unlike the other parsers, this calls the four-argument base method, which also returns
		// null, so the result is the same.
		return super.parseJson(context, listener, jsonResult, which);
	}
}
