package id.co.raltatec.android.locale.net.response;

import com.google.gson.annotations.SerializedName;

import id.co.raltatec.android.locale.model.CountryInfo;

/**
 * Internal class as the response of the query
 */
public class GlobalInitResponse extends BaseResponse {
	
	/**
	 * Information about countries
	 */
	@SerializedName("countries")
	private CountryInfo[] mCountries;
	
	/**
	 * Return the information about the Countries
	 * @return <code>CountryInfo</code> which is encapsulated for maintenance 
	 */
	public CountryInfo[] getCountries() {
		// Gson leaves this null when the response has no "countries" field, so callers must check
		// for null before they iterate.
		return mCountries;
	}
	
}
