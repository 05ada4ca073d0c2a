/*
 * Shows the logged-in user's resume summary under a title bar and lets the user preview it, edit
 * it or change its visibility. The resume is fetched with request id 27 when the activity is
 * created and again on every onResume, but only if login info is stored. The reply is saved,
 * clears the changed flag and fills the summary card. The visibility dialog sends the chosen
 * status with request id 40 and, on success, writes it into the cached resume. Both requests share
 * one loading dialog, which every reply or failure dismisses.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.PreviewActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.ResumeInfoStatus;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

public class ResumeFragment extends Fragment implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {
	private static final String TAG = "ResumeFragment";
	private TextView mCenterTv;
	private Activity mActivity;
	private RelativeLayout mTitleBar;
	private ImageView mMenuImg;
	private ImageView mCenterImg;
	private TextView mRightTv;
	private View mResumeView;
	private ProgressDialog mLoadingDialog;;

	/**
	 * Last resume received from the server. It is null until the first successful fetch, and the
	 * preview, edit and visibility actions all read it.
	 */
	private Resume mResume = null;
	/**
	 * Status picked in the visibility dialog. It is kept until the request 40 reply so it can be
	 * written into mResume only on success.
	 */
	private String mStatus;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_resume, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches once the host activity exists; onResume repeats the fetch each time the fragment
		// comes back.
		getResume();
	}

	private void initViews(View view) {
		mResumeView = view.findViewById(R.id.resume_item);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.my_resume);
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);
		mRightTv = (TextView) view.findViewById(R.id.right_tv);
		mRightTv.setText(R.string.create);
		// The create action starts hidden, but onClick still launches the editor for it if it is
		// shown.
		mRightTv.setVisibility(View.GONE);
		initEvents();
	}

	private void initEvents() {
		mMenuImg.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mResumeView.findViewById(R.id.my_resume_lookTv).setOnClickListener(
				this);
		mResumeView.findViewById(R.id.my_resume_permissionsTv)
				.setOnClickListener(this);
		mResumeView.findViewById(R.id.my_resume_refreshTv).setOnClickListener(
				this);
		mResumeView.findViewById(R.id.my_resume_editTv).setOnClickListener(
				this);
		mResumeView.findViewById(R.id.my_resume_delTv).setOnClickListener(this);
	}

	/**
	 * Preview and edit pass mResume under "resume_extra". Edit is started for a result so that
	 * onActivityResult can fetch again after changes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_resume_lookTv:
			Bundle bundle = new Bundle();
			bundle.putSerializable("resume_extra", mResume);
			CommonUtils.launchActivity(mActivity, PreviewActivity.class,
					bundle);
			break;
		case R.id.my_resume_permissionsTv:
			showCustomDialog(getCheckId(mResume.getStatus()));
			break;
		case R.id.my_resume_editTv:
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("resume_extra", mResume);
			Intent intent = new Intent(mActivity, EditResumeActivity.class);
			intent.putExtras(bundle1);
			startActivityForResult(intent, ConstantValues.MY_RESUME_REQUEST_CODE);
			break;
		case R.id.right_tv:
			CommonUtils.launchActivity(mActivity, EditResumeActivity.class);
			break;
		case R.id.sliding_img:
			((MainActivity) mActivity).handleMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i(TAG, "ResumeFragment onResume()...");
		getResume();
	}

	/**
	 * Does nothing without stored login info, so a logged-out user gets no dialog and no request.
	 */
	private void getResume() {
		LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
		if (entity != null) {
			showProgressDialog();
			String sessionId = entity.getSession_id();
			AjaxParams params = ParamsUtils.getResumeParams(mActivity,
					sessionId);
			RequestUtils requestUtils = new RequestUtils(mActivity, this,
					27);
			requestUtils.getResume(params);
		}

	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismiss();
		// Entities that are not a Response are ignored. For 27, the changed flag is cleared before
		// the result is handled.
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 27:
				CommonUtils.setResumeChanged(mActivity, false);
				handleResumeSuccess(response);
				break;
			case 40:
				ToastUtils.displayCenterToast(mActivity, response.getMessage());
				// mResume takes mStatus only on status "1", so the next dialog opens on the choice
				// the server accepted.
				if (response.getStatus().equals("1")) {
					mResume.setStatus(mStatus);
				}
				break;
			default:
				break;
			}
		}
	}

	private void handleResumeSuccess(Response response) {
		// A reply can arrive after the fragment has left its activity. getString and view updates
		// need it attached, so the result is dropped and not stored.
		if (isRemoving() || isDetached() || !isAdded()) {
			LogUtils.i(TAG, "isRemoving() || isDetached() || !isAdded()"
					+ "  return....");
			return;
		}
		Object object = response.getResult();
		// A result that is not a Resume leaves the previous resume and the card as they were.
		if (object != null && object instanceof Resume) {
			mResume = (Resume) object;
			CommonUtils.storeResume(mActivity, mResume);
			initDisplay(mResume);
		}
	}

	/**
	 * Shows the card, then fills its title, last-modified time and completeness line.
	 */
	private void initDisplay(Resume resume) {
		if (isRemoving() || isDetached()) {
			return;
		}
		mResumeView.setVisibility(View.VISIBLE);
		TextView nameTv = (TextView) mResumeView
				.findViewById(R.id.my_resume_titleTv);

		nameTv.setText(R.string.my_resume);
		TextView updateTv = (TextView) mResumeView
				.findViewById(R.id.my_resume_updateTimeTv);
		updateTv.setText(getString(R.string.resume_update_time,
				resume.getModify_time()));
		TextView stateTv = (TextView) mResumeView
				.findViewById(R.id.my_resume_typeTv);
		stateTv.setText(getStatus(resume.getInfo_status()));
	}

	/**
	 * Complete only when all five section flags equal 1; flags 1,1,1,0,1, for example, give the
	 * incomplete notice.
	 */
	private String getStatus(ResumeInfoStatus infoStatus) {
		if (infoStatus.getEdu_bg() == 1 && infoStatus.getJob_intent() == 1
				&& infoStatus.getSpec_skill() == 1
				&& infoStatus.getUser_info() == 1
				&& infoStatus.getWork_history() == 1)
			return getString(R.string.resume_complete_notice);
		else
			return getString(R.string.resume_incomplete_notice);

	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
	}

	private void showProgressDialog() {
		if (this.mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(mActivity,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	/**
	 * Switches on resultCode, not requestCode. It fetches again only when the editor returned
	 * EDIT_RESUME_RESULT_CODE and the stored changed flag is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case ConstantValues.EDIT_RESUME_RESULT_CODE:
			boolean isChanged = CommonUtils.isResumeChanged(mActivity);
			if (isChanged) {
				getResume();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Preselects the option for the current status. The later setCancelable(false) overrides the
	 * earlier true, so only the cancel and update buttons close the dialog, and update sends the
	 * checked option.
	 */
	public void showCustomDialog(int checkId) {
		final View diaView = View.inflate(mActivity,
				R.layout.resume_permission_dialog, null);
		Button cancelBtn = (Button) diaView.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) diaView.findViewById(R.id.update_btn);

		final RadioGroup radioGroup = (RadioGroup) diaView
				.findViewById(R.id.my_resume_permissionsRadioGroup);
		radioGroup.check(checkId);
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setCancelable(true);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handlePermissionOk(radioGroup.getCheckedRadioButtonId());
			}
		});

		dialog.setCancelable(false);
		dialog.setContentView(diaView);
		dialog.show();

	}

	private void handlePermissionOk(int checkedRadioButtonId) {
		// Starts at "1", so an id that matches no case still sends the open status.
		mStatus = "1";
		switch (checkedRadioButtonId) {
		case R.id.resume_openBtn:
			mStatus = "1";
			break;

		case R.id.resume_closeBtn:
			mStatus = "0";
			break;

		case R.id.resume_hideBtn:
			mStatus = "2";
			break;

		default:
			break;
		}
		editPermission(mStatus);
	}

	/**
	 * Needs stored login info for the session id; without it no request is sent and mStatus is
	 * never applied.
	 */
	private void editPermission(String status) {
		LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
		if (entity != null) {
			showProgressDialog();
			AjaxParams params = ParamsUtils.getEditResumePermission(mActivity,
					entity.getSession_id(), status);
			RequestUtils requestUtils = new RequestUtils(mActivity, this,
					40);
			requestUtils.editResumePermission(params);
		}
	}

	/**
	 * Maps a server status back to a radio id, the reverse of handlePermissionOk: "0" is close,
	 * "1" is open, "2" is hide, and any other value falls back to open.
	 */
	private int getCheckId(String status) {
		int checkId = R.id.resume_openBtn;
		if (status.equals("0")) {
			checkId = R.id.resume_closeBtn;
		} else if (status.equals("1")) {
			checkId = R.id.resume_openBtn;
		} else if (status.equals("2")) {
			checkId = R.id.resume_hideBtn;
		}

		return checkId;

	}
}
