/*
 * Shows the city list from the cached filters and returns the chosen city to the caller under
 * "selected_city_extra". A city with a non-empty child list opens SubChooseCityActivity for a
 * second level instead of returning. Its result is passed back up unchanged. A city with no
 * children is returned at once. Cancelling the sub-level leaves this list open.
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
import com.android.bjrc.adapter.CityAdapter;
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;

public class ChooseCityActivity extends BaseActivity implements OnClickListener,
    OnItemClickListener {

    private static final String TAG = "ChooseCityActivity";

    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private ListView mListView;
    private CityAdapter mAdapter;
    private City mSelectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the date picker's layout, which provides the back_layout, center_tv and list_view
        // ids used here.
        setContentView(R.layout.activity_choose_date);
        init();
        initEvents();
        initDisplay();
    }

    private void init() {
        mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
        mCenterTv = (TextView) findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.choose_work_place);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller's current choice is passed to the adapter for highlighting, and may be
            // null.
            mSelectedCity = (City) intent.getSerializableExtra("selected_city_extra");
            String title = intent.getStringExtra("title_extra");
            // A non-empty "title_extra" replaces the default title.
            if(!CommonUtils.isNull(title)){
                mCenterTv.setText(title+"");
            }
        }

        mListView = (ListView) findViewById(R.id.list_view);
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initDisplay() {
        Filters filter=CommonUtils.getFilters(this);
        // With no cached filters, no adapter is set and the list stays empty.
        if(filter!=null){
            ArrayList<City> cities=filter.getCity();
            mAdapter = new CityAdapter(this, cities);
            mAdapter.setSelectedCity(mSelectedCity);
            mListView.setAdapter(mAdapter);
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
        // The item is read from the parent's adapter.
        City city = (City) parent.getAdapter().getItem(position);
        if (city != null) {
            LogUtils.i(TAG, "selected city->" + city);
            mSelectedCity=city;
            // A city with at least one child goes one level deeper. A null or empty child list
            // counts as a leaf.
            if(mSelectedCity.getChild()!=null && !mSelectedCity.getChild().isEmpty()){//有子类别
                Intent intent=new Intent(this,SubChooseCityActivity.class);
                intent.putExtra("selected_city_extra", mSelectedCity);
                // The tapped parent city is passed so the sub-screen can list its children.
                startActivityForResult(intent, ConstantValues.SUB_LAUNCH_WORKPLACE_REQUEST_CODE);//跳到下级
            }else{
                Intent intent=new Intent();
                intent.putExtra("selected_city_extra", mSelectedCity);
                // A leaf city is returned at once under the same extra key the caller used for
                // input.
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
        case ConstantValues.SUB_LAUNCH_WORKPLACE_REQUEST_CODE:
            // Only the sub-city request code is handled. Other request codes are ignored here.
            handlerSubCityResult(resultCode,data);
            break;
        }
    }

    /**有下级子分类*/
    private void handlerSubCityResult(int resultCode, Intent data) {
        // Only an OK result with data is passed on. A back press or cancel in the sub-screen keeps
        // this list open for another pick.
        if(resultCode==Activity.RESULT_OK && data!=null){//按确定
            City city=(City)data.getSerializableExtra("selected_city_extra");
            //将结果回调
            Intent intent=new Intent();
            intent.putExtra("selected_city_extra", city);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
}
