/*
 * Shows the salary ranges from the cached filters as a single-choice list. The incoming
 * "salary_extra" marks the current choice in the adapter. Tapping a row returns it under the same
 * key with RESULT_OK and closes the screen, while back closes it without setting a result. It
 * reuses the work-year screen's layout and sets only its own title.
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
import com.android.bjrc.adapter.SalaryAdapter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.Salary;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 选择薪酬
 * 
 * 
 */
public class ChooseSalaryActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "ChooseSalaryActivity";

    /** 返回button */
    private LinearLayout mBackLayout;
    /** 标题Text */
    private TextView mCenterTv;

    private ListView mListView;

    private SalaryAdapter mAdapter;

    private Salary mSelectedSalary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with ChooseWorkYearActivity; both use the list_view and back_layout
        // ids.
        setContentView(R.layout.activity_choose_work_year);
        
        init();
        initDisplay();
    }

    private void init() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_salary);

        Intent intent = getIntent();
        if (intent != null) {
            // May stay null when the caller sends no salary, and the adapter is then given null.
            mSelectedSalary = (Salary) intent.getSerializableExtra("salary_extra");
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
        // Without filters no adapter is attached, so the list stays empty and no row can be
        // tapped.
        if (filter != null) {
            ArrayList<Salary> salaries = filter.getSalary();

            mAdapter = new SalaryAdapter(this, salaries);
            mListView.setAdapter(mAdapter);
            mAdapter.setSelectedSalary(mSelectedSalary);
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
        // The salary object comes from the adapter; a null item leaves the screen open.
        Salary salary = (Salary) parent.getAdapter().getItem(position);
        if (salary != null) {
            mSelectedSalary = salary;
            Intent intent = new Intent();
            // Returned under the key the caller uses to send the current choice, so it can be
            // passed straight back in next time.
            intent.putExtra("salary_extra", salary);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
