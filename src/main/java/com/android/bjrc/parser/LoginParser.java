/*
 * Parses a login reply into a Response carrying a LoginEntity and hands it to the listener
 * together with the which code. Blank text is ignored and text failing the JSON format check gives
 * the listener null. Otherwise ResponStatusParser fills the common fields before Gson maps the
 * "result" object; the return value is always null.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends AbstractJsonParser {

	private static final String TAG = "LoginParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Reached only when the format check fails, so the listener sees a null Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			// A reply with no "result" yields a Response with only the status fields; a "result"
			// that is not an object throws JSONException before the listener runs.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject
						.getJSONObject("result");
				LoginEntity loginEntity = GsonUtils.getInstance().fromJson(
						resultJson.toString(), LoginEntity.class);
				response.setResult(loginEntity);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}

}
