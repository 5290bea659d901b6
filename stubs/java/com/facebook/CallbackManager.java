/* Stand-in for the Facebook SDK, whose served aars need Google-only libraries: it hands the login screen's result to the
 * registered callback. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new com.facebook.login.LoginManager.LoginCallbackManager();
		}
	}
}
