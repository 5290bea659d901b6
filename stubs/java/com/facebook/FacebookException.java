/* Stand-in for the Facebook SDK, whose served aars need Google-only libraries: its failure. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
