/*
 * Lists a resume's work-history entries, showing department, position and work time, with an
 * optional delete icon on each row. setCanDel switches every row between view and edit mode by
 * setting a flag and refreshing. While the flag is on, each bound row's icon gets a click handler
 * that passes that row's WorkHistory to the listener set through setOnDeleteWorkHisListener.
 * Subviews are cached in a ViewHolder stored as the row tag.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.WorkHistory;

import java.util.ArrayList;

public class WorkExpListAdpter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<WorkHistory> workHistories;
	/**
	 * Off by default, so delete icons stay hidden until setCanDel(true) is called.
	 */
	private boolean canDel = false;
	private OnDeleteWorkHisListener mListener;

	public WorkExpListAdpter(Context context,
			ArrayList<WorkHistory> workHistories) {
		this.mContext = context;
		this.workHistories = workHistories;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setOnDeleteWorkHisListener(OnDeleteWorkHisListener listener) {
		mListener = listener;
	}

	public int getCount() {
		return workHistories == null ? 0 : workHistories.size();
	}

	public WorkHistory getItem(int position) {
		return workHistories == null ? null : workHistories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.resume_exp_list_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) v.findViewById(R.id.nameTv);
			holder.descriTv = (TextView) v.findViewById(R.id.descTv);
			holder.rangeTv = (TextView) v.findViewById(R.id.rangeTv);
			holder.delImg = (ImageView) v.findViewById(R.id.deleteImg);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final WorkHistory history = getItem(position);

		holder.nameTv.setText(history.getDepartment());
		holder.descriTv.setText(history.getPostion());
		holder.rangeTv.setText(history.getWork_time());

		if (canDel) {
			holder.delImg.setVisibility(View.VISIBLE);
			// A new click listener is set on each bind, so a recycled row deletes the entry it now
			// shows, not the one it was first inflated for.
			holder.delImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (history != null) {
						mListener.onDeleteWorkHis(history);
					}
				}
			});
		} else {
			holder.delImg.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * The refresh makes every visible row rebind, which shows or hides its delete icon to match
	 * the new flag.
	 */
	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView nameTv;
		TextView descriTv;
		TextView rangeTv;
		ImageView delImg;
	}

	/**
	 * Receives the WorkHistory whose delete icon was tapped.
	 */
	public interface OnDeleteWorkHisListener {
		public void onDeleteWorkHis(WorkHistory w);
	}
}
