/* Stand-in for Facebook's Account Kit, which can't be had here: its login screen. */
package com.facebook.accountkit.ui;

import android.app.Activity;

public class AccountKitActivity extends Activity {
	public enum ResponseType {
		CODE, TOKEN
	}
}
