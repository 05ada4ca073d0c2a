package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * A job the user applied for; send_time is when.
 */
public class ApplyedWork extends Work implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String send_time;

	public String getSend_time() {
		return send_time;
	}
}
