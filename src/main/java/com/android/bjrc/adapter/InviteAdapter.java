/*
 * Feeds a list of Invite records to a list view as work_list_item rows. getView inflates a row
 * only when no recycled view is passed in, keeps the row's child views in a ViewHolder stored as
 * the row's tag, and then fills the title, time and company fields. The area, salary and both
 * checkbox views are hidden. notifyDataSetChange appends to the same list the adapter was built
 * with and asks the view to redraw.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.Invite;

import java.util.ArrayList;

public class InviteAdapter extends BaseAdapter {
    private static final String TAG = "InviteAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Refers to the very list passed to the constructor, so additions made by the caller or by
     * notifyDataSetChange show up in getCount and getView.
     */
    private ArrayList<Invite> mInvites;

    public InviteAdapter(Context context, ArrayList<Invite> invites) {
        mContext = context;
        mInvites = invites;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mInvites == null ? 0 : mInvites.size();
    }

    @Override
    public Invite getItem(int position) {
        return  mInvites == null ? null : mInvites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or empty list, or a position past the end, gives null instead of a row.
        if (mInvites == null || mInvites.isEmpty() || mInvites.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.work_list_item, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.companyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            // Visibility is set once, at inflation. Recycled rows keep it because the binding code
            // below never changes it.
            holder.areaTv.setVisibility(View.GONE);
            holder.salaryTv = (TextView) convertView.findViewById(R.id.salary_tv);
            holder.salaryTv.setVisibility(View.GONE);
            holder.workCB = (CheckBox) convertView.findViewById(R.id.work_chk);
            holder.workCB.setVisibility(View.GONE);
            holder.collectCB = (CheckBox) convertView.findViewById(R.id.collect_chk);
            holder.collectCB.setChecked(true);
            holder.collectCB.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Invite invite = mInvites.get(position);
        // The row's title field shows the company name, and its company field shows the message.
        holder.titleTv.setText(invite.getCompany_name());
        // Appending "" turns whatever getAdd_time returns into a String, so setText treats it as
        // text. A null shows as the word "null".
        holder.timeTv.setText(invite.getAdd_time()+"");
        holder.companyTv.setText(invite.getMessage()+"");
        return convertView;
    }

    public void notifyDataSetChange(ArrayList<Invite> invites) {
        // Appends without removing rows already shown or skipping duplicates. notifyDataSetChanged
        // then makes the view re-query getCount and getView.
        mInvites.addAll(invites);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView areaTv;
        TextView salaryTv;
        CheckBox workCB;
        CheckBox collectCB;
        TextView timeTv;
        TextView titleTv;
        TextView companyTv;
    }
}
