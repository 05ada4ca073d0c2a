/*
 * Lets the user pick a date on three wheels (year, month, day) and reports the confirmed choice to
 * the host activity. onViewCreated looks up the views and wires the buttons. onActivityCreated
 * then fills the wheels, so the views must exist before initDisplay runs. The year wheel spans 61
 * years ending with the current year. Changing the year or month rebuilds the day wheel so it has
 * that month's length. Confirming closes the picker and passes the year, month and day as strings
 * to setDateTv.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.EditPersonalActivity;
import com.android.bjrc.lib.wheel.OnWheelChangedListener;
import com.android.bjrc.lib.wheel.OnWheelClickedListener;
import com.android.bjrc.lib.wheel.WheelView;
import com.android.bjrc.lib.wheel.adapter.ArrayWheelAdapter;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;

import java.util.Calendar;

/**
 * Year/month/day wheel picker. dismiss and setDateTv cast the host to EditPersonalActivity;
 * ChooseDateFragment1-4 override them for their own hosts.
 */
public class ChooseDateFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "ChooseDateFragment";
	private WheelView mMonthView;
	private WheelView mDayView;
	private WheelView mYearView;
	/**
	 * Parallel arrays: mYears holds the labels and mDigitalYears the numeric years; index 60 is
	 * the current year and index 0 is sixty years earlier.
	 */
	private String[] mYears = new String[61];
	private int[] mDigitalYears= new int[61];
	/**
	 * -1 means no preset date, so initDisplay keeps the current-date selection; month and day are
	 * 1-based.
	 */
	private int mOriginalYear = -1;
	private int mOriginalMonth = 1;
	private int mOriginalDay = 1;
	private String mTitle = "";
	protected Activity mActivity;
	private String[] mMonths = { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月",
			"9月", "10月", "11月", "12月" };
	private boolean mIsInShoolTime = true;
	private ImageView mOkImg;
	private ImageView mCloseImg;
	private View mMarkView;
	private TextView mTitleTv;

	/**
	 * Added only to the year and month wheels, so moving the day wheel never rebuilds the day
	 * list.
	 */
	public OnWheelChangedListener mListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(mYearView, mMonthView, mDayView);
		}
	};

	/**
	 * A tapped item is scrolled into the selected position with animation.
	 */
	public OnWheelClickedListener mClickListener = new OnWheelClickedListener() {
		public void onItemClicked(WheelView wheel, int itemIndex) {
			wheel.setCurrentItem(itemIndex, true);
		}
	};
	
	public ChooseDateFragment(){
		super();
	}
	
	public boolean ismIsInShoolTime() {
		return mIsInShoolTime;
	}

	public void setIsInShoolTime(boolean isInShoolTime) {
		this.mIsInShoolTime = isInShoolTime;
	}

	public void  setTitle(String title){
		mTitle = title;
	}

	/**
	 * Presets the date to select; month and day are 1-based like setYearMonthDay.
	 */
	public ChooseDateFragment(int year,int month,int day){
		mOriginalYear = year;
		mOriginalMonth = month;
		mOriginalDay = day;
	}
	
	public void setYearMonthDay(int year,int month,int day){
		mOriginalYear = year;
		mOriginalMonth = month;
		mOriginalDay = day;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choose_date, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDisplay();
	}

	private void initViews(View view) {
		mTitleTv = (TextView)view.findViewById(R.id.title_tv);
		mMarkView = view.findViewById(R.id.top_mark);
		mCloseImg= (ImageView)view.findViewById(R.id.close_img);
		mOkImg = (ImageView)view.findViewById(R.id.ok_img);
		mMonthView = (WheelView) view.findViewById(R.id.month);
		mYearView = (WheelView) view.findViewById(R.id.year);
		mDayView = (WheelView) view.findViewById(R.id.day);
		initEvents();
	}

	private void initEvents() {
		mMarkView.setOnClickListener(this);
		mOkImg.setOnClickListener(this);
		mCloseImg.setOnClickListener(this);
	}

	private void initDisplay() {
		// Falls back to the default title resource when no title was set.
		if(CommonUtils.isNull(mTitle)){
			mTitle = getString(R.string.choose_date);
		}
		mTitleTv.setText(new StringBuilder().append(mTitle).toString());
		
		final Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		for(int i=0; i<=60; i++){
			// Example: with current year N, index 0 is N-60, index 50 is N-10 and index 60 is N.
			mYears[i] = new StringBuilder().append(curYear-(60-i)).append("年").toString();
			mDigitalYears[i] = curYear-(60-i);
		}

		// Index 50, ten years before the current year, is both highlighted and selected by
		// default.
		mYearView.setViewAdapter(new DateArrayAdapter(mActivity, mYears, 50));
		mYearView.setCurrentItem(50);
		mYearView.addChangingListener(mListener);
		mYearView.addClickingListener(mClickListener);

		// Calendar.MONTH is 0-based, so it indexes mMonths and the month wheel directly.
		int curMonth = calendar.get(Calendar.MONTH);
		mMonthView.setViewAdapter(new DateArrayAdapter(mActivity,mMonths, curMonth));
		mMonthView.setCurrentItem(curMonth);
		mMonthView.addChangingListener(mListener);
		mMonthView.addClickingListener(mClickListener);

		// The day wheel is built for the selected year and month before today's day is selected on
		// it.
		updateDays(mYearView, mMonthView, mDayView);
		mDayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		mDayView.addClickingListener(mClickListener);
		// The preset applies only when its year falls inside the 61-year range; otherwise the loop
		// finishes and the current-date defaults stay.
		if(mOriginalYear != -1){
			for(int i=0; i<=60; i++){
				if(mDigitalYears[i] == mOriginalYear){
					LogUtils.i(TAG, "mOriginalYear->"+mOriginalYear);
					mYearView.setCurrentItem(i);
					mMonthView.setCurrentItem(mOriginalMonth-1);
					mDayView.setCurrentItem(mOriginalDay-1);
					return;
				}
			}
		}
	}

	
	public void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Today is read before the calendar is changed and only sets which day the new adapter
		// highlights.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// start from the first day so switching to a shorter month does not roll over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, mDigitalYears[year.getCurrentItem()]);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// Example: February of a leap year gives 29, so the wheel gets labels 1 to 29.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDays];
		for (int i = 0; i < days.length; i++) {
			days[i] = new StringBuilder().append(i + 1).append("日").toString();
		}
		DateArrayAdapter adapter = new DateArrayAdapter(mActivity, days, today - 1);
		day.setViewAdapter(adapter);

		// Keeps the selection in range, e.g. day 31 selected then switching to a 30-day month
		// selects day 30.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}
	
    /**
     * Highlights the entry whose index equals the value given at construction; configureTextView
     * compares against the index recorded by the latest getItem call.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (this.currentItem == this.currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            this.currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_img:
		// Tapping the mask above the wheels closes the picker the same way as the close button.
		case R.id.top_mark:
			dismiss();
			break;
		case R.id.ok_img:
			handleConfirmBtn();
			break;

		default:
			break;
		}
	}
	
	protected void dismiss() {
		((EditPersonalActivity) mActivity).closeChooseDateFragment();
	}

	protected void setDateTv(String year, String month, String day) {
		((EditPersonalActivity) mActivity).setDateTv(year, month, day);
	}
	
	private void handleConfirmBtn(){
		String selectedYear = mYears[mYearView.getCurrentItem()];
		String selectedMonth = new StringBuilder().append(mMonthView.getCurrentItem()+1).toString();
		String selectedDay = new StringBuilder().append(mDayView.getCurrentItem()+1).toString();
		// The substring drops the last character of the year label, leaving the digits; month and
		// day are indexes plus one, e.g. month index 0 becomes "1".
		String selectedDate = new StringBuilder().append(selectedYear.substring(0, selectedYear.length()-1)).append("-").append(selectedMonth).append("-").append(selectedDay).toString();
		// The picker is closed first, then the host receives the chosen values; selectedDate is
		// only logged.
		dismiss();
		setDateTv(selectedYear.substring(0, selectedYear.length()-1), selectedMonth, selectedDay);
		LogUtils.i(TAG, selectedDate);
	}

}
