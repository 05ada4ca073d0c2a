/*
 * Shows the user's job subscriptions using the recently_search_item layout. The subscription name
 * goes into the search-key text view, and the date part of its add time goes into the count text
 * view. The divider is hidden. Subviews are cached in a static ViewHolder attached as the row tag
 * and reused when a row is recycled.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 职位订阅列表
 */
public class SubscribeListAdpater extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Subscribe> subscribes;

	public SubscribeListAdpater(Context mContext, ArrayList<Subscribe> subscribes) {
		this.mContext = mContext;
		this.subscribes = subscribes;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return subscribes == null ? 0 : subscribes.size();
	}

	public Subscribe getItem(int position) {
		return subscribes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params declared on the root of
			// recently_search_item are not applied.
			convertView = mInflater.inflate(R.layout.recently_search_item, null);
			holder = new ViewHolder();
			holder.timeTv = (TextView) convertView.findViewById(R.id.job_nums_tv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.search_key_tv);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.divider.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Subscribe w = subscribes.get(position);
		holder.titleTv.setText(w.getName());
		holder.timeTv.setText(spilt(w.getAdd_time()));

		return convertView;
	}

	/**
	 * Keeps the text before the first run of whitespace, e.g. "day time" yields "day". Input that
	 * CommonUtils.isNull rejects yields an empty string.
	 */
	private String spilt(String time){
		return !CommonUtils.isNull(time) ? time.split("\\s+")[0] : "";
	}
	private static class ViewHolder {
		TextView titleTv;
		TextView timeTv;
		View divider;
	
	}
}
