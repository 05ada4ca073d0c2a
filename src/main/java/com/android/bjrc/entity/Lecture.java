/*
 * One lecture. Every field is a read-only string exactly as the reply gives it; lec_date and
 * end_date are not parsed, so any date comparison must parse them first.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * One lecture; lec_content is HTML.
 */
public class Lecture implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String lec_id;
	private String topic;
	private String lec_date;
	private String lec_place;
	private String address;
	private String speaker;
	private String speaker_pos;
	/**
	 * Holds markup, so showing it as plain text would show the tags.
	 */
	private String lec_content;
	private String end_date;

	public String getLec_id() {
		return lec_id;
	}

	public String getTopic() {
		return topic;
	}

	public String getLec_date() {
		return lec_date;
	}

	public String getLec_place() {
		return lec_place;
	}

	public String getAddress() {
		return address;
	}

	public String getSpeaker() {
		return speaker;
	}

	public String getSpeaker_pos() {
		return speaker_pos;
	}

	public String getLec_content() {
		return lec_content;
	}

	public String getEnd_date() {
		return end_date;
	}
}
