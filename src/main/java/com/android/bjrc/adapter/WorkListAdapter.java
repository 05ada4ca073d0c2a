/*
 * Shows job listings as rows with two interactive checkboxes: one marks the job as checked, the
 * other toggles its collected state. Both checkboxes write straight into the bound Work object and
 * then notify the optional listeners, while mCheckNums counts check clicks. getCheckWorks gathers
 * the checked jobs from the list. applyComplete clears every check, the count and the cached
 * result, then refreshes. notifyDataSetChange appends a page of works, and notifyCollectedChange
 * sets one item's collected flag from outside; both are followed by a refresh.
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
import com.android.bjrc.activity.OnWorkCheckChangedListener;
import com.android.bjrc.entity.Work;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

public class WorkListAdapter extends BaseAdapter {
	private static final String TAG = "WorkListAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Work> mWorks;
	/**
	 * Result list reused by getCheckWorks and refilled on each call, so a list returned earlier
	 * changes with later calls.
	 */
	private ArrayList<Work> mCheckWorks;
	/**
	 * Goes up or down by one on each check click and is reset only by applyComplete.
	 */
	private int mCheckNums = 0;
	private OnWorkCheckChangedListener checkChangedListener;
	private OnWorkCollectChangedLisenter collectChangedLisenter;

	public WorkListAdapter(Context context, ArrayList<Work> works) {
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

	/**
	 * pos indexes mWorks. collected is stored as 1 or 0 in is_collection, e.g. true stores 1.
	 */
	public void notifyCollectedChange(int pos, boolean collected){
		Work w = mWorks.get(pos);
		w.setIs_collection(collected ? 1 : 0);
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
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
			// Widens each checkbox's touch area by 20 on every side through CommonUtils, so a tap
			// slightly outside the box still reaches it.
			CommonUtils.expandViewTouchDelegate(holder.collectCB, 20,20,20,20);
			CommonUtils.expandViewTouchDelegate(holder.workCB, 20,20,20,20);
			v.setTag(holder);
					
		}else {
			v = convertView;
			holder = (ViewHolder)v.getTag();
		}
       
		final Work w = mWorks.get(position);
		holder.titleTv.setText(w.getTitle());
		holder.timeTv.setText(w.getTime());
		holder.companyTv.setText(w.getCompany_name());
		holder.areaTv.setText(w.getCity());
		String salary = mContext.getResources().getString(R.string.month_salary, w.getSalary());
		holder.salaryTv.setText(salary);
		// Both checked states are set on every bind, so a recycled row shows this Work's state
		// rather than the previous one.
		if(w.isCollection()){
			holder.collectCB.setChecked(true);
		}else {
			holder.collectCB.setChecked(false);
		}
		
		if(w.isChecked()){
			holder.workCB.setChecked(true);
		}else {
			holder.workCB.setChecked(false);;
		}
		
		final ViewHolder holder1 = holder;
		// Listeners are recreated on each bind so their closures refer to the Work this row now
		// shows.
		holder.collectCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips is_collection, e.g. 0 becomes 1 and 1 becomes 0, then pushes the new state
				// to the checkbox and to the collect listener if one is set.
				int  state = w.getIs_collection();
				w.setIs_collection(state == 0? 1 : 0);
				holder1.collectCB.setChecked(w.isCollection());
				if(collectChangedLisenter != null){
					collectChangedLisenter.onWorkCollectChanged(w, w.isCollection());
				}
			}
		});
		
		holder.workCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the old state before flipping. E.g. an unchecked work becomes checked,
				// mCheckNums rises by one, and the listener receives true.
				boolean checked = w.isChecked();
				w.setChecked(!checked);
				if(!checked){
					mCheckNums ++;
				}else {
					mCheckNums --;
				}
				if(checkChangedListener != null){
					checkChangedListener.onWorkCheckChanged(w, !checked);
				}
			}
		});
		holder.workCB.setChecked(w.isChecked());
		return v;
	}

	public ArrayList<Work> getCheckWorks(){
		if(mCheckWorks == null){
			mCheckWorks = new ArrayList<Work>();
		}
		// 每次按当前勾选重新生成，不重复追加
		mCheckWorks.clear();
		// Scans every work's own flag, so the result reflects the Work objects rather than
		// mCheckNums.
		for(Work w : mWorks){
			if(w.isChecked()){
				mCheckWorks.add(w);
			}
		}
		return mCheckWorks;
	}
	
	public int getCheckNums(){
		return mCheckNums;
	}
	
	public OnWorkCheckChangedListener getCheckChangedListener() {
		return checkChangedListener;
	}

	public void setCheckChangedListener(
			OnWorkCheckChangedListener checkChangedListener) {
		this.checkChangedListener = checkChangedListener;
	}

	public OnWorkCollectChangedLisenter getCollectChangedLisenter() {
		return collectChangedLisenter;
	}

	public void setCollectChangedLisenter(
			OnWorkCollectChangedLisenter collectChangedLisenter) {
		this.collectChangedLisenter = collectChangedLisenter;
	}
	
	public interface OnWorkCollectChangedLisenter{
		public void onWorkCollectChanged(Work w, boolean isCheck);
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


	/**
	 * Unchecks every work, zeroes the counter and empties the cached result, then refreshes so the
	 * checkboxes clear on screen.
	 */
	public void applyComplete() {
		mCheckNums = 0;
		for(Work w : mWorks){
			w.setChecked(false);
		}
		
		if(mCheckWorks != null){
			mCheckWorks.clear();
		}
		this.notifyDataSetChanged();
	}
}
