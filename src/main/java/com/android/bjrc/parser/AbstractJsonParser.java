/*
 * Supplies null-returning bodies for all three InterfaceJsonParser overloads, so a subclass
 * overrides only the overload it needs and still satisfies the interface.
 */
package com.android.bjrc.parser;

import android.content.Context;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.exception.BjrcException;
import com.android.bjrc.listener.RequestCompleteListener;

import org.json.JSONException;

public abstract class AbstractJsonParser implements InterfaceJsonParser {

	public AbstractJsonParser() {
		super();
	}

	/**
	 * Each default ignores its arguments and calls no listener; the subclasses end with a super
	 * call to one of these, which is why their own return value is null.
	 */
	@Override
	public Object parseJson(String jsonResule, int which) throws JSONException,
			BjrcException {
		return null;
	}

	@Override
	public Object parseJson(RequestCompleteListener<BaseEntity> listener,
			String jsonResule, int which) throws JSONException, BjrcException {
		return null;
	}

	@Override
	public Object parseJson(Context context,
			RequestCompleteListener<BaseEntity> listener, String jsonResule,
			int which) throws JSONException, BjrcException {
		return null;
	}

}
