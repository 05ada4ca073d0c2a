/*
 * Lets the user pick a push notice label from a list and returns it to the caller. The current
 * label arrives in the "push_label_extra" extra, falls back to the every_day string, and is passed
 * to PushNotictAdapter. Tapping a row returns that row's label under the same extra key with
 * RESULT_OK and closes the screen. The back view closes it with no result set.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.PushNotictAdapter;
import com.android.bjrc.utils.CommonUtils;

/**
 * 推送设置
 */
public class PushNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static final String TAG = "PushNoticeActivity";
	
	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private ListView mListView;
	private PushNotictAdapter mAdapter;
	/**
	 * Current label; it is never empty after init because of the every_day fallback.
	 */
	private String mPushLabel;

	/* (non-Javadoc)
	 * @see com.android.bjrc.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_notice);
		init();
		
		initDisplay();
	}
	
	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.set_push_notice);
		Intent intent = getIntent();
		if (intent != null) {
			mPushLabel = intent.getStringExtra("push_label_extra");
		}
		// Covers both a missing extra and an empty one.
		if (CommonUtils.isNull(mPushLabel)) {
			mPushLabel = getString(R.string.every_day);
		}
		mListView = (ListView) findViewById(R.id.list_view);
		
		initEvents();
	}
	
	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	private void initDisplay() {
		mAdapter = new PushNotictAdapter(this);
		mListView.setAdapter(mAdapter);
		// The label is handed over after the adapter is attached to the list.
		mAdapter.setPushLabel(mPushLabel);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter items are cast to String; an empty label leaves the screen open with no result.
		String label = (String) parent.getAdapter().getItem(position);
		if (!CommonUtils.isNull(label)) {
			Intent intent = new Intent();
			intent.putExtra("push_label_extra", label);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}

}
