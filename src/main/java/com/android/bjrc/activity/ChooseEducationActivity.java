/*
 * Shows the education levels from the cached filters, highlights the caller's current choice, and
 * returns the tapped level under "education_extra" right away. Back closes without setting a
 * result.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.EducationAdapter;
import com.android.bjrc.entity.Education;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

public class ChooseEducationActivity extends BaseFragmentActivity implements OnClickListener,
    OnItemClickListener {

    private static final String TAG = "ChooseEducationActivity";

    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private ListView mListView;
    private EducationAdapter mAdapter;
    private Education mSelectedEducation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the work-year picker's layout, which provides the same back_layout, center_tv and
        // list_view ids.
        setContentView(R.layout.activity_choose_work_year);
        init();
        initDisplay();
    }

    private void init() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_education);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller's current level, used only for highlighting, and may be null.
            mSelectedEducation = (Education) intent
                    .getSerializableExtra("education_extra");
        }

        mListView = (ListView) findViewById(R.id.list_view);
        // Listeners are attached from init(), after the views are looked up.
        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initDisplay() {
        Filters filter=CommonUtils.getFilters(this);
        // With no cached filters, no adapter is set and no rows can be tapped.
        if(filter!=null){
            ArrayList<Education> educations=filter.getEducation();
            mAdapter = new EducationAdapter(this, educations);
            mListView.setAdapter(mAdapter);
            mAdapter.setSelectedEducation(mSelectedEducation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Education education = (Education) parent.getAdapter().getItem(position);
        if (education != null) {
            // A single tap both selects and confirms, so there is no separate "ok" step.
            mSelectedEducation = education;
            Intent intent = new Intent();
            // Uses the same extra key the caller used for input, so the caller reads the result
            // the same way.
            intent.putExtra("education_extra", education);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
