/*
 * Lets the user pick up to five sub-functions under one parent Position passed in the launching
 * Intent, then returns the picked list to the caller. onCreate must run initData before init,
 * because init reads the parent's children and name from mPosition. The shared mSelectedPositions
 * list holds the selection: list-row clicks toggle entries in it, and the expandable panel built
 * by loadIndustry shows those entries and removes them on click. After every change the adapter's
 * highlight and the count label are refreshed from that list. Leaving by the back row, the system
 * back key or the OK text puts the list into the result Intent.
 */
package com.android.bjrc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.adapter.IndustryAdapter;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.PositionEntity.Position;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SubFunctionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SubFunctionActivity";

    private LinearLayout mBackLayout;
    private LinearLayout mSelectedContainer;
    private TextView mCenterTv;
    private TextView mLabelTv;
    private TextView mRightTv;
    private ImageView mExpandingImg;
    private TextView mExpandingTv;

    private IndustryAdapter mAdapter;

    /**
     * Children of the parent position, shown as the list rows; filled in init from mPosition.
     */
    private ArrayList<Position> mPositions = null;
    /**
     * Current picks, in the order they were added; initData replaces it with the caller's list
     * when one is passed, so earlier picks show as already selected.
     */
    private ArrayList<Position> mSelectedPositions = new ArrayList<Position>();
    private TextView mCountTv;
    private ListView mListView;
    private RelativeLayout mIndexTopLayout;
    private Position mPosition;

    /**
     * onCreate
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_industry);
        initData();
        init();
        initDisplay();
    }

    /**
     * 数据处理
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = (Position) intent.getSerializableExtra("position_extra");
            // A missing extra yields null, which the next check replaces with an empty list so
            // later size and contains calls have a list to work on.
            mSelectedPositions = (ArrayList<Position>) intent.getSerializableExtra("selected_position_extra");
            if (mSelectedPositions == null) {
                mSelectedPositions = new ArrayList<PositionEntity.Position>();
            }
        }
    }

    /**
     * 初始化View
     */
    private void init() {
        mPositions = mPosition.getChild();
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(mPosition.getName());
        mLabelTv = (TextView) findViewById(R.id.label_tv);
        mLabelTv.setText(R.string.has_selected_function);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.ok);
        
        mListView = (ListView) findViewById(R.id.industry_list_view);
        mExpandingImg = (ImageView) findViewById(R.id.arrow_img);
        mExpandingTv = (TextView) findViewById(R.id.expanding_tv);
        mCountTv = (TextView) findViewById(R.id.count_tv);
        mIndexTopLayout = (RelativeLayout) findViewById(R.id.index_top_layout);
        mSelectedContainer = (LinearLayout) findViewById(R.id.selected_container);
        // Has to run after mCountTv is found, since it writes the current number of picks into it.
        updateCountTv();
        initEvents();
    }

    /**
     * 初始化单击事件
     */
    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mIndexTopLayout.setOnClickListener(this);
    }

    private void initDisplay() {
        mAdapter = new IndustryAdapter(this, mPositions);
        mListView.setAdapter(mAdapter);
        // Handing over the selection after setAdapter marks the rows the caller had already
        // chosen.
        mAdapter.setSelectedPosition(mSelectedPositions);
    }

    private void updateCountTv() {
        // The pick count fills the placeholder of the industry_index string; three picks put 3
        // into that text.
        String count = getString(R.string.industry_index, mSelectedPositions.size());
        mCountTv.setText(count);
    }

    /**
     * 单击事件
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_layout:
            Intent intent = new Intent();
            // The back row and the OK text differ only in result code, RESULT_OK here against
            // SUB_FUNCTION_RESULT_CODE below, so the caller can tell a confirm from a back-out
            // while receiving the list either way.
            intent.putExtra("selected_position_extra", mSelectedPositions);
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.right_tv:
            Intent intent2 = new Intent();
            intent2.putExtra("selected_position_extra", mSelectedPositions);
            setResult(ConstantValues.SUB_FUNCTION_RESULT_CODE, intent2);
            finish();
            break;
        case R.id.index_top_layout:
            handleSelectedIndustry();
            break;
        default:
            break;
        }
    }

    /**
     * 列表中的行被单击
     * 
     * @param parent
     *            listView
     * @param view
     *            被单击的item对应的整个view
     * @param position
     *            被单击行的索引
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Position positionEntity = (Position) adapter.getItem(position);
        if (positionEntity != null) {
            LogUtils.i(TAG, "positionEntity->" + positionEntity);
            if (mSelectedPositions != null) {
                // A row that is already picked is toggled off. The iterator loop removes every
                // entry equal to it, so duplicates carried in from the caller are cleared too.
                // Removing through the iterator avoids a ConcurrentModificationException.
                if (mSelectedPositions.contains(positionEntity)) {
                    Iterator<PositionEntity.Position> iterator = mSelectedPositions.iterator();
                    PositionEntity.Position tempPos;
                    while (iterator.hasNext()) {
                        tempPos = iterator.next();
                        if (tempPos.equals(positionEntity)) {
                            iterator.remove();
                        }
                    }
                    LogUtils.i(TAG, "已经包含  删除");
                } else {
                    // Cap of five picks: with five already chosen, a new row only shows a toast
                    // and returns before the adapter or count is touched. Removing is always
                    // allowed, so the user can drop one pick and choose another.
                    if (mSelectedPositions.size() == 5) {
                        ToastUtils.displayCenterToast(this, R.string.max_five_function);
                        return;
                    }
                    mSelectedPositions.add(positionEntity);
                    LogUtils.i(TAG, "不包含  添加");
                }
                mAdapter.setSelectedPosition(mSelectedPositions);
                updateCountTv();
                // An open panel would still show the old picks, so it is emptied and collapsed;
                // the user reopens it to see the new list.
                if (mSelectedContainer.getVisibility() == View.VISIBLE) {
                    mSelectedContainer.removeAllViews();
                    mSelectedContainer.setVisibility(View.GONE);
                    mExpandingTv.setText(R.string.expanding);
                    mExpandingImg.setImageResource(R.drawable.expanding_img);
                }
            }
        }
    }

    /**
     * 处理已经选择的行业列表
     */
    @SuppressLint("InflateParams")
    private void handleSelectedIndustry() {
        int recordCount = 0;
        if (mSelectedPositions != null) {
            recordCount = mSelectedPositions.size();
        }
        // Only the pick count matters here; with no picks a header click does nothing, so the
        // panel cannot open empty.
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

    /**
     * 显示已选择的职能列表，单击某项将其移除
     */
    private void loadIndustry() {
        mSelectedContainer.removeAllViews();
        int recordCount = mSelectedPositions.size();
        // Reached when the last entry was removed from inside the panel; the panel collapses and
        // its label resets instead of staying open and empty.
        if (recordCount <= 0) {
            mExpandingTv.setText(R.string.expanding);
            mExpandingImg.setImageResource(R.drawable.expanding_img);
            mSelectedContainer.removeAllViews();
            mSelectedContainer.setVisibility(View.GONE);
        } else {
            View view = null;
            Position position = null;
            // Walks backwards, so the most recent pick appears at the top; picks A, B, C show as
            // C, B, A.
            for (int i = recordCount - 1; i >= 0; i--) {
                view = LayoutInflater.from(this).inflate(R.layout.industry_item_layout, null);
                position = mSelectedPositions.get(i);
                TextView industryTv = (TextView) view.findViewById(R.id.industry_tv);
                final String name = position.getName();
                industryTv.setText(name);
                // A final copy lets this row's click handler capture its own Position rather than
                // the changing loop variable.
                final Position tempPos = position;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.i(TAG, "click item->" + name);
                        Iterator<PositionEntity.Position> iterator = mSelectedPositions.iterator();
                        PositionEntity.Position tempPo;
                        while (iterator.hasNext()) {
                            tempPo = iterator.next();
                            if (tempPo.equals(tempPos)) {
                                iterator.remove();
                            }
                        }
                        mAdapter.setSelectedPosition(mSelectedPositions);
                        updateCountTv();
                        // Rebuilds the panel from the changed list; when this removal empties the
                        // list, the panel closes through the empty branch above.
                        loadIndustry();
                    }
                });
                mSelectedContainer.addView(view);

            }
        }
    }
    

    @Override
    public void onBackPressed() {
        // Same result as the back row, so the system back key also hands the picks back with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("selected_position_extra", mSelectedPositions);
        setResult(RESULT_OK, intent);
        finish();
    }

}
