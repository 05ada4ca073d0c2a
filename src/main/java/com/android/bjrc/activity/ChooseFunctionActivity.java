/*
 * Lets the user pick job functions from the position list in the cached filters, and hands the
 * chosen list back to the screen that opened it. Tapping a list row opens SubFunctionActivity with
 * that row and the current selection, and onActivityResult either adopts the list it returns or
 * passes it straight on to this screen's caller. mSelectedPositions is the shared state behind the
 * adapter's marks, the count label and the expandable "selected" panel, so each change to it is
 * followed by pushing it to the adapter and refreshing the count. init must run before
 * initDisplay, because the adapter is built from the two lists that init fills.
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
import com.android.bjrc.adapter.FunctionAdapter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择职能
 * 
 */
public class ChooseFunctionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Log tag passed to LogUtils.
     */
    private static final String TAG = "ChooseFunctionActivity";

    /** 返回button */
    private LinearLayout mBackLayout;
    /** 标题Text */
    private TextView mCenterTv;
    /** 右边Text */
    private TextView mRightTv;

    /** ListView */
    private ListView mListView;
    /** Adapter */
    private FunctionAdapter mAdapter;
    /** 全部职能列表 */
    private ArrayList<PositionEntity.Position> mPositions = null;
    /** 选择职能列表 */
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
    /** 已经选择Text */
    private TextView mLabelTv;

    /**
     * The industry screen's layout is reused, so the title and the panel label are reworded in
     * init; init must come before initDisplay because initDisplay reads mPositions and
     * mSelectedPositions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_industry);

        init();
        initDisplay();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        // If no filters are available, mPositions stays null and the adapter is built with null.
        Filters filter = CommonUtils.getFilters(this);
        if (filter != null) {
            mPositions = filter.getPosition();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The caller's current selection comes in under the same key this screen returns it
            // with; a missing extra is swapped for an empty list so later size() calls cannot hit
            // null.
            mSelectedPositions = (ArrayList<PositionEntity.Position>) intent.getSerializableExtra("selected_position_extra");
            if (mSelectedPositions == null) {
                mSelectedPositions = new ArrayList<PositionEntity.Position>();
            }
        }

        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);

        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_function);

        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.ok);

        mListView = (ListView) findViewById(R.id.industry_list_view);

        mExpandingImg = (ImageView) findViewById(R.id.arrow_img);

        mExpandingTv = (TextView) findViewById(R.id.expanding_tv);

        mCountTv = (TextView) findViewById(R.id.count_tv);

        mIndexTopLayout = (RelativeLayout) findViewById(R.id.index_top_layout);
        mSelectedContainer = (LinearLayout) findViewById(R.id.selected_container);

        mLabelTv = (TextView) findViewById(R.id.label_tv);
        // The layout is shared, so the panel label is set to the function wording here.
        mLabelTv.setText(R.string.has_selected_function);

        // Shows the starting count before any interaction; this relies on mSelectedPositions
        // having been made non-null above.
        updateCountTv();

        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // Tapping the header row expands or collapses the panel of selected items.
        mIndexTopLayout.setOnClickListener(this);
    }

    // 显示
    private void initDisplay() {
        mAdapter = new FunctionAdapter(this, mPositions);
        mListView.setAdapter(mAdapter);
        // The adapter is given the same list object this screen later edits, and it is handed the
        // list again after every change.
        mAdapter.setSelectedPosition(mSelectedPositions);
    }

    private void updateCountTv() {
        // The only format argument is the selection size; with three items selected, 3 is
        // formatted into the string.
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
            // Confirm returns the current list, even when it is empty, under the key the caller
            // used to send it in.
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
        // The row object comes from the adapter; a null item is ignored.
        PositionEntity.Position positionEntity = (PositionEntity.Position) parent.getAdapter().getItem(position);
        if (positionEntity != null) {
            LogUtils.i(TAG, "positionEntity->" + positionEntity);

            Intent intent = new Intent(this, SubFunctionActivity.class);
            intent.putExtra("position_extra", positionEntity);
            // Sends the current selection so the sub screen starts from it; its answer arrives in
            // onActivityResult under SUB_FUNCTION_REQUEST_CODE.
            intent.putExtra("selected_position_extra", mSelectedPositions);
            startActivityForResult(intent, ConstantValues.SUB_FUNCTION_REQUEST_CODE);
        }
    }

    // 展开
    @SuppressLint("InflateParams")
    private void handleSelectedIndustry() {
        // With a non-empty selection this toggles the panel: if it is hidden, it is shown and
        // filled; if it is shown, it is cleared and hidden. With an empty selection it calls
        // loadIndustry, whose empty branch forces the panel closed.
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
        } else {
            loadIndustry();
        }
    }

    // 加载选择的行业列表
    private void loadIndustry() {
        // Clears old rows first so repeated calls never stack duplicates.
        mSelectedContainer.removeAllViews();
        int recordCount = mSelectedPositions.size();
        if (recordCount <= 0) {
            mExpandingTv.setText(R.string.expanding);
            mExpandingImg.setImageResource(R.drawable.expanding_img);

            mSelectedContainer.removeAllViews();
            mSelectedContainer.setVisibility(View.GONE);
        } else {
            // Rows are added in reverse order, so the last added item shows first; [A, B, C] is
            // shown as C, B, A.
            for (int i = recordCount - 1; i >= 0; i--) {
                // Inflated with no parent and added to the container below, which is why
                // InflateParams is suppressed.
                View view = LayoutInflater.from(this).inflate(R.layout.industry_item_layout, null);

                final PositionEntity.Position position = mSelectedPositions.get(i);

                TextView industryTv = (TextView) view.findViewById(R.id.industry_tv);
                final String name = position.getName();
                industryTv.setText(name);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtils.i(TAG, "click item->" + name);

                        // Removes every entry equal to the tapped one, using the iterator so the
                        // list can shrink during the loop without a
                        // ConcurrentModificationException.
                        Iterator<PositionEntity.Position> iterator = mSelectedPositions.iterator();
                        while (iterator.hasNext()) {
                            PositionEntity.Position tempPos = iterator.next();
                            if (tempPos.equals(position)) {
                                iterator.remove();
                            }
                        }
                        mAdapter.setSelectedPosition(mSelectedPositions);

                        updateCountTv();

                        // Rebuilds the panel; once the last entry is removed, the count is 0 and
                        // the panel collapses.
                        loadIndustry();
                    }
                });

                mSelectedContainer.addView(view);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case ConstantValues.SUB_FUNCTION_REQUEST_CODE:
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The sub screen's list replaces the selection. handleSelectedIndustry then
                    // toggles the panel, so a hidden panel opens when the new list is non-empty
                    // and an open one closes.
                    mSelectedPositions = (ArrayList<PositionEntity.Position>) data.getSerializableExtra("selected_position_extra");
                    handleSelectedIndustry();
                    updateCountTv();
                    mAdapter.setSelectedPosition(mSelectedPositions);
                }
            } else if (resultCode == ConstantValues.SUB_FUNCTION_RESULT_CODE) {
                if (data != null) {
                    mSelectedPositions = (ArrayList<PositionEntity.Position>) data.getSerializableExtra("selected_position_extra");
                    Intent intent = new Intent();
                    intent.putExtra("selected_position_extra", mSelectedPositions);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        default:
            break;
        }
    }

}
