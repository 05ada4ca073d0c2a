package com.android.bjrc.listener;

/**
 * Button and cancel callbacks of the dialogs CommonUtils shows; whichCase is the number the
 * caller passed.
 */
public interface DialogDismissListener {

	public void onOkBtnClick(int whichCase);

	public void onCancelBtnClick(int whichCase);

	public void onDismiss(int whichCase);
}
