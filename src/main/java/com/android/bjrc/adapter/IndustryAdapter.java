/*
 * Backs a multi-choice list of positions. The adapter holds two lists: all rows (mPositions) and
 * the chosen ones (mSelectedPositions). getView draws each row from mPositions and shows the check
 * image only when that Position is also in the chosen list. setSelectedPosition swaps the chosen
 * list and redraws. Both lists are the caller's own references, so later changes by the caller
 * appear only on the next redraw.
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
import com.android.bjrc.entity.PositionEntity;

import java.util.ArrayList;

/**
 * Multi-choice list of positions (industries or sub-functions); each selected row shows the
 * selected image.
 */
public class IndustryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PositionEntity.Position> mPositions;
    /**
     * Null means nothing is chosen, so every row hides its check image.
     */
    private ArrayList<PositionEntity.Position> mSelectedPositions;

    public IndustryAdapter(Context context, ArrayList<PositionEntity.Position> positions) {
        mContext = context;
        mPositions = positions;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return mPositions == null ? 0 : mPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return mPositions == null ? null : mPositions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null for a missing list or a row past the end rather than throwing.
        if (mPositions == null || mPositions.size() <= position) return null;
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

        PositionEntity.Position positionEntity = mPositions.get(position);
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // passing null to setText.
        holder.nameTv.setText(positionEntity.getName() + "");
        // contains relies on Filter.equals, which needs the same class, id and name. A Position
        // with id "5" and name "A" does not match a chosen Position with id "5" and name "B".
        if (mSelectedPositions != null && mSelectedPositions.contains(positionEntity)) {
            holder.selectedImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces the chosen list (null clears every check) and redraws at once.
     */
    public void setSelectedPosition(ArrayList<PositionEntity.Position> selectedPositions) {
        mSelectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameTv;
        ImageView selectedImg;
    }
}
