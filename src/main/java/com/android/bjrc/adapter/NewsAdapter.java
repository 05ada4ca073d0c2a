/*
 * Lists news rows with title and publish date, plus a place line only when the news type is "2".
 * The list given to the constructor is the one notifyDataSetChange appends to in place, so further
 * pages accumulate in that same list. setNewsType changes only a field and does not redraw, so
 * rows already on screen keep their place-line visibility until the next redraw.
 */
package com.android.bjrc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.entity.News;

import java.util.ArrayList;

/**
 * Lists news by title and publish date; news of type "2" also show their place (title2).
 */
public class NewsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<News> mNews;
    /**
     * Any value other than "2", null included, hides the place line.
     */
    private String mNewsType;

    public NewsAdapter(Context context, ArrayList<News> news) {
        mContext = context;
        mNews = news;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    @Override
    public int getCount() {
        return mNews == null ? 0 : mNews.size();
    }

    @Override
    public News getItem(int position) {
        return mNews == null ? null : mNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null instead of throwing when the list is null or the row is past its end.
        if (mNews == null || mNews.size() <= position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_list_item, parent, false);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        News news = mNews.get(position);
        // A null title or date shows as the text "null", because the value is concatenated with an
        // empty string.
        holder.titleTv.setText(news.getTitle() + "");
        holder.timeTv.setText(news.getPubdate() + "");
        if ("2".equals(mNewsType)) {
            holder.areaTv.setVisibility(View.VISIBLE);
            // Prefixes the place with a fixed label. A null title2 shows as that label followed by
            // "null".
            holder.areaTv.setText("地点：" + news.getTitle2());
        } else {
            holder.areaTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Adds to the current list in place, then redraws.
     */
    public void notifyDataSetChange(ArrayList<News> news) {
        // Creates the list on first use, so appending works even when the adapter started with
        // null. A null argument still makes addAll throw NullPointerException.
        if (mNews == null) {
            mNews = new ArrayList<News>();
        }
        mNews.addAll(news);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView areaTv;
        TextView timeTv;
        TextView titleTv;
    }
}
