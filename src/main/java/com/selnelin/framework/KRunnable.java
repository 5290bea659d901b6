package com.selnelin.framework;

/**
 * The work of one MyAsyncTas: getResponse runs off the UI thread, onResutl and onCancel on it.
 */
public interface KRunnable {
	public String getResponse();

	public void onResutl(String result);

	public void onCancel();
}
