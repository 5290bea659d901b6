package id.co.raltatec.android.file;

import id.co.raltatec.android.common.TError;

/**
 * Receives the joined content of the files a JFileCombiner read.
 */
public interface MFileCombinerObserver {
	/**
	 * aBytes holds the joined content of the files read.
	 */
	public void onComplete(JFileCombiner aCombiner, TError aError, byte[] aBytes);
}
