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
		// The producer asks this task whether it is cancelled as the request goes on.
		return httpResponseProducer.generateGetResponse(this);
	}

}
