/*
 * Shows a read-only preview of a resume. onCreate looks up the views in init, then reads a Resume
 * passed as the "resume_extra" serializable extra. getResume can instead fetch a resume under
 * request code 27; the reply comes back through onRequestCompleteListener and handleResumeSuccess.
 * Both paths end in initDisplay(Resume). It fills the personal fields, using a fallback text for
 * empty values, and rebuilds the job intent, work history and education lists as inflated rows
 * with dividers between them. One loading dialog is created on first use and shared by the request
 * and both of its callbacks.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.EduBg;
import com.android.bjrc.entity.JobIntent;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.NameValue;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.WorkHistory;
import com.android.bjrc.lib.roundimage.RoundedImageView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 简历预览
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener, RequestCompleteListener<BaseEntity>{

     /**
      * Log tag passed to LogUtils when a fetched resume arrives.
      */
     private static final String TAG = "PreivewActivity";
     
     private LinearLayout mContentLayout;
     private LinearLayout mBackLayout;
     private TextView mCenterTv;
     private TextView mNameTv;
     private RoundedImageView mPhotoImg;
     private TextView mGenderTv;
     private TextView mMarriageTv;
     private TextView mBirthTv;
     private TextView mHouseholdTv;
     private TextView mCurrentAddressTv;
     private TextView mWorkAgeTv;
     private TextView mIdCardTv;
     private TextView mPhoneTv;
     private TextView mEmailTv;
     private LinearLayout mIntentContainer;
     private TextView mEvaluationTv;
     private LinearLayout mWorkHisContainer;
     private LinearLayout mEduBgContainer;
     private TextView mEduBgUnknownTv;
     private TextView mWorkHisUnknownTv;
     private TextView mIntentUnknowTv;
     
     /**
      * Created on first use by showProgressDialog and then reused; dismiss closes it on both
      * request success and failure.
      */
     private ProgressDialog mLoadingDialog;
     
     /**
      * Built once in init: a loading, empty or failed photo shows the profile drawable. Images are
      * cached in memory and on disk and decoded as RGB_565.
      */
     private DisplayImageOptions mOptions;
     /**
      * ImageLoader.getInstance returns the library's process-wide loader, so its global
      * configuration and caches apply here.
      */
     private ImageLoader mImageLoader = ImageLoader.getInstance();
    /* (non-Javadoc)
     * @see com.android.bjrc.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // init must run first, since initDisplay writes to the views that init looks up.
        init();

        initDisplay();
    }
    
    private void initDisplay() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without this extra nothing is filled and the layout keeps its own initial state.
        if(bundle != null && bundle.getSerializable("resume_extra") != null) {
            Resume resume = (Resume) bundle.getSerializable("resume_extra");
            initDisplay(resume);
        }
    }

    private void init() {
        mContentLayout = (LinearLayout) findViewById(R.id.whole_layout);
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.resume_preview);
        
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mPhotoImg = (RoundedImageView) findViewById(R.id.photo_img);
        mGenderTv = (TextView) findViewById(R.id.gender_tv);
        mMarriageTv = (TextView) findViewById(R.id.marriage_tv);
        mBirthTv = (TextView) findViewById(R.id.birth_tv);
        mHouseholdTv = (TextView) findViewById(R.id.household_tv);
        mCurrentAddressTv = (TextView) findViewById(R.id.current_address_tv);
        mWorkAgeTv = (TextView) findViewById(R.id.work_experience_tv);
        mIdCardTv = (TextView) findViewById(R.id.id_card_tv);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mEmailTv = (TextView) findViewById(R.id.email_tv);
        mIntentContainer = (LinearLayout) findViewById(R.id.job_intent_container);
        mIntentUnknowTv = (TextView) findViewById(R.id.intent_unknow_tv);
        mEvaluationTv = (TextView) findViewById(R.id.evaluation_tv);
        mWorkHisContainer = (LinearLayout) findViewById(R.id.work_his_container);
        mWorkHisUnknownTv = (TextView) findViewById(R.id.work_his_unknow_tv);
        mEduBgContainer = (LinearLayout) findViewById(R.id.edu_bg_container);
        mEduBgUnknownTv = (TextView) findViewById(R.id.edu_bg_unknow_tv);
        mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.profile)
        .showImageForEmptyUri(R.drawable.profile)
        .showImageOnFail(R.drawable.profile)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // Listeners are attached only after the back view has been found above.
        initEvents();
    }
    
    private void initEvents() {
        mBackLayout.setOnClickListener(this);
    }
    
    private void getResume() {
    	showProgressDialog();
    	// Stored login info is required for the session id; with none, no request is sent.
    	LoginEntity entity = CommonUtils.getLoginInfo(this);
    	if (entity == null) {
    		return;
    	}
    	String sessionId = entity.getSession_id();
    	AjaxParams params = ParamsUtils.getResumeParams(this, sessionId);
    	// This activity is both the context and the listener; code 27 is what
    	// onRequestCompleteListener switches on to route the reply to handleResumeSuccess.
    	RequestUtils requestUtils = new RequestUtils(this, this, 27);
    	requestUtils.getResume(params);
    }

    private void initDisplay(Resume resume) {
    	// The content layout is made visible before any field is filled.
    	mContentLayout.setVisibility(View.VISIBLE);
    	String name = resume.getReal_name();
    	// CommonUtils.isNull decides emptiness for each text field; an empty name falls through to
    	// the unfill string.
    	if (!CommonUtils.isNull(name)) {
    		mNameTv.setText(name);
    	} else {
    		mNameTv.setText(R.string.unfill);
    	}
        String photo = resume.getPhoto();
        // With no photo URL no load is started, so the image view keeps whatever it already shows.
        if (!CommonUtils.isNull(photo)) {
        	mImageLoader.displayImage(photo, mPhotoImg, mOptions);
        }
    	NameValue gender = resume.getSex();
    	// A null sex NameValue leaves the gender view untouched; only a present but empty name
    	// shows unfill.
    	if (gender != null) {
    		String sex = gender.getName();
    		if (!CommonUtils.isNull(sex)) {
    			mGenderTv.setText(sex);
    		} else {
    			mGenderTv.setText(R.string.unfill);
    		}
    	}
    	NameValue marriage = resume.getMarry();
    	// Marriage has no unfill fallback: the name is set as is whenever the NameValue exists.
    	if (marriage != null) {
    		mMarriageTv.setText(marriage.getName());
    	}
    	String birthDate = resume.getBirth_date();
    	// The epoch date string counts as empty, so a birth date of "1970-01-01" shows unfill just
    	// like a missing one.
    	if (!CommonUtils.isNull(birthDate) && !"1970-01-01".equals(birthDate)) {
    		mBirthTv.setText(birthDate);
    	} else {
    		mBirthTv.setText(R.string.unfill);
    	}
    	NameValue province = resume.getProvince();
    	if (province != null) {
    		String provinceValue = province.getName();
    		if (!CommonUtils.isNull(provinceValue)) {
    			// The household format string wraps the province name, or the unfill text when the
    			// name is empty; a null province leaves the view untouched.
    			mHouseholdTv.setText(getString(R.string.household, provinceValue));
    		} else {
    			mHouseholdTv.setText(getString(R.string.household, getString(R.string.unfill)));
    		}
    	}
    	
    	// Stays empty when there is no livein value, which blanks the view. An empty city name
    	// shows the unknown string rather than unfill.
    	String cityValue = "";
    	if (resume.getLivein() != null) {
        	if (!CommonUtils.isNull(resume.getLivein().getName())) {
        		cityValue = getString(R.string.current_address, resume.getLivein().getName());
        	} else {
        		cityValue = getString(R.string.current_address, getString(R.string.unknown));
        	}
    	}
    	mCurrentAddressTv.setText(cityValue);
    	
    	// Default text used when the work year is missing or its name is empty.
    	String workExperience = getString(R.string.work_experience_s, getString(R.string.unfill));
    	NameValue workYear = resume.getWork_year();
    	if (workYear != null && !CommonUtils.isNull(workYear.getName())) {
    		mWorkAgeTv.setText(getString(R.string.work_experience_s, workYear.getName()));
    	} else {
    		mWorkAgeTv.setText(workExperience);
    	}
    	String idCard = resume.getIdcard();
    	String idCardValue;
    	if (!CommonUtils.isNull(idCard)) {
    		idCardValue = getString(R.string.id_card_s, idCard);
    	} else {
    		idCardValue = getString(R.string.id_card_s, getString(R.string.unfill));
    	}
    	mIdCardTv.setText(idCardValue);
    	String mobile  = resume.getMobile();
    	// Phone and email are hidden rather than shown as unfill when empty, and nothing here
    	// makes them visible again.
    	if (!CommonUtils.isNull(mobile)) {
    		mPhoneTv.setText(mobile);
    	} else {
    		mPhoneTv.setVisibility(View.GONE);
    	}
    	String email = resume.getEmail();
    	if (!CommonUtils.isNull(email)) {
    		mEmailTv.setText(email);
    	} else {
    		mEmailTv.setVisibility(View.GONE);
    	}
    	
    	ArrayList<JobIntent> jobIntents =   resume.getJob_intent();
    	addJobIntents(jobIntents);
    	String selfIntroduce = resume.getSpec_skill();
    	if (!CommonUtils.isNull(selfIntroduce)) {
    		// trim drops leading and trailing whitespace and blank lines from the
    		// self-introduction before display.
    		mEvaluationTv.setText(selfIntroduce.trim());
    	} else {
    		mEvaluationTv.setText(R.string.unfill);
    	}
    	
    	ArrayList<WorkHistory> workHistories = resume.getWork_history();
    	addWorkHistories(workHistories);
    	
    	ArrayList<EduBg> eduBgs = resume.getEdu_bg();
    	addEduBgs(eduBgs);
    }
    
	/**
	 * Replaces the intent container's children with one job_intent_item row per JobIntent. When
	 * the list is null or empty, it hides the container and shows the unknown label instead. Each
	 * row text uses its format string, with unfill for an empty name; a null NameValue leaves that
	 * text as inflated.
	 */
	private void addJobIntents(ArrayList<JobIntent> jobIntents) {
		if (jobIntents != null && !jobIntents.isEmpty()) {
			// Clears rows from an earlier call, or those present in the layout, before adding new
			// ones.
			mIntentContainer.removeAllViews();
			int intentSize = jobIntents.size();
			for (int i= 0; i < intentSize; i++) {
				JobIntent intent = jobIntents.get(i);
	    		View view = LayoutInflater.from(this).inflate(R.layout.job_intent_item, null);
	    		TextView expectJobTv = (TextView) view.findViewById(R.id.expect_job_tv);
	    		TextView expectIndustryTv = (TextView) view.findViewById(R.id.expect_industry_tv);
	    		// The industry and function views are hidden here, and nothing below shows them
	    		// again. Their texts are still set, but only the job and salary texts are visible.
	    		expectIndustryTv.setVisibility(View.GONE);
	    		TextView expectFunctionTv = (TextView) view.findViewById(R.id.expect_function_tv);
	    		expectFunctionTv.setVisibility(View.GONE);
	    		TextView expectSalaryTv = (TextView) view.findViewById(R.id.expect_salary_tv);
	    		
	    		NameValue specialty = intent.getSpecialty();
	    		if (specialty != null) {
	    			String specialtyVal = specialty.getName();
	    		String specialtyValue;
	    		if (!CommonUtils.isNull(specialtyVal)) {
	    			specialtyValue = getString(R.string.expect_industry_s, specialtyVal);
	    		} else {
	    			specialtyValue = getString(R.string.expect_industry_s, getString(R.string.unfill));
	    		}
	    		expectIndustryTv.setText(specialtyValue);
	    			}
	    		NameValue position = intent.getPosition();
	    		if (position != null) {
	    			String positionVal = position.getName();
	    		String positionValue;
	    		if (!CommonUtils.isNull(positionVal)) {
	    			positionValue = getString(R.string.expect_job_s, positionVal);
	    		}else {
	    			positionValue = getString(R.string.expect_job_s, getString(R.string.unfill));
	    		}
	    		expectJobTv.setText(positionValue);}

	    		NameValue positionSet = intent.getPosition_set();
	    		if (positionSet != null) {
	    			String positionSetVal = positionSet.getName();
	        		String positionSetValue;
	        		if (!CommonUtils.isNull(positionSetVal)) {
	        			positionSetValue = getString(R.string.expect_function_s, positionSetVal);
	        		} else {
	        			positionSetValue = getString(R.string.expect_function_s, getString(R.string.unfill));
	        		}
	        		expectFunctionTv.setText(positionSetValue);
	    		}
	    		NameValue salary = intent.getSalary();
	    		if (salary != null) {
	    			String salaryVal = salary.getName();
	        		String salaryValue;
	        		if (!CommonUtils.isNull(salaryVal)) {
	        			salaryValue = getString(R.string.expect_salary_s, salaryVal);
	        		} else {
	        			salaryValue = getString(R.string.expect_salary_s, getString(R.string.unfill));
	        		}
	        		expectSalaryTv.setText(salaryValue);
	    		}
	    		mIntentContainer.addView(view);
				// Dividers go only between rows. For three intents, i = 0 and i = 1 each add a
				// divider and i = 2 does not, giving two.
				if (intentSize > 1 && i < (intentSize - 1)) {
					View divider = LayoutInflater.from(this).inflate(R.layout.divider_layout, null);
					mIntentContainer.addView(divider);
				}
			}

		} else {
			// A null or empty list swaps the container for the unknown label.
			mIntentContainer.setVisibility(View.GONE);
			mIntentUnknowTv.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Follows the same pattern for work history: one work_history_item row per entry. Time,
     * department, position and note are each wrapped in their format string, with unfill standing
     * in for empty values.
     */
    private void addWorkHistories(ArrayList<WorkHistory> workHistories) {
        //工作经历
    	if (workHistories != null && !workHistories.isEmpty()) {
    		// Removes earlier rows so repeated calls do not stack entries.
    		mWorkHisContainer.removeAllViews();
    		int historySize = workHistories.size();
    		for (int i=0; i < historySize; i++) {
    			WorkHistory workHistory = workHistories.get(i);
        		View view = LayoutInflater.from(this).inflate(R.layout.work_history_item, null);
        		TextView timeTv = (TextView) view.findViewById(R.id.work_his_time_tv);
        		TextView companyTv = (TextView) view.findViewById(R.id.work_his_company_tv);
        		TextView positionTv = (TextView) view.findViewById(R.id.work_his_pos_tv);
        		TextView descTv = (TextView) view.findViewById(R.id.work_his_desc_tv);
        		String time = workHistory.getWork_time();
        		String timeValue;
        		if (!CommonUtils.isNull(time)) {
        			timeValue = getString(R.string.work_time_s, time);
        		} else {
        			timeValue = getString(R.string.work_time_s, getString(R.string.unfill));
        		}
        		timeTv.setText(timeValue);
        		String company = workHistory.getDepartment();
        		String companyValue;
        		if (!CommonUtils.isNull(company)) {
        			companyValue = getString(R.string.company_s, company);
        		} else {
        			companyValue = getString(R.string.company_s, getString(R.string.unfill));
        		}
        		companyTv.setText(companyValue);
        		String position = workHistory.getPostion();
        		String positionValue;
        		if (!CommonUtils.isNull(position)) {
        			positionValue = getString(R.string.position_s, position);
        		} else {
        			positionValue = getString(R.string.position_s, getString(R.string.unfill));
        		}
        		positionTv.setText(positionValue);
        		String desc = workHistory.getWrk_note();
        		String descValue;
        		if (!CommonUtils.isNull(desc)) {
        			descValue = getString(R.string.work_desc_s, desc);
        		} else {
        			descValue = getString(R.string.work_desc_s, getString(R.string.unfill));
        		}
        		descTv.setText(descValue);
        		mWorkHisContainer.addView(view);
    			// Same rule as for intents: a divider after every row except the last.
    			if (historySize > 1 && i < (historySize - 1) ) {
    				View divider = LayoutInflater.from(this).inflate(R.layout.divider_layout, null);
    				mWorkHisContainer.addView(divider);
    			}
			}

    	} else {
    		// No work history hides the container and shows its unknown label.
    		mWorkHisContainer.setVisibility(View.GONE);
    		mWorkHisUnknownTv.setVisibility(View.VISIBLE);
    	}
	}

	/**
	 * Builds one edu_bg_item row per entry, with a time line and a second line of school,
	 * specialty and education. A null or empty list hides the container and shows the unknown
	 * label.
	 */
	private void addEduBgs(ArrayList<EduBg> eduBgs) {
		if (eduBgs != null && !eduBgs.isEmpty()) {
			  mEduBgContainer.removeAllViews();
			int eduSize = eduBgs.size();
			for (int i=0; i < eduSize; i++) {
				EduBg eduBg = eduBgs.get(i);
	    		View view = LayoutInflater.from(this).inflate(R.layout.edu_bg_item, null);
	    		TextView timeTv = (TextView) view.findViewById(R.id.education_time_tv);
	    		TextView eduTv = (TextView) view.findViewById(R.id.education_bg_tv);
	    		String startTime = eduBg.getStart_time();
	    		String endTime = eduBg.getEnd_time();
	    		// Start and end are joined as given with "--" between them; no empty check is
	    		// applied to either.
	    		timeTv.setText(startTime + "--" + endTime);
	    		String text_divider = getString(R.string.text_divider);
	    		StringBuffer buffer = new StringBuffer();
	    		String school = eduBg.getGraduate_school();
	    		String specialty = eduBg.getSpecialty_name();
	    		NameValue educationNameValue = eduBg.getEducation();
	    		// The empty default means a missing education NameValue is skipped by the isNull
	    		// check below.
	    		String education = "";
	    		if (educationNameValue != null) {
	    			education = educationNameValue.getName();
	    		}
	    		// The school (the unfill text when missing) always comes first. Specialty and
	    		// education follow only when present, each after text_divider. With no specialty
	    		// the line is school, divider, education.
	    		buffer.append(CommonUtils.isNull(school) ? getString(R.string.unfill) : school.trim());
	    		if (!CommonUtils.isNull(specialty)) {
	    			buffer.append(text_divider).append(specialty.trim());
	    		}
	    		if (!CommonUtils.isNull(education)) {
		    		buffer.append(text_divider).append(education.trim());
	    		}
	    		eduTv.setText(buffer.toString());
	    		mEduBgContainer.addView(view);
				// Divider after every row except the last, as in the other lists.
				if (eduSize > 1 && i < (eduSize - 1)) {
					View divider = LayoutInflater.from(this).inflate(R.layout.divider_layout, null);
					mEduBgContainer.addView(divider);
				}
			}

		} else {
    		mEduBgContainer.setVisibility(View.GONE);
    		mEduBgUnknownTv.setVisibility(View.VISIBLE);
    	}
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener; its click closes the preview.
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.android.bjrc.listener.RequestCompleteListener#onRequestCompleteListener(com.android.bjrc.entity.BaseEntity, int)
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// The dialog is dismissed first so it closes whatever the reply. Only Response entities
		// are handled, and only for request code 27.
		dismiss();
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

	/* (non-Javadoc)
	 * @see com.android.bjrc.listener.RequestCompleteListener#onRequestFailListener(java.lang.Throwable, int, java.lang.String, int)
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo,
			String strMsg, int whichRequest) {
		// A failure only closes the dialog; the screen keeps whatever it already showed.
		dismiss();
	}
	
	/**
	 * Accepts the reply only when its result is a Resume, then logs it and redraws the whole
	 * preview with it through initDisplay.
	 */
	private void handleResumeSuccess(Response response) {
		Object result = response.getResult();
		if (result instanceof Resume) {
			Resume resume = (Resume) result;
			LogUtils.i(TAG, "resume->" + resume);
			if (resume != null) {
				initDisplay(resume);
			}
		}
	}
    
    private void showProgressDialog() {
    	// The dialog is created once and reused on later calls.
    	if (mLoadingDialog == null) {
    		mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this, R.string.loading);
    	}
    	mLoadingDialog.show();
    }

    private void dismiss() {
    	// Does nothing when no dialog exists yet or it is already closed, so both request
    	// callbacks can call it unconditionally.
    	if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
    		mLoadingDialog.dismiss();
    	}
    }

}
