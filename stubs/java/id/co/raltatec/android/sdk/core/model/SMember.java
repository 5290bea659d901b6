/* Stand-in for the publisher's sign-in SDK: the signed-in member. */
package id.co.raltatec.android.sdk.core.model;

public class SMember {
	private long mId;
	private String mToken;
	private String mUsername;

	public SMember(long id, String token, String username) {
		mId = id;
		mToken = token;
		mUsername = username;
	}

	public long getId() {
		return mId;
	}

	public String getToken() {
		return mToken;
	}

	public String getUsername() {
		return mUsername;
	}
}
