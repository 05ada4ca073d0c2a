/*
 * Shows one job posting's remark text and lets the user either apply for it or open the company's
 * other postings. The posting arrives through the constructor or updateContent, and
 * onActivityCreated looks up the views before showing it. Applying needs a login, otherwise the
 * login screen is started. fromActivityCode then chooses between applying by position and company,
 * which is gated by resume completeness, and applying by collectId. Both requests share one
 * progress dialog and report back with tag 7 or 18, which closes the dialog and disables the apply
 * button.
 */
package com.android.bjrc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.CompanyWorkListActivity;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.ResumeInfoStatus;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.listener.DialogDismissListener;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/**
 * The system recreates fragments through the empty constructor, which leaves mDetailEntity null,
 * so each place that reads the field checks it for null first.
 */
@SuppressLint("ValidFragment")
public class WorkDetailFragment extends Fragment implements
		View.OnClickListener, RequestCompleteListener<BaseEntity>,DialogDismissListener {
	/**
	 * Passed to showCustomDialog and matched again in onOkBtnClick, so only that dialog's OK
	 * button opens the resume editor.
	 */
	private static final int RESUME_DIALOG_CASE = 100;
	private Activity mActivity = null;
	private WorkDetailEntity mDetailEntity = null;
	private View mContentView = null;
	private TextView mContentTv = null;
	private Button applyBtn = null;// 申请职位
	/**
	 * The host sets this through setFromActivityCode before the user taps apply, and it is read
	 * only in onClick's switch.
	 */
	private int fromActivityCode = 0;// 0,表示正常流程，否则表示从其他activit跳转过来的
	private Button mMoreWorkBtn;// 查看更多该公司的职位
	private ProgressDialog mModifyDialog;// 申请职位时的提示
	/**
	 * Read only on the COLLECTED_WORK_LIST_CODE branch, and it stays an empty string unless
	 * setCollectId is called.
	 */
	private String collectId="";//收藏中的id
	
	public WorkDetailFragment() {
	}

	@SuppressLint("ValidFragment")
	public WorkDetailFragment(WorkDetailEntity detailEntity) {
		mDetailEntity = detailEntity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Held for intents, toasts, dialogs and the login and resume lookups, and it is set here
		// because onAttach runs before any of those uses.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mContentView = inflater.inflate(R.layout.fragment_work_detail,
				container, false);
		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be found first, because initDatas writes into mContentTv.
		initViews();
		initDatas();
	}

	private void initViews() {
		mContentTv = (TextView) mContentView.findViewById(R.id.work_deatail_contentTv);
		applyBtn = (Button) mContentView.findViewById(R.id.apply_workBtn);
		mMoreWorkBtn = (Button) mContentView.findViewById(R.id.more_work_btn);
		mMoreWorkBtn.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
	}

	private void initDatas() {
		if (mDetailEntity != null) {
			mContentTv.setText(mDetailEntity.getRemark());
		}
	}

	@Override
	public void onClick(View v) {
		// Only these two buttons register this listener, so any click that is not the more-work
		// button is handled as an apply click.
		if(v.getId()==R.id.more_work_btn){
			if(mDetailEntity!=null){
				LogUtils.i("more work", "more work button clicked... company name,id->" + mDetailEntity.getCompany_id()+","+mDetailEntity.getCompany_name());
				launchCompanyWorkList();
			}
		}else{
			boolean hasLogin = CommonUtils.hasLogin(mActivity);
			if (!hasLogin) {// 如果还没有登录则跳转到登录页面
				Intent intent = new Intent(mActivity,LoginRegisterActivity.class);
				// This is started from the fragment, so the result comes back to this fragment's
				// onActivityResult. That method's switch has only a default branch, so no apply
				// follows the login.
				startActivityForResult(intent, ConstantValues.APPLY_WORK_IN_WORKDETAIL_REQUEST_CODE);
				mActivity.overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
			} else {//已经登录，则进行相应的处理
				String sessionId = CommonUtils.getLoginInfo(mActivity)
						.getSession_id();
				
				// 866 applies through the collect id; any other code, including none (applied list,
				// push), applies by position like 850.
				switch (fromActivityCode) {
				default:
				case ConstantValues.WORK_LIST_CODE:// 如果是从companyList中选择某一个职位跳转过来的
					if (mDetailEntity != null) {
						String conditions = CommonUtils.getWorkConditionsJson(
								mDetailEntity.getPosition_id(),
								mDetailEntity.getCompany_id());
						
						// Only the position branch checks the resume, and the collected branch
						// applies without this check.
						if(checkStatus()){
							applyWork(sessionId, conditions);
						}else{
							CommonUtils.showCustomDialog(mActivity, "提示", "您的个人简历尚未填写完整", -1, getString(R.string.go_to_rewrite_resume), getString(R.string.cancel), WorkDetailFragment.this, RESUME_DIALOG_CASE);
						}
						
					}
					break;
				case ConstantValues.COLLECTED_WORK_LIST_CODE:
					// 直接通过收藏中列表中查看，然后点击申请职位按钮出现的，就只需要使用collectId即可
					applyCollectedWork(collectId, sessionId);
					break;
				}
				
			}
		}

	}
	
	/**
	 * 检查个人信息 教育背景 求职意向的填写情况
	 */
	private boolean checkStatus() {

		// Starts true, so a user with no stored resume passes the check. Only a stored resume
		// whose status is absent or has any part incomplete returns false.
		boolean isComplete = true;
		
		Resume resume = CommonUtils.getResume(mActivity);
		if (resume != null) {
			ResumeInfoStatus item = resume.getInfo_status();
			if (item != null) {
				boolean userInfo = getState(item.getUser_info());
				boolean jobIntent = getState(item.getJob_intent());
				boolean eduBg = getState(item.getEdu_bg());
				if (userInfo && jobIntent && eduBg) {
					isComplete = true;
				} else {
					isComplete = false;
				}
			} else {
				isComplete = false;
			}
		}

		return isComplete;
	}

	/**
	 * Only code 1 counts as done, and 0 or any other value counts as not done. For example,
	 * user_info 1, job_intent 2 and edu_bg 1 make checkStatus return false and show the rewrite
	 * dialog.
	 */
	private boolean getState(int code) {
		boolean isComplete = false;
		switch (code) {
		case 1:
			// 完成
			isComplete = true;
			break;
		case 0:
			// 未填写
			isComplete = false;
			break;
		default:
			// 未完成
			isComplete = false;
			break;
		}
		return isComplete;
	}

	/**
	 * 更新内容
	 * 
	 * @param detailEntity
	 */
	public void updateContent(WorkDetailEntity detailEntity) {
		// A null entity is ignored and the previous one is kept.
		if (detailEntity != null) {
			mDetailEntity = detailEntity;
			// Before onActivityCreated this view is still null. The entity is only stored, and
			// initDatas shows its remark later.
			if (mContentTv != null) {
				mContentTv.setText(detailEntity.getRemark());

				if (detailEntity.isApply()) {//若申请则置为已申请
					applyBtn.setText(getText(R.string.has_apply));
					applyBtn.setEnabled(false);
				}

			}
		}

	}

	private void applyWork(String sessionId, String conditions) {
		showModifyDialog(R.string.appliing);
		AjaxParams params = ParamsUtils.getApplyWorkParams(mActivity,
				sessionId, conditions);
		// Tag 7 comes back as whichRequest, so onRequestCompleteListener can tell which call
		// finished.
		RequestUtils requestUtils = new RequestUtils(mActivity,
				WorkDetailFragment.this, 7);
		requestUtils.applyWork(params);
	}
	
	/**
	 * 申请收藏中的公司的职位
	 * @param collectId
	 * @param sessionId
	 */
	private void applyCollectedWork(String collectId,String sessionId) {
		showModifyDialog(R.string.appliing);
		AjaxParams params = ParamsUtils.getApplyCollectedWorkParams(mActivity, collectId, sessionId);
		// Tag 18 identifies the collected-work apply in the completion callback.
		RequestUtils requestUtils = new RequestUtils(mActivity,
				WorkDetailFragment.this, 18);
		requestUtils.applyCollectedWork(params);

	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// Both apply paths finish the same way, and any other tag is ignored.
		switch(whichRequest){
			case 7:
			case 18:
				
				dismissModifygDialog();
				ToastUtils.displayToast(mActivity, "申请成功!");
				applyBtn.setText(getText(R.string.has_apply));
				applyBtn.setEnabled(false);
				
				break;
				
		
		}

	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// Only the dialog is closed, and the apply button stays enabled, so the user can tap it
		// again.
		dismissModifygDialog();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			default:
				break;
			}
		}

	}

	/**
	 * 处理登录之后回到当前页面后的逻辑
	 * 
	 * @param data
	 */
	@SuppressWarnings("unused")
	private void handLoginBack(Intent data) {
		// Builds the same conditions as onClick's position branch but does not call checkStatus
		// first.
		if (mDetailEntity != null) {
			String conditions = CommonUtils.getWorkConditionsJson(
					mDetailEntity.getPosition_id(),
					mDetailEntity.getCompany_id());
			applyWork(CommonUtils.getLoginInfo(mActivity).getSession_id(),
					conditions);
		}

	}

	public int getFromActivityCode() {
		return fromActivityCode;
	}

	/**
	 * 判断该fragment是从哪个activity显示出来的。则有相应的逻辑处理
	 * 
	 * @param fromActivityCode
	 */
	public void setFromActivityCode(int fromActivityCode) {
		this.fromActivityCode = fromActivityCode;
	}

	/**
	 * @return the collectId
	 */
	
	public String getCollectId() {
		return collectId;
	}

	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}

	/**
	 * 申请职位过程中显示框
	 * 
	 * @param msgId
	 */
	private void showModifyDialog(int msgId) {
		// The dialog is created once and then reused, so msgId takes effect only on the first
		// call. Later calls show the first message again.
		if (mModifyDialog == null) {
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(mActivity,
					msgId);
		}
		mModifyDialog.show();

	}

	private void dismissModifygDialog() {
		// The isShowing check makes a second dismiss, or a dismiss with no dialog yet, do nothing.
		if (mModifyDialog != null && mModifyDialog.isShowing()) {
			mModifyDialog.dismiss();
		}
	}

	/**
	 * 跳转到更多公司中职位列表页面
	 */
	private void launchCompanyWorkList() {
		if (mDetailEntity != null) {
			Intent intent = new Intent(mActivity,
					CompanyWorkListActivity.class);
			intent.putExtra("company_id", mDetailEntity.getCompany_id());
			intent.putExtra("company_name", mDetailEntity.getCompany_name());
			// Started from the activity, since no result is expected back.
			mActivity.startActivity(intent);

		}
	}

	@Override
	public void onOkBtnClick(int whichCase) {
		switch (whichCase) {
		// Only the resume dialog's tag is handled, and other cases do nothing.
		case RESUME_DIALOG_CASE:
			launchResume();
			break;

		}
	}

	@Override
	public void onCancelBtnClick(int whichCase) {
		// do nothing
		
	}

	private void launchResume() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("from_menu_extra", true);
		CommonUtils.launchActivity(mActivity, EditResumeActivity.class, bundle);
	}

	@Override
	public void onDismiss(int whichCase) {
		
	}
	
}
