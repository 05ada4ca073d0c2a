/*
 * Carries five per-section resume flags as ints. It has no setters or constructor arguments, so
 * its fields are only filled by reflection, such as a Gson mapping, or by deserialization.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * Which resume sections are filled: 1 filled, 0 not.
 */
public class ResumeInfoStatus implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private int user_info;
	private int job_intent;
	private int edu_bg;
	private int spec_skill;
	private int work_history;

	public int getUser_info() {
		return user_info;
	}

	public int getJob_intent() {
		return job_intent;
	}

	public int getEdu_bg() {
		return edu_bg;
	}

	public int getSpec_skill() {
		return spec_skill;
	}

	public int getWork_history() {
		return work_history;
	}
}
