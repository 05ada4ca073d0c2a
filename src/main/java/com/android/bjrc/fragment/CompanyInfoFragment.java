/*
 * Displays the company section of a work-detail screen (name, address and introduction) and
 * handles the follow and complaint buttons. The text comes from a WorkDetailEntity, passed to the
 * constructor or later to updateContent, and is written into views that are found in
 * onActivityCreated. Each button first checks the login state and opens the login screen if the
 * user is not signed in. A follow sends request 10 and an unfollow sends request 17, chosen by
 * isFocused. The replies update that flag, the button label and a shared progress dialog.
 */
package com.android.bjrc.fragment;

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
import android.widget.Toast;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.InputWordsActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;

/**
 * 工作详情--公司信息界面
 * 
 */
public class CompanyInfoFragment extends Fragment implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {
	/**
	 * Set by onAttach, so any host activity of another type fails the cast there.
	 */
	private WorkDetailActivity mActivity = null;
	private WorkDetailEntity mDetailEntity = null;
	private View mContentView = null;
	private Button focuesBtn;
	private Button complaintsBtn;
	private TextView companyNameTv;
	private TextView companyAddressTv;
	private TextView companyInfoTv;
	/**
	 * 是否已关注
	 */
	private boolean isFocused = false;
	/**
	 * A single progress dialog reused across requests; only its message changes between follow and
	 * unfollow.
	 */
	private ProgressDialog mModifyDialog;

	public CompanyInfoFragment() {

	}

	/**
	 * The entity given here is what onActivityCreated displays, until the host supplies a newer
	 * one through updateContent.
	 */
	public CompanyInfoFragment(WorkDetailEntity detailEntity) {
		mDetailEntity = detailEntity;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		mActivity = (WorkDetailActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_company_info,
				container, false);

		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initViews();
		// The views must be found before initDatas runs, because it writes straight into them.
		initDatas(mDetailEntity);
	}

	private void initViews() {
		companyAddressTv = (TextView) mContentView
				.findViewById(R.id.company_addressTv);
		companyInfoTv = (TextView) mContentView
				.findViewById(R.id.company_introduceTv);
		companyNameTv = (TextView) mContentView
				.findViewById(R.id.company_nameTv);
		focuesBtn = (Button) mContentView.findViewById(R.id.focous_companyBtn);
		focuesBtn.setOnClickListener(this);
		complaintsBtn = (Button) mContentView
				.findViewById(R.id.complaints_companyBtn);
		complaintsBtn.setOnClickListener(this);
	}

	private void initDatas(WorkDetailEntity detailEntity) {
		mDetailEntity = detailEntity;
		// A null entity leaves the layout's own text. A non-null entity must also carry company
		// info, which is dereferenced without a check.
		if (detailEntity != null) {
			companyAddressTv.setText(detailEntity.getCompany_info()
					.getAddress());
			companyInfoTv.setText(detailEntity.getCompany_info().getIntroduce());
			companyNameTv.setText(detailEntity.getCompany_name());

			if (detailEntity.isFoucs()) {
				isFocused = true;
				focuesBtn
						.setText(mActivity.getText(R.string.cancel_focus_company));
			} else {
				focuesBtn.setText(mActivity.getText(R.string.focus_company));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons depend on login, so it is read once before the switch.
		boolean hasLogin = CommonUtils.hasLogin(mActivity);
		switch (v.getId()) {
		case R.id.focous_companyBtn:
			if (!hasLogin) {
				Intent intent = new Intent(mActivity,
						LoginRegisterActivity.class);
				// The login screen is opened with a request code specific to this button, and no
				// follow request is sent on this click.
				startActivityForResult(intent, ConstantValues.FOCUS_COMPANY_IN_WORKDETAIL_REQUEST_CODE);
				mActivity.overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				return;
			}
			String sessionId = CommonUtils.getLoginInfo(mActivity)
					.getSession_id();
			// Unfollowing is keyed by the follow record's id, while following is keyed by the
			// company's id.
			if (isFocused) {
				cancelFocusCompany(mDetailEntity.getFocus_id(), sessionId);
			} else {
				focusCompany(mDetailEntity.getCompany_id(), sessionId);
			}
			break;

		case R.id.complaints_companyBtn:
			if (!hasLogin) {
				Intent intent = new Intent(mActivity,
						LoginRegisterActivity.class);
				startActivityForResult(intent, ConstantValues.COMPLAINTS_IN_WORKDETAIL_REQUEST_CODE);
				mActivity.overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_bottom_out);
				return;

			}
			Bundle bundle = new Bundle();
			// The complaint screen receives the complaint type code and the whole detail entity,
			// so it can tell which company is meant.
			bundle.putInt("type", ConstantValues.COMPLAINTS_CODE);
			bundle.putSerializable("workDetail", mDetailEntity);
			Intent intent = new Intent(mActivity, InputWordsActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * Entry point for the host to push refreshed details, which also reset the button label and
	 * the followed state.
	 */
	public void updateContent(WorkDetailEntity detailEntity) {
		initDatas(detailEntity);
	}

	private void focusCompany(String companyId, String sessionId) {
		showModifyDialog(R.string.focusing);
		AjaxParams params = ParamsUtils.getFocusCompanyParams(mActivity,
				companyId, sessionId);
		// Tag 10 is returned as whichRequest to pick the follow-success branch.
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 10);
		requestUtils.focusCompany(params);
	}

	private void cancelFocusCompany(String focusId, String sessionId) {
		showModifyDialog(R.string.cancel_focusing);
		AjaxParams params = ParamsUtils.getDelFocusCompanyParams(getActivity(),
				focusId, sessionId);
		// Tag 17 marks the unfollow request for the reply callbacks.
		RequestUtils requestUtils = new RequestUtils(mActivity, this, 17);
		requestUtils.delFocusCompany(params);

	}

	@Override
	public void onRequestCompleteListener(BaseEntity response, int whichRequest) {
		switch (whichRequest) {
		case 10:
			isFocused = true;
			dismissModifygDialog();
			Toast.makeText(mActivity, "关注成功！", Toast.LENGTH_SHORT).show();
			focuesBtn.setText(mActivity.getText(R.string.cancel_focus_company));
			// After a follow succeeds, the host's updateDeatil is called as well, while an
			// unfollow only changes this fragment.
			mActivity.updateDeatil();
			break;
		case 17:
			isFocused = false;
			dismissModifygDialog();
			Toast.makeText(mActivity, "取消关注成功！", Toast.LENGTH_SHORT).show();
			focuesBtn.setText(mActivity.getText(R.string.focus_company));
			break;

		default:
			break;
		}

	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// The dialog is closed for every failure, but a toast is shown only when the failed
		// request was a follow.
		dismissModifygDialog();
		switch (whichRequest) {
		case 10:
			Toast.makeText(mActivity, "关注失败！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		} else {
			switch (requestCode) {

			default:
				break;
			}

		}
	}

	private void showModifyDialog(int resId) {
		// The dialog is built on first use; after that only its message is replaced before it is
		// shown again.
		if (mModifyDialog == null) {
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(mActivity,
					resId);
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
}
