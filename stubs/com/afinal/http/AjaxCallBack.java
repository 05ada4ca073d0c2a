/*
 * Stand-in for the afinal HTTP client's callback (com.afinal.http.AjaxCallBack), which the app
 * can't get; written from the app's calls. FinalHttp calls it on the Android main thread.
 */
package com.afinal.http;

public class AjaxCallBack<T> {

	/**
	 * The reply body (a String) of a 2xx reply.
	 */
	public void onSuccess(T t) {
	}

	/**
	 * No reply (errorNo 0, strMsg the error) or a non-2xx reply (errorNo the HTTP status).
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
