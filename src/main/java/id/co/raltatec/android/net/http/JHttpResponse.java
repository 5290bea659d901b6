package id.co.raltatec.android.net.http;

/**
 * Object that will be carrying the result of the request
 */
public class JHttpResponse {
	
	/**
	 * The HTTP status code of the response
	 * Example: 200
	 */
	private final int iStatusCode;
	
	/**
	 * The resulting raw data of the request
	 */
	private final byte[] iContent;
	
	/**
	 * The type of the content, for example in HTTP response
	 * Example "text/html" indicate that it is the result of html
	 */
	private final String iContentType;
	
	/** 
	 * The absolute/relative URL to redirect to, if any
	 */
	private String iRedirectionUrl;
	
	/**
	 * Construct a JHttpResponse with the given information from the server response
	 * @param aStatusCode Code of the return status
	 * @param aContent	Content of the result / response
	 * @param aContentType Type of the content
	 */
	public JHttpResponse (int aStatusCode, byte[] aContent, String aContentType) {
		iStatusCode = aStatusCode;
		// The array is stored as given, not copied, so it is shared with whoever built the
		// response.
		iContent = aContent;
		iContentType = aContentType;
	} 
	
	/**
	 * Return the status code of the request
	 * @return Status code
	 */
	public int StatusCode() {
		return iStatusCode;
	}	
	
	/**
	 * Return the raw result of the request
	 * @return Raw result
	 */
	public byte[] Content() {
		return iContent;
	}
	
	/**
	 * Return the type of the content retrieved from this request
	 * @return Type of the content
	 */
	public String ContentType() {
		return iContentType;
	}
	
	/**
	 * Set the redirection URL if appropriate
	 * @param aUrl Redirection URL
	 */
	public void setRedirectionUrl(String aUrl) {
		// This is the only mutable field. It stays null unless a redirect URL is set.
		iRedirectionUrl = aUrl;
	}
	
	/**
	 * Return the redirection URL if appropriate
	 * @return Redirection URL
	 */
	public String getRedirectionUrl() {
		return iRedirectionUrl;
	}
	
}
