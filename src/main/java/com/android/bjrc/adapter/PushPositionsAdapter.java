/*
 * Binds PushPositions items to work_list_item rows with title, added time, company, city and a
 * monthly salary text. The two checkbox views are hidden when a row is first inflated. Recycled
 * rows reuse the ViewHolder in their tag. A listener of the nested OnDelCollectedWorkListrener
 * type is kept through a setter and getter. notifyDataSetChange appends to the list the adapter
 * was given.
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
import com.android.bjrc.entity.PushPositions;

import java.util.ArrayList;

public class PushPositionsAdapter extends BaseAdapter {
    private static final String TAG = "PushPositionsAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PushPositions> mPushPositions;
    /**
     * Held for callers through the accessors at the end of the class. It may be null.
     */
    private OnDelCollectedWorkListrener listrener;

    public PushPositionsAdapter(Context context, ArrayList<PushPositions> pushPositions) {
        mContext = context;
        mPushPositions = pushPositions;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mPushPositions == null ? 0 : mPushPositions.size();
    }

    @Override
    public PushPositions getItem(int position) {
        return  mPushPositions == null ? null : mPushPositions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null for a null or empty list or an out-of-range position.
        if (mPushPositions == null || mPushPositions.isEmpty() || mPushPositions.size() <= position)
        	return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.work_list_item, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.companyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            holder.salaryTv = (TextView) convertView.findViewById(R.id.salary_tv);
            holder.workCB = (CheckBox) convertView.findViewById(R.id.work_chk);
            holder.workCB.setVisibility(View.GONE);
            holder.collectCB = (CheckBox) convertView.findViewById(R.id.collect_chk);
            // Checked, then hidden, only when the row is inflated. Recycled rows keep that state.
            holder.collectCB.setChecked(true);
            holder.collectCB.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PushPositions pushPosition = mPushPositions.get(position);
        holder.titleTv.setText(pushPosition.getTitle());
        // The time field shows getAdd_time directly, without conversion.
        holder.timeTv.setText(pushPosition.getAdd_time());
        holder.companyTv.setText(pushPosition.getCompany_name());
        holder.areaTv.setText(pushPosition.getCity());
        // The month_salary resource is formatted with getSalary as its argument.
        String salary = mContext.getResources().getString(R.string.month_salary, pushPosition.getSalary());
        holder.salaryTv.setText(salary);
        holder.collectCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }
    
    public void notifyDataSetChange(ArrayList<PushPositions> pushPositions) {
        // Appends in place to the constructor's list and then redraws. Existing items are not
        // replaced.
        mPushPositions.addAll(pushPositions);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView areaTv;
        TextView salaryTv;
        TextView timeTv;
        CheckBox workCB;
        CheckBox collectCB;
        TextView titleTv;
        TextView companyTv;
    }
    
    /**
     * Callback that receives a CollectedWork.
     */
    public interface OnDelCollectedWorkListrener{
    	 void onDelCollectedWork(CollectedWork work); 
    }

	public OnDelCollectedWorkListrener getOnDelCollectedWorkListrener() {
		return listrener;
	}

	public void setOnDelCollectedWorkListrener(
			OnDelCollectedWorkListrener onDelCollectedWorkListrener) {
		// Overwrites the stored listener, and null is accepted.
		this.listrener = onDelCollectedWorkListrener;
	}
}
