/*
 * Holds the integer error field that Gson reads from a server reply.
 */
package id.co.raltatec.android.tracker;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
	
	@SerializedName("error")
	private int mError;
	
	public int getError() {
		return mError;
	}

}
