/* Stand-in for AppsFlyer, whose called version can't be had here: its settings. */
package com.appsflyer;

public class AppsFlyerProperties {
	public enum EmailsCryptType {
		NONE, SHA1, MD5
	}
}
