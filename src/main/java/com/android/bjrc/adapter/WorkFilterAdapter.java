/*
 * Builds the rows of a job-search filter panel, one WorkFilter per filter type, each showing the
 * type's label and the chosen value's name. The rows come either from a caller's list or from
 * initWorkFilters. initWorkFilters creates one filter per FilterType.jobValues() entry, fills TIME
 * with the given Time or an all-dates label, and fills CITY with the given City. Both paths clear
 * hasSubCity when the city has no children, and getView then hides the CITY row's arrow.
 * getFilters returns the live list, so edits to its items show on the next refresh.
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
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.Filters.FilterType;
import com.android.bjrc.entity.Time;
import com.android.bjrc.entity.WorkFilter;

import java.util.ArrayList;
import java.util.List;

public class WorkFilterAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<WorkFilter> filters = null;
	/**
	 * Starts true and can only be cleared, which happens when a CITY filter without child cities
	 * is seen.
	 */
	private boolean hasSubCity = true;
	
	private City city;
	private Time time;

	public WorkFilterAdapter(Context context, City city, Time time) {
		this.mContext = context;
		this.city = city;
		this.time = time;
		initWorkFilters();
	}
	
	public WorkFilterAdapter(Context context, List<WorkFilter> filter) {
		this.mContext = context;
		// A null list falls back to the default filters. In that case city and time are still
		// null, so TIME gets the all-dates label and hasSubCity is cleared.
		if(filter == null){
			initWorkFilters();
		}else{
			filters = filter;
			// The caller's list is used as given. Any CITY entry lacking a city or child cities
			// clears hasSubCity.
			for(WorkFilter f : filter){
				if(f.getFilterType() == FilterType.CITY){
					City city = (City) f.getFilter();
					if(city == null || city.getChild() == null || city.getChild().isEmpty()){
						hasSubCity = false;
					}
				}
			}
		}
	}
	
	public WorkFilterAdapter(Context context) {
		this(context, null);
	}

	public int getCount() {
		return filters.size();
	}

	public WorkFilter getItem(int position) {
		return filters.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.work_filter_list_item, null);
			holder = new ViewHolder();
			holder.arrowImg = (ImageView) v
					.findViewById(R.id.work_filter_item_arrow);
			holder.titleTv = (TextView) v
					.findViewById(R.id.work_filter_titleTv);
			holder.valueTv = (TextView) v
					.findViewById(R.id.work_filter_item_valueTv);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		WorkFilter item = getItem(position);
		holder.titleTv.setText(item.getFilterType().value());
		holder.valueTv.setText(item.getFilter().getName());
		// Only the CITY row's arrow visibility is set here: VISIBLE when sub-cities exist,
		// INVISIBLE otherwise, so the arrow's space is kept.
		if (item.getFilterType() == FilterType.CITY) {
			if(hasSubCity)
			   holder.arrowImg.setVisibility(View.VISIBLE);
			else
			   holder.arrowImg.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	private static class ViewHolder {
		TextView titleTv;
		TextView valueTv;
		ImageView arrowImg;
	}

	/**
	 * 初始化主显示工作地点，工作类型，过滤项
	 */
	private void initWorkFilters() {
		// Rebuilds the list from scratch, in the order returned by FilterType.jobValues().
		filters = new ArrayList<WorkFilter>();
		FilterType[] filterTypes = FilterType.jobValues();
		int size = filterTypes.length;
		for (int i = 0; i < size; i++) {
			WorkFilter filter = new WorkFilter();
			filter.setFilterType(filterTypes[i]);
			/**
			 * 默认日期显示是全部发布时间
			 */
			if (filterTypes[i] == FilterType.TIME) {
				if (time != null) {
					filter.setFilter(time);
				} else {
					// Without a Time, the filter object the new WorkFilter already holds is
					// renamed to the all_date label.
					filter.getFilter().setName(
							mContext.getResources().getString(R.string.all_date));
				}
			}
			
			if (filterTypes[i] == FilterType.CITY) {
				    // 没有城市时保留空的过滤项，避免显示时取不到名称
				    if (city != null) {
				    	filter.setFilter(city);
				    }
				    if(city == null || city.getChild() == null ||city.getChild().isEmpty()){
				    	hasSubCity = false;
				    }
			}
			filters.add(filter);
		}
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<WorkFilter> getFilters() {
		return filters;
	}

	public boolean hasSubCity() {
		return hasSubCity;
	}
	
	
	
}
