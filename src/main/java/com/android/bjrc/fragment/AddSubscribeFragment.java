/*
 * Builds a form of job-subscription conditions. Each row starts a chooser activity for a result
 * and passes the current selection. onActivityResult routes by request code to a handler that
 * stores the returned Serializable and updates that row's label. getJsonConditions turns the
 * chosen ids into a JSON string, and initConditions rebuilds selections from such a string through
 * CommonUtils.getFilterById. setFlag must be called before the view is created, and setConditions
 * before onActivityCreated, for either to take effect.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.ChooseCityActivity;
import com.android.bjrc.activity.ChooseEducationActivity;
import com.android.bjrc.activity.ChooseFunctionActivity;
import com.android.bjrc.activity.ChooseSalaryActivity;
import com.android.bjrc.activity.ChooseWorkYearActivity;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Education;
import com.android.bjrc.entity.Filters.FilterType;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.Salary;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubscribeFragment extends Fragment implements View.OnClickListener {
	
	private static final String TAG = "AddSubscribeFragment";

	/**
	 * Defaults to 0; initView compares it with ConstantValues.PART_TIME_JOB, so it only matters if
	 * set before onViewCreated.
	 */
	private int mFlag = 0;
	private Activity mActivity;
	public void setFlag(int flag) {
		this.mFlag = flag;
	}


	private LinearLayout mAreaLayout;
	private TextView mAreaTv;
	private LinearLayout mIndustryLayout;
	private LinearLayout mFunctionLayout;
	private TextView mFunctionTv;
	private LinearLayout mExperienceLayout;
	private TextView mExperienceTv;
	private LinearLayout mSalaryLayout;
	private TextView mSalaryTv;
	private LinearLayout mDegreeLayout;
	private TextView mDegreeTv;

	/**
	 * Starts as an empty list, not null, so getJsonConditions writes an empty "position" value
	 * when nothing is chosen. handleFunctionBack replaces the list wholesale, while initConditions
	 * appends to it.
	 */
	private ArrayList<PositionEntity.Position> mSelectedFunctions = new ArrayList<PositionEntity.Position>();
	
	/**
	 * Returns the fragment's own list reference, so changes made by a caller change this
	 * fragment's selection.
	 */
	public ArrayList<PositionEntity.Position> getFunctions() {
		return this.mSelectedFunctions;
	}
	
	private City mSelectedCity;
	
	public City getArea(){
		return this.mSelectedCity;
	}
	
	private WorkYear mSelectedWorkYear;
	
	public WorkYear getWorkYear(){
		return this.mSelectedWorkYear;
	}
	
	private Salary mSelectedSalary;
	
	public Salary getSalary(){
		return this.mSelectedSalary;
	}
	
	/**
	 * Has no getter; it leaves this fragment only through getJsonConditions.
	 */
	private Education mSelectedEducation;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_add_subscribe,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.i(TAG, "mflag->" + this.mFlag);
		// Runs after onViewCreated, so the TextViews that initConditions writes to already exist.
		initConditions();
	}

	private void initView(View view) {
		this.mAreaLayout = (LinearLayout) view.findViewById(R.id.area_layout);
		this.mAreaTv = (TextView) view.findViewById(R.id.area_tv);
		this.mIndustryLayout = (LinearLayout) view
				.findViewById(R.id.industry_layout);
		this.mFunctionLayout = (LinearLayout) view
				.findViewById(R.id.function_layout);
		this.mFunctionTv = (TextView) view
				.findViewById(R.id.function_tv);
		this.mExperienceLayout = (LinearLayout) view
				.findViewById(R.id.experience_layout);
		this.mExperienceTv = (TextView) view.findViewById(R.id.experience_tv);
		this.mSalaryLayout = (LinearLayout) view
				.findViewById(R.id.salary_layout);
		this.mSalaryTv = (TextView) view.findViewById(R.id.salary_tv);
		this.mDegreeLayout = (LinearLayout) view
				.findViewById(R.id.degree_layout);
		this.mDegreeTv = (TextView) view.findViewById(R.id.degree_tv);
		// in this mode only area, function and salary can be chosen
		if (mFlag == ConstantValues.PART_TIME_JOB) {
			this.mExperienceLayout.setVisibility(View.GONE);
			this.mDegreeLayout.setVisibility(View.GONE);
		}
		initEvents();
	}

	private void initEvents() {
		this.mAreaLayout.setOnClickListener(this);
		this.mIndustryLayout.setOnClickListener(this);
		this.mFunctionLayout.setOnClickListener(this);
		this.mExperienceLayout.setOnClickListener(this);
		this.mSalaryLayout.setOnClickListener(this);
		this.mDegreeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_layout:
			launchChooseCity();
			break;
		case R.id.industry_layout:
			break;
		case R.id.function_layout:
			launchChooseFunction();
			break;
		case R.id.experience_layout:
			launchWorkYear();
			break;
		case R.id.salary_layout:
			launchSalary();
			break;
		case R.id.degree_layout:
			launchEducation();
			break;

		}

	}
	
	private void launchChooseCity(){
		Intent it = new Intent(mActivity, ChooseCityActivity.class);
		startActivityForResult(it, ConstantValues.LAUNCH_WORKPLACE_REQUEST_CODE);
	}
	
	private void launchChooseFunction(){
		Intent it = new Intent(mActivity, ChooseFunctionActivity.class);
		// Sends the current list under the same key the result is read back from in
		// handleFunctionBack.
		it.putExtra("selected_position_extra", this.mSelectedFunctions);
		startActivityForResult(it, ConstantValues.LAUNCH_FUNCTION_REQUEST_CODE);
	}
	
	private void launchWorkYear(){
		Intent it = new Intent(mActivity, ChooseWorkYearActivity.class);
		it.putExtra("work_year_extra", this.mSelectedWorkYear);
		startActivityForResult(it, ConstantValues.LAUNCH_WORK_YEAR_REQUEST_CODE);
	}
	
	private void launchSalary(){
		Intent it = new Intent(mActivity, ChooseSalaryActivity.class);
		it.putExtra("salary_extra", this.mSelectedSalary);
		startActivityForResult(it, ConstantValues.LAUNCH_SALARY_REQUEST_CODE);
	}
	
	private void launchEducation(){
		Intent it = new Intent(mActivity, ChooseEducationActivity.class);
		it.putExtra("education_extra", this.mSelectedEducation);
		startActivityForResult(it, ConstantValues.LAUNCH_EDUCATION_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes identify which chooser returned, and unmatched codes are ignored. Each
		// handler also ignores results that are not RESULT_OK or carry no data, keeping the
		// previous selection.
		switch(requestCode){
		case ConstantValues.LAUNCH_WORKPLACE_REQUEST_CODE:
			handleCityBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_FUNCTION_REQUEST_CODE:
			handleFunctionBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_WORK_YEAR_REQUEST_CODE:
			handleWorkYearBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_SALARY_REQUEST_CODE:
			handleSalaryBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_EDUCATION_REQUEST_CODE:
			handleEducationBack(resultCode, data);
			break;
		}
		
	}
	
	private void handleCityBack(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK && data != null){
			mSelectedCity = (City) data.getSerializableExtra("selected_city_extra");
			this.mAreaTv.setText(mSelectedCity.getName());
		}
	}
	
	private void handleFunctionBack(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK && data != null){
			// The returned list replaces the previous selection rather than merging with it.
			this.mSelectedFunctions = (ArrayList<PositionEntity.Position>) data.getSerializableExtra("selected_position_extra");
			updateSelectedFunctions();
		}
	}
	
	/**
	 * Joins names with "; " and trims the trailing separator, so names A and B give "A; B; " and
	 * then "A; B". The all_function text is shown when CommonUtils.isNull reports the label as
	 * null.
	 */
	private void updateSelectedFunctions(){
		if(this.mSelectedFunctions != null){
			StringBuffer sb = new StringBuffer();
			for(PositionEntity.Position position : mSelectedFunctions){
				sb.append(position.getName()).append("; ");
			}
			String label = sb.toString();
			if(!CommonUtils.isNull(label)){
				if(label.endsWith("; ")){
					label = label.substring(0, label.length() - 2);
				}
				this.mFunctionTv.setText(label + "");
			}else{
				this.mFunctionTv.setText(R.string.all_function);
			}
		}
		
	}
	
	
	private void handleWorkYearBack(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK && data != null){
			this.mSelectedWorkYear = (WorkYear) data.getSerializableExtra("work_year_extra");
			this.mExperienceTv.setText(mSelectedWorkYear.getName() + "");
		}
	}
	
	private void handleSalaryBack(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK && data != null){
			this.mSelectedSalary = (Salary) data.getSerializableExtra("salary_extra");
			this.mSalaryTv.setText(mSelectedSalary.getName() + "");
		}
	}
	
	private void handleEducationBack(int resultCode, Intent data){
		if(resultCode == Activity.RESULT_OK && data != null){
			this.mSelectedEducation = (Education) data.getSerializableExtra("education_extra");
			this.mDegreeTv.setText(mSelectedEducation.getName() + "");
		}
	}

	/**
	 * Adds a key only for each non-null selection; if a JSONException occurs it is printed and
	 * whatever was built so far is returned. For example, city id 1 with positions 3 and 7 gives a
	 * city entry of 1 and a position entry of "3,7".
	 */
	public String getJsonConditions(){
		JSONObject obj = new JSONObject();
		try {
			if(mSelectedCity != null){
				obj.put("city", mSelectedCity.getId());
			}
			if(this.mSelectedEducation != null){
				obj.put("education", mSelectedEducation.getId());
			}
			if(mSelectedSalary != null){
				obj.put("salary", mSelectedSalary.getId());
			}
			if(mSelectedWorkYear != null){
				obj.put("work_year", mSelectedWorkYear.getId());
			}
			if(this.mSelectedFunctions != null){
				obj.put("position", getFunctionsIds());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Joins ids with commas and drops the trailing one, so ids 3 and 7 give "3,7," and then "3,7".
	 * A null or empty list gives "".
	 */
	private String getFunctionsIds(){
		if(this.mSelectedFunctions != null && !this.mSelectedFunctions.isEmpty()){
			StringBuffer sb = new StringBuffer();
			for(PositionEntity.Position position : mSelectedFunctions){
				sb.append(position.getId()).append(",");
			}
			String label = sb.toString();
			if(!CommonUtils.isNull(label)){
				if(label.endsWith(",")){
					label = label.substring(0, label.length() - 1);
				}
			}
			return label + "";
		}
		
		return "";
	}
	
	/**
	 * Expected in the JSON form that getJsonConditions produces; it is read once, in
	 * onActivityCreated.
	 */
	private String conditions;

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	
	/**
	 * Each recognised key is looked up through getFilterById with its FilterType. An id that is
	 * not found yields null and leaves that label unchanged. getString also converts non-string
	 * JSON values to text.
	 */
	private void initConditions(){
		boolean isNull = CommonUtils.isNull(this.conditions);
		if(isNull){
			return;
		}else{
			try {
				JSONObject obj = new JSONObject(this.conditions);
				@SuppressWarnings("unchecked")
				Iterator<String> keyIts = obj.keys();
				String key, value;
				while(keyIts.hasNext()){
					key = keyIts.next();
					value = obj.getString(key);
					if(key.equals("city")){
						this.mSelectedCity = (City) CommonUtils.getFilterById(mActivity, value, FilterType.CITY);
						if(mSelectedCity != null){
							this.mAreaTv.setText(mSelectedCity.getName());
						}
					}
					if(key.equals("education")){
						this.mSelectedEducation = (Education) CommonUtils.getFilterById(mActivity, value, FilterType.EDUCATION);
						if(mSelectedEducation != null){
							this.mDegreeTv.setText(mSelectedEducation.getName());
						}
					}
					if(key.equals("salary")){
						this.mSelectedSalary = (Salary) CommonUtils.getFilterById(mActivity, value, FilterType.SALAY);
						if(mSelectedSalary != null){
							this.mSalaryTv.setText(mSelectedSalary.getName());
						}
					}
					if(key.equals("position")){
						// Each Position found is appended to the existing list, and names are
						// joined with ";" without trimming, so names A and B show "A;B;", unlike
						// the "; " form that updateSelectedFunctions uses.
						String[] ids = value.split(",");
						StringBuffer sb = new StringBuffer();
						PositionEntity.Position position;
						for(String id : ids){
							position = (PositionEntity.Position) CommonUtils.getFilterById(mActivity, id, FilterType.POSITION);
							if(position != null){
								sb.append(position.getName()).append(";");
								this.mSelectedFunctions.add(position);
							}
						}
						this.mFunctionTv.setText(sb.toString());
					}
					if(key.equals("work_year")){
						this.mSelectedWorkYear = (WorkYear) CommonUtils.getFilterById(mActivity, value, FilterType.WORK_YEAR);
						if(mSelectedWorkYear != null){
							this.mExperienceTv.setText(mSelectedWorkYear.getName());
						}
					}
					if(key.equals("work_mode")){
						String[] ids = value.split(",");
						StringBuffer sb = new StringBuffer();
						PositionEntity.Position position;
						for(String id : ids){
							position = (PositionEntity.Position) CommonUtils.getFilterById(mActivity, id, FilterType.POSITION);
							if(position != null){
								sb.append(position.getName()).append(";");
							}
						}
					}
				}
				
			} catch (JSONException e) {
				// A parse or lookup error stops the loop; selections already restored before the
				// error are kept.
				e.printStackTrace();
			}
		}
		
		
	}
	
}
