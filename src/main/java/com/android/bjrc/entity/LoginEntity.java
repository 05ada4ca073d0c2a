/*
 * The logged-in user. session_id and user_id stay as the login reply gave them and have no
 * setters. Only the profile fields (name, email, mobile, photo) can be changed on the stored copy.
 */
package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * The logged-in user as the login reply gives it; stored while logged in.
 */
public class LoginEntity implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter, so it changes only when a new login reply replaces the whole entity.
	 */
	private String session_id;
	private String user_id;
	private String real_name;
	private String email;
	private String mobile;
	private String photo;

	public String getSession_id() {
		return session_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
