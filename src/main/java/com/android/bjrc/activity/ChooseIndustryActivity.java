/*
 * Lets the user pick up to five industries from the position list in the cached filters, and
 * returns the chosen list to the screen that opened it. Tapping a list row adds or removes that
 * entry in mSelectedPositions in place, with no sub screen. The adapter's marks, the count label
 * and the expandable "selected" panel all reflect that list, so each change is followed by
 * updating the adapter and the count. init must run before initDisplay, because it fills the lists
 * the adapter is built from.
 */
package com.android.bjrc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.IndustryAdapter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择行业
 * 
 */
public class ChooseIndustryActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Log tag passed to LogUtils.
     */
    private static final String TAG = "ChooseIndustryActivity";

    /** 返回button */
    private LinearLayout mBackLayout;
    /** 标题Text */
    private TextView mCenterTv;
    /** 右边Text */
    private TextView mRightTv;

    /** ListView */
    private ListView mListView;
    /** Adapter */
    private IndustryAdapter mAdapter;
    /** 全部行业列表 */
    private ArrayList<PositionEntity.Position> mPositions = null;
    /** 选择行业列表 */
    private ArrayList<PositionEntity.Position> mSelectedPositions = new ArrayList<PositionEntity.Position>();
    /** 展开按钮 */
    private ImageView mExpandingImg;
    /** 展开TextView */
    private TextView mExpandingTv;
    /** 数量Text */
    private TextView mCountTv;
    /** 展开内容区域 */
    private RelativeLayout mIndexTopLayout;
    /** 展开布局 */
    private LinearLayout mSelectedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the function screen, but panel label_tv is not set here, so it keeps the
        // layout's own text.
        setContentView(R.layout.activity_choose_industry);
        
        init();
        initDisplay();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // If no filters are available, mPositions stays null and is passed to the adapter as null.
        Filters filter = CommonUtils.getFilters(this);
        if (filter != null) {
            mPositions = filter.getPosition();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The caller's selection arrives under the key this screen returns it with; a missing
            // extra becomes an empty list so size() and contains() stay usable.
            mSelectedPositions = (ArrayList<PositionEntity.Position>) intent.getSerializableExtra("selected_position_extra");
            if (mSelectedPositions == null) {
                mSelectedPositions = new ArrayList<PositionEntity.Position>();
            }
        }

        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);

        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_industry);

        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.ok);

        mListView = (ListView) findViewById(R.id.industry_list_view);

        mExpandingImg = (ImageView) findViewById(R.id.arrow_img);

        mExpandingTv = (TextView) findViewById(R.id.expanding_tv);

        mCountTv = (TextView) findViewById(R.id.count_tv);

        mIndexTopLayout = (RelativeLayout) findViewById(R.id.index_top_layout);
        mSelectedContainer = (LinearLayout) findViewById(R.id.selected_container);

        // Shows the starting count before any tap.
        updateCountTv();

        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mIndexTopLayout.setOnClickListener(this);
    }

    // 显示
    private void initDisplay() {
        mAdapter = new IndustryAdapter(this, mPositions);
        mListView.setAdapter(mAdapter);
        mAdapter.setSelectedPosition(mSelectedPositions);
    }

    private void updateCountTv() {
        // The selection size is the format argument; with two items selected, 2 is formatted in.
        String count = getString(R.string.industry_index, mSelectedPositions.size());
        mCountTv.setText(count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_layout:
            finish();
            break;
        case R.id.right_tv:
            Intent intent = new Intent();
            // Confirm returns the current list, possibly empty, with RESULT_OK.
            intent.putExtra("selected_position_extra", mSelectedPositions);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.index_top_layout:
            handleSelectedIndustry();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the adapter; null items are ignored.
        PositionEntity.Position positionEntity = (PositionEntity.Position) parent.getAdapter().getItem(position);
        if (positionEntity != null) {
            LogUtils.i(TAG, "positionEntity->" + positionEntity);

            if (mSelectedPositions != null) {
                // The row is matched by equals, so a tap on an already selected entry deselects
                // it.
                if (mSelectedPositions.contains(positionEntity)) {
                    // Removes every equal entry through the iterator, so removal during the loop
                    // is allowed.
                    Iterator<PositionEntity.Position> iterator = mSelectedPositions.iterator();
                    while (iterator.hasNext()) {
                        PositionEntity.Position tempPos = iterator.next();
                        if (tempPos.equals(positionEntity)) {
                            iterator.remove();
                        }
                    }
                    LogUtils.i(TAG, "已经包含  删除");
                } else {
                    // The cap applies only to adding: with five selected, tapping a sixth row
                    // shows a toast and returns with nothing changed, while deselecting still
                    // works because that branch is checked first.
                    if (mSelectedPositions.size() == 5) {
                        ToastUtils.displayCenterToast(this, R.string.max_five_industry);
                        return;
                    }
                    mSelectedPositions.add(positionEntity);
                    LogUtils.i(TAG, "不包含  添加");
                }
                mAdapter.setSelectedPosition(mSelectedPositions);

                updateCountTv();

                // An open panel would now show stale rows, so it is collapsed and its arrow and
                // text reset instead of being rebuilt.
                if (mSelectedContainer.getVisibility() == View.VISIBLE) {
                    mSelectedContainer.removeAllViews();
                    mSelectedContainer.setVisibility(View.GONE);

                    mExpandingTv.setText(R.string.expanding);
                    mExpandingImg.setImageResource(R.drawable.expanding_img);
                }
            }
        }
    }

    // 展开
    @SuppressLint("InflateParams")
    private void handleSelectedIndustry() {
        // Toggles the panel only when something is selected; with an empty selection a header tap
        // does nothing.
        int recordCount = 0;
        if (mSelectedPositions != null) {
            recordCount = mSelectedPositions.size();
        }
        if (recordCount > 0 && mSelectedPositions != null) {
            if (mSelectedContainer.getVisibility() == View.GONE) {
                mExpandingTv.setText(R.string.pack_up);
                mExpandingImg.setImageResource(R.drawable.pack_up);

                mSelectedContainer.setVisibility(View.VISIBLE);

                loadIndustry();
            } else {
                mExpandingTv.setText(R.string.expanding);
                mExpandingImg.setImageResource(R.drawable.expanding_img);

                mSelectedContainer.removeAllViews();
                mSelectedContainer.setVisibility(View.GONE);
            }
        }
    }

    // 加载选择的行业列表
    private void loadIndustry() {
        // Clears old rows before rebuilding so rows never repeat.
        mSelectedContainer.removeAllViews();
        int recordCount = mSelectedPositions.size();
        if (recordCount <= 0) {
            mExpandingTv.setText(R.string.expanding);
            mExpandingImg.setImageResource(R.drawable.expanding_img);

            mSelectedContainer.removeAllViews();
            mSelectedContainer.setVisibility(View.GONE);
        } else {
            // Reverse order puts the last added item first; [A, B] is shown as B, A.
            for (int i = recordCount - 1; i >= 0; i--) {
                View view = LayoutInflater.from(this).inflate(R.layout.industry_item_layout, null);

                final PositionEntity.Position position = mSelectedPositions.get(i);

                TextView industryTv = (TextView) view.findViewById(R.id.industry_tv);
                final String name = position.getName();
                industryTv.setText(name);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.i(TAG, "click item->" + name);

                        // Tapping a panel row removes every entry equal to it, then refreshes the
                        // adapter, the count and the panel.
                        Iterator<PositionEntity.Position> iterator = mSelectedPositions.iterator();
                        while (iterator.hasNext()) {
                            PositionEntity.Position tempPos = iterator.next();
                            if (tempPos.equals(position)) {
                                iterator.remove();
                            }
                        }
                        mAdapter.setSelectedPosition(mSelectedPositions);

                        updateCountTv();

                        // When the last entry is removed, the count is 0 and this call collapses
                        // the panel.
                        loadIndustry();
                    }
                });

                mSelectedContainer.addView(view);
            }
        }
    }

}
