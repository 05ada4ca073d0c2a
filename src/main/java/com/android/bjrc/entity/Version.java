package com.android.bjrc.entity;

import java.io.Serializable;

/**
 * The latest app version and where to download it.
 */
public class Version implements BaseEntity, Serializable {

	private static final long serialVersionUID = 1L;

	private String latestVersion;
	private String versionUrl;

	public String getLatestVersion() {
		return latestVersion;
	}

	public String getVersionUrl() {
		return versionUrl;
	}
}
