/* Stand-in for Tencent's MSDK, which can't be had here: where a QQ share goes. */
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_QZone, QQScene_Session
}
