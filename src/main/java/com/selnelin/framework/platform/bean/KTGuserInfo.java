/*
 * Holder of five player values fixed by the constructor; KStatistics.getUser writes them as uid,
 * rolename, roleid, level and server.
 */
package com.selnelin.framework.platform.bean;

/**
 * The player reported with the statistics uploads.
 */
public class KTGuserInfo {
	private String user_ID;
	private String role_name;
	private String role_ID;
	/**
	 * Text here, so a numeric role rank must be converted before it is stored.
	 */
	private String role_level;
	private String server_name;

	public KTGuserInfo(String user_ID, String role_name, String role_ID, String role_level, String server_name) {
		this.user_ID = user_ID;
		this.role_name = role_name;
		this.role_ID = role_ID;
		this.role_level = role_level;
		this.server_name = server_name;
	}

	public String getUser_ID() {
		return user_ID;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public String getRole_level() {
		return role_level;
	}

	public String getServer_name() {
		return server_name;
	}
}
