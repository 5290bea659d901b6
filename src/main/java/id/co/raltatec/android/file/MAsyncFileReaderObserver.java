package id.co.raltatec.android.file;

import id.co.raltatec.android.common.TError;

/**
 * Follows a JAsyncFileReaderTask: its start, each block read and its end.
 */
public interface MAsyncFileReaderObserver {
	public void onStart(JAsyncFileReaderTask aTask);

	/**
	 * Only the first aLength bytes of aContent belong to this block.
	 */
	public void onReading(JAsyncFileReaderTask aTask, byte[] aContent, int aLength);

	public void onFinish(JAsyncFileReaderTask aTask, TError aError);
}
