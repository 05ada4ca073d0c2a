package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.WorkYear;

import java.util.ArrayList;

/**
 * Single-choice work-year list; the row equal to the selected work year shows the selected image.
 */
public class WorkYearAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<WorkYear> mWorkYears;
    private WorkYear mSelectedWorkYear;

    public WorkYearAdapter(Context context, ArrayList<WorkYear> workYears) {
        mContext = context;
        mWorkYears = workYears;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mWorkYears == null ? 0 : mWorkYears.size();
    }

    @Override
    public Object getItem(int position) {
        return  mWorkYears == null ? null : mWorkYears.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No row is built when the list is null, empty or shorter than position.
        if (mWorkYears == null || mWorkYears.size() <= 0 || mWorkYears.size() <= position) return null;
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

        WorkYear workYear = mWorkYears.get(position);
        holder.nameTv.setText(workYear.getName()+"");
        // Selection relies on WorkYear.equals, so whether a different instance with the same fields
        // counts as selected depends on that class.
        if (mSelectedWorkYear != null && mSelectedWorkYear.equals(workYear)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Null clears the mark from every row; the call redraws the list.
     */
    public void setSelectedWorkYear(WorkYear workYear) {
        mSelectedWorkYear = workYear;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
        ImageView arrowImg;
    }
}
