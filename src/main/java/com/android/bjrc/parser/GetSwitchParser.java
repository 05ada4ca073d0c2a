/*
 * Parses a reply carrying a GetSwitch payload. After the blank and format checks, the top-level
 * JSONObject supplies the common status fields through ResponStatusParser, and Gson converts the
 * "result" object into a GetSwitch stored as the Response result. The listener receives the
 * Response with the caller's which code, and null is returned.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.GetSwitch;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSwitchParser extends AbstractJsonParser {

	private static final String TAG = "GetSwitchParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Non-JSON text reaches the listener as a null Response instead of as no call at
				// all.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);

			// Without "result" the listener still gets the status-only Response; a non-object
			// "result" makes getJSONObject throw JSONException, so the listener is skipped.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject
						.getJSONObject("result");
				GetSwitch getSwitch = GsonUtils.getInstance().fromJson(
						resultJson.toString(), GetSwitch.class);

				response.setResult(getSwitch);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}

}
