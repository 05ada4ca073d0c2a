/*
 * Shows short toasts from string resources or plain text, either centered or at the default
 * position, and checks network availability with an optional notice.
 */
package com.android.bjrc.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.android.bjrc.R;

public class ToastUtils {
	private Context mContext;
	
	public ToastUtils(){
		
	}
	
	public ToastUtils(Context context){
		mContext=context;
	}
	
	/**
	 * Returns true when the network is unavailable, showing the notice only if toastFlag is set.
	 * When a network is available it returns false without showing anything.
	 */
	public boolean isToastNetworkAvailable(Context context, boolean toastFlag) {
		if (!CommonUtils.isNetworkAvailable(context)) {
			if(toastFlag){
				Toast.makeText(context, R.string.network_unavailable_string, Toast.LENGTH_SHORT).show();
			}
			 return true;
		}
		return false;
	}
	
	public static void displayCenterToast(Context context, int stringId) {
		String msg = context.getString(stringId);
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
		// at the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void displayCenterToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void displayToast(Context context, int stringId) {
		String msg = context.getString(stringId);
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void displayToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
