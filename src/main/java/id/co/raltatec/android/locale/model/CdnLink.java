/*
 * Holds both a source link and a CDN link for assets, plus a flag that chooses between them.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

/**
 * Url structure for assets
 */

public class CdnLink {
	
	@SerializedName("source")
	private String mSource;
	
	@SerializedName("cdn")
	private String mCdn;
	
	@SerializedName("use_cdn")
	private boolean mUseCdn;
	
	public CdnLink(String aSource, String aCdn, boolean aUseCdn)
	{
		mSource = aSource;
		mCdn = aCdn;
		mUseCdn = aUseCdn;
	}
	
	public void setSource(String aSource)
	{
		mSource = aSource;
	}
	
	public void setCdn(String aCdn)
	{
		mCdn = aCdn;
	}
	
	public void setUseCdn(boolean aUseCdn)
	{
		mUseCdn = aUseCdn;
	}
	
	public String getSource()
	{
		return mSource;
	}
	
	public String getCdn()
	{
		return mCdn;
	}
	
	public boolean isUsingCdn()
	{
		return mUseCdn;
	}
	
	/**
	 * Only the chosen field is read, and the other is never used as a fallback. For example,
	 * use_cdn true with cdn null and source "s" gives "", not "s".
	 */
	public String generateUrl()
	{
		return mUseCdn ? 
					(mCdn == null ? "" : mCdn) : 
					(mSource == null ? "" : mSource);
	}
	
	
}
