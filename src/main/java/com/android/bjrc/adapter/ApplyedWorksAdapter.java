/*
 * Shows the jobs the user has applied for, one work_list_item row per ApplyedWork with title,
 * time, company, city and a formatted monthly salary. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag. notifyDataSetChange appends a further page to the list the
 * adapter was given and redraws. Both check boxes in the shared row layout are hidden for this
 * list.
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
import com.android.bjrc.entity.ApplyedWork;

import java.util.ArrayList;

public class ApplyedWorksAdapter extends BaseAdapter{
	private static final String TAG = "ApplyedWorksAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ApplyedWork> mWorks;
	
	
	public ApplyedWorksAdapter(Context mContext, ArrayList<ApplyedWork> mWorks) {
		super();
		this.mContext = mContext;
		this.mWorks = mWorks;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mWorks==null?0:mWorks.size();
	}

	@Override
	public ApplyedWork getItem(int position) {
		return mWorks==null?null:mWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Empty data or an out-of-range position yields a null view instead of an exception.
		if(mWorks!= null && !mWorks.isEmpty() && mWorks.size()>position){
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.work_list_item, parent, false);
				holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
				holder.companyTv = (TextView) convertView.findViewById(R.id.company_tv);
				holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
				holder.salaryTv = (TextView)convertView.findViewById(R.id.salary_tv);
				holder.workCB = (CheckBox) convertView.findViewById(R.id.work_chk);
				// Visibility is set only when a row is first inflated; recycled rows keep it
				// because nothing here changes it later.
				holder.workCB.setVisibility(View.GONE);
				holder.collectCB = (CheckBox) convertView.findViewById(R.id.collect_chk);
				// INVISIBLE keeps the box's space in the row, while GONE above removes the other
				// box from the layout.
				holder.collectCB.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			ApplyedWork work = mWorks.get(position);
			holder.titleTv.setText(work.getTitle());
			holder.timeTv.setText(work.getSend_time());
			holder.companyTv.setText(work.getCompany_name());
			holder.areaTv.setText(work.getCity());
			// month_salary is a format string, and the salary value fills its placeholder.
			String salary =mContext.getResources().getString(R.string.month_salary, work.getSalary());
			holder.salaryTv.setText(salary);
			view = convertView;
			
		}
		
		return view;
	}

	private class ViewHolder{
		TextView titleTv;
		TextView timeTv;
		TextView companyTv;
		TextView areaTv;
		TextView salaryTv;
		CheckBox workCB;
		CheckBox collectCB;
	}
	
	/**
	 * Adds to the same list object passed to the constructor, so the caller's list grows too;
	 * items are only appended, never replaced.
	 */
	public void notifyDataSetChange(ArrayList<ApplyedWork>works){
		mWorks.addAll(works);
		notifyDataSetChanged();
	}
}
