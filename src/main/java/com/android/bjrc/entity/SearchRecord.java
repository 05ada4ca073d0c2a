/*
 * Holds one saved job search as six mutable fields and gives it value equality. hashCode and
 * equals read the same six fields, so two records that compare equal always hash alike. That lets
 * records be found in sets or through list lookups.
 */
package com.android.bjrc.entity;

import com.android.bjrc.entity.PositionEntity.Position;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A saved job search: keywords, work place, industries, functions, publish date and the number
 * of jobs found.
 */
public class SearchRecord implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private City workPlace;
	private ArrayList<Position> industry;
	private ArrayList<Position> function;
	private Time publishDate;
	private String jobNums;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public City getWorkPlace() {
		return workPlace;
	}

	public void setWorkPlace(City workPlace) {
		this.workPlace = workPlace;
	}

	public ArrayList<Position> getIndustry() {
		return industry;
	}

	public void setIndustry(ArrayList<Position> industry) {
		this.industry = industry;
	}

	public ArrayList<Position> getFunction() {
		return function;
	}

	public void setFunction(ArrayList<Position> function) {
		this.function = function;
	}

	public Time getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Time publishDate) {
		this.publishDate = publishDate;
	}

	public String getJobNums() {
		return jobNums;
	}

	public void setJobNums(String jobNums) {
		this.jobNums = jobNums;
	}

	/**
	 * Fields are mutable and all feed the hash, so changing one while the record sits in a
	 * hash-based collection leaves it stored under its old hash and unfindable there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31 and adds the field's hash, with a null
		// field adding 0; a record with all six fields null hashes to 31^6 = 887503681.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((workPlace == null) ? 0 : workPlace.hashCode());
		// ArrayList hashing and equality follow element order and Position's own hashCode and
		// equals, so the same positions in another order make a different record.
		result = prime * result + ((industry == null) ? 0 : industry.hashCode());
		result = prime * result + ((function == null) ? 0 : function.hashCode());
		result = prime * result + ((publishDate == null) ? 0 : publishDate.hashCode());
		result = prime * result + ((jobNums == null) ? 0 : jobNums.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses an exact class match rather than instanceof, so an instance of a subclass never
		// equals a SearchRecord, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		SearchRecord other = (SearchRecord) obj;
		return eq(key, other.key) && eq(workPlace, other.workPlace)
				&& eq(industry, other.industry) && eq(function, other.function)
				&& eq(publishDate, other.publishDate) && eq(jobNums, other.jobNums);
	}

	/**
	 * Null-tolerant equality: two nulls are equal, and a null and a non-null are not.
	 */
	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
