/*
 * Shows saved search records as recently_search_item rows. Each row has a one-line summary of the
 * record's criteria and an approximate job count. setIsEditMode shows or hides a delete image on
 * every row, and tapping it hands that row's record to the DeleteListener, if one is set. Tapping
 * the row itself opens the work list for the record through CommonUtils.launchWorkList. Rows are
 * recycled via a ViewHolder, and click listeners are set again on each bind.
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
import com.android.bjrc.entity.City;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.SearchRecord;
import com.android.bjrc.entity.Time;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;

import java.util.ArrayList;

public class SearchRecordAdapter extends BaseAdapter {
    private static final String TAG = "SearchRecordAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SearchRecord> mSearchRecords;
    /**
     * Starts false, so delete images are hidden until setIsEditMode(true).
     */
    private boolean mIsEditMode = false;
    /**
     * May be null, and then delete taps do nothing.
     */
    private DeleteListener mListener;

    public SearchRecordAdapter(Context context, ArrayList<SearchRecord> searchRecords) {
        mContext = context;
        mSearchRecords = searchRecords;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnDeleteListener(DeleteListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return  mSearchRecords == null ? 0 : mSearchRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return  mSearchRecords == null ? null : mSearchRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.i(TAG, "getView");
        if (mSearchRecords == null || mSearchRecords.isEmpty() || mSearchRecords.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.recently_search_item, parent, false);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.searchKeyTv = (TextView) convertView.findViewById(R.id.search_key_tv);
            holder.jobNumsTv = (TextView) convertView.findViewById(R.id.job_nums_tv);
            holder.divider = convertView.findViewById(R.id.divider);
            // Hidden once at inflation. Nothing shows it again.
            holder.divider.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchRecord record = mSearchRecords.get(position);
        StringBuffer keyBuffer = new StringBuffer();
        City workPlace = record.getWorkPlace();
        // Industry codes are turned into display text by CommonUtils.getIndustry before being
        // joined.
        String industrytv = CommonUtils.getIndustry(record.getIndustry());
        ArrayList<PositionEntity.Position> functions = record.getFunction();
        Time publishDate = record.getPublishDate();
        String searchKey = null;
        String key = record.getKey();
        // Criteria are joined in fixed order (key, place, industries, functions, publish date), each
        // followed by " + "; null or empty ones are left out.
        if (!CommonUtils.isNull(key)) {
            // The key is wrapped in double quotes, so a key of abc appears as "abc".
            keyBuffer.append("\"" + key + "\"").append(" + ");
        }
        if (workPlace != null) {
            keyBuffer.append(workPlace.getName()).append(" + ");
        }
        if (!CommonUtils.isNull(industrytv)) {
            keyBuffer.append(industrytv).append(" + ");
        }
        if (functions != null && !functions.isEmpty()) {
            keyBuffer.append(CommonUtils.getFunctions(functions)).append(" + ");
        }
        if (publishDate != null) {
            keyBuffer.append(publishDate.getName()).append(" + ");
        }
        searchKey = keyBuffer.toString();
        // Cuts the last " + ": "\"a\" + b + " becomes "\"a\" + b". With no criteria the text stays
        // empty.
        if (searchKey.endsWith(" + ")) {
            // The 3 is the length of " + ", so only the trailing separator is removed.
            searchKey = searchKey.substring(0, searchKey.length() - 3);
        }
        holder.searchKeyTv.setText(searchKey);
        // The about_n_job resource is formatted with getJobNums.
        String jobNums = mContext.getResources().getString(R.string.about_n_job, record.getJobNums());
        holder.jobNumsTv.setText(jobNums);
        if (mIsEditMode) {
            holder.deleteImg.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, and it captures the final record. A recycled
            // row therefore reports its current record, not the one it showed before.
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onDelete(record);
					}
				}
			});
        } else {
            // A view set to GONE takes no taps, so a listener left from edit mode cannot fire.
            holder.deleteImg.setVisibility(View.GONE);
        }
        // Set on every bind for the same reason as the delete listener: the captured record must
        // match the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG,"click item->"+record);
                CommonUtils.launchWorkList(mContext, record);
            }
        });
        return convertView;
    }

    public void setIsEditMode(boolean mode) {
        mIsEditMode = mode;
        // Redrawing makes every visible row re-run the edit-mode branch in getView.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView deleteImg;
        TextView searchKeyTv;
        TextView jobNumsTv;
        View divider;
    }
    /**
     * Receives the record whose delete image was tapped.
     */
    public interface DeleteListener{
    	void onDelete(SearchRecord record);
    }
}
