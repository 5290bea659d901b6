package id.co.raltatec.android.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for processing the Http GET/POST request. This object contains all the data
 * necessary to be sent for the subsequent result
 */
public class JHttpRequest {
	
	/** Some additional HTTP headers that the caller might want to add to this request */
	private final Map<String,String> iAdditionalHeaders;
	
	/** HTTP method - is it POST, or is it GET */
	private final String iMethod;
	
	/** URL that will be used as the destination to contact in sender's perspective */
	protected String iUrl;
	
	/**
	 * Create the <code>JHttpRequest</code> for querying the data using HTTP request
	 * @param aMethod Http method
	 * @param aUrl	URL to query
	 */
	public JHttpRequest(final String aMethod, final String aUrl) {
		iMethod = aMethod;
		iUrl = aUrl;
		// The header map is created here, so AdditionalHeaders() never returns null and callers
		// can add to it directly.
		iAdditionalHeaders = new HashMap<String, String>();
	}
	
	/**
	 * Return the HTTP method to retrieve the result
	 * @return The HTTP method to retrieve the result, or an empty string if none is set
	 */
	public String Method() {
		// A null method is returned as "", so callers never receive null.
		return (iMethod == null) ? "" : iMethod;
	}
	
	/**
	 * Return the URL address of this request
	 * @return The URL address
	 */
	public String Url() {
		return (iUrl == null) ? "" : iUrl;
	}
	
	/**
	 * Return additional header for this request
	 * @return Additional header
	 */
	public Map<String,String> AdditionalHeaders() { 
		// The live map is returned, so changes made by callers become part of this request.
		return iAdditionalHeaders; 
	}

}
