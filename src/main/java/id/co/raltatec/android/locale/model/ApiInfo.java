/*
 * Holds one language's API endpoint as read from JSON by Gson, and builds its URL. Host, port and
 * base uri are joined by generateUrl, while version and secured are only stored.
 */
package id.co.raltatec.android.locale.model;

import com.google.gson.annotations.SerializedName;

public class ApiInfo {

	/*
	 * <host>:<port><base_uri>
	 */
	private final static String KSecuredUrl = "https://%s:%s%s";
	
	/*
	 * <host><base_uri>
	 */
	private final static String KUnsecuredUrl = "http://%s%s";
	
	@SerializedName("host")
	private String mHost;
	
	@SerializedName("port")
	private String mPort;
	
	
	@SerializedName("version")
	private int mVersion;
	
	@SerializedName("secured")
	private boolean mSecured;
	
	@SerializedName("base_uri")
	private String mBaseUri;
	
	public ApiInfo(String aHost, String aPort, int aVersion, boolean aSecured, String aBaseUri)
	{
		mHost = aHost;
		mPort = aPort;
		mVersion = aVersion;
		mSecured = aSecured;
		mBaseUri = aBaseUri;
	}
	
	public void setHost(String aHost)
	{
		mHost = aHost;
	}
	
	public void setPort(String aPort)
	{
		mPort = aPort;
	}
	
	public void setVersion(int aVersion)
	{
		mVersion = aVersion;
	}
	
	public void setSecured(boolean aSecured)
	{
		mSecured = aSecured;
	}
	
	public void setBaseUri(String aBaseUri)
	{
		mBaseUri = aBaseUri;
	}
	
	public String getHost()
	{
		return mHost;
	}
	
	public String getPort()
	{
		return mPort;
	}
	
	public int getVersion()
	{
		return mVersion;
	}
	
	public boolean isSecured()
	{
		return mSecured;
	}
	
	public String getBaseUri()
	{
		return mBaseUri;
	}
	
	public String generateUrl()
	{
		return mSecured ? 
				String.format(KSecuredUrl, mHost, mPort, mBaseUri) :
				String.format(KUnsecuredUrl, mHost, mBaseUri);
	}

}
