/*
 * Shows how complete each section of a resume is, sends taps on each section to its editor screen,
 * and reloads the resume from the server when an editor comes back with a change. The launching
 * intent's extras become mBundle, which carries the resume under "resume_extra" and is passed on
 * to several editors, so each reload writes the fresh resume back into it. A reload runs
 * getResume, then the request callback, then handleResumeSuccess, which redraws the states and
 * caches the resume. After a personal-info edit it also copies contact fields into the stored
 * login info.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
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
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/**
 * desc:简历编辑的activity
 * 功能： 根据从主页或个人信息过来的不同的intent传递来获取简历信息。 可以编辑各模块的信息。
 */
public class EditResumeActivity extends BaseActivity implements
		View.OnClickListener, RequestCompleteListener<BaseEntity> {

	private TextView mTitlebarCenterTv;

	private LinearLayout mBackLayout;
	// 个人信息的tv
	private TextView goPersonalInfoTv;
	// 工作经验的tv
	private TextView goWorkExpTv;
	// 教育经历的tv
	private TextView goEducationTv;
	// 求职意向的tv
	private TextView goWorkHopeTv;
	// 编辑简历标题的img
	private ImageView editResumeNameImg;
	// 简历名称的tv
	private TextView resumeNameTv;
	// 自我评价的tv
	private TextView goSelfTv;
	// 个人信息 完整性的tv
	private TextView personalStateTv;
	// 工作经验 完整性的tv
	private TextView workexpStateTv;
	// 求职意向 完整性的tv
	private TextView workIntentStateTv;
	// 教育经历 完整性的tv
	private TextView eduStateTv;
	// 自我评价 完整性的tv
	private TextView selfStateTv;

	private Activity mActivity = null;
	// 保存传递过来的bundle
	private Bundle mBundle = null;

	private Resume mResume = null;
	
	private ProgressDialog mLoadingDialog;
	
	// 表示是创建简历还是编辑简历
	private boolean isCreate = false;
	/**
	 * Every editor is launched with this one request code, so onActivityResult tells outcomes
	 * apart by result code only.
	 */
	private static final int REQUEST_CODE = 2014;
	
	// 个人信息修改之后的回调，要刷新主页的个人信息
	private boolean isUserInfoBack = false;
	
	// 表示是否是从我的界面过来的。
	// 如果是，则从服务端获取个人信息。
	// 如果不是，则从intent获取。
	private boolean mIsFromMenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_resume);
		mActivity = this;
		initViews();
		initEvents();
		initDisplay();
		if (mIsFromMenu) {
			getResume();
		}
	}
	
	private void initDisplay() {
		Intent intent = getIntent();
		// Without extras an empty bundle is kept, so the fetched resume can be stored in it.
		mBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		if (mBundle != null) {
			// A missing flag reads as false, which keeps the edit-resume title set in initViews.
			isCreate = mBundle.getBoolean("is_create");
			if (isCreate) {
				mTitlebarCenterTv.setText(getString(R.string.create_resume));
			} 
			// A resume passed in the extras is shown at once; when the screen is opened from the
			// menu, the copy fetched in onCreate later replaces it.
			if (mBundle.getSerializable("resume_extra") != null) {
				mResume = (Resume) mBundle
						.getSerializable("resume_extra");
				initDisplay(mResume);
			} 
			// Defaults to false, so only callers that set this extra trigger a server fetch on
			// open.
			mIsFromMenu = mBundle.getBoolean("from_menu_extra", false);
		}
	}

	private void initViews() {
		mTitlebarCenterTv = (TextView) findViewById(R.id.center_tv);
		mTitlebarCenterTv.setText(getString(R.string.edit_resume));
		
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		goPersonalInfoTv = (TextView) findViewById(R.id.resume_personalInfoTv);
		goWorkExpTv = (TextView) findViewById(R.id.resume_workExperienceTv);
		goEducationTv = (TextView) findViewById(R.id.resume_educationTv);
		goWorkHopeTv = (TextView) findViewById(R.id.resume_jobIntensionTv);
		editResumeNameImg = (ImageView) findViewById(R.id.resume_edtNameImg);
		resumeNameTv = (TextView) findViewById(R.id.resume_nameEdt);
		goSelfTv = (TextView) findViewById(R.id.resume_selfEcaluateTv);

		personalStateTv = (TextView) findViewById(R.id.resume_personalInfoTypeTv);
		workexpStateTv = (TextView) findViewById(R.id.resume_workExperienceTypeTv);
		workIntentStateTv = (TextView) findViewById(R.id.resume_jobIntensionTypeTv);
		eduStateTv = (TextView) findViewById(R.id.resume_educationTypeTv);
		selfStateTv = (TextView) findViewById(R.id.resume_selfEcaluateTypeTv);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		goPersonalInfoTv.setOnClickListener(this);
		goWorkExpTv.setOnClickListener(this);
		goEducationTv.setOnClickListener(this);
		goWorkHopeTv.setOnClickListener(this);
		goSelfTv.setOnClickListener(this);
	}
	
	/**
	 * 简历的各部分的完整性状态的处理
	 * @param resume
	 */
	private void initDisplay(Resume resume) {
		// Nothing is drawn when the resume or its status is null, and the views keep their layout
		// defaults.
		if (resume != null) {
			ResumeInfoStatus info_status = resume.getInfo_status();
			if (info_status != null) {
				// 显示完整性状态
				// 显示个人完善状态
				personalStateTv.setText(getStateTv(info_status.getUser_info()));
				// 显示教育状态
				eduStateTv.setText(getStateTv(info_status.getEdu_bg()));
				// 显示自我评价完整性
				selfStateTv.setText(getStateTv(info_status.getSpec_skill()));
				// 显示期望完整性
				workIntentStateTv.setText(getStateTv(info_status.getJob_intent()));
				// 显示工作经历完整性
				workexpStateTv.setText(getStateTv(info_status.getWork_history()));
				
				// 显示默认的简历名称
				resumeNameTv.setText(R.string.my_resume);
			}
		}
	}
	
	/**
	 * Maps a section status code to its label; any code other than RESUME_COMPLETE, including an
	 * unknown one, shows as incomplete, so a new status value needs its own branch here.
	 */
	private String getStateTv(int state) {
		if (state == ConstantValues.RESUME_COMPLETE) {
			// 显示完整
			return getString(R.string.info_complete);
		} else if (state == ConstantValues.RESUME_INCOMPLETE){
			// 显示不完整
			return getString(R.string.incomplete);
		} else {
			// 默认给出不完整的状态
			return getString(R.string.incomplete);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The personal, education and work-experience editors receive the whole mBundle, so they
		// see the is_create flag and the latest resume that handleResumeSuccess stored there.
		case R.id.resume_personalInfoTv: {
			// 跳转到个人详细信息界面
			CommonUtils.launchActivityForResult(this,
					EditPersonalActivity.class, REQUEST_CODE, mBundle);
			break;
		}
		case R.id.resume_jobIntensionTv: {
			// 跳转到求职意向界面
			Bundle bundle2 = new Bundle();
			// Only the first job-intent entry is passed; with no resume or an empty list the
			// editor gets an empty bundle.
			if (mResume != null && mResume.getJob_intent() != null && !mResume.getJob_intent().isEmpty()) {
				bundle2.putSerializable("job_intent_extra", mResume.getJob_intent().get(0));
			}
			CommonUtils.launchActivityForResult(this,
					EditJobIntensionActivity.class, REQUEST_CODE, bundle2);
			break;
		}
		case R.id.resume_educationTv: {
			// 跳转到教育经历列表界面
			CommonUtils.launchActivityForResult(this,
					EducationsActivity.class, REQUEST_CODE, mBundle);
			break;
		}
		case R.id.resume_workExperienceTv: {
			// 跳转到工作经历列表界面
			CommonUtils.launchActivityForResult(this,
					WorkExperienceListActivity.class, REQUEST_CODE, mBundle);
			break;
		}
		case R.id.resume_selfEcaluateTv: {
			// 跳转到个人评价
			Bundle bundle = new Bundle();
			bundle.putInt("type", ConstantValues.SELF_EVALUATE_CODE);
			bundle.putString("title", getString(R.string.self_evaluate));
			bundle.putString("description", getString(R.string.self_evaluate));
			// With no resume loaded yet, the editor starts from an empty string instead of null.
			bundle.putString("content", mResume == null ? "" : mResume.getSpec_skill());
			// onActivityResult() looks only at the result code.
			CommonUtils.launchActivityForResult(this, InputWordsActivity.class, REQUEST_CODE, bundle);
			break;
		}
		case R.id.back_layout:
			// The back bar and onBackPressed both report EDIT_RESUME_RESULT_CODE, so the caller
			// gets the same code however the screen is left.
			setResult(ConstantValues.EDIT_RESUME_RESULT_CODE);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a dialog pre-filled with defalutStr for renaming into tv; the name is written back
	 * only when the trimmed input is non-empty, otherwise a toast appears and the dialog stays
	 * open.
	 */
	public void showCustomDialog(final TextView tv, String defalutStr) {
		View view = View.inflate(this, R.layout.dialog_edit_resume_name, null);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) view.findViewById(R.id.update_btn);
		final EditText edt = (EditText) view.findViewById(R.id.dialog_edt);
		edt.setText(defalutStr);
		ImageView clearImg = (ImageView) view.findViewById(R.id.dialog_clearImg);
		final Dialog dialog = new Dialog(this, R.style.dialog);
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
				String str = edt.getText().toString().trim();
				if (!CommonUtils.isNull(str)) {
					tv.setText(str);
					dialog.dismiss();
				} else {
					ToastUtils.displayToast(mActivity, R.string.empty_resume_notice);
				}
			}
		});
		
		clearImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				edt.setText("");
			}
		});
		
		// This later call overrides the earlier setCancelable(true), so the dialog closes only
		// through its own cancel or OK button.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a plain cancel, leaves the shown resume as it was.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			// 表示从工作经历返回时，有数据更改或者从教育经历返回来等等
			// 要显示与服务器端同步
			CommonUtils.setResumeChanged(mActivity, true);
			getResume();
			break;
		}
		case ConstantValues.EDIT_USER_INFO_RESULT_CODE: {
			// 表示从编辑个人信息返回回来
			isUserInfoBack = true;
			// The changed flag is set before the reload starts, so it stays set even if the
			// request then fails.
			CommonUtils.setResumeChanged(mActivity, true);
			getResume();
			break;
		}
		default:
			break;
		}
	}
	
	private void getResume() {
		// The loading dialog is shown first and closed by either request callback; the request id
		// 27 passed below is the value that onRequestCompleteListener switches on.
		showProgressDialog();
		LoginEntity loginEntity = CommonUtils.getLoginInfo(this);
		if (loginEntity != null) {
			String session_id = loginEntity.getSession_id();
			AjaxParams params = ParamsUtils.getResumeParams(this, session_id);
			RequestUtils requestUtils = new RequestUtils(this,
					this, 27);
			requestUtils.getResume(params);
		}
	}

	/** 网络请求成功后的回调 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismiss();
		// The dialog is dismissed before any check, so it closes even for a null or non-Response
		// entity; only request 27 is handled.
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 27:
				handleResumeSuccess(response);
				break;
			default:
				break;
			}
		}
	}

	private void handleResumeSuccess(Response response) {
		Object object = response.getResult();
		if (object instanceof Resume) {
			mResume = (Resume) object;
			// The fetched resume is cached through CommonUtils as well as kept in mResume.
			CommonUtils.storeResume(mActivity, mResume);
			if (mResume != null) {
				initDisplay(mResume);
				// Writing the resume back into mBundle means editors launched afterwards with
				// mBundle get the updated copy, not the one from the launching intent.
				mBundle.putSerializable("resume_extra", mResume);
				if (isUserInfoBack) {
					// The flag is cleared before copying, so later reloads skip the contact
					// update.
					isUserInfoBack = false;
					LoginEntity loginEntity = CommonUtils.getLoginInfo(mActivity);
					if (loginEntity != null) {
					    loginEntity.setReal_name(mResume.getReal_name());
					    loginEntity.setEmail(mResume.getEmail());
					    loginEntity.setMobile(mResume.getMobile());
					    loginEntity.setPhoto(mResume.getPhoto());
						CommonUtils.storeLoginInfo(mActivity, loginEntity);
					}
				}
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// A failed reload only closes the dialog; mResume, mBundle and the displayed states keep
		// their previous values.
		dismiss();
	}

	
	private void showProgressDialog() {
		// The loading dialog is created once and reused for every reload.
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(ConstantValues.EDIT_RESUME_RESULT_CODE);
		finish();
	}
}
