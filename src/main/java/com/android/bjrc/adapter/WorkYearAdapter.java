package com.android.bjrc.adapter;

import android.content.Context;

import com.android.bjrc.entity.WorkYear;

import java.util.ArrayList;

/**
 * Single-choice work-year list: the salary list, with work years for rows.
 */
public class WorkYearAdapter extends SalaryAdapter {

    public WorkYearAdapter(Context context, ArrayList<WorkYear> workYears) {
        super(context, workYears);
    }

    public void setSelectedWorkYear(WorkYear workYear) {
        setSelectedSalary(workYear);
    }
}
