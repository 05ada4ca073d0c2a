/*
 * Holds a job's detail and a nested company part, with getters only, so values arrive by
 * reflection or deserialization. The three int flags are read through boolean methods that count
 * only the value 1. The nested CompanyInfo comes from getCompany_info and stays null until filled.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A job's detail with its company; is_collection, is_apply and is_focus are 1 when the user has
 * collected the job, applied for it or follows the company.
 */
public class WorkDetailEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String position_id;
	private String company_id;
	private String title;
	private String company_name;
	private String time;
	private String city;
	private String salary;
	private String pos_num;
	private String remark;
	private String collect_id;
	private String focus_id;
	/**
	 * These three ints are read through isCollection, isApply and isFoucs, which each turn one of
	 * them into a boolean.
	 */
	private int is_collection;
	private int is_apply;
	private int is_focus;
	/**
	 * Serializing this entity also writes this object, which is why CompanyInfo implements
	 * Serializable; a field type that did not would make serialization throw
	 * NotSerializableException.
	 */
	private CompanyInfo company_info;

	/**
	 * Only exactly 1 gives true: 0, 2 or any other number, including the default 0 of an unfilled
	 * field, gives false.
	 */
	public boolean isCollection() {
		return is_collection == 1;
	}

	public boolean isApply() {
		return is_apply == 1;
	}

	public boolean isFoucs() {
		return is_focus == 1;
	}

	public String getPosition_id() {
		return position_id;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getTitle() {
		return title;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getTime() {
		return time;
	}

	public String getCity() {
		return city;
	}

	public String getSalary() {
		return salary;
	}

	public String getPos_num() {
		return pos_num;
	}

	public String getRemark() {
		return remark;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public String getFocus_id() {
		return focus_id;
	}

	public CompanyInfo getCompany_info() {
		return company_info;
	}

	/**
	 * The company part of the detail.
	 */
	public static class CompanyInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Both fields have only getters, so they are filled by reflection or deserialization, and
		 * they are null otherwise.
		 */
		private String address;
		private String introduce;

		public String getAddress() {
			return address;
		}

		public String getIntroduce() {
			return introduce;
		}
	}
}
