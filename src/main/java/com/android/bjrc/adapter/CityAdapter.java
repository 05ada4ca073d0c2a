/*
 * Backs a city picker built from position_list_item rows. Each row shows the city name, an arrow
 * when the city has child entries, and a check mark on the selected city. getView binds rows
 * through a ViewHolder tag kept on recycled views. setSelectedCity only stores the choice, so the
 * caller must refresh the list before the mark moves.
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
import com.android.bjrc.entity.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<City> mCities;
	/**
	 * Rows are matched to this by id, so a different object with the same id still counts as
	 * selected.
	 */
	private City mSelectedCity = null;
	
	
	public CityAdapter(Context context, ArrayList<City> areas) {
		super();
		mContext = context;
		mCities = areas;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public City getSelectedCity() {
		return mSelectedCity;
	}

	public void setSelectedCity(City mSelectedCity) {
		this.mSelectedCity = mSelectedCity;
	}

	@Override
	public int getCount() {
		return mCities==null?0:mCities.size();
	}

	@Override
	public Object getItem(int position) {
		return mCities==null?null:mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(mCities != null && mCities.size()>0 && mCities.size()>position){
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.position_list_item, parent, false);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
				holder.selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			City city = mCities.get(position);
			// String.valueOf turns a null name into the text "null" instead of failing.
			holder.nameTv.setText(String.valueOf(city.getName()));
			// When no city is selected, the check mark keeps whatever visibility the recycled row
			// already had.
			if(mSelectedCity!=null){
				if(mSelectedCity.getId().equals(city.getId())){
					holder.selectedImg.setVisibility(View.VISIBLE);
				}else{
					holder.selectedImg.setVisibility(View.GONE);
				}
				
			}
			// A city with children shows the arrow and never the check mark, even when its id
			// matches the selection.
			if(city.getChild()==null || city.getChild().isEmpty()){
				holder.arrowImg.setVisibility(View.GONE);
			}else{
				holder.arrowImg.setVisibility(View.VISIBLE);
				holder.selectedImg.setVisibility(View.GONE);
			}
			view =convertView;
		}
		return view;
	}

	private class ViewHolder{
		TextView nameTv;
		ImageView selectedImg,arrowImg;
	}
}
