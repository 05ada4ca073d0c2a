/*
 * Lists the jobs the user has saved, drawing each CollectedWork into the shared work_list_item row
 * with title, time, company, city and monthly salary. The collect check box stays visible and
 * checked. Tapping it hands that row's work to an optional OnDelCollectedWorkListrener so the
 * owner can remove it. getView reuses rows through a ViewHolder tag, and notifyDataSetChange
 * appends another page to the caller's list and redraws.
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
import com.android.bjrc.entity.CollectedWork;

import java.util.ArrayList;

public class CollectedWorksAdapter extends BaseAdapter{
	private static final String TAG = "ApplyedWorksAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CollectedWork> mWorks;
	/**
	 * Null until set, and while null, taps on the box are ignored.
	 */
	private OnDelCollectedWorkListrener listrener;
	
	
	
	public CollectedWorksAdapter(Context mContext,
			ArrayList<CollectedWork> mWorks){
		super();
		this.mContext = mContext;
		this.mWorks = mWorks;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mWorks==null?0:mWorks.size();
	}

	@Override
	public CollectedWork getItem(int position) {
		return mWorks==null?null:mWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Returns null instead of a row for an empty list or an out-of-range position.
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
				holder.workCB.setVisibility(View.GONE);
				holder.collectCB = (CheckBox) convertView.findViewById(R.id.collect_chk);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final CollectedWork work = mWorks.get(position);
			holder.titleTv.setText(work.getTitle());
			holder.timeTv.setText(work.getSend_time());
			holder.companyTv.setText(work.getCompany_name());
			holder.areaTv.setText(work.getCity());
			String salary =mContext.getResources().getString(R.string.month_salary, work.getSalary());
			holder.salaryTv.setText(salary);
			// 每行都是已收藏的职位，复用的行也重新勾选
			holder.collectCB.setChecked(true);
			// A fresh listener is attached on every bind, so a recycled row reports the work it
			// shows now, not the one it was first built for.
			holder.collectCB.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listrener !=null){
						// The tap also toggles the box itself; the next bind of this row sets it
						// back to checked.
						listrener.onDelCollectedWork(work);
					}
				}
			});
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
	 * Adds to the list given to the constructor, so the caller sees the new items as well.
	 */
	public void notifyDataSetChange(ArrayList<CollectedWork>works){
		mWorks.addAll(works);
		notifyDataSetChanged();
	}
	
	/**
	 * The owning screen implements this and receives the CollectedWork whose box was tapped.
	 */
	public interface OnDelCollectedWorkListrener{
		void onDelCollectedWork(CollectedWork work);
	}

	public OnDelCollectedWorkListrener getOnDelCollectedWorkListrener() {
		return listrener;
	}

	public void setOnDelCollectedWorkListrener(
			OnDelCollectedWorkListrener onDelCollectedWorkListrener) {
		this.listrener = onDelCollectedWorkListrener;
	}
	
}
