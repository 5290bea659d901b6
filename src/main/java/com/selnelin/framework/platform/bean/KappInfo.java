package com.selnelin.framework.platform.bean;

/**
 * The app reported with the statistics uploads: app id, channel, channel version, framework version and extra data.
 */
public class KappInfo {
	private String app_ID;
	private String channel;
	private String channel_version;
	/**
	 * Uploaded as "kinsidever", and channel_version as "channelver" (see KStatistics.getApp).
	 */
	private String kinside_version;
	private String ext;

	public KappInfo(String app_ID, String channel, String channel_version, String kinside_version, String ext) {
		this.app_ID = app_ID;
		this.channel = channel;
		this.channel_version = channel_version;
		this.kinside_version = kinside_version;
		this.ext = ext;
	}

	public String getApp_ID() {
		return app_ID;
	}

	public String getChannel() {
		return channel;
	}

	public String getChannel_version() {
		return channel_version;
	}

	public String getKinside_version() {
		return kinside_version;
	}

	public String getExt() {
		return ext;
	}
}
