/*
 * Lets the user pick one value for a single job-search filter category and sends the choice back
 * to the screen that opened it. onCreate loads the layout, then initViews reads the incoming
 * WorkFilter and optional child positions from the launching intent and builds the adapter. After
 * that, initEvents wires the clicks and preselects the current value. initEvents uses fields that
 * initViews sets, so the two must run in that order. A row tap records and marks the chosen
 * Filter, and the confirm text returns it under "selectFilter" with
 * WORK_FILTER_DETAIL_RESULT_CODE.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.WorkFilterDetailAdpter;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.utils.ConstantValues;

import java.util.ArrayList;

public class WorkFilterDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	private ListView mListView = null;
	private WorkFilterDetailAdpter detailAdpter = null;
	
	Intent intent;
	/**
	 * Only a row tap sets this; the preselection in initEvents does not, so confirming before any
	 * tap returns null.
	 */
	private Filter filter = null;
	private WorkFilter workFilter = null;
	private TextView mCenterTv,mRightTv; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_date); //directly use exist layout
		
		initViews();
		initEvents();
	}

	private void initViews() {
		intent = getIntent();
		workFilter = (WorkFilter) intent.getSerializableExtra("filter");
		@SuppressWarnings("unchecked")
		ArrayList<PositionEntity.Position> positionChids = (ArrayList<PositionEntity.Position>) intent.getSerializableExtra("position_child");
		// A non-empty child list makes the adapter show those positions; otherwise the adapter
		// gets only the filter type.
		if(positionChids!=null && !positionChids.isEmpty()){
			detailAdpter = new WorkFilterDetailAdpter(this, workFilter.getFilterType(), positionChids);
		}else{
			detailAdpter = new WorkFilterDetailAdpter(this, workFilter.getFilterType());
		}
		mListView = (ListView) findViewById(R.id.list_view);
		
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(getString(R.string.choose_filter, workFilter.getFilterType().value()));
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(R.string.ok);
	}

	private void initEvents() {
		findViewById(R.id.back_layout).setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mListView.setAdapter(detailAdpter);
		mListView.setOnItemClickListener(this);
		detailAdpter.setSelect(workFilter.getFilter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		filter = (Filter) detailAdpter.getItem(position);
		detailAdpter.setSelect(filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen without calling setResult, so the caller receives
		// RESULT_CANCELED.
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			// The extra goes onto the intent that started this screen, so that intent's own extras
			// are returned as well.
			intent.putExtra("selectFilter", filter);
			setResult(ConstantValues.WORK_FILTER_DETAIL_RESULT_CODE, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
