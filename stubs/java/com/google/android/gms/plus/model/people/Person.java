/* Stand-in for Google Play services, which can't be had here: a Google+ profile. */
package com.google.android.gms.plus.model.people;

public interface Person {
	String getDisplayName();
}
