/*
 * Wraps the single tracking url, read from a language's "log" key and returned as stored.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class TrackerUrl {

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
	
	public TrackerUrl(String aUrl)
	{
		mUrl = aUrl;
	}
}
