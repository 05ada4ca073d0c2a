/*
 * Backs the top level of a job-function picker. Each row shows a Position name and, when any
 * chosen sub-positions belong to it, how many there are. getView counts the matches in
 * mSelectedPositions for each row as the row is bound. setSelectedPosition swaps in a new
 * selection list and redraws so the counts update.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.PositionEntity;

import java.util.ArrayList;

public class FunctionAdapter extends BaseAdapter{
	private static final String TAG = "FunctionAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PositionEntity.Position> mPositions;
	/**
	 * Public and empty at first; a selected position counts toward the row whose id equals that
	 * position's fid.
	 */
	public ArrayList<PositionEntity.Position> mSelectedPositions = new ArrayList<PositionEntity.Position>();
	
	public FunctionAdapter(Context context, ArrayList<PositionEntity.Position> positions) {
		super();
		mContext = context;
		mPositions = positions;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mPositions==null?0:mPositions.size();
	}

	@Override
	public Object getItem(int position) {
		return mPositions==null?null:mPositions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(mPositions != null && !mPositions.isEmpty() && mPositions.size()>position){
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.function_list_item, parent, false);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.selectedCountTv = (TextView) convertView.findViewById(R.id.selected_count_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			PositionEntity.Position positionEntity = mPositions.get(position);
			String name = positionEntity.getName();
			holder.nameTv.setText(name);
			String id = positionEntity.getId();
			int count = 0;
			// A null selection list counts as nothing selected.
			if(mSelectedPositions!=null){
				for(PositionEntity.Position selectedPosition : mSelectedPositions){
					String fid = selectedPosition.getFid();
					// For example, if the selection holds three positions with fid "12" and this
					// row's id is "12", count becomes 3 and the row shows has_choose_count filled
					// with 3.
					if(id.equals(fid)){
						count++;
					}
				}
			}
			if(count>0){
				holder.selectedCountTv.setVisibility(View.VISIBLE);
				holder.selectedCountTv.setText(mContext.getResources().getString(R.string.has_choose_count,count));
			}else{
				holder.selectedCountTv.setVisibility(View.GONE);
				// The text is reset as well, so a hidden recycled row holds no old count.
				holder.selectedCountTv.setText(mContext.getResources().getString(R.string.has_choose_count,0));
			}
			
			view = convertView;
		}
		return view;
	}

	private class ViewHolder{
		TextView nameTv,selectedCountTv;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up on the
	 * next redraw.
	 */
	public void setSelectedPosition(ArrayList<PositionEntity.Position> selectedPositions){
		mSelectedPositions = selectedPositions;
		notifyDataSetChanged();
	}
}
