package id.co.raltatec.android.net.http;

/**
 * Receives the outcome of a JAsyncHttpTask on the UI thread.
 */
public interface MAsyncHttpTaskListener {
	/**
	 * Both calls arrive on the UI thread, and only one of them arrives per task.
	 */
	public void OnComplete(JAsyncHttpTask aTask, JHttpResponse aResponse);

	public void OnCancelled(JAsyncHttpTask aTask);
}
