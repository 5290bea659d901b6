/* Stand-in for the engine's Java shell: what the engine asks of its Tencent platform binding. */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;

public interface MirageTencentInterface {
	void init(Activity activity, String qqAppId, String qqAppKey, String wxAppId, String wxAppKey, String offerId, boolean isTest);

	String getWakeUpInfo();

	String getAccountInfoJSON();

	void refreshUserInfo();

	void refreshGameFriendsInfo();

	void login(int plat);

	int logout();

	void saveGameCoinsWithNum(String zoneId, String iconName, int num, boolean isCanChange);

	void launchOpenServiceView(String serviceCode, String serviceName, String resName, int num, int isCanChange, String remark);

	void paySubscibeService(String serviceCode, String serviceName, String iconName, String zoneId, int number, int isCanChange, String productId, String remark);

	void sendToQQ(int scene, String title, String desc, String url, String imgUrl);

	void sendToQQGameFriend(int action, String fopenid, String title, String summary, String url, String imgUrl, String previewText, String gameTag);

	void sendToQQWithMusic(int scene, String title, String desc, String targetUrl, String musicUrl, String imagePath);

	void sendToQQWithPhoto(int qqScene, String imgPath);

	void sendToWeChat(String title, String desc, String tag, String imgPath, String action);

	void sendTextToWeChatGameFriend(String desc, String title, String message, String btnName, String btnTitle, String alertMsg);

	void sendImgToWeChatGameFriend(String desc, String title, String message, String btnName, String btnTitle, String url, int width, int height);

	void sendVideoToWeChatGameFriend(String desc, String title, String message, String btnName, String btnTitle, String imgUrl, int width, int height, String videoUrl);

	void sendLinkToWeChatGameFriend(String desc, String title, String message, String btnName, String btnTitle, String imgUrl, String url);

	void sendToWeChatWithMusic(int scene, String title, String desc, String url, String musicUrl, String tag, String imgPath, String wakeupMessage, String action);

	void sendToWeChatWithPhoto(int scene, String tag, String imgPath, String wakeupMessage, String action);

	int isPlatformSupportApi(int plat);

	int isPlatformInstalled(int plat);

	void feedBack(String title, String content);

	void openAmsCenter(String info);

	void openUrl(String url);

	void reportEvent(String eventId, String params, int type, int realTime);

	void showQMi();

	void hideQMi();

	void getNearbyPersonInfo();

	void cleanLocation();

	void checkYYBUpdate();

	void yybUpdate(int updateMethod);

	String getNoticeData(int platform, String flag);

	void showNotice(int platform, String flag);

	void hideScrollNotice();

	void bindQQGroup(String unionid, String unionName, String zoneid, String signature);

	void joinQQGroup(String qqGroupKey);

	void addGameFriendToQQ(String fopenid, String desc, String willNickName);

	String getMSdkVersion();
}
