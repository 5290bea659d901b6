/* Stand-in for Google Play services, which can't be had here: where a result goes. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
