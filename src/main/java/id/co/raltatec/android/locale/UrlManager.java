/*
 * Resolves endpoint URLs for a locale id from the parsed locale manifest. Each public lookup
 * fetches the manifest through getInitResponse, walks every country and then every language in
 * array order, and stops at the first language whose locale id matches. It then reads one of that
 * language's four endpoint objects. When the manifest is null or nothing matches, the lookup
 * returns an empty string, so callers cannot tell those two cases apart.
 */
package id.co.raltatec.android.locale;

import android.content.Context;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.locale.model.CountryInfo;
import id.co.raltatec.android.locale.model.LanguageInfo;
import id.co.raltatec.android.locale.net.response.GlobalInitResponse;

public class UrlManager {
	
	private static final String mLogTag = "URLManager";
	/**
	 * Every call goes back to LocaleManifestManager, and nothing here keeps the result, so each
	 * lookup loads the manifest again.
	 */
	public static GlobalInitResponse getInitResponse(Context aContext)
	{
		return LocaleManifestManager.loadAndParseLocaleManifestJson(aContext);
	}
	
	public static String getBaseUrlBasedOnLocaleId(Context aContext, String aLocaleId)
	{
		GlobalInitResponse response = UrlManager.getInitResponse(aContext);
		if(null != response){
			// The error field is only logged; the lookup goes on whatever it holds.
			NLog.d(mLogTag, "getBaseUrlBasedOnLocaleId - response error: "
							+ response.getError());
			for(CountryInfo ci : response.getCountries())
			{
				for(LanguageInfo li : ci.getLanguages())
				{
					// Matching ignores case, so "en_US" and "EN_us" are the same locale. A
					// language with no locale id matches none.
					if(aLocaleId.equalsIgnoreCase(li.getLocaleId())){
						return li.getApi().generateUrl();
					}
				}
			}
		} else {
			
			NLog.d(mLogTag, "getBaseUrlBasedOnLocaleId - response is null");
		}
		
		return "";
	}
	
	/**
	 * Get assets cdn url using LocaleId
	 */
	public static String getAssetsCdnUrlBasedOnLocaleId(Context aContext, String aLocaleId)
	{
		GlobalInitResponse response = UrlManager.getInitResponse(aContext);
		if(null != response){
			NLog.d(mLogTag, "getAssetsCdnUrlBasedOnLocaleId - response error: "
							+ response.getError());
			for(CountryInfo ci : response.getCountries())
			{
				for(LanguageInfo li : ci.getLanguages())
				{
					if(aLocaleId.equalsIgnoreCase(li.getLocaleId())){
						// CdnLink.generateUrl turns a missing chosen link into "", so an empty
						// result can also come from a match.
						return li.getAssets().generateUrl();
					}
				}
			}
		} else {
			
			NLog.d(mLogTag, "getAssetsCdnUrlBasedOnLocaleId - response is null");
		}
		
		return "";
	}
	
	/**
	 * The tracker url is returned as stored, so unlike the assets lookup a matched language can
	 * yield null.
	 */
	public static String getTrackingUrlBasedOnSelectedLocaleId(Context aContext, String aLocaleId)
	{
		GlobalInitResponse response = UrlManager.getInitResponse(aContext);
		if(null != response){
			NLog.d(mLogTag, "getTrackingUrlBasedOnLocaleId - response error: "
							+ response.getError());
			for(CountryInfo ci : response.getCountries())
			{
				for(LanguageInfo li : ci.getLanguages())
				{
					if(aLocaleId.equalsIgnoreCase(li.getLocaleId())){
						return li.getTracker().getUrl();
					}
				}
			}
		} else {
			
			NLog.d(mLogTag, "getTrackingUrlBasedOnLocaleId - response is null");
		}
		
		return "";
	}
	
	/**
	 * Behaves like the lookups above, but returns early on a null manifest and reads the news url,
	 * which is also returned as stored.
	 */
	public static String getWebUrlBasedOnLocaleId(Context aContext, String aLocaleId)
	{
		GlobalInitResponse response = UrlManager.getInitResponse(aContext);
		if(null == response){
			NLog.d(mLogTag, "getWebUrlBasedOnLocaleId - response is null");
			return "";
		}
		
		NLog.d(mLogTag, "getWebUrlBasedOnLocaleId - response error: "
							+ response.getError());
		for(CountryInfo ci : response.getCountries())
		{
			for(LanguageInfo li : ci.getLanguages())
			{
				if(aLocaleId.equalsIgnoreCase(li.getLocaleId())){
					return li.getNews().getUrl();
				}
			}
		}
		
		return "";
	}
}
