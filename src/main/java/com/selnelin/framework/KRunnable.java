package com.selnelin.framework;

/**
 * The work of one MyAsyncTask: getResponse runs off the UI thread, onResult and onCancel on it.
 */
public interface KRunnable {
	/**
	 * May return null. MyAsyncTask passes it to onResult all the same.
	 */
	public String getResponse();

	public void onResult(String result);

	public void onCancel();
}
