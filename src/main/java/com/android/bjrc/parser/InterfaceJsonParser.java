/*
 * Declares three parseJson overloads that take the raw reply string and a which code, with an
 * optional listener and Context. Each may throw JSONException or BjrcException to the caller.
 */
package com.android.bjrc.parser;

import android.content.Context;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;

import org.json.JSONException;

public interface InterfaceJsonParser {
	/**
	 * 
	 * @param jsonResult
	 *            网络请求返回的json字符串
	 */
	public Object parseJson(String jsonResult, int which) throws JSONException, BjrcException;

	/**
	 * The parsers in this package deliver their Response through this listener rather than through
	 * the return value.
	 */
	public Object parseJson(RequestCompleteListener<BaseEntity> listener,
			String jsonResult, int which) throws JSONException, BjrcException;

	public Object parseJson(Context context,
			RequestCompleteListener<BaseEntity> listener, String jsonResult,
                            int which) throws JSONException, BjrcException;
}
