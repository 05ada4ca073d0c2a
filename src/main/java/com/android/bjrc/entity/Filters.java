/*
 * Holds one list per filter type from the server reply; any list is null when the reply lacks it.
 * getFitlerItem maps a FilterType to its list, and jobValues names the seven types the job filter
 * screen offers. The nature, province and specialty lists are reachable only through
 * getFitlerItem. news_type has no FilterType, so only getNews_type reaches it.
 */
package com.android.bjrc.entity;

import com.android.bjrc.entity.PositionEntity.Position;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The filter catalogue the server sends at start: one list per filter type.
 */
public class Filters implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The filter types; value() is the label shown for the type.
	 */
	public enum FilterType {
		/**
		 * Each constant carries the label shown for its type.
		 */
		CITY("工作地点"), TIME("发布时间"), WORK_YEAR("工作年限"), EDUCATION("学历要求"), SALAY("月薪范围"),
		WORK_MODE("工作性质"), NATURE("公司性质"), POSITION("职位类别"), PROVINCE("户口所在地"), SPECIALTY("专业");

		private final String value;

		private FilterType(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}

		/**
		 * The types offered on the job-list filter screen, in their order there.
		 */
		public static FilterType[] jobValues() {
			// Builds a new array on each call, so a caller may reorder or change it without
			// affecting others.
			return new FilterType[] { CITY, TIME, WORK_YEAR, EDUCATION, SALAY, WORK_MODE, NATURE };
		}
	}

	private ArrayList<City> city;
	private ArrayList<WorkYear> work_year;
	private ArrayList<Time> time;
	private ArrayList<Education> education;
	private ArrayList<Salary> salary;
	private ArrayList<WorkMode> work_mode;
	private ArrayList<Nature> nature;
	private ArrayList<Position> position;
	private ArrayList<Province> province;
	private ArrayList<Specialty> specialty;
	/**
	 * Has no matching FilterType, so getFitlerItem never returns this list.
	 */
	private ArrayList<NewsType> news_type;

	/**
	 * The list of the given type.
	 */
	public ArrayList<? extends Filter> getFitlerItem(FilterType type) {
		// A null type throws NullPointerException here. The default branch returns null only for a
		// constant without a case, and every current constant has one.
		switch (type) {
		case CITY:
			return city;
		case TIME:
			return time;
		case WORK_YEAR:
			return work_year;
		case EDUCATION:
			return education;
		case SALAY:
			return salary;
		case WORK_MODE:
			return work_mode;
		case NATURE:
			return nature;
		case POSITION:
			return position;
		case PROVINCE:
			return province;
		case SPECIALTY:
			return specialty;
		default:
			return null;
		}
	}

	public ArrayList<City> getCity() {
		return city;
	}

	public ArrayList<WorkYear> getWork_year() {
		return work_year;
	}

	public ArrayList<Time> getTime() {
		return time;
	}

	public ArrayList<Education> getEducation() {
		return education;
	}

	public ArrayList<Salary> getSalary() {
		return salary;
	}

	public ArrayList<WorkMode> getWork_mode() {
		return work_mode;
	}

	public ArrayList<Position> getPosition() {
		return position;
	}

	public ArrayList<NewsType> getNews_type() {
		return news_type;
	}
}
