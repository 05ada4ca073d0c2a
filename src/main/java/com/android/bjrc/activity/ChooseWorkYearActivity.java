/*
 * Shows the work-experience options from the cached filters as a single-choice list. The incoming
 * "work_year_extra" marks the current choice in the adapter. Tapping a row returns that option
 * under the same key with RESULT_OK and closes the screen, while back closes it without setting
 * any result. It has the same structure and layout as the salary screen and differs only in the
 * data and the extra key.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.WorkYearAdapter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.WorkYear;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 选择工作年限
 * 
 * 
 */
public class ChooseWorkYearActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Declared for logging, but this class makes no log calls.
     */
    private static final String TAG = "ChooseWorkYear";

    /** 返回button */
    private LinearLayout mBackLayout;
    /** 标题Text */
    private TextView mCenterTv;

    private ListView mListView;

    private WorkYearAdapter mAdapter;

    private WorkYear mSelectedWorkYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_work_year);
        
        init();
        initDisplay();
    }

    private void init() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_work_year);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the caller sends no work year, and the adapter then gets null as the
            // selection.
            mSelectedWorkYear = (WorkYear) intent.getSerializableExtra("work_year_extra");
        }

        mListView = (ListView) findViewById(R.id.list_view);

        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    // 显示
    private void initDisplay() {
        Filters filter = CommonUtils.getFilters(this);
        // If the filters are missing, no adapter is attached and the list shows nothing.
        if (filter != null) {
            ArrayList<WorkYear> workYears = filter.getWork_year();

            mAdapter = new WorkYearAdapter(this, workYears);
            mListView.setAdapter(mAdapter);
            mAdapter.setSelectedWorkYear(mSelectedWorkYear);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_layout:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter; a null item leaves the screen open.
        WorkYear workYear = (WorkYear) parent.getAdapter().getItem(position);
        if (workYear != null) {
            mSelectedWorkYear = workYear;
            Intent intent = new Intent();
            // Sent back under the key the caller uses for the current choice, so it can be passed
            // in unchanged next time.
            intent.putExtra("work_year_extra", mSelectedWorkYear);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
