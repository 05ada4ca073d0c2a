/*
 * Shows one job posting. It takes a Work or a position id from the launching intent, asks the
 * server for the detail, and fills the header views and the two pager pages (job description,
 * company info) from the reply. Each request goes through RequestUtils with this activity as
 * listener and an integer tag (4 detail, 8 collect, 9 uncollect, 27 resume), and both listener
 * callbacks switch on that tag. The collect checkbox starts collect or uncollect requests.
 * mDetailEntity, collectId and sessionId are shared state, updated by replies and by login
 * results. isChanged makes back navigation return WORK_DETAIL_RESULT_CODE with the final
 * isCollected value.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.fragment.CompanyInfoFragment;
import com.android.bjrc.fragment.WorkDetailFragment;
import com.android.bjrc.lib.indicator.TabPageIndicator;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailActivity extends FragmentActivity implements
		View.OnClickListener, RequestCompleteListener<BaseEntity> {

	private static final String TAG = "WorkDetail";

	private LinearLayout mBackLayout = null;
	private LinearLayout mRootView = null;
	private ViewPager viewPager;
	private WorkDetailFragment detailFragment;
	private CompanyInfoFragment companyInfoFragment;
	private TabPageIndicator pageIndicator;

	private TextView jobTv;
	private TextView companyTv;
	private TextView dateTv;
	private TextView titleTv;
	private TextView salaryTv;
	private TextView posNumTv;

	private Button matchBtn;
	private CheckBox collectCB;
	private TextView mTitlebarCenterTv;
	private TextView mTitilebarRightTv;

	private Work mWork;
	private WorkDetailEntity mDetailEntity;

	/**
	 * The "code" extra, 0 when absent; it is only handed on to the detail fragment.
	 */
	private int fromActivityCode = 0;

	private ProgressDialog mLoadingDialog;
	private ProgressDialog mModifyDialog;

	/**
	 * Stays null when nobody is logged in; it is refreshed after a successful login in
	 * onActivityResult.
	 */
	private String sessionId;
	/**
	 * Needed to uncollect: first taken from the Work extra, then replaced by each detail reply.
	 * While it is empty, unchecking the box sends no request.
	 */
	private String collectId = "";
	private String positionId = "";
	/**
	 * Set only by a successful collect or uncollect reply; without it, back leaves the default
	 * result.
	 */
	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_detail);

		// initViews must run before initEvents, because the pager adapter captures the two
		// fragments that initViews creates or, on recreation, finds restored.
		initViews();
		initEvents();
		// Must run before getWorkDetail, which sends sessionId with the detail request.
		initSessionId();
		getWorkDetail(positionId);
		getResume();
	}

	private void initViews() {
		Intent mIntent = getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			Bundle mExtras = mIntent.getExtras();
			mWork = (Work) mExtras.getSerializable("work");
			if (mWork != null) {
				positionId = mWork.getPosition_id();
				collectId = mWork.getCollect_id();
			}
			// A non-empty "position_id" extra wins over the Work's id. For example, a Work with id
			// A plus an extra B loads B.
			if (!CommonUtils.isNull(mExtras.getString("position_id"))) {
				positionId = mExtras.getString("position_id");
			}
			fromActivityCode = mExtras.getInt("code");
		}

		mRootView = (LinearLayout) findViewById(R.id.content_view);
		mTitlebarCenterTv = (TextView) findViewById(R.id.center_tv);
		mTitlebarCenterTv.setText(getString(R.string.work_detail));

		mTitilebarRightTv = (TextView) findViewById(R.id.right_tv);
		mTitilebarRightTv.setVisibility(View.VISIBLE);
		mTitilebarRightTv.setText(getString(R.string.report));
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);

		jobTv = (TextView) findViewById(R.id.job_nameTv);
		companyTv = (TextView) findViewById(R.id.company_nameTv);
		dateTv = (TextView) findViewById(R.id.release_dateTv);
		titleTv = (TextView) findViewById(R.id.work_detail_titleTv);
		salaryTv = (TextView) findViewById(R.id.work_payTv);
		posNumTv = (TextView) findViewById(R.id.work_detail_posNumTv);

		matchBtn = (Button) findViewById(R.id.match_btn);

		collectCB = (CheckBox) findViewById(R.id.work_detail_storeCB);
		collectCB.setOnClickListener(this);
		// This is only an initial guess; handleWorkDetailSuccess later sets the box from the
		// server's isCollection.
		collectCB.setChecked((mWork == null ? false : mWork.isCollection()));

		detailFragment = new WorkDetailFragment();
		companyInfoFragment = new CompanyInfoFragment();
		// 重建时（如旋转）分页沿用恢复的两个fragment，详情要更新到它们
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		for (int i = 0; restored != null && i < restored.size(); i++) {
			if (restored.get(i) instanceof WorkDetailFragment)
				detailFragment = (WorkDetailFragment) restored.get(i);
			if (restored.get(i) instanceof CompanyInfoFragment)
				companyInfoFragment = (CompanyInfoFragment) restored.get(i);
		}
		// The settings go to whichever instance ended up in the field, so a restored fragment gets
		// them too.
		detailFragment.setFromActivityCode(fromActivityCode);
		detailFragment.setCollectId(collectId);
	}

	/**
	 * Fetches the resume only when someone is logged in and no resume is cached yet. The tag 27
	 * reply stores it through handleResumeSuccess, and no dialog is shown.
	 */
	private void getResume() {
		LoginEntity loginInfo = CommonUtils.getLoginInfo(this);
		if (loginInfo != null) {
			Resume resume = CommonUtils.getResume(this);
			if (resume == null) {
				String sessionId = loginInfo.getSession_id();
				AjaxParams params = ParamsUtils.getResumeParams(this, sessionId);
				RequestUtils requestUtils = new RequestUtils(this, this, 27);
				requestUtils.getResume(params);
			}
		}
	}

	/**
	 * Reloads the detail for a new non-empty "position_id". Other extras such as "work" and "code"
	 * are not read here, and collectId changes only when the new detail reply arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null
					&& !CommonUtils.isNull(extras.getString("position_id"))) {
				positionId = extras.getString("position_id");
				getWorkDetail(positionId);
			}
		}
	}

	/**
	 * The adapter reads detailFragment and companyInfoFragment in its constructor, so their final
	 * instances must already be set.
	 */
	private void initEvents() {
		mTitilebarRightTv.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		viewPager.setAdapter(new ShowViewPageAdpter(this,
				getSupportFragmentManager()));
		pageIndicator.setViewPager(viewPager);
	}

	private void initSessionId() {
		LoginEntity loginInfo = CommonUtils.getLoginInfo(this);
		if (loginInfo != null) {
			sessionId = loginInfo.getSession_id();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// The collect state is returned only if a collect or uncollect succeeded; otherwise
			// the caller gets the default result.
			if (isChanged) {
				setResult(
						ConstantValues.WORK_DETAIL_RESULT_CODE,
						new Intent().putExtra("isCollected",
								collectCB.isChecked()));
			}
			finish();
			break;
		case R.id.right_tv:
			handleReport();
			break;
		// A CheckBox toggles itself before onClick, so isChecked is already the new state here. A
		// user who is not logged in gets the toggle undone and is sent to login with request 2010,
		// and onActivityResult finishes the collect.
		case R.id.work_detail_storeCB:
			boolean hasLogin = CommonUtils.hasLogin(this);
			if (!hasLogin) {
				collectCB.setChecked(!collectCB.isChecked());
				Intent intent = new Intent(this, LoginRegisterActivity.class);
				startActivityForResult(intent, ConstantValues.COLLECT_WORK_IN_WORKDETAIL_REQUEST_CODE);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				break;
			}
			// Collecting needs company and position ids from mDetailEntity. Before the detail
			// reply arrives, the box stays checked and no request goes out.
			if (collectCB.isChecked()) {
				if (mDetailEntity != null)
					collectWork(mDetailEntity.getCompany_id(),
							mDetailEntity.getPosition_id(), sessionId);
			} else {
				if (!CommonUtils.isNull(collectId)) {
					delCollentedWork(sessionId, collectId);
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Sends the current mDetailEntity, which is still null if the detail reply has not arrived.
	 */
	private void handleReport() {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("workDetail", mDetailEntity);
		CommonUtils.launchActivity(this, ReportActivity.class, mBundle);
	}

	/**
	 * Shows the loading dialog. The tag 4 reply or any failure dismisses it.
	 */
	private void getWorkDetail(String position_id) {
		showLoadingDialog();
		AjaxParams ajaxParams = ParamsUtils.getWorkDetailParams(this,
				position_id, sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 4);
		requestUtils.getWorkDetail(ajaxParams);
	}

	/** 收藏职位 **/
	private void collectWork(String company_id, String position_id,
			String sessionId) {
		// A single dialog serves both collect and uncollect; when it already exists, only its
		// message is swapped.
		showModifyDialog(R.string.collecting);
		AjaxParams ajaxParams = ParamsUtils.getCollectWorkParams(this,
				company_id, position_id, sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 8);
		requestUtils.collectWork(ajaxParams);
	}

	/** 取消收藏 **/
	private void delCollentedWork(String sessionId, String collect_id) {
		showModifyDialog(R.string.cancel_collecting);
		AjaxParams params = ParamsUtils.getDelCollectWorkParams(this,
				collect_id, sessionId);
		RequestUtils requestUtils = new RequestUtils(this, this, 9);
		requestUtils.delCollectWork(params);
	}

	@Override
	public void onRequestCompleteListener(BaseEntity obj, int whichRequest) {
		if (obj != null && obj instanceof Response) {
			Response response = (Response) obj;
			switch (whichRequest) {
			case 4:
				// The content is revealed on the first detail reply if it is still invisible.
				if (mRootView.getVisibility() == View.INVISIBLE) {
					mRootView.setVisibility(View.VISIBLE);
				}
				dismissLoadingDialog();
				handleWorkDetailSuccess(response);
				break;
			case 8:
				dismissModifygDialog();
				isChanged = true;
				ToastUtils.displayToast(this, response.getMessage());
				// The detail is reloaded after collecting so that handleWorkDetailSuccess picks up
				// the new collect id that a later uncollect needs.
				updateDeatil();
				break;
			case 9:
				dismissModifygDialog();
				isChanged = true;
				ToastUtils.displayToast(this, R.string.delete_collect_success);
				break;
			case 27:
				handleResumeSuccess(response);
				break;

			default:
				break;
			}
		}
	}

	private void handleResumeSuccess(Response response) {
		Object result = response.getResult();
		if (result instanceof Resume) {
			Resume resume = (Resume) result;
			CommonUtils.storeResume(this, resume);
		}
	}

	private void handleWorkDetailSuccess(Response response) {
		Object result = response.getResult();
		if (result instanceof WorkDetailEntity) {
			mDetailEntity = (WorkDetailEntity) result;
			// The server's collect id replaces the one from the Work extra and is sent by the next
			// uncollect.
			this.collectId = mDetailEntity.getCollect_id();
			jobTv.setText(mDetailEntity.getTitle());
			companyTv.setText(mDetailEntity.getCompany_name());
			dateTv.setText(mDetailEntity.getTime());
			titleTv.setText(mDetailEntity.getCity());
			salaryTv.setText(mDetailEntity.getSalary());
			// apply_nums_s is a format string that takes pos_num as its argument.
			String apply_nums = getString(R.string.apply_nums_s,
					mDetailEntity.getPos_num());
			posNumTv.setText(apply_nums);
			// The box follows the server, overriding any local toggle made while the request was
			// pending.
			if (mDetailEntity.isCollection()) {
				collectCB.setChecked(true);
			} else {
				collectCB.setChecked(false);
			}

			// These are the same instances the pager adapter holds, so the visible pages update in
			// place.
			detailFragment.updateContent(mDetailEntity);
			companyInfoFragment.updateContent(mDetailEntity);
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// The loading dialog is dismissed on every failure, whatever its tag, and dismissing is
		// harmless when it is not showing.
		dismissLoadingDialog();
		// 收藏或取消收藏失败：关闭对话框，复选框回到请求前的状态
		if (whichRequest == 8 || whichRequest == 9) {
			dismissModifygDialog();
			// The box was already toggled before the request, so a failed collect (8) sets it to
			// false and a failed uncollect (9) sets it to true.
			collectCB.setChecked(whichRequest == 9);
		}
	}

	@Override
	public void onBackPressed() {
		// Same result logic as the back_layout click, so both ways out report the collect state.
		if (isChanged) {
			setResult(ConstantValues.WORK_DETAIL_RESULT_CODE,
					new Intent().putExtra("isCollected", collectCB.isChecked()));
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from the login screen means login succeeded. The session id is refreshed, the
		// detail is reloaded with it and the resume fetched as at the opening. For the
		// collect-triggered login (2010) with the detail already loaded, the collect is sent at once
		// and its reply reloads the detail: a reload sent beside it could come back last, uncollected.
		if (resultCode == RESULT_OK) {
			sessionId = CommonUtils.getLoginInfo(this).getSession_id();
			if (requestCode == ConstantValues.COLLECT_WORK_IN_WORKDETAIL_REQUEST_CODE && mDetailEntity != null) {
				collectWork(mDetailEntity.getCompany_id(),
						mDetailEntity.getPosition_id(), sessionId);
			} else {
				getWorkDetail(positionId);
			}
			getResume();
		}

	}

	/**
	 * The dialog is created lazily once and reused for every detail load.
	 */
	private void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this,
					R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * The message is set on creation, or replaced on an existing dialog, so reuse shows the right
	 * text.
	 */
	private void showModifyDialog(int resId) {
		if (mModifyDialog == null) {
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(this, resId);
		} else {
			ProgressDialogUtils.updateProgressMessage(mModifyDialog, resId);
		}
		mModifyDialog.show();
	}

	private void dismissModifygDialog() {
		if (mModifyDialog != null && mModifyDialog.isShowing()) {
			mModifyDialog.dismiss();
		}
	}

	/**
	 * Reloads the detail for the current positionId, the same way as after a collect.
	 */
	public void updateDeatil() {
		getWorkDetail(positionId);
	}

	/**
	 * Two fixed pages, detail first and company info second. Titles are looked up by the same
	 * index, so position must be 0 or 1.
	 */
	class ShowViewPageAdpter extends FragmentStatePagerAdapter {

		/**
		 * The order must match the fragments list below; swapping one without the other mislabels
		 * the tabs.
		 */
		private int[] mShowInfoTitleIds = { R.string.job_describe,
				R.string.company_info };
		private List<Fragment> fragments = null;
		private Context mContext;

		public ShowViewPageAdpter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
			fragments = new ArrayList<Fragment>();
			fragments.add(detailFragment);
			fragments.add(companyInfoFragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getResources().getText(
					mShowInfoTitleIds[position]);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

}
