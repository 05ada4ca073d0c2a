/*
 * Converts a followed-company list reply into a Response and delivers it to the listener with the
 * caller's which code. ResponStatusParser fills the shared status fields from the top-level
 * object, and Gson maps the nested "result" object onto FocusedCompanyListEntity. The method
 * returns null on every path, so the listener is the only way out for the data.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.FocusedCompanyListEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyListParser extends AbstractJsonParser {

	

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener, String jsonResult,
			int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Text that fails the format check still notifies the listener, but with a null
				// Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			// With no "result" key the Response holds only the status fields; a non-object value
			// there makes getJSONObject throw JSONException, and the listener is never called.
			if (jsonObject.has("result")) {
				JSONObject resultJson = jsonObject.getJSONObject("result");
				FocusedCompanyListEntity companyListEntity = GsonUtils.getInstance().fromJson(resultJson.toString(), FocusedCompanyListEntity.class);
				response.setResult(companyListEntity);
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}

}
