package com.android.bjrc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows a title, a message and one button (extras title_extra, message_extra, btn_text_extra, as
 * CommonUtils.launchTipActivity passes them); the button or Back closes it.
 */
public class TipActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(extras.getString("title_extra"))
				.setMessage(extras.getString("message_extra"))
				.setPositiveButton(extras.getString("btn_text_extra"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
