/*
 * One education record as the reply gives it. specialty and education are NameValue pairs, and
 * specialty_name is a separate plain string. Dates stay unparsed strings.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * One education record of a resume.
 */
public class EduBg implements BaseEntity, Serializable {

	/**
	 * Fixed, so serialized instances stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;

	private String edu_bg_id;
	private String graduate_school;
	private String start_time;
	private String end_time;
	private NameValue specialty;
	private String specialty_name;
	private NameValue education;

	public String getEdu_bg_id() {
		return edu_bg_id;
	}

	public String getGraduate_school() {
		return graduate_school;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public NameValue getSpecialty() {
		return specialty;
	}

	public String getSpecialty_name() {
		return specialty_name;
	}

	public NameValue getEducation() {
		return education;
	}
}
