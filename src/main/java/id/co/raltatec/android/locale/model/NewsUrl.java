/*
 * Wraps the single news url that UrlManager.getWebUrlBasedOnLocaleId returns as stored.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class NewsUrl {

	@SerializedName("url")
	private String mUrl;
	
	public void setUrl(String aUrl)
	{
		mUrl = aUrl;
	}
	
	public String getUrl()
	{
		return mUrl;
	}
	
	public NewsUrl(String aUrl)
	{
		mUrl = aUrl;
	}
}
