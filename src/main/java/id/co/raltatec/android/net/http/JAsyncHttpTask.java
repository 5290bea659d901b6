package id.co.raltatec.android.net.http;

import android.os.AsyncTask;

/**
 * An HTTP request run in the background; its response, or its cancellation, goes to the listener.
 */
public abstract class JAsyncHttpTask extends AsyncTask<Void, Double, JHttpResponse> {
	protected final JHttpRequest iHttpRequest;
	protected final MAsyncHttpTaskListener iListener;

	public JAsyncHttpTask(final JHttpRequest aHttpRequest, final MAsyncHttpTaskListener aListener) {
		iHttpRequest = aHttpRequest;
		iListener = aListener;
	}

	@Override
	protected void onPostExecute(JHttpResponse aResponse) {
		if (iListener != null) {
			iListener.OnComplete(this, aResponse);
		}
	}

	@Override
	protected void onCancelled(JHttpResponse aResponse) {
		if (iListener != null) {
			iListener.OnCancelled(this);
		}
	}
}
