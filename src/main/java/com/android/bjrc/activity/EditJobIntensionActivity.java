/*
 * Lets the user create or edit a job-intention record by choosing specialty, work years, job
 * category, position and salary in a picker screen, adding a remark, and saving it to the server.
 * When a record arrives in the launch intent, each chosen value is wrapped in a WorkFilter and
 * shown. Each picker button starts the picker with its own request code. The returned choice is
 * routed back to the matching WorkFilter by that code. Saving checks that the position belongs to
 * the chosen category and that every field is filled, then sends one request whose reply closes
 * the screen with RESULT_OK.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.Filters.FilterType;
import com.android.bjrc.entity.JobIntent;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Salary;
import com.android.bjrc.entity.Specialty;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 编辑求职意向页面
 */
public class EditJobIntensionActivity extends BaseActivity implements OnClickListener, RequestCompleteListener<BaseEntity> {

    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private TextView mRightTv;


    private TextView specailtyLayoutTv;
    private TextView specailtyTv;

    private TextView workYearLayoutTv;
    private TextView workYearTv;

    private TextView positionLayoutTv;
    private TextView positionTv;

    private TextView jobTypeLayoutTv;
    private TextView jobTypeTv;

    private TextView salaryLayoutTv;
    private TextView salaryTv;

    private EditText remarkEdt;

    private Activity mActivity;

    /**
     * Holds the chosen job category; its id is sent as the type, and its children limit which
     * positions can be picked.
     */
    private WorkFilter mWorkTypeFilter;

    private WorkFilter mSalaryFilter;

    /**
     * Holds the chosen position; save requires its fid to match the category id in
     * mWorkTypeFilter.
     */
    private WorkFilter mPositionFilter;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
     * WorkFilter and label a returned choice updates.
     */
    private final static int SPECAILTY_CODE = 36;
    private final static int WORK_YEAR_CODE = 37;
    private final static int WORK_SALARY_CODE = 38;
    private final static int WORK_TYPE_CODE = 39;
    private final static int POSITION_CODE = 40;


    private WorkFilter mSpeaciltyFilter;

    private WorkFilter mWorkYearFilter;

    /**
     * Set only when a record is passed in; its id is then sent so the server edits that record,
     * and a null id goes with a new one.
     */
    private JobIntent mJobIntent = null;

