/* Stand-in for the engine's native helper: it holds the engine's one Tencent object and hands logins on to its TSS. */
package com.dravano.engine.nativehelper;

import com.dravano.engine.ext.tencent.Tencent;

public class TencentHelper {
	/** The engine's Tencent object; the engine sets it when it starts the plug-in. */
	public static Tencent sTencent;

	public static void tencentTssQQLogin(String openId) {
		if (sTencent != null) {
			sTencent.tencentTssQQLogin(openId);
		}
	}

	public static void tencentTssWeChatLogin(String openId) {
		if (sTencent != null) {
			sTencent.tencentTssWeChatLogin(openId);
		}
	}
}
