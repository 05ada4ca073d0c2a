/*
 * Shows the child cities of a city passed in under "selected_city_extra", with that city's name as
 * the title, and returns the tapped child to the caller. A tap replaces mSelectedCity, puts it
 * back under the same extra key with RESULT_OK and finishes the activity. The back button finishes
 * without setting a result. If no city arrives, the title is left unchanged and the list gets no
 * adapter.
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
import com.android.bjrc.adapter.CityAdapter;
import com.android.bjrc.entity.City;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;

public class SubChooseCityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ChooseCityActivity";

	private LinearLayout mBackLayout;

	private TextView mCenterTv;

	private ListView mListView;

	private CityAdapter mAdapter;

	private City mSelectedCity;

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
		Intent intent = getIntent();
		if (intent != null) {
			mSelectedCity = (City) intent
					.getSerializableExtra("selected_city_extra");
		}
		if (mSelectedCity != null) {
			mCenterTv.setText(String.valueOf(mSelectedCity.getName()));
		}
		mListView = (ListView) findViewById(R.id.list_view);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initDisplay() {
		if (mSelectedCity != null) {
			// The rows are the parent's children, while the parent itself is handed to the adapter
			// as the selected city.
			ArrayList<City> cities = mSelectedCity.getChild();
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
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The caller reads the chosen child from the same extra key it used to pass in the parent;
		// a null item is ignored and the screen stays open.
		City city = (City) parent.getAdapter().getItem(position);
		if (city != null) {
			LogUtils.i(TAG, "selected city->" + city);
			mSelectedCity = city;

			Intent intent = new Intent();
			intent.putExtra("selected_city_extra", mSelectedCity);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

}
