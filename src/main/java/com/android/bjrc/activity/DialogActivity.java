/*
 * Shows an update prompt for the Version passed in the "version_extra" intent extra, finishing at
 * once when that extra is missing. Cancelling the dialog, by button or back press, finishes the
 * activity. The update button starts an APK download and install through DownLoadUtil, then
 * finishes. Download progress comes back through the handler, which updates or cancels a
 * notification with id 0, so initNotification must run before any message arrives.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Version;
import com.android.bjrc.utils.DownLoadUtil;
import com.android.bjrc.utils.ToastUtils;

public class DialogActivity extends Activity {
	protected static final String TAG = "DialogActivity";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Version mVersion;

	/**
	 * Handler message codes; DOWNLOAD_UPDATE carries an Integer percent in msg.obj.
	 */
	private static final int DOWNLOAD_UPDATE = 0;
	private static final int DOWNLOAD_SUCESS = 1;
	public static final int DOWNLOAD_ERROR = 15;
	private NotificationManager manager;

	private Notification notif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		Intent intent = getIntent();
		if (intent != null) {
			mVersion = (Version) intent.getSerializableExtra("version_extra");
		}

		if (mVersion == null) {
			finish();
		} else {
			showUpdateDialog();
		}
	}

	private void showUpdateDialog() {
		View dialogLayout = View.inflate(this, R.layout.dialog_layout, null);
		TextView desc_tv = (TextView) dialogLayout.findViewById(R.id.desc_tv);
		Button btn_cancel = (Button) dialogLayout.findViewById(R.id.cancel_btn);
		Button btn_update = (Button) dialogLayout.findViewById(R.id.update_btn);

		// The prompt text is built from the new version string in the update_desc resource.
		String desc = getString(R.string.update_desc, mVersion.getLatestVersion());
		desc_tv.setText(desc);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCancelable(true);

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		btn_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadApk(mVersion.getVersionUrl());
				dialog.dismiss();
				finish();
			}
		});

		dialog.setCancelable(true);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	protected void downLoadApk(String path) {
		// Without mounted external storage only a toast is shown and no download or notification
		// starts.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.displayToast(this, R.string.sdcard_unavailable);
		} else {
			// Sets manager and notif, which the handler uses for every progress, success and error
			// message.
			initNotification();
			// The application context and handler are passed on; results arrive as messages after
			// this activity has finished.
			DownLoadUtil.downLoadAndInstallApk(path, getApplicationContext(), handler);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCESS:
				ToastUtils.displayToast(DialogActivity.this, R.string.download_success);
				// Success and error both remove the progress notification by its id 0.
				manager.cancel(0);
				break;
			case DOWNLOAD_ERROR:
				ToastUtils.displayToast(DialogActivity.this, R.string.download_fail);
				manager.cancel(0);
				break;
			case DOWNLOAD_UPDATE:
				// A percent of 42 shows "42%" and fills the bar to 42 of 100, reposting
				// notification 0.
				notif.contentView.setTextViewText(R.id.content_view_text1,
						msg.obj + "%");
				notif.contentView.setProgressBar(R.id.content_view_progress, 100,
						(Integer) msg.obj, false);
				manager.notify(0, notif);
				break;
			default:
				break;
			}
		};
	};

	private void initNotification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// create
		notif = new Notification();
		notif.icon = R.drawable.ic_launcher;// icon
		notif.tickerText = getString(R.string.download_noti);

		// contentView
		notif.contentView = new RemoteViews(getPackageName(), R.layout.content_view);

		// contentIntent
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notif.contentIntent = contentIntent;
		// Posted at once with id 0 so later progress messages update the same notification.
		manager.notify(0, notif);
	}

	public void onResume() {
		super.onResume();

	}

	public void onPause() {
		super.onPause();

	}
}
