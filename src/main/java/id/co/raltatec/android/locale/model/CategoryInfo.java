/*
 * Holds one category record as read from JSON by Gson, with plain getters and setters and no logic
 * of its own. There is no declared constructor, so instances are built through the default one and
 * filled in by field or setter.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class CategoryInfo {

	@SerializedName("id")
	private long mId;
	
	@SerializedName("created")
	private long mCreated;
	
	@SerializedName("updated")
	private long mUpdated;
	
	/**
	 * Type and pageType are bytes, so only values from -128 to 127 fit.
	 */
	@SerializedName("type")
	private byte mType;
	
	@SerializedName("title")
	private String mTitle;
	
	@SerializedName("icon")
	private String mIcon;
	
	/**
	 * The header color is kept as raw text and is never parsed here.
	 */
	@SerializedName("headerColor")
	private String mHeaderColor;
	
	@SerializedName("pageType")
	private byte mPageType;
	
	
	public void setId(long aId)
	{
		mId = aId;
	}
	
	public void setCreated(long aCreated)
	{
		mCreated = aCreated;
	}
	
	public void setUpdated(long aUpdated)
	{
		mUpdated = aUpdated;
	}
	
	public void setType(byte aType)
	{
		mType = aType;
	}
	
	public void setTitle(String aTitle)
	{
		mTitle = aTitle;
	}
	
	public void setIcon(String aIcon)
	{
		mIcon = aIcon;
	}
	
	public void setHeaderColor(String aHeaderColor)
	{
		mHeaderColor = aHeaderColor;
	}
	
	public void setPageType(byte aPageType)
	{
		mPageType = aPageType;
	}
	
	public long getId()
	{
		return mId;
	}
	
	public long getCreated()
	{
		return mCreated;
	}
	
	public long getUpdated()
	{
		return mUpdated;
	}
	
	public byte getType()
	{
		return mType;
	}
	
	public String getTitle()
	{
		return mTitle;
	}

	public String getIcon()
	{
		return mIcon;
	}
	
	public String getHeaderColor()
	{
		return mHeaderColor;
	}
	
	public byte getPageType()
	{
		return mPageType;
	}
	
	
}
