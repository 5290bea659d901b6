package id.co.raltatec.android.net.http;

/**
 * An HTTP GET of a URL.
 */
public class JHttpGetRequest extends JHttpRequest {
	public JHttpGetRequest(final String aUrl) {
		// Everything else is done by JHttpRequest with the method set to "GET".
		super("GET", aUrl);
	}
}
