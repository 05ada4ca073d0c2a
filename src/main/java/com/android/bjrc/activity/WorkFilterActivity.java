/*
 * Edits a list of job search filters and stores it in the application object. The starting filters
 * are those BjrcApp already holds or, when there are none, a fresh set built from the "city" and
 * "time" intent extras. Tapping a row remembers it in workFilter and opens
 * WorkFilterDetailActivity. The Filter chosen there comes back with WORK_FILTER_DETAIL_RESULT_CODE
 * and is written into that row. The complete button stores the list in BjrcApp and returns
 * WORK_FILTER_RESULT_CODE; back finishes without storing or setting a result.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.BjrcApp;
import com.android.bjrc.R;
import com.android.bjrc.adapter.WorkFilterAdapter;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.Time;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.utils.ConstantValues;

import java.util.ArrayList;
import java.util.List;

public class WorkFilterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "WorkFilter";
	private LinearLayout mBackLayout;
	private TextView mTitlebarCenterTv;
	private TextView mTitilebarRightTv;

	private ListView mListView = null;
	private WorkFilterAdapter filterAdapter = null;
	private BjrcApp bjrcApp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_filter);

		initViews();
		initEvents();
		// 重建后（如旋转）恢复已选的条件和打开详情的那一行
		if (savedInstanceState != null) {
			filterAdapter = new WorkFilterAdapter(this,
					(List<WorkFilter>) savedInstanceState.getSerializable("filters"));
			mListView.setAdapter(filterAdapter);
			// A saved row of -1 means no row was open; indexOf gives -1 when workFilter was null.
			int row = savedInstanceState.getInt("row", -1);
			if (row >= 0)
				workFilter = filterAdapter.getItem(row);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is copied into an ArrayList so it can go into the Bundle as a Serializable.
		outState.putSerializable("filters", new ArrayList<WorkFilter>(filterAdapter.getFilters()));
		outState.putInt("row", filterAdapter.getFilters().indexOf(workFilter));
	}

	private void initViews() {
		bjrcApp = (BjrcApp) getApplication();
		mTitlebarCenterTv = (TextView) findViewById(R.id.center_tv);
		mTitlebarCenterTv.setText(getString(R.string.work_filter));

		mTitilebarRightTv = (TextView) findViewById(R.id.right_tv);
		mTitilebarRightTv.setVisibility(View.VISIBLE);
		mTitilebarRightTv.setText(getString(R.string.complete));
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mListView = (ListView) findViewById(R.id.work_filter_listview);
		List<WorkFilter> workFilters = bjrcApp.getWorkFilters();
		if (workFilters != null && !workFilters.isEmpty()) {
			filterAdapter = new WorkFilterAdapter(this, workFilters);
		} else {
			Intent intent = getIntent();
			City mCity = (City) intent.getSerializableExtra("city");
			Time mTime = (Time) intent.getSerializableExtra("time");
			filterAdapter = new WorkFilterAdapter(this, mCity, mTime);
		}
		mListView.setAdapter(filterAdapter);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mTitilebarRightTv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			bjrcApp.setWorkFilters(filterAdapter.getFilters());
			setResult(ConstantValues.WORK_FILTER_RESULT_CODE, new Intent());
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The row whose detail screen is open. onActivityResult writes the returned choice into it,
	 * and onSaveInstanceState saves its index.
	 */
	WorkFilter workFilter;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		workFilter = filterAdapter.getItem(position);
		// A city row opens details only when the adapter reports sub-cities. Otherwise the tap
		// just records the row.
		if (workFilter.getFilterType() == Filters.FilterType.CITY) {
			if (filterAdapter.hasSubCity()) {
				Intent intent = new Intent(this, WorkFilterDetailActivity.class);
				intent.putExtra("filter", workFilter);
				startActivityForResult(intent, ConstantValues.LAUNCH_WORK_FILTER_DETAIL_REQUEST_CODE);
			}
		} else {
			Intent intent = new Intent(this, WorkFilterDetailActivity.class);
			intent.putExtra("filter", workFilter);
			startActivityForResult(intent, ConstantValues.LAUNCH_WORK_FILTER_DETAIL_REQUEST_CODE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, null data and a missing "selectFilter" leave the rows untouched.
		if (resultCode == ConstantValues.WORK_FILTER_DETAIL_RESULT_CODE && data != null) {
			Filter selectFilter = (Filter) data
					.getSerializableExtra("selectFilter");
			if (selectFilter != null) {
				workFilter.setFilter(selectFilter);
				filterAdapter.notifyDataSetChanged();
			}
		}
	}

}
