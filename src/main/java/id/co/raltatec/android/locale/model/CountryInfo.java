/*
 * Holds one country entry from the locale manifest, with its names, timezone, code and the array
 * of languages that UrlManager scans in order.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class CountryInfo {

	@SerializedName("name")
	private String mName;
	
	@SerializedName("localized_name")
	private String mLocalizedName;
	
	@SerializedName("timezone")
	private String mTimezone;
	
	@SerializedName("code")
	private String mCode;
	
	/**
	 * Array order matters: if two languages share a locale id, the earlier one wins in UrlManager.
	 */
	@SerializedName("languages")
	private LanguageInfo[] mLanguages;
	
	public CountryInfo(String aName, String aLocalizedName, 
			String aTimezone, String aCode, LanguageInfo[] aLanguages
			)
	{
		mName = aName;
		mLocalizedName = aLocalizedName;
		mTimezone = aTimezone;
		mCode = aCode;
		// The array is kept by reference, so later changes to the caller's array show through
		// getLanguages.
		mLanguages = aLanguages;
	}
	
	public void setName(String aName)
	{
		mName = aName;
	}
	
	
	/**
	 * Writes mLocalizedName, the field that getLocalizedName reads.
	 */
	public void setLozalizedName(String aLocalizedName)
	{
		mLocalizedName = aLocalizedName;
	}
	
	public void setTimezone(String aTimezone)
	{
		mTimezone = aTimezone;
	}
	
	public void setCode(String aCode)
	{
		mCode = aCode;
	}
	
	public void setLanguages(LanguageInfo[] aLanguages)
	{
		mLanguages = aLanguages;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getLocalizedName()
	{
		return mLocalizedName;
	}

	public String getTimezone()
	{
		return mTimezone;
	}
	
	public String getCode()
	{
		return mCode;
	}
	
	public LanguageInfo[] getLanguages()
	{
		return mLanguages;
	}
}
