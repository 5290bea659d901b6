/* Stand-in for Facebook's Account Kit, which can't be had here: how the user signs in. */
package com.facebook.accountkit.ui;

public enum LoginType {
	PHONE, EMAIL
}
