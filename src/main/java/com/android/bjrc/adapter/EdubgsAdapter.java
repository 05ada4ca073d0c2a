/*
 * Shows a resume's education entries, putting the school, the specialty with education level, and
 * the study period into each resume_exp_list_item row. The canDel flag switches every row into
 * delete mode. In that mode a delete icon appears and hands its EduBg to an optional
 * OnDeleteEduBgsListener. setCanDel flips the flag and redraws the list.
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
import com.android.bjrc.entity.EduBg;

import java.util.ArrayList;

public class EdubgsAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<EduBg>eduBgs;
	/**
	 * Starts false, so rows show no delete icon until setCanDel(true) is called.
	 */
	private boolean canDel = false;
	
	private OnDeleteEduBgsListener mListener;
	
	public EdubgsAdapter(Context mContext, ArrayList<EduBg> mEduBgs) {
		super();
		this.mContext = mContext;
		eduBgs = mEduBgs;
		mInflater = LayoutInflater.from(mContext);
	}

	
	public void setOnDeleteEduBgsListener(
			OnDeleteEduBgsListener onDeleteEduBgsListener) {
		mListener = onDeleteEduBgsListener;
	}


	@Override
	public int getCount() {
		return eduBgs==null?0:eduBgs.size();
	}

	@Override
	public EduBg getItem(int position) {
		return eduBgs==null?null:eduBgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if(v == null){
			 // The row is inflated without a parent, so the inflater does not apply the layout
			 // parameters on the row's root element.
			 v = mInflater.inflate(R.layout.resume_exp_list_item, null);
			 holder = new ViewHolder();
			 holder.nameTv = (TextView) v.findViewById(R.id.nameTv);
			 holder.descriTv = (TextView) v.findViewById(R.id.descTv);
			 holder.rangeTv = (TextView) v.findViewById(R.id.rangeTv);
			 holder.delImg = (ImageView) v.findViewById(R.id.deleteImg);
			 v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		// getView does no range or null check, so the list must be non-null and hold this
		// position.
		final EduBg eduBg =getItem(position);
		holder.nameTv.setText(eduBg.getGraduate_school());
		// Specialty and level are joined by a space; the period line is the start value, a double
		// dash, then the end value.
		holder.descriTv.setText(eduBg.getSpecialty_name() + " " + eduBg.getEducation().getName());
		holder.rangeTv.setText(eduBg.getStart_time() + "——" + eduBg.getEnd_time());
		if(canDel){
			holder.delImg.setVisibility(View.VISIBLE);
			holder.delImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mListener!=null){
						mListener.onDeleteEduBgs(eduBg);
					}
				}
			});
		}else{
			// Only visibility changes here; an earlier listener may stay on the icon, but a GONE
			// view takes no taps.
			holder.delImg.setVisibility(View.GONE);
		}
		return v;
	}
	
	private static class ViewHolder{
		TextView nameTv;
		TextView descriTv;
		TextView rangeTv;
		ImageView delImg;
	}

	public void setCanDel(boolean is){
		canDel = is;
		notifyDataSetChanged();
	}
	
	public interface OnDeleteEduBgsListener{
		void onDeleteEduBgs(EduBg eduBg);
	}
}
