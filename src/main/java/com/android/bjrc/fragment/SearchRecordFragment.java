/*
 * Lists saved search records under a title bar and lets the user switch to an edit mode where
 * records can be deleted. On every onResume the records are reloaded from storage and a new
 * adapter is built, carrying the current edit mode over. The right title button flips mIsEditMode
 * and passes it to the adapter. The adapter reports deletions through onDelete, which removes the
 * record from storage and from the list and leaves edit mode once the list is empty.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.adapter.SearchRecordAdapter;
import com.android.bjrc.entity.SearchRecord;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;

public class SearchRecordFragment extends Fragment implements View.OnClickListener,
		SearchRecordAdapter.DeleteListener {

	private static final String TAG = "SearchRecordFragment";
	private TextView mCenterTv;
	private Activity mActivity;
	private RelativeLayout mTitleBar;
	private ImageView mMenuImg;
	private ImageView mCenterImg;
	private TextView mRightTv;
	private ListView mListView;


	private SearchRecordAdapter mAdapter;
	private ArrayList<SearchRecord> mSearchRecords;
	/**
	 * Outlives view rebuilds and resumes; initViews and initDisplay both read it so the button
	 * label and the adapter agree.
	 */
	private boolean mIsEditMode = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_record,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		initDisplay();
	}

	private void initViews(View view) {
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		mListView = (ListView) view.findViewById(R.id.list_view);
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.search_record);
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);
		mRightTv = (TextView) view.findViewById(R.id.right_tv);
		// A view rebuilt while edit mode is still on reads "ok", as the adapter is then in edit mode.
		mRightTv.setText(mIsEditMode ? R.string.ok : R.string.edit);
		initEvents();
	}

	private void initEvents() {
		mMenuImg.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	/**
	 * A new adapter on each resume picks up records saved elsewhere, and edit mode has to be set
	 * again because the adapter is new.
	 */
	private void initDisplay() {
		mSearchRecords = CommonUtils.getSearchRecord(mActivity);
		mAdapter = new SearchRecordAdapter(mActivity,mSearchRecords);
		mListView.setAdapter(mAdapter);
		mAdapter.setIsEditMode(mIsEditMode);
		mAdapter.setOnDeleteListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// Toggling is ignored while there are no records, so edit mode cannot start on an
			// empty list.
			if(mSearchRecords == null || mSearchRecords.isEmpty()){
				return;
			}
			mIsEditMode = !mIsEditMode;
			if(mIsEditMode){
				mRightTv.setText(R.string.ok);
			}else{
				mRightTv.setText(R.string.edit);
			}
			mAdapter.setIsEditMode(mIsEditMode);
			
			break;
		case R.id.sliding_img:
			((MainActivity) mActivity).handleMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDelete(SearchRecord record) {
		LogUtils.i(TAG, "delete record->"+record);
		// The record is removed from storage and from the in-memory list separately, and then the
		// adapter redraws.
		CommonUtils.deleteSearchRecord(mActivity,record);
		mSearchRecords.remove(record);
		mAdapter.notifyDataSetChanged();
		// After the last record goes, the label returns to edit and the flag turns off. The
		// adapter keeps its own edit mode until the next initDisplay.
		if(mSearchRecords == null || mSearchRecords.isEmpty()){
			mRightTv.setText(R.string.edit);
			mIsEditMode = false;
		}
	}
}
