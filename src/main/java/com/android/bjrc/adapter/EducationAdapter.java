/*
 * Backs a single-choice list of education levels in position_list_item rows and puts a check image
 * on the chosen Education. setSelectedEducation stores the choice and redraws at once. getView
 * compares each row against that choice with equals and reuses recycled rows through a ViewHolder
 * tag.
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
import com.android.bjrc.entity.Education;

import java.util.ArrayList;

public class EducationAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Education> mEducations;
	/**
	 * Null means no row is marked.
	 */
	private Education mSelectedeEducation;
	
	
	public EducationAdapter(Context context, ArrayList<Education> educations) {
		super();
		mContext = context;
		mEducations = educations;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mEducations==null?0:mEducations.size();
	}

	@Override
	public Object getItem(int position) {
		return mEducations==null?null:mEducations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// An empty list or an out-of-range position gives a null view.
		if(mEducations != null && mEducations.size()>0 && mEducations.size()>position){
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.position_list_item, parent, false);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
				holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Education education = mEducations.get(position);
			// String.valueOf shows a null name as the text "null".
			holder.nameTv.setText(String.valueOf(education.getName()));
			
			
			// Matching relies on Education.equals, so the rows that count as selected depend on
			// how that class defines equality. The else branch clears the mark a recycled row may
			// still carry.
			if(mSelectedeEducation!=null && mSelectedeEducation.equals(education)){
				holder.selectedImg.setVisibility(View.VISIBLE);
			}else{
				holder.selectedImg.setVisibility(View.GONE);
			}
			view = convertView;
		}
		return view;
	}


	public void setSelectedEducation(Education education) {
		mSelectedeEducation = education;
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		TextView nameTv;
		ImageView arrowImg,selectedImg;
	}
}
