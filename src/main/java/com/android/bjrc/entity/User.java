package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * User name, password and email kept on the device by the login and register screens.
 */
public class User implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String email;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
