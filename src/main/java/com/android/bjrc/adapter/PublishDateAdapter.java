package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Time;

import java.util.ArrayList;

/**
 * Single-choice publish-date list; the row equal to the selected date shows the selected image.
 */
public class PublishDateAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Time> mTimes;
    private Time mSelectedDate;

    public PublishDateAdapter(Context context, ArrayList<Time> times) {
        mContext = context;
        mTimes = times;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mTimes == null ? 0 : mTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return  mTimes == null ? null : mTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No row is built when the list is null, empty or shorter than position.
        if (mTimes == null || mTimes.size() <= 0 || mTimes.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.position_list_item, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
            // The arrow's visibility is never set here, so it keeps the layout's default.
            holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Time time = mTimes.get(position);
        holder.nameTv.setText(time.getName()+"");
        // Selection relies on Time.equals, so whether a different instance with the same fields
        // counts as selected depends on that class.
        if (mSelectedDate != null && mSelectedDate.equals(time)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Null clears the mark from every row; the call redraws the list.
     */
    public void setSelectedPublishDate(Time time) {
        mSelectedDate = time;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
        ImageView arrowImg;
    }
}
