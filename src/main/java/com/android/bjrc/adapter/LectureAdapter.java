/*
 * Shows Lecture records as news_list_item rows with the topic in the title field and a shortened
 * date in the time field. The area field is hidden. Rows are recycled through a ViewHolder kept in
 * the view tag. notifyDataSetChange appends more lectures to the shared list and redraws.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Lecture;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

public class LectureAdapter extends BaseAdapter {
    private static final String TAG = "LectureAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Lecture> mLectures;

    public LectureAdapter(Context context, ArrayList<Lecture> lectures) {
        mContext = context;
        mLectures = lectures;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mLectures == null ? 0 : mLectures.size();
    }

    @Override
    public Lecture getItem(int position) {
        return  mLectures == null ? null : mLectures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range or empty data returns null rather than a row view.
        if (mLectures == null || mLectures.isEmpty() || mLectures.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_list_item, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            // Hidden once at inflation. Nothing later shows it again, so recycled rows stay the
            // same.
            holder.areaTv.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Lecture lecture = mLectures.get(position);
        holder.titleTv.setText(lecture.getTopic()+"");
        String date = lecture.getLec_date();
        // Drops everything from the first full-width "（" onward: "A（B）" is shown as "A". An ASCII
        // "(" is not matched, and the whole string is kept.
        if(!CommonUtils.isNull(date) && date.contains("（")){
            int index = date.indexOf("（");
            date = date.substring(0,index);
        }
        // If the date is null here, appending "" makes it show as "null".
        holder.timeTv.setText(date+"");
        return convertView;
    }

    public void notifyDataSetChange(ArrayList<Lecture> lectures) {
        // New lectures go after the existing ones. The list given to the constructor is changed in
        // place.
        mLectures.addAll(lectures);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView areaTv;
        TextView timeTv;
        TextView titleTv;
    }
}
