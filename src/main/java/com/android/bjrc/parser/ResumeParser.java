/*
 * Parses a resume reply. Blank text is ignored. Text failing the JSON check reaches the listener
 * as null. Otherwise ResponStatusParser builds the Response from the top-level object and Gson
 * maps the "result" object to a Resume stored as its result. The listener receives the Response
 * with the caller's which code, and the method returns null.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeParser extends AbstractJsonParser {

	private static final String TAG = "ResumeParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Non-JSON text: the listener is called with a null Response and parsing stops.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			// Without "result" only the status fields are set; a non-object "result" makes
			// getJSONObject throw JSONException, which leaves before any listener call.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject
						.getJSONObject("result");
				Resume resume = GsonUtils.getInstance().fromJson(
						resultJson.toString(), Resume.class);
				response.setResult(resume);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}

}
