/* Stand-in for the engine's Java shell: the Tencent results it hands to the engine, here logged. */
package com.DorvaZo.sdk.tencent;

import android.util.Log;

public class MirageTencentHelper {
	private static final String TAG = "MirageTencentHelper";

	public static void onLoginSuccess() {
		Log.i(TAG, "onLoginSuccess");
	}

	public static void onLoginErrWapper(String a0) {
		Log.i(TAG, "onLoginErrWapper" + " " + a0);
	}

	public static void onShareResultWapper(int a0, String a1) {
		Log.i(TAG, "onShareResultWapper" + " " + a0 + " " + a1);
	}

	public static void onWakeUpMsg(String a0) {
		Log.i(TAG, "onWakeUpMsg" + " " + a0);
	}

	public static void onNeedLoginMsg(String a0) {
		Log.i(TAG, "onNeedLoginMsg" + " " + a0);
	}

	public static void onGetGameFriendsInfoWapper(String a0) {
		Log.i(TAG, "onGetGameFriendsInfoWapper" + " " + a0);
	}

	public static void onGetUserInfoWapper(String a0) {
		Log.i(TAG, "onGetUserInfoWapper" + " " + a0);
	}

	public static void onGetNearbyPersonInfoWapper(int a0, String a1) {
		Log.i(TAG, "onGetNearbyPersonInfoWapper" + " " + a0 + " " + a1);
	}

	public static void onFeedBackResultWapper(int a0) {
		Log.i(TAG, "onFeedBackResultWapper" + " " + a0);
	}

	public static void onCheckUpdateResultWapper(String a0) {
		Log.i(TAG, "onCheckUpdateResultWapper" + " " + a0);
	}

	public static void onUpdateProgressWapper(int a0, String a1) {
		Log.i(TAG, "onUpdateProgressWapper" + " " + a0 + " " + a1);
	}

	public static void onPaySuccWapper(String a0) {
		Log.i(TAG, "onPaySuccWapper" + " " + a0);
	}

	public static void onPayUnknowWapper(String a0) {
		Log.i(TAG, "onPayUnknowWapper" + " " + a0);
	}

	public static void onPayErrWapper(String a0) {
		Log.i(TAG, "onPayErrWapper" + " " + a0);
	}

	public static void onAddQQFriendResultWapper() {
		Log.i(TAG, "onAddQQFriendResultWapper");
	}

	public static void onJoinGroupResultWapper() {
		Log.i(TAG, "onJoinGroupResultWapper");
	}

	public static void onBindGroupResultWapper() {
		Log.i(TAG, "onBindGroupResultWapper");
	}
}