    /**
     * Child positions of the current category, used as the choices in the position picker; while
     * null, the position button only shows a toast.
     */
    private ArrayList<PositionEntity.Position> mIntentJobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_intension);
        // initViews must run before initEvents and initDisplay, because both use the views it
        // looks up.
        mActivity = this;
        initViews();
        initEvents();
        initDisplay();
    }

    /**
     * 初始化显示
     */
    private void initDisplay() {
        mSpeaciltyFilter = new WorkFilter();
        mSpeaciltyFilter.setFilterType(FilterType.SPECIALTY);

        mWorkYearFilter = new WorkFilter();
        mWorkYearFilter.setFilterType(FilterType.WORK_YEAR);

        mSalaryFilter = new WorkFilter();
        mSalaryFilter.setFilterType(FilterType.SALAY);

        mWorkTypeFilter = new WorkFilter();
        // The category filter uses the POSITION type, the same as mPositionFilter, since
        // categories are Position objects whose children are the positions.
        mWorkTypeFilter.setFilterType(FilterType.POSITION);

        mPositionFilter = new WorkFilter();
        mPositionFilter.setFilterType(FilterType.POSITION);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without a "job_intent_extra" record, every filter stays unset and the form starts empty.
        if (bundle != null && bundle.getSerializable("job_intent_extra") != null) {
            mJobIntent = (JobIntent) bundle.getSerializable("job_intent_extra");

            if (mJobIntent.getSpecialty() != null) {

                Specialty mSpecialty = new Specialty(mJobIntent.getSpecialty().getValue(), mJobIntent.getSpecialty().getName());
                mSpeaciltyFilter.setFilter(mSpecialty);
                specailtyTv.setText(mSpecialty.getName());
            }

            if (mJobIntent.getWork_age() != null) {

                WorkYear workYear = new WorkYear(mJobIntent.getWork_age().getValue(), mJobIntent.getWork_age().getName());
                mWorkYearFilter.setFilter(workYear);
                workYearTv.setText(workYear.getName());
            }

            if (mJobIntent.getSalary() != null) {

                Salary salary = new Salary(mJobIntent.getSalary().getValue(), mJobIntent.getSalary().getName());
                mSalaryFilter.setFilter(salary);
                salaryTv.setText(salary.getName());
            }

            // This category block must run before the position block below, which reads
            // mWorkTypeFilter to set the position's fid.
            if (mJobIntent.getPosition_set() != null) {

                PositionEntity mPositionEntity = new PositionEntity();
                PositionEntity.Position mPotition = mPositionEntity.new Position(mJobIntent.getPosition_set().getValue(), mJobIntent.getPosition_set().getName());
                mWorkTypeFilter.setFilter(mPotition);
                jobTypeTv.setText(mPotition.getName());
            }

            if (mJobIntent.getPosition() != null) {

                PositionEntity mPositionEntity = new PositionEntity();
                PositionEntity.Position mPotition = mPositionEntity.new Position(mJobIntent.getPosition().getValue(), mJobIntent.getPosition().getName());
                // The loaded position gets the loaded category's id as its fid, so save's
                // consistency check passes for an unchanged record; with no category the fid is
                // null and save would reject it.
                mPotition.setFid(mWorkTypeFilter.getFilter() == null ? null : mWorkTypeFilter.getFilter().getId());
                mPositionFilter.setFilter(mPotition);
                positionTv.setText(mPotition.getName());

                // Category children are loaded only when both category and position are present;
                // if the record has a category but no position, the position button stays blocked
                // until a category is picked again.
                if (mWorkTypeFilter.getFilter() != null) {
                    mIntentJobs = ((PositionEntity.Position) CommonUtils.getFilterById(mActivity, mWorkTypeFilter.getFilter().getId(), FilterType.POSITION)).getChild();
                }
            }

            remarkEdt.setText(mJobIntent.getRemark());
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(getText(R.string.job_intension));

        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(getText(R.string.save));

        specailtyLayoutTv = (TextView) findViewById(R.id.job_intension_specailtyNoticeTv);
        specailtyTv = (TextView) findViewById(R.id.job_intension_specailtyTv);

        workYearLayoutTv = (TextView) findViewById(R.id.job_intension_work_yearNoticeTv);
        workYearTv = (TextView) findViewById(R.id.job_intension_work_yearTv);

        positionLayoutTv = (TextView) findViewById(R.id.job_intension_positionNoticeTv);
        positionTv = (TextView) findViewById(R.id.job_intension_positionTv);

        jobTypeLayoutTv = (TextView) findViewById(R.id.job_intension_typeNoticeTv);
        jobTypeTv = (TextView) findViewById(R.id.job_intension_typeTv);

        salaryLayoutTv = (TextView) findViewById(R.id.job_intension_salaryNoticeTv);
        salaryTv = (TextView) findViewById(R.id.job_intension_salaryTv);

        remarkEdt = (EditText) findViewById(R.id.input_contentEdt);

    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        specailtyLayoutTv.setOnClickListener(this);
        workYearLayoutTv.setOnClickListener(this);
        positionLayoutTv.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        jobTypeLayoutTv.setOnClickListener(this);
        salaryLayoutTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.job_intension_specailtyNoticeTv://专长
                launchWorkFilter(SPECAILTY_CODE);
                break;
            case R.id.job_intension_work_yearNoticeTv://工作年限
                launchWorkFilter(WORK_YEAR_CODE);
                break;
            case R.id.job_intension_typeNoticeTv://期望类别
                launchWorkFilter(WORK_TYPE_CODE);
                break;
            case R.id.job_intension_positionNoticeTv://期望职位
                // A position can only be chosen from the current category's children, so the
                // category has to be picked first.
                if (mIntentJobs != null) {
                    launchWorkFilter(POSITION_CODE);
                } else {
                    ToastUtils.displayToast(this, "请先确定职位类别!");
                }
                break;
            case R.id.job_intension_salaryNoticeTv:
                launchWorkFilter(WORK_SALARY_CODE);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_tv:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or any other result code is ignored, so a cancelled picker leaves the
        // current choice unchanged.
        if (data != null) {
            switch (resultCode) {
                case ConstantValues.WORK_FILTER_DETAIL_RESULT_CODE:
                    handleChooseBack(data, requestCode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the Filter returned under "selectFilter" and stores it in the WorkFilter chosen by
     * requestCode, showing its name in the matching label; a null filter changes nothing.
     */
    private void handleChooseBack(Intent data, int requestCode) {
        Filter filter = (Filter) data.getSerializableExtra("selectFilter");
        if (filter != null) {
            switch (requestCode) {
                case SPECAILTY_CODE:
                    mSpeaciltyFilter.setFilter(filter);
                    specailtyTv.setText(filter.getName());
                    break;
                case WORK_YEAR_CODE:
                    mWorkYearFilter.setFilter(filter);
                    workYearTv.setText(filter.getName());
                    break;
                case WORK_TYPE_CODE:
                    // Switching to a different category clears the position, because it belonged
                    // to the old category's child list. Picking the same id again keeps the
                    // position; a new WorkFilter holds an empty Filter, so the first pick clears it.
                    if (mWorkTypeFilter.getFilter() != null
                            && !filter.getId().equals(mWorkTypeFilter.getFilter().getId())) {
                        positionTv.setText("");
                        mPositionFilter.setFilter(null);
                    }

                    mWorkTypeFilter.setFilter(filter);
                    jobTypeTv.setText(filter.getName());

                    // The returned category is cast to Position, and its children become the list
                    // the position picker offers next.
                    mIntentJobs = ((PositionEntity.Position) filter).getChild();
                    break;
                case POSITION_CODE:
                    mPositionFilter.setFilter(filter);
                    positionTv.setText(filter.getName());
                    break;
                case WORK_SALARY_CODE:
                    mSalaryFilter.setFilter(filter);
                    salaryTv.setText(filter.getName());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Maps the request code to its WorkFilter and starts WorkFilterDetailActivity with it as the
     * "filter" extra. For the position picker, the category's child list goes along as
     * "position_child". An unknown code leaves filter null, so no picker starts. The same request
     * code comes back in onActivityResult to route the result.
     */
    private void launchWorkFilter(int requestCode) {
        WorkFilter filter = null;
        boolean isPosition = false;
        switch (requestCode) {
            case SPECAILTY_CODE:
                filter = mSpeaciltyFilter;
                break;
            case WORK_YEAR_CODE:
                filter = mWorkYearFilter;
                break;
            case WORK_TYPE_CODE:
                filter = mWorkTypeFilter;
                break;
            case WORK_SALARY_CODE:
                filter = mSalaryFilter;
                break;
            case POSITION_CODE:
                filter = mPositionFilter;
                isPosition = true;
                break;
            default:
                break;
        }
        if (filter != null) {
            Intent intent = new Intent(mActivity, WorkFilterDetailActivity.class);
            intent.putExtra("filter", filter);
            if (isPosition) {
                intent.putExtra("position_child", mIntentJobs);
            }
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Collects the chosen ids, checks them, and sends the edit request. The position check runs
     * first and returns at once. After it, the required-field checks run in form order and only
     * the first empty field is reported. Nothing is sent unless login info is present.
     */
    private void save() {

        String specialtyId = null;
        if (mSpeaciltyFilter.getFilter() != null) {
            specialtyId = mSpeaciltyFilter.getFilter().getId();
        }
        String workYear = null;
        if (mWorkYearFilter.getFilter() != null) {
            workYear = mWorkYearFilter.getFilter().getId();
        }
        String type = null;
        if (mWorkTypeFilter.getFilter() != null) {
            type = mWorkTypeFilter.getFilter().getId();
        }
        String positionId = null;
        // The instanceof test skips the consistency check for a position filter that does not hold
        // a Position.
        if (mPositionFilter.getFilter() != null && mPositionFilter.getFilter() instanceof PositionEntity.Position) {
            PositionEntity.Position position = (PositionEntity.Position) mPositionFilter.getFilter();
            positionId = position.getId();

            // Rejects a position whose parent does not match the category. For example, category
            // id "5" with a position whose fid is "3" shows the mismatch toast and stops. A
            // position with no fid is rejected whenever a category is set.
            if (type != null && (CommonUtils.isNull(position.getFid()) || !position.getFid().equals(type))) {
                ToastUtils.displayToast(this, "请确定职位类别和期望职位一致");
                return;
            }
        }
        String salary = null;
        if (mSalaryFilter.getFilter() != null) {
            salary = mSalaryFilter.getFilter().getId();
        }
        // The remark is trimmed and may be empty; it is the only field that is not required.
        String remark = remarkEdt.getText().toString().trim();

        String jobIntentId = null;
        if (mJobIntent != null) {
            jobIntentId = mJobIntent.getJob_intert_id();
        }

        if (CommonUtils.isNull(specialtyId)) {
            ToastUtils.displayToast(this, R.string.please_choose_specailtyId);
        } else if (CommonUtils.isNull(workYear)) {
            ToastUtils.displayToast(this, R.string.please_choose_work_year);
        } else if (CommonUtils.isNull(type)) {
            ToastUtils.displayToast(this, R.string.please_choose_work_type);
        } else if (CommonUtils.isNull(positionId)) {
            ToastUtils.displayToast(this, R.string.please_choose_hope_work_type);
        } else if (CommonUtils.isNull(salary)) {
            ToastUtils.displayToast(this, R.string.please_choose_hope_salary);
        } else {
            LoginEntity mLoginEntity = CommonUtils.getLoginInfo(this);

            // If no login info is stored, no dialog is shown, nothing is sent and no message
            // appears.
            if (mLoginEntity != null) {
                showProgressDialog();
                AjaxParams params = ParamsUtils.getEditJobIntent(this, mLoginEntity.getSession_id(), type, positionId, salary,
                        specialtyId, workYear, remark, jobIntentId);
                // 35 is the request id that onRequestCompleteListener switches on to recognise
                // this reply.
                RequestUtils mRequestUtils = new RequestUtils(this, this, 35);
                mRequestUtils.editJobIntent(params);
            }
        }
    }

    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        dismiss();
        if (entity != null) {
            // The entity is treated as a Response; status "1" means success and any other status
            // shows the server's message.
            Response mResponse = (Response) entity;
            switch (whichRequest) {
                case 35:
                    if (mResponse.getStatus().equals("1")) {
                        // RESULT_OK tells the launching screen the record was saved before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.displayToast(this, mResponse.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
        dismiss();
        ToastUtils.displayToast(this, strMsg);
    }


    /**
     * Created on the first save and reused for later saves, so repeated submits show the same
     * dialog.
     */
    private ProgressDialog mSubmitDialog;

    private void showProgressDialog() {
        if (mSubmitDialog == null) {
            mSubmitDialog = ProgressDialogUtils.creatProgressDialog(this, R.string.submiting);
        }
        mSubmitDialog.show();
    }

    private void dismiss() {
        // The isShowing check keeps dismiss a no-op when no submit is in progress.
        if (mSubmitDialog != null && mSubmitDialog.isShowing()) {
            mSubmitDialog.dismiss();
        }
    }
}
