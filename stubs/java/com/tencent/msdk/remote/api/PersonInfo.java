/* Stand-in for Tencent's MSDK, which can't be had here: a player. */
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String openId;
	public String nickName;
	public String gender;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
	public String province;
	public String city;
	public String country;
	public String lang;
	public boolean isFriend;
	public float distance;
}
