/*
 * Parses a position reply into a Response whose result is a PositionEntity, then reports it to the
 * listener with the which code. Unlike the other parsers, it only tests that "result" exists. Gson
 * then reads PositionEntity from the whole top-level object, the same one ResponStatusParser took
 * the common status fields from. The method returns null.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PositionParser extends AbstractJsonParser {

	private static final String TAG = "VersionParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Format check failed: the listener is still called, with a null Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			if (jsonObject.has("result")) {
				// The argument here is jsonObject, not its "result" member, so PositionEntity's
				// fields are matched against the top-level keys.
				PositionEntity positionEntity = GsonUtils.getInstance().fromJson(jsonObject.toString(), PositionEntity.class);
				response.setResult(positionEntity);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}
}
