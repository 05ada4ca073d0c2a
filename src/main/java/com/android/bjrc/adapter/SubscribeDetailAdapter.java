/*
 * Feeds a list of Work entries to a list view as read-only rows. Each row is inflated from
 * work_list_item, its subviews are cached in a ViewHolder stored as the view tag, and recycled
 * rows reuse that holder. Both checkboxes in the shared layout are hidden, so a row shows only
 * title, time, company, city and a formatted monthly salary. notifyDataSetChange appends a further
 * page of works to the held list and then refreshes.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Work;

import java.util.ArrayList;

public class SubscribeDetailAdapter extends BaseAdapter {
	private static final String TAG = "SubscribeDetailAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the same list object passed to the constructor, so appending through
	 * notifyDataSetChange also grows the caller's list.
	 */
	private ArrayList<Work> mWorks;

	public SubscribeDetailAdapter(Context context, ArrayList<Work> works) {
		mContext = context;
		mWorks = works;
		mInflater = LayoutInflater.from(mContext);
	}
	
	
	public int getCount() {
		return mWorks == null ? 0 : mWorks.size();
	}

	public Work getItem(int position) {
		return mWorks == null ? null : mWorks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChange(ArrayList<Work> works) {
		mWorks.addAll(works);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		// A position outside the list returns null instead of a row, e.g. position 5 when the list
		// holds 5 items.
		if (mWorks == null || mWorks.isEmpty() || mWorks.size() <= position) {
			return v;
		}
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.work_list_item, parent, false);
			holder.titleTv = (TextView) v.findViewById(R.id.title_tv);
			holder.timeTv = (TextView) v.findViewById(R.id.time_tv);
			holder.companyTv = (TextView) v.findViewById(R.id.company_tv);
			holder.areaTv = (TextView)v.findViewById(R.id.area_tv); 
			holder.salaryTv = (TextView)v.findViewById(R.id.salary_tv); 
			holder.workCB = (CheckBox)v.findViewById(R.id.work_chk);
			holder.collectCB = (CheckBox)v.findViewById(R.id.collect_chk);
			// GONE frees the work checkbox's space in the layout, while INVISIBLE hides the
			// collect checkbox but keeps its space.
			holder.workCB.setVisibility(View.GONE);
			holder.collectCB.setVisibility(View.INVISIBLE);
			v.setTag(holder);
					
		}else {
			v = convertView;
			holder = (ViewHolder)v.getTag();
		}
       
		Work w = mWorks.get(position);
		holder.titleTv.setText(w.getTitle());
		holder.timeTv.setText(w.getTime());
		holder.companyTv.setText(w.getCompany_name());
		holder.areaTv.setText(w.getCity());
		// Fills the month_salary format string with the work's salary value, so the row shows the
		// formatted text rather than the raw value.
		String salary = mContext.getResources().getString(R.string.month_salary, w.getSalary());
		holder.salaryTv.setText(salary);

		return v;
	}

	
	private class ViewHolder {
		TextView titleTv;
		TextView timeTv;
		TextView companyTv;
        TextView areaTv;
        TextView salaryTv;
        CheckBox collectCB;
        CheckBox workCB;
	}
}
