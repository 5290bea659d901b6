package id.co.raltatec.android.locale.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract class which encapsulate the top level field in every response
 */
public abstract class BaseResponse {

	/** Code for error as informed from the server */
	@SerializedName("error")
	private int mError;
	
	/**
	 * Return the general error code information
	 * @return <code>int</code> representing error code, as it is reported by the server
	 */
	public int getError() {
		// Gson leaves this at 0 when the response has no "error" field, so 0 can mean either an
		// absent field or a real code of 0.
		return mError;
	}
	
}
