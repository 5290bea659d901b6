package id.co.raltatec.android.net.http;

/**
 * Class that perform an asynchronous retrieval of HTTP GET
 */
public class JAsyncHttpGetTask extends JAsyncHttpTask {
	
	/**
	 * Tag for log purposes
	 */
	private static final String KTag = "JAsyncHttpGetTask";
	
	/**
	 * Constructor
	 * @param aHttpRequest JHttpGetRequest
	 * @param aListener Listener
	 */
	public JAsyncHttpGetTask(final JHttpGetRequest aHttpRequest, final MAsyncHttpTaskListener aListener) {
		super(aHttpRequest, aListener);
	}

	@Override
	protected JHttpResponse doInBackground(Void... params) {
		final JHttpResponseProducer httpResponseProducer = new JHttpResponseProducer(iHttpRequest, iListener);
		// isCancelled() is sampled once, before the request starts, so a later cancellation is not
		// seen by the producer.
		return httpResponseProducer.generateGetResponse(isCancelled());
	}

}
