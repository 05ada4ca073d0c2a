/*
 * Shows the fixed choices from the push_notice_array resource as position_list_item rows. The row
 * whose text equals the current label gets the selected image. The label starts as the every_day
 * string, and setPushLabel changes it and redraws so the mark moves.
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

public class PushNotictAdapter extends BaseAdapter {
    private static final String TAG = "PushNotictAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Loaded once in the constructor and never changed. Its length fixes the row count.
     */
    private String[] mPushArray;
    /**
     * Compared with each row's text using String.equals. A label that matches no entry marks no
     * row, and equal entries would all be marked.
     */
    private String mPushLabel;

    public PushNotictAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPushArray = mContext.getResources().getStringArray(R.array.push_notice_array);
        mPushLabel = mContext.getResources().getString(R.string.every_day);
    }

    @Override
    public int getCount() {
        return  mPushArray == null ? 0 : mPushArray.length;
    }

    @Override
    public Object getItem(int position) {
        return  mPushArray == null ? null : mPushArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A missing or empty array, or a position at or past its length, yields null.
        if (mPushArray == null || mPushArray.length <= 0 || mPushArray.length <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.position_list_item, parent, false);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.selectedImg = (ImageView) convertView.findViewById(R.id.selected_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = mPushArray[position];
        holder.nameTv.setText(name);
        // Both branches set visibility because a recycled row may still show the image from its
        // earlier position. A null label matches no row.
        if (name.equals(mPushLabel)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setPushLabel(String label) {
        // The redraw re-runs the equals check on every visible row.
        mPushLabel = label;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
    }
}
