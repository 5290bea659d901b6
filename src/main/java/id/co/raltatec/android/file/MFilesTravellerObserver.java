package id.co.raltatec.android.file;

import id.co.raltatec.android.common.TError;

/**
 * Follows a JFilesTraveller: its start, each block of each file (and the separators between
 * files) and its end.
 */
public interface MFilesTravellerObserver {
	public void onStart(JFilesTraveller aTraveller);

	/**
	 * aFileIndex names the file this block came from. Only the first aLength bytes count.
	 */
	public void onTravelling(JFilesTraveller aTraveller, int aFileIndex, byte[] aContent, int aLength);

	public void onFinish(JFilesTraveller aTraveller, TError aError);
}
