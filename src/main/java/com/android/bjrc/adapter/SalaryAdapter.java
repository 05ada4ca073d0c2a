/*
 * Holds a list of any Filter subtype and shows each item's name in a position_list_item row. No
 * row is marked until setSelectedSalary supplies a choice, and each call redraws so every visible
 * row re-checks its mark. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.android.bjrc.entity.Filter;

import java.util.ArrayList;

/**
 * Single-choice salary list; the row equal to the selected salary shows the selected image. The
 * work-year and publish-date lists are the same list of other filters.
 */
public class SalaryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The wildcard lets a list of any Filter subclass be passed. The adapter only reads from it.
     */
    private ArrayList<? extends Filter> mSalaries;
    /**
     * Null until setSelectedSalary is called. While null, no row shows the selected image.
     */
    private Filter mSelectedSalary;

    public SalaryAdapter(Context context, ArrayList<? extends Filter> salaries) {
        mContext = context;
        mSalaries = salaries;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mSalaries == null ? 0 : mSalaries.size();
    }

    @Override
    public Object getItem(int position) {
        return  mSalaries == null ? null : mSalaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or empty list, or a position at or past the size, gives null instead of a row.
        if (mSalaries == null || mSalaries.size() <= 0 || mSalaries.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.position_list_item, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
            holder.arrowImg = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Filter salary = mSalaries.get(position);
        // A null name shows as "null" because of the appended "".
        holder.nameTv.setText(salary.getName()+"");
        // Selection relies on Filter.equals, so whether a different instance with the same fields
        // counts as selected depends on that class.
        if (mSelectedSalary != null && mSelectedSalary.equals(salary)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedSalary(Filter salary) {
        mSelectedSalary = salary;
        // Passing null clears the mark on every row after the redraw.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
        ImageView arrowImg;
    }
}
