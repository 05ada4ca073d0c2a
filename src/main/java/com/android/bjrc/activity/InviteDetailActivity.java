/*
 * Shows the company name and message of an Invite passed under "invite_extra", with the back bar
 * as the only action. The activity finishes at once when that extra is missing.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Invite;

public class InviteDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private static final String TAG = "InviteDetailActivity";
	private Invite mInvite; // 邀请
	private TextView mMessageTv;
	private TextView mCompanyTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_detail);
		init();
		initEvents();
		initDisplay();
	}

	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.invite_title);
		mCompanyTv = (TextView) findViewById(R.id.company_tv);
		mMessageTv = (TextView) findViewById(R.id.message_tv);
		Intent intent = getIntent();
		if (intent != null) {
			// finish does not end onCreate, so initEvents and initDisplay still run after a
			// missing extra closes the screen.
			mInvite = (Invite) intent.getSerializableExtra("invite_extra");
			if (mInvite == null) {
				finish();
			} else {
				// String.valueOf turns a null name or message into the text "null" instead of
				// throwing.
				mCompanyTv.setText(String.valueOf(mInvite.getCompany_name()));
				mMessageTv.setText(String.valueOf(mInvite.getMessage()));
			}
		}
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
	}

	private void initDisplay() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		}
	}
}
