/*
 * Holds one language under a country. Its locale id is the key that UrlManager matches on, and it
 * carries four endpoint objects: api, assets, news and tracker. Each endpoint feeds one UrlManager
 * lookup.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class LanguageInfo {

	@SerializedName("code")
	private String mCode;
	
	@SerializedName("name")
	private String mName;
	
	@SerializedName("localized_name")
	private String mLocalizedName;
	
	/**
	 * UrlManager compares this value ignoring case, and a null value matches no lookup.
	 */
	@SerializedName("locale_id")
	private String mLocaleId;
	
	/**
	 * Read by UrlManager.getBaseUrlBasedOnLocaleId through generateUrl.
	 */
	@SerializedName("api")
	private ApiInfo mApi;
	
	/**
	 * Read by UrlManager.getAssetsCdnUrlBasedOnLocaleId through generateUrl.
	 */
	@SerializedName("assets")
	private CdnLink mAssets;
	
	@SerializedName("news")
	private NewsUrl mNews;
	
	/**
	 * Mapped from the JSON key "log", not "tracker", and read by the tracking lookup.
	 */
	@SerializedName("log")
	private TrackerUrl mTracker;
	
	/**
	 * Arguments follow the field order, and the tracker comes last.
	 */
	public LanguageInfo( String aCode, String aName, String aLocalizedName, 
			String aLocaleId, ApiInfo aApi, CdnLink aAssets, 
			NewsUrl aNews,TrackerUrl aTracker		
			)
	{
		mCode = aCode;
		mName = aName;
		mLocalizedName = aLocalizedName;
		mLocaleId = aLocaleId;
		mApi = aApi;
		mAssets = aAssets;
		mNews = aNews;
		mTracker = aTracker;
	}
	
	public void setCode(String aCode)
	{
		mCode = aCode;
	}
	
	public void setName(String aName)
	{
		mName = aName;
	}
	
	public void setLocalizedName(String aLocalizedName)
	{
		mLocalizedName = aLocalizedName;
	}
	
	public void setLocaleId(String aLocaleId)
	{
		mLocaleId = aLocaleId;
	}
	
	public void setApi(ApiInfo aApi)
	{
		mApi = aApi;
	}
	
	public void setAssets(CdnLink aAssets)
	{
		mAssets = aAssets;
	}
	
	public void setNews(NewsUrl aNews)
	{
		mNews = aNews;
	}
	
	public void setTracker(TrackerUrl aTracker)
	{
		mTracker = aTracker;
	}
	
	
	public String getCode()
	{
		return mCode;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getLocalizedName()
	{
		return mLocalizedName;
	}
	
	public String getLocaleId()
	{
		return mLocaleId;
	}
	
	public ApiInfo getApi()
	{
		return mApi;
	}
	
	public CdnLink getAssets()
	{
		return mAssets;
	}
	
	public NewsUrl getNews()
	{
		return mNews;
	}
	
	public TrackerUrl getTracker()
	{
		return mTracker;
	}
	
}
