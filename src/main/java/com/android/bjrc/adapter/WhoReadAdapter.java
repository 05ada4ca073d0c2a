/*
 * Lists WhoRead records, each showing a company name, an address and an add time. A new-item label
 * appears only when is_new equals "1". Rows are inflated from who_read_item with subviews cached
 * in a ViewHolder kept as the view tag, and recycled rows reuse it. Each bind resets the label's
 * visibility, so a recycled row does not keep a previous row's label. notifyDataSetChange appends
 * more records to the held list and refreshes.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.WhoRead;

import java.util.ArrayList;

public class WhoReadAdapter extends BaseAdapter {
	private static final String TAG = "WhoReadAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<WhoRead> mWhoReads;

	public WhoReadAdapter(Context context, ArrayList<WhoRead> whoReads) {
		mContext = context;
		mWhoReads = whoReads;
		mInflater = LayoutInflater.from(mContext);
	}
	
	
	public int getCount() {
		return mWhoReads == null ? 0 : mWhoReads.size();
	}

	public Object getItem(int position) {
		return mWhoReads == null ? null : mWhoReads.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the same list object given to the constructor, then triggers a refresh of the
	 * attached view.
	 */
	public void notifyDataSetChange(ArrayList<WhoRead> whoReads) {
		mWhoReads.addAll(whoReads);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// For an empty list or an out-of-range position, convertView is handed back unchanged, and
		// it may be null.
		if (mWhoReads == null || mWhoReads.isEmpty() || mWhoReads.size() <= position) {
			return v;
		}
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.who_read_item, parent, false);
			holder.nameTv = (TextView) v.findViewById(R.id.name_tv);
			holder.addressTv= (TextView) v.findViewById(R.id.address_tv);
            holder.isNewTv = (TextView) v.findViewById(R.id.is_new_tv);
            holder.timeTv = (TextView)v.findViewById(R.id.time_tv); 
			v.setTag(holder);
					
		}else {
			v = convertView;
			holder = (ViewHolder)v.getTag();
		}
       
		WhoRead w = mWhoReads.get(position);
		String companyName = w.getCompany_name();
		holder.nameTv.setText(companyName);
		
		String address = w.getAddress();
		holder.addressTv.setText(address);
        String isNew = w.getIs_new();
        // Writing "1".equals(isNew) lets a null is_new fall through to the hidden branch.
        if("1".equals(isNew)){
            holder.isNewTv.setVisibility(View.VISIBLE);
            holder.isNewTv.setText(R.string.new_job);
        }else{
            holder.isNewTv.setVisibility(View.GONE);
        }
		String time = w.getAdd_time();
		holder.timeTv.setText(time);

		return v;
	}

	
	private class ViewHolder {
		TextView nameTv;
		TextView addressTv;
		TextView isNewTv;
        TextView timeTv;
	}
}
