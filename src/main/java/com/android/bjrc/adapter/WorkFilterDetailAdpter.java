/*
 * Lists the options for one filter type and marks the selected one. Data comes from the given
 * position children or, failing that, from CommonUtils.getFilters for the type. Rows are
 * position_list_item views whose name and check image are cached in a ViewHolder tag. Until
 * setSelect is called, the first item becomes the selection on the first bind. setSelect replaces
 * the choice and refreshes, while setPositionDatas swaps the list without refreshing.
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
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkFilterDetailAdpter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * Raw list type; getView casts each element to Filter when binding.
     */
    private List datas = null;

    private Filters.FilterType filterType;
    private Filter mSelectFilter = null;

    public WorkFilterDetailAdpter(Context context, Filters.FilterType type) {
        this.mContext = context;
        this.filterType = type;
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    public WorkFilterDetailAdpter(Context context, Filters.FilterType type, ArrayList<PositionEntity.Position> positionsChilds) {
        this.mContext = context;
        this.filterType = type;
        mInflater = LayoutInflater.from(mContext);
        // The supplied children take precedence, and the type's shared filter options are loaded
        // only when none are given.
        if (positionsChilds != null) {
            datas = positionsChilds;
        } else {
            initData();
        }
    }

    /**
     * datas stays null when CommonUtils.getFilters returns null; getCount then shows no rows.
     */
    private void initData() {
        Filters filters = CommonUtils.getFilters(mContext);
        if (filters != null) {
            datas = filters.getFitlerItem(filterType);
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;

        // An empty list or an out-of-range position returns null instead of a row.
        if (datas == null || datas.size() <= 0 || datas.size() <= position) {
            return v;
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.position_list_item, parent, false);
            holder.nameTv = (TextView) v.findViewById(R.id.name_tv);
            holder.selectedImg = (ImageView) v.findViewById(R.id.selected_img);
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        Filter f = (Filter) getItem(position);
        holder.nameTv.setText(f.getName());

        // When no choice exists at the first bind, item 0 becomes the selection, so the top option
        // is marked.
        if (mSelectFilter == null) {
            mSelectFilter = (Filter) getItem(0);
        }
        // Rows whose Filter equals the selection show the mark, and all others hide it, so a
        // recycled row drops a mark left from an earlier bind.
        if (mSelectFilter.equals(f)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Stores the new choice and refreshes, so every visible row rebinds and moves the mark.
     */
    public void setSelect(Filter f) {
        mSelectFilter = f;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
    }


    /**
     * A null list is ignored and the old data kept. No refresh happens here.
     */
    public void setPositionDatas(List<PositionEntity.Position> datas) {
        if (datas != null) {
            this.datas = datas;
        }
    }
}
