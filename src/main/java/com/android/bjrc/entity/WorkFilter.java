package com.android.bjrc.entity;

import com.android.bjrc.entity.Filters.FilterType;

import java.io.Serializable;

/**
 * One filter row: its type and the chosen filter. A new one holds an empty Filter, so the
 * chosen filter is never null until set.
 */
public class WorkFilter implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private FilterType filterType;
	private Filter filter = new Filter();

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}
}
