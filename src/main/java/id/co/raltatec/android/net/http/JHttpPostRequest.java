package id.co.raltatec.android.net.http;

import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.common.stdc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Object to store the POST request
 */
public class JHttpPostRequest extends JHttpRequest {

	private byte[] iContent;
	private boolean iAllowEditParam;
	private Map<String, String> iMap;

	/**
	 * Create a POST request with a URL and the given content
	 * @param aUrl URL request
	 * @param aContent	Raw data
	 */
	public JHttpPostRequest(String aUrl, byte[] aContent) {
		super("POST", aUrl);
		//	reset the flag to indicate that edting param is not allowed
		iAllowEditParam = false;
		if (aContent != null) {
			//	copy the given content
			iContent = new byte[aContent.length];
			// The content is copied so that later changes to the caller's array do not alter the
			// request body. A null aContent leaves iContent null.
			stdc.memcpy(iContent, aContent, aContent.length);
		}
	}

	/**
	 * Create a POST request with a URL and the given content
	 * @param aUrl URL request
	 * @param aParamList	The content of the parameter list
	 */
	public JHttpPostRequest(final String aUrl, final Map<String, String> aParamList) {
		super("POST", aUrl);
		//	set true that editing param is allowed
		iAllowEditParam = true;
		// A LinkedHashMap keeps parameters in insertion order, and keys added later by
		// EditMapContent go at the end.
		iMap = new LinkedHashMap<String, String>();
		iMap.putAll(aParamList);
		ProcessContent(iMap);
	}

	/**
	 * Add or replace post params with the given values
	 * @param aParamList	The content of the parameter
	 * @return KErrNotSupported if the request was created from raw data, KErrNone otherwise
	 */
	public TError EditMapContent(final Map<String, String> aParamList) {
		// A request built from raw bytes has no iMap, so editing is refused here rather than
		// failing on null.
		if (!iAllowEditParam) {
			return TError.KErrNotSupported;
		}
		//	append the list
		iMap.putAll(aParamList);
		// re-create the string content
		ProcessContent(iMap);
		return TError.KErrNone;
	}
	
	/**
	 * Process the content out of aParamList, and write the result of processing to iContent
	 * @param aParamList	The object for reference
	 */
	private void ProcessContent(final Map<String, String> aParamList) {
		if (aParamList != null) {
			String content = "";
			for (Map.Entry<String, String> entry : aParamList.entrySet()) {
				try {
					final String key = entry.getKey();
					// check for empty key. This usually happen if and only if the user explicitly set the key to empty string
					if ("".equals(key)) {
						continue;
					}
					String val = entry.getValue();
					if (val == null) {
						val = "null";
					}
					// For example, {"a":"x y","b":null} gives "a=x+y&b=null&".
					content += String.format("%s=%s&", URLEncoder.encode(key, "UTF-8"), URLEncoder.encode(val, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			//	remove last character - an ampersand character
			if (content.length() > 0) {
				// The trailing '&' is dropped by taking length-1. Keys and values are URL-encoded,
				// so the content is ASCII and its chars count its UTF-8 bytes. If every key is
				// empty, iContent keeps its previous value.
				iContent = new byte[content.length() - 1];
				try {
					stdc.memcpy(iContent, content.getBytes("UTF-8"), content.length() - 1);
				} catch (UnsupportedEncodingException e) {
					iContent = null;
				}
			}
		}
	}

	/**
	 * Return the raw data of the content
	 * @return The raw data
	 */
	public byte[] Content() {
		return iContent;
	}

}
