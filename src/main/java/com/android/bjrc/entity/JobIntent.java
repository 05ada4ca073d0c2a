/*
 * One job intention of a resume. Every field except the id and remark is a NameValue pair (id and
 * label), so screens can show the label and send the id back.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * The job intention of a resume.
 */
public class JobIntent implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String job_intert_id;
	private NameValue position_set;
	private NameValue position;
	private NameValue salary;
	private NameValue specialty;
	private NameValue work_age;
	private String remark;

	public String getJob_intert_id() {
		return job_intert_id;
	}

	public NameValue getPosition_set() {
		return position_set;
	}

	public NameValue getPosition() {
		return position;
	}

	public NameValue getSalary() {
		return salary;
	}

	public NameValue getSpecialty() {
		return specialty;
	}

	public NameValue getWork_age() {
		return work_age;
	}

	public String getRemark() {
		return remark;
	}
}
