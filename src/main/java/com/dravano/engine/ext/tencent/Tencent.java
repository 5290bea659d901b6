package com.dravano.engine.ext.tencent;

import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

/**
 * What the native engine asks of its Tencent object, through TencentHelper: the TSS anti-cheat
 * session and Midas coin purchases.
 */
public interface Tencent {
	/**
	 * The activity and both app ids are handed over once here, before the TSS login and pause or
	 * resume calls.
	 */
	public void tencentTssJavaInit(DorvaZoBaseGameActivity activity, int game_id, String QQAppID, String WeChatAppID);

	public void tencentTssAsInit(int callbackObj);

	public byte[] tencentTssGetData();

	/**
	 * Pairs with tencentTssGetData: callers get the length and the bytes through two separate
	 * calls.
	 */
	public int tencentTssGetDataLength();

	public void tencentTssQQLogin(String openId);

	public void tencentTssWeChatLogin(String openId);

	public void tencentTssGameResume();

	public void tencentTssGamePause();

	public void tencentMidasASInit(int handler);

	public String tencentMidasGetVersion();

	public void tencentMidasLaunchMPSaveCurrencyView(String saveValue, String zoneId, String pfplus, String payChannel,
			String discountType, String discountUrl, String extras);
}
