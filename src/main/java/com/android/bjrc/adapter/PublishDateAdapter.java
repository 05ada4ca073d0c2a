package com.android.bjrc.adapter;

import android.content.Context;

import com.android.bjrc.entity.Time;

import java.util.ArrayList;

/**
 * Single-choice publish-date list: the salary list, with publish dates for rows.
 */
public class PublishDateAdapter extends SalaryAdapter {

    public PublishDateAdapter(Context context, ArrayList<Time> times) {
        super(context, times);
    }

    public void setSelectedPublishDate(Time time) {
        setSelectedSalary(time);
    }
}
