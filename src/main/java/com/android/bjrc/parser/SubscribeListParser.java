/*
 * Parses a subscription list reply whose "result" is a JSON array. Each element is mapped by Gson
 * to a Subscribe, in array order, and the resulting ArrayList becomes the Response result. The
 * top-level "total" is stored next to it. ResponStatusParser fills the common status fields first,
 * the listener receives the Response with the which code, and null is returned.
 */
package com.android.bjrc.parser;

import android.content.Context;
import android.text.TextUtils;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.GsonUtils;
import com.android.bjrc.utils.ResponStatusParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListParser extends AbstractJsonParser {

	private static final String TAG = "SubscribeListParser";

	@Override
	public Object parseJson(final Context context,
			final RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException {
		Response response = null;
		if (jsonResult != null && !TextUtils.isEmpty(jsonResult.trim())) {
			// Json格式判定
			if (!CommonUtils.isJsonFormat(jsonResult)) {
				// Text failing the format check gives the listener a null Response.
				if (listener != null) {
					listener.onRequestCompleteListener(response, which);
				}
				return null;
			}
			JSONObject jsonObject = new JSONObject(jsonResult);
			response = ResponStatusParser.setCommonAttribute(response,
					jsonObject);
			if (jsonObject.has("result")) {
				// getJSONArray throws JSONException when "result" is not an array, so an
				// object-shaped result ends the method before the listener is called.
				JSONArray resultJson = jsonObject.getJSONArray("result");
				ArrayList<Subscribe> subscribeList = new ArrayList<Subscribe>();
				int len = resultJson.length();
				for(int i=0;i<len;i++){
					// Each element is turned back into text and parsed by Gson on its own; an
					// empty array gives an empty list rather than null.
					Subscribe subscribe = GsonUtils.getInstance().fromJson(resultJson.optJSONObject(i).toString(), Subscribe.class);
					subscribeList.add(subscribe);
				}
				// optInt on the next statement yields 0 when "total" is absent or not numeric, so
				// the total can be 0 while the list is non-empty.
				response.setResult(subscribeList);
				// The subscriptions over all pages; the array holds one page of them.
				response.setTotal(jsonObject.optInt("total"));
			}
			if (listener != null) {
				listener.onRequestCompleteListener(response, which);
			}
		}
		return super.parseJson(listener, jsonResult, which);
	}
}
