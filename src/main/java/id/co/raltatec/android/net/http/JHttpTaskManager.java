package id.co.raltatec.android.net.http;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A fixed number of request slots, each run in the background on demand and reported to the
 * listener with its slot index. A GET goes through JHttpResponseProducer; a POST sends the
 * request's content with its headers. An HTTP error status comes back as it is, an I/O failure as
 * KErrCouldNotConnect, both with a one-byte zero body.
 */
public class JHttpTaskManager {
	private static final String KTag = "JHttpTaskManager";
	private final JHttpRequest[] iRequests;
	private final JAsyncHttpTask[] iTasks;
	private final MHttpTaskManagerListener iListener;

	/**
	 * The number of slots is fixed here. Every index used later must be below aSlots, or the array
	 * access throws.
	 */
	public JHttpTaskManager(int aSlots, MHttpTaskManagerListener aListener) {
		iRequests = new JHttpRequest[aSlots];
		iTasks = new JAsyncHttpTask[aSlots];
		iListener = aListener;
	}

	/**
	 * This only takes effect at the next Execute. A task that is already running keeps the request
	 * it was built with.
	 */
	public void SetPckg(int aIndex, JHttpRequest aRequest) {
		iRequests[aIndex] = aRequest;
	}

	/**
	 * Runs the slot's request. A request still running in the slot is cancelled first when
	 * aCancelRunning is true, and left to finish (nothing new starts) otherwise.
	 */
	public void Execute(final int aIndex, boolean aCancelRunning, final int aConnectTimeout, final int aReadTimeout) {
		JAsyncHttpTask running = iTasks[aIndex];
		// A FINISHED task can simply be replaced. A pending or running one makes the slot busy.
		if (running != null && running.getStatus() != android.os.AsyncTask.Status.FINISHED) {
			if (!aCancelRunning) {
				NLog.d(KTag, "slot " + aIndex + " is busy");
				return;
			}
			// cancel(true) interrupts the task, so the slot's listener then gets OnCancelled and
			// not OnComplete.
			running.cancel(true);
		}
		// The wrapper listener adds the slot index, so one manager listener can serve every slot.
		iTasks[aIndex] = new JAsyncHttpTask(iRequests[aIndex], new MAsyncHttpTaskListener() {
			@Override
			public void OnComplete(JAsyncHttpTask aTask, JHttpResponse aResponse) {
				iListener.OnComplete(JHttpTaskManager.this, aIndex, aResponse);
			}

			@Override
			public void OnCancelled(JAsyncHttpTask aTask) {
				iListener.OnCancelled(JHttpTaskManager.this, aIndex);
			}
		}) {
			@Override
			protected JHttpResponse doInBackground(Void... aParams) {
				// The comparison is exact and case-sensitive. Any method other than "POST" goes
				// through the producer.
				if (!"POST".equals(iHttpRequest.Method())) {
					JHttpResponseProducer producer = new JHttpResponseProducer(iHttpRequest, iListener);
					producer.iConnectTimeout = aConnectTimeout;
					producer.iReadTimeout = aReadTimeout;
					return producer.generateGetResponse(this);
				}
				// A request whose Method() is "POST" must be a JHttpPostRequest.
				return post((JHttpPostRequest) iHttpRequest, aConnectTimeout, aReadTimeout);
			}
		};
		// execute() uses AsyncTask's default executor, so requests in different slots may run one
		// after another rather than at the same time.
		iTasks[aIndex].execute();
	}

	private static JHttpResponse post(JHttpPostRequest aRequest, int aConnectTimeout, int aReadTimeout) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(aRequest.Url()).openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(aConnectTimeout);
			con.setReadTimeout(aReadTimeout);
			// setDoOutput(true) is needed before getOutputStream() can send a body.
			con.setDoOutput(true);
			// AdditionalHeaders() must not be null here.
			for (Map.Entry<String, String> header : aRequest.AdditionalHeaders().entrySet()) {
				con.setRequestProperty(header.getKey(), header.getValue());
			}
			// getOutputStream() opens the connection, so every header has to be set before this
			// line.
			OutputStream out = con.getOutputStream();
			// A null Content() sends an empty body.
			if (aRequest.Content() != null) {
				out.write(aRequest.Content());
			}
			out.close();
			int status = con.getResponseCode();
			// Statuses 200 to 399 count as success. A 404, for example, comes back as status 404
			// with the body {0}.
			if (status < 200 || status > 399) {
				return new JHttpResponse(status, new byte[] { 0 }, "");
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			// getContentType() may be null when the server sends no Content-Type.
			return new JHttpResponse(status, body.toByteArray(), con.getContentType());
		} catch (Exception e) {
			NLog.d(KTag, "POST failed: " + e);
			// -34 cannot be mistaken for an HTTP status, which is always positive.
			return new JHttpResponse(TError.KErrCouldNotConnect.Number(), new byte[] { 0 }, "");
		} finally {
			if (con != null) {
				// The connection is released on every path, failures included.
				con.disconnect();
			}
		}
	}
}
