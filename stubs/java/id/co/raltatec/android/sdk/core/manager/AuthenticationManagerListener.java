/* Stand-in for the publisher's sign-in SDK: the answer to authenticate. */
package id.co.raltatec.android.sdk.core.manager;

import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.sdk.core.model.SMember;

public interface AuthenticationManagerListener {
	void onAuthenticated(TError error, String info, SMember member);
}
