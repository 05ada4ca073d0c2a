/*
 * Shows the publish-date options from the cached filters and lets the user mark one. Tapping a row
 * only updates the highlight and the held value. The "ok" button in the title bar returns the held
 * Time under "selected_date_extra". Back closes without setting a result.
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
import com.android.bjrc.adapter.PublishDateAdapter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.Time;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;

public class ChooseDateActivity extends BaseActivity implements OnClickListener,
    OnItemClickListener {

    private static final String TAG = "ChooseDateActivity";

    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private TextView mRightTv;
    private ListView mListView;
    private PublishDateAdapter mAdapter;
    private Time mSelectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        init();
        initEvents();
        initDisplay();
    }

    private void init() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_publish_date);

        Intent intent = getIntent();
        if (intent != null) {
            // The initial selection from the caller. If the user taps nothing, this same value,
            // possibly null, is returned on "ok".
            mSelectedDate = (Time) intent.getSerializableExtra("selected_date_extra");
        }

        mRightTv = (TextView) findViewById(R.id.right_tv);
        // The right title-bar text is hidden by default in the layout and is shown here as the
        // confirm button.
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.ok);

        mListView = (ListView) findViewById(R.id.list_view);
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mRightTv.setOnClickListener(this);
    }

    private void initDisplay() {
        Filters filter=CommonUtils.getFilters(this);
        // With no cached filters, no adapter is created. mAdapter stays null and the list stays
        // empty.
        if(filter!=null){
            ArrayList<Time> times=filter.getTime();
            mAdapter = new PublishDateAdapter(this, times);
            mListView.setAdapter(mAdapter);
            // Set after the adapter is attached so the caller's choice is highlighted.
            mAdapter.setSelectedPublishDate(mSelectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_tv:
                LogUtils.i(TAG, "current date->" + mSelectedDate);
                Intent intent=new Intent();
                // Returns the last tapped date, or the initial one if none was tapped.
                intent.putExtra("selected_date_extra", mSelectedDate);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Time date = (Time) parent.getAdapter().getItem(position);
        if (date != null) {
            LogUtils.i(TAG, "selected date->" + date);
            // The adapter highlight is updated before the field, and the screen does not close
            // until "ok" is pressed.
            mAdapter.setSelectedPublishDate(date);
            mSelectedDate = date;
        }
    }
}
