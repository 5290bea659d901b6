package id.co.raltatec.android.net.http;

/**
 * Receives what happens to the request in each slot of a JHttpTaskManager.
 */
public interface MHttpTaskManagerListener {
	/**
	 * aIndex is the slot that was passed to Execute.
	 */
	public void OnComplete(JHttpTaskManager aManager, int aIndex, JHttpResponse aResponse);

	public void OnProgress(JHttpTaskManager aManager, int aIndex, double aPercentage);

	public void OnCancelled(JHttpTaskManager aManager, int aIndex);
}
