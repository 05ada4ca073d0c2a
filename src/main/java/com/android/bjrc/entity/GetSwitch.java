/*
 * The four notification switches, kept as the reply's strings. Nothing here turns them into
 * booleans, so callers compare the string values.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * The user's notification switches.
 */
public class GetSwitch implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String who_read;
	private String subscribe;
	private String push_job;
	private String focus;

	public String getWho_read() {
		return who_read;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public String getPush_job() {
		return push_job;
	}

	public String getFocus() {
		return focus;
	}
}
