/* Stand-in for Tencent's MSDK, which can't be had here: a notice. */
package com.tencent.msdk.notice;

public class NoticeInfo {
	public String mAppId;
	public String mOpenId;
	public String mNoticeId;
	public String mNoticeType;
	public String mNoticeScene;
	public String mNoticeTitle;
	public String mNoticeContent;
	public String mNoticeContentType;
	public String mNoticeContentWebUrl;
	public String mNoticeUrl;
	public String mNoticeStartTime;
	public String mNoticeEndTime;
	public String mNoticeHImgUrl;
	public String mNoticeHImgHash;
	public String mNoticeVImgUrl;
	public String mNoticeVImgHash;
	public String mNoticePics;

	public int describeContents() {
		return 0;
	}
}
