package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * The reply envelope: status ("1" success, "0" failure), message, code, and the parsed result entity or list;
 * total counts the items over all pages where the reply pages an array result.
 */
public class Response implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String message;
	private int code;
	private Object result;
	private int total;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
