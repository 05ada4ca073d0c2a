/*
 * Drives the job-search home screen. It loads the saved keyword, city, industry and function
 * choices from CommonUtils storage and lets the user change each one in a chooser activity started
 * for a result. It then opens the job list with every current choice passed as an intent extra.
 * onViewCreated runs init before initViews, and onResume redraws the labels and the recent-search
 * list each time the screen returns. Clearing records goes through a PopupView that is added once
 * and reports back through onButtonClicked. Once the activity exists, it also requests the user's
 * resume with the stored session id under request code 27 and saves any Resume that comes back.
 */
package com.android.bjrc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.ChooseCityActivity;
import com.android.bjrc.activity.ChooseDateActivity;
import com.android.bjrc.activity.ChooseFunctionActivity;
import com.android.bjrc.activity.ChooseIndustryActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.WorkListActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.PositionEntity.Position;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.SearchRecord;
import com.android.bjrc.entity.Time;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.view.PopupView;

import java.util.ArrayList;

/**
 * One instance acts as the click listener for its own controls, as the PopupView button listener
 * and as the network callback, so each callback switches on a view id, button id or request code.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		PopupView.OnButtonClickedListener, RequestCompleteListener<BaseEntity> {
	private static final String TAG = "HomeFragment";
	/**
	 * Set in onAttach and used as the context for storage, resources and intents, so nothing here
	 * may run before the fragment is attached.
	 */
	private Activity mActivity;
	private EditText mKeywordsEdit;
	private RelativeLayout mWorkPlaceLayout;
	private RelativeLayout mIndustryLayout;
	private RelativeLayout mFunctionLayout;
	private RelativeLayout mPublishDateLayout;
	private RelativeLayout mClearRecordLayout;
	/**
	 * Root layout that the clear-records popup is added to, full size, on first use.
	 */
	private RelativeLayout mWholeLayout;
	/**
	 * Together with mNoRecordLayout this is switched by initRecordItems so that exactly one of the
	 * two is visible.
	 */
	private LinearLayout mHaveRecordLayout;
	/**
	 * Holds one inflated row per stored search record and is refilled on each rebuild.
	 */
	private LinearLayout mRecordItemsLayout;
	private LinearLayout mNoRecordLayout;
	private TextView mWorkplaceTv;
	private TextView mSelectedFunctionTv;
	private TextView mSelectedIndustryTv;
	private TextView mPublishDateTv;
	private Button mSearchBtn;
	private ImageView mMenuImg;
	private PopupView mPopupView;

	/** 已选中的职能 */
	private ArrayList<Position> mSelectedFunctions = new ArrayList<Position>();
	/** 已选中的行业 */
	private ArrayList<Position> mSelectedIndustry = new ArrayList<Position>();
	/** 选择的日期 */
	private Time mSelectedDate;
	/** 选择的城市 */
	private City mSelectedCity;
	/** 关键词 */
	private String mKeywords = "";
	/**
	 * Shown or hidden by mTextWatcher and used to empty the keyword field.
	 */
	private ImageView mClearKeyImg;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first because initDisplay in onResume reads mSelectedCity and the lists it
		// fills; initViews then binds the views that initDisplay writes to.
		init();
		initViews(view);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The request answers asynchronously through onRequestCompleteListener.
		getResume();
	}
	
	/**
	 * Sends a request only when stored login info exists; without it nothing is requested and no
	 * resume is stored.
	 */
	private void getResume() {
		LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
		
		if(entity != null) {
			String sessionId = entity.getSession_id();
			
			AjaxParams ajaxParams = ParamsUtils.getResumeParams(mActivity, sessionId);
			// Request code 27 must match the case in onRequestCompleteListener, or the reply is
			// dropped.
			RequestUtils request = new RequestUtils(mActivity, this, 27);
			request.getResume(ajaxParams);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i(TAG, "onResume...");
		// Runs on every return to the front, so labels and the record list are rebuilt from the
		// current fields and stored records.
		initDisplay();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Restores the last keyword saved through CommonUtils.storeKeywords.
		mKeywords = CommonUtils.getKeywords(mActivity);
		
		// 获取已选的职能和行业
		mSelectedFunctions = CommonUtils.getSelectedFunctions(mActivity);
		mSelectedIndustry = CommonUtils.getSelectedIndustry(mActivity);

		// The publish date is not restored from storage: every init resets it to id "-1" with the
		// all-dates label, which matches the text initViews puts in mPublishDateTv.
		mSelectedDate = new Time();
		mSelectedDate.setId("-1");
		mSelectedDate.setName(mActivity.getResources().getString(
				R.string.all_date));

		// With no stored city the default has id "01_00" and the beijing label; this default is
		// not stored until the user picks a city.
		if (CommonUtils.getSelectedCity(mActivity) != null) {
			mSelectedCity = CommonUtils.getSelectedCity(mActivity);
		} else {
			mSelectedCity = new City();

			mSelectedCity.setId("01_00");
			mSelectedCity.setName(mActivity.getResources().getString(
					R.string.beijing));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		mWorkplaceTv = (TextView) view.findViewById(R.id.work_place_tv);
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mWholeLayout = (RelativeLayout) view.findViewById(R.id.whole_layout);
		mWorkPlaceLayout = (RelativeLayout) view
				.findViewById(R.id.work_place_layout);
		mIndustryLayout = (RelativeLayout) view
				.findViewById(R.id.industry_layout);
		mFunctionLayout = (RelativeLayout) view
				.findViewById(R.id.function_layout);
		mPublishDateLayout = (RelativeLayout) view
				.findViewById(R.id.publish_date_layout);
		mSearchBtn = (Button) view.findViewById(R.id.search_btn);
		mNoRecordLayout = (LinearLayout) view
				.findViewById(R.id.no_record_layout);
		mHaveRecordLayout = (LinearLayout) view
				.findViewById(R.id.have_record_layout);
		mRecordItemsLayout = (LinearLayout) view
				.findViewById(R.id.record_items_layout);
		mClearRecordLayout = (RelativeLayout) view
				.findViewById(R.id.clear_record_layout);
		mSelectedFunctionTv = (TextView) view
				.findViewById(R.id.selected_function_tv);
		mSelectedIndustryTv = (TextView) view
				.findViewById(R.id.selected_industry_tv);
		mPublishDateTv = (TextView) view.findViewById(R.id.publish_date_tv);
		mPublishDateTv.setText(mActivity.getResources().getString(
				R.string.all_date));
		mKeywordsEdit = (EditText)view.findViewById(R.id.keyword_edit);
		mClearKeyImg = (ImageView)view.findViewById(R.id.clear_keywords_img);

		// Called last so that every view reference it uses has already been found.
		initEvents();
	}
	
	private void initEvents() {
		mMenuImg.setOnClickListener(this);
		mWorkPlaceLayout.setOnClickListener(this);
		mIndustryLayout.setOnClickListener(this);
		mFunctionLayout.setOnClickListener(this);
		mPublishDateLayout.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mClearRecordLayout.setOnClickListener(this);
		mClearKeyImg.setOnClickListener(this);
		
		mKeywordsEdit.addTextChangedListener(mTextWatcher);
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// count is the number of characters inserted by this change. Typing "a" gives 1 and
			// shows the icon. Backspacing "ab" to "a" gives 0 and hides it even though text
			// remains. setText("") also hides it.
			if(count > 0) {
				mClearKeyImg.setVisibility(View.VISIBLE);
			}else {
				mClearKeyImg.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 初始化页面显示
	 */
	private void initDisplay() {
		updateSelectedFunctions();
		updateSelectedIndustry();
		initRecordItems();
		mWorkplaceTv.setText(mSelectedCity.getName());
		// Only a non-empty keyword is written back, and the cursor is placed at its end; setting
		// this text fires the watcher and shows the clear icon.
		if(!CommonUtils.isNull(mKeywords)) {
			mKeywordsEdit.setText(mKeywords);
			mKeywordsEdit.setSelection(mKeywords.length());
		}
	}

	@SuppressLint("InflateParams")
	private void initRecordItems() {
		// Rebuilds the recent-search list from storage; a null list is treated like an empty one.
		ArrayList<SearchRecord> list = null;
		list = CommonUtils.getSearchRecord(mActivity);
		int size = 0;
		if (list != null) {
			size = list.size();
		}

		if (size > 0 && list != null) {
			// Old rows are removed only in this branch; in the empty branch they stay but their
			// container is hidden.
			mRecordItemsLayout.removeAllViews();
			mNoRecordLayout.setVisibility(View.GONE);
			mHaveRecordLayout.setVisibility(View.VISIBLE);
			// Walks the stored list from its end, so the last entry becomes the top row.
			for (int i = size - 1; i >= 0; i--) {
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.recently_search_item, null);
				final SearchRecord record = list.get(i);
				TextView searchKeyTv = (TextView) view
						.findViewById(R.id.search_key_tv);
				TextView jobNumsTv = (TextView) view
						.findViewById(R.id.job_nums_tv);
				StringBuffer keyBuffer = new StringBuffer();
				City workPlace = record.getWorkPlace();
				ArrayList<Position> industry = record.getIndustry();
				ArrayList<Position> funtion = record.getFunction();
				Time publishDate = record.getPublishDate();
				String key = record.getKey();
				
				if(!CommonUtils.isNull(key)) {
					// Each present part is appended with a trailing " + ". For key java, city
					// Beijing and a date named All, this builds "\"java\" + Beijing + All + ", and
					// the step below cuts the last three characters.
					keyBuffer.append("\"").append(key).append("\"").append(" + ");
				}
				if(workPlace != null) {
					keyBuffer.append(workPlace.getName()).append(" + ");
				}
				String industrytv = CommonUtils.getIndustry(industry);
				if(!CommonUtils.isNull(industrytv)) {
					keyBuffer.append(industrytv).append(" + ");
				}
				String funtiontv = CommonUtils.getFunctions(funtion);
				if(!CommonUtils.isNull(funtiontv)) {
					keyBuffer.append(funtiontv).append(" + ");
				}
				if(publishDate != null) {
					keyBuffer.append(publishDate.getName()).append(" + ");
				}

				String searchKey = keyBuffer.toString();
				// Removes only the final separator; when no part is present the string stays
				// empty.
				if(searchKey.endsWith(" + ")) {
					searchKey = searchKey.substring(0, searchKey.length() - 3);
				}
				searchKeyTv.setText(searchKey);
				// Formats the about_n_job string with the record's job count.
				String num = getString(R.string.about_n_job,record.getJobNums());
				jobNumsTv.setText(num);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.i(TAG, "click item->" + record);
						// Tapping a row reruns that stored search through
						// CommonUtils.launchWorkList instead of using the current selections.
						CommonUtils.launchWorkList(mActivity, record);
					}
				});
				mRecordItemsLayout.addView(view);
			}
		} else {
			mNoRecordLayout.setVisibility(View.VISIBLE);
			mHaveRecordLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.industry_layout:
			launchChooseIndustry();
			break;
		case R.id.function_layout:
			launchChooseFunction();
			break;
		case R.id.search_btn:
			// Logs the selections, then copies the field into mKeywords before launching, so the
			// intent carries whatever is typed now; this keyword is not stored here.
			testIndustryFunction();
			mKeywords = mKeywordsEdit.getText().toString();
			launchWorkList();
			break;
		case R.id.work_place_layout:
			launchChooseCity();
			break;
		case R.id.publish_date_layout:
			launchPublishDate();
			break;
		case R.id.clear_record_layout:
			LogUtils.i(TAG, "clear record clicked...");
			handleClearLayout();
			break;
		case R.id.clear_keywords_img:
			// Clears the field, the in-memory keyword and the stored keyword together, so the next
			// init does not restore it.
			mKeywordsEdit.setText("");
			mKeywords = "";
			CommonUtils.storeKeywords(mActivity, mKeywords);
			break;
		// Casts the host to MainActivity; any other host activity throws ClassCastException here.
		case R.id.sliding_img:
			((MainActivity)mActivity).handleMenu();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 启动职位列表
	 */
	private void launchWorkList() {
		// The extras carry the keyword, City, both Position lists and Time under fixed keys that
		// WorkListActivity reads; the lists go as Serializable ArrayLists.
		Intent i = new Intent(mActivity, WorkListActivity.class);
		i.putExtra("key_word_extra", mKeywords);
		i.putExtra("selected_city_extra", mSelectedCity);
		i.putExtra("selected_industry", mSelectedIndustry);
		i.putExtra("selected_functions", mSelectedFunctions);
		i.putExtra("selected_date_extra", mSelectedDate);
		startActivity(i);
		
	}
	
	/**
	 * 启动选择城市
	 */
	private void launchChooseCity() {
		Intent i = new Intent(mActivity, ChooseCityActivity.class);
		// The chooser's result comes back under this same key and is read in handleCityBack.
		i.putExtra("selected_city_extra", mSelectedCity);
		startActivityForResult(i, ConstantValues.LAUNCH_WORKPLACE_REQUEST_CODE);
	}

	/**
	 * Only logs the current industry, function, date and city; it changes no state.
	 */
	private void testIndustryFunction() {
		if (mSelectedIndustry != null) {
			if (mSelectedIndustry.isEmpty()) {
				LogUtils.i(TAG, "行业为空");
			} else {
				for (Position p : mSelectedIndustry) {
					LogUtils.i(TAG, "industry pos->" + p.getName());
				}
			}
		}
		if (mSelectedFunctions != null) {
			if (mSelectedFunctions.isEmpty()) {
				LogUtils.i(TAG, "职能为空");
			} else {
				for (Position p : mSelectedFunctions) {
					LogUtils.i(TAG, "functions pos->" + p.getName());
				}
			}
		}
		LogUtils.i(TAG, "publish date->" + mSelectedDate);
		LogUtils.i(TAG, "workplace->" + mSelectedCity);
	}

	private void handleClearLayout() {
		// The popup is built, wired to this listener and added over mWholeLayout on the first
		// click only; later clicks only show it and replay the open animation.
		if (mPopupView == null) {
			mPopupView = new PopupView(mActivity);
			// 清除搜索记录的弹窗类型
			mPopupView.setViewType(ConstantValues.HOME_CLEAR_TYPE);
			mPopupView.setOnButtonClickedListener(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mWholeLayout.addView(mPopupView, lp);
		}
		mPopupView.setVisibility(View.VISIBLE);
		mPopupView.doOpenAnim();
	}

	@Override
	public void onButtonClicked(int whichBtn) {
		switch (whichBtn) {
		// Wipes stored records and rebuilds at once; initRecordItems then finds none and shows the
		// no-record layout.
		case PopupView.CLEAR_BTN_CLICKED:
			CommonUtils.clearSearchRecords(mActivity);
			initRecordItems();
			break;
		default:
			break;
		}
	}
	/**
	 * 启动选择行业
	 */
	private void launchChooseIndustry() {
		Intent i = new Intent(mActivity, ChooseIndustryActivity.class);
		// The industry and function choosers share this extra key; the request codes tell their
		// results apart.
		i.putExtra("selected_position_extra", mSelectedIndustry);
		startActivityForResult(i, ConstantValues.LAUNCH_INDUSTRY_REQUEST_CODE);
	}

	/**
	 * 启动选择职能
	 */
	private void launchChooseFunction() {
		Intent i = new Intent(mActivity, ChooseFunctionActivity.class);
		i.putExtra("selected_position_extra", mSelectedFunctions);
		startActivityForResult(i, ConstantValues.LAUNCH_FUNCTION_REQUEST_CODE);
	}

	/**
	 * 启动选择日期
	 */
	private void launchPublishDate() {
		Intent i = new Intent(mActivity, ChooseDateActivity.class);
		i.putExtra("selected_date_extra", mSelectedDate);
		startActivityForResult(i, ConstantValues.LAUNCH_DATE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each handler ignores a result that is not RESULT_OK or has no data, so cancelling keeps
		// the previous choice.
		switch (requestCode) {
		case ConstantValues.LAUNCH_WORKPLACE_REQUEST_CODE:// 选择城市
			handleCityBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_INDUSTRY_REQUEST_CODE: // 选择行业
			handleIndustryBack(resultCode, data);
			break;
		case ConstantValues.LAUNCH_FUNCTION_REQUEST_CODE:// 选择职能
			handleFunctionBack(resultCode, data);

			break;
		case ConstantValues.LAUNCH_DATE_REQUEST_CODE:// 选择发布日期
			handlePublishDateBack(resultCode, data);
			break;
		default:
			break;
		}
	}

	private void handleCityBack(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mSelectedCity = (City) data
						.getSerializableExtra("selected_city_extra");
				
				// The city is persisted so the next init restores it; the date in
				// handlePublishDateBack is kept only in memory.
				CommonUtils.storeSelectedCity(mActivity, mSelectedCity);
				mWorkplaceTv.setText(mSelectedCity.getName());
			}
		}
	}

	private void handlePublishDateBack(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mSelectedDate = (Time) data
						.getSerializableExtra("selected_date_extra");
				// Updates only the label and the field, so a new fragment instance starts again at
				// all dates.
				mPublishDateTv.setText(mSelectedDate.getName());
			}
		}
	}

	private void handleFunctionBack(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// If the extra is absent this sets the field to null; updateSelectedFunctions then
				// leaves the label unchanged.
				mSelectedFunctions = (ArrayList<Position>) data
						.getSerializableExtra("selected_position_extra");
				
				CommonUtils.storeSelectedFunctions(mActivity,mSelectedFunctions);
				updateSelectedFunctions();
			}
		}
	}

	/**
	 * Joins names with "; " and trims the last separator: Sales and HR give "Sales; HR". With no
	 * entries, the all_function label is used if CommonUtils.isNull accepts the empty string.
	 */
	private void updateSelectedFunctions() {
		if (mSelectedFunctions != null) {
			StringBuffer buffer = new StringBuffer();
			for (Position pos : mSelectedFunctions) {
				buffer.append(pos.getName()).append("; ");
			}
			String function = buffer.toString();

			if (!CommonUtils.isNull(function)) {
				if(function.endsWith("; ")) {
					function = function.substring(0, function.length() - 2);
				}
				mSelectedFunctionTv.setText(function + "");
			} else {
				mSelectedFunctionTv.setText(R.string.all_function);
			}
		}
	}

	private void handleIndustryBack(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mSelectedIndustry = (ArrayList<Position>) data
						.getSerializableExtra("selected_position_extra");
				// Stores the new industry list before redrawing, so later inits and onResume show
				// the same choice.
				CommonUtils.storeSelectedIndustry(mActivity,mSelectedIndustry);
				updateSelectedIndustry();
			}
		}
	}

	/**
	 * Mirrors updateSelectedFunctions for industries, using the all_industry label when the joined
	 * string is judged empty.
	 */
	private void updateSelectedIndustry() {
		if (mSelectedIndustry != null) {
			StringBuffer buffer = new StringBuffer();
			for (Position pos : mSelectedIndustry) {
				buffer.append(pos.getName()).append("; ");
			}
			String industry = buffer.toString();

			if (!CommonUtils.isNull(industry)) {
				if(industry.endsWith("; ")) {
					industry = industry.substring(0, industry.length() - 2);
				}
				mSelectedIndustryTv.setText(industry + "");
			} else {
				mSelectedIndustryTv.setText(R.string.all_industry);
			}
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int requestCode) {
		// Acts only on non-null Response entities; code 27 is the only one handled, and any other
		// code or entity type is ignored.
		if (entity != null) {
			if (entity instanceof Response) {
				Response response = (Response) entity;
				switch (requestCode) {
				case 27: //获取简历
					handleResumeSuccess(response);
					break;

				default:
					break;
				}
			}
		}
		
	}

	/**
	 * Failures are ignored: no message is shown, no retry is made and any stored resume stays as
	 * it was.
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		
	}

	private void handleResumeSuccess(Response response) {
		Object object = response.getResult();
		// Only a Resume result is stored for later use through CommonUtils; any other result
		// object is dropped.
		if(object instanceof Resume) {
			Resume resume = (Resume) object;
				CommonUtils.storeResume(mActivity, resume);
		}
	}
}
