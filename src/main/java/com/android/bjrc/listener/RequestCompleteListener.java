package com.android.bjrc.listener;

/**
 * Receives the outcome of a request made through RequestUtils; whichRequest is the number the
 * caller gave RequestUtils.
 */
public interface RequestCompleteListener<T> {

	/**
	 * The reply was parsed; entity is the Response, or null when the reply was not JSON.
	 */
	public void onRequestCompleteListener(T entity, int whichRequest);

	/**
	 * The request failed; errorNo is the HTTP status, or 0 when no reply came.
	 */
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest);
}
