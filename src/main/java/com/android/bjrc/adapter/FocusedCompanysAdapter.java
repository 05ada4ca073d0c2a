/*
 * Lists the companies the user follows, filling focused_company_list_item rows with the follow
 * time, company name and nature, plus a cancel button in each row. Tapping that button hands the
 * row's FocusedCompany to an optional OnCancelFocusCompanyListener so the owner can unfollow it.
 * getView reuses rows through a ViewHolder tag. notifyDataSetChange appends another page and
 * redraws.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.FocusedCompany;

import java.util.ArrayList;

public class FocusedCompanysAdapter extends BaseAdapter{
	private static final String TAG = "FocusCompanysAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FocusedCompany> mCompanys;
	/**
	 * Optional, and while it is null, cancel taps do nothing.
	 */
	private OnCancelFocusCompanyListener listener;
	
	
	
	public FocusedCompanysAdapter(Context mContext ,
			ArrayList<FocusedCompany> works){
		super();
		this.mContext = mContext;
		this.mCompanys = works;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mCompanys==null?0:mCompanys.size();
	}

	@Override
	public FocusedCompany getItem(int position) {
		return mCompanys==null?null:mCompanys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Returns null instead of a row for an empty list or an out-of-range position.
		if(mCompanys!= null && !mCompanys.isEmpty() && mCompanys.size()>position){
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.focused_company_list_item, parent, false);
				holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
				holder.companyNameTv = (TextView) convertView.findViewById(R.id.company_nameTv);
				holder.natureTv = (TextView) convertView.findViewById(R.id.company_natureTv);
				holder.noticeTv = (TextView)convertView.findViewById(R.id.company_noticeTv);
				holder.cancelBtn = (Button)convertView.findViewById(R.id.cancel_focusBtn);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final FocusedCompany company = mCompanys.get(position);
			holder.timeTv.setText(company.getAdd_time());
			holder.companyNameTv.setText(company.getCompany_name());
			holder.natureTv.setText(company.getNature());
			
			// The listener is replaced on every bind, so a recycled row's button always refers to
			// the company that row now shows.
			holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onCancelFoucusCompany(company);
					}
				}
			});
			view = convertView;
			
		}
		
		return view;
	}

	private static class ViewHolder{
		TextView timeTv;
		TextView companyNameTv;
		TextView natureTv;
		TextView noticeTv;
		Button cancelBtn;
	}
	
	/**
	 * Appends to the list passed to the constructor, so earlier items stay and the caller's list
	 * grows as well.
	 */
	public void notifyDataSetChange(ArrayList<FocusedCompany>companys){
		mCompanys.addAll(companys);
		notifyDataSetChanged();
	}
	
	/**
	 * Called with the company whose cancel button was tapped.
	 */
	public interface OnCancelFocusCompanyListener{
		void onCancelFoucusCompany(FocusedCompany company);
	}

	public OnCancelFocusCompanyListener getListener() {
		return listener;
	}

	public void setOnCancelFocusCompanyListener(
			OnCancelFocusCompanyListener listener) {
		this.listener = listener;
	}
	
	
	
}
