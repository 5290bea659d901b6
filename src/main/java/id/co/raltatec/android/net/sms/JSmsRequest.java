/*
 * Holds the destination address and text of one outgoing SMS; both accessors return an empty
 * string instead of null, so the sender never receives null.
 */
package id.co.raltatec.android.net.sms;

public class JSmsRequest {
	
	private String iDestinationAddress;
	private String iMessage;
	
	public JSmsRequest (String aDestinationAddress, String aMessage) {
		iDestinationAddress = aDestinationAddress;
		iMessage = aMessage;
	}
	
	public String DestinationAddress () {
		return (iDestinationAddress == null ? "" : iDestinationAddress);
	}
	
	public String Message () {
		return (iMessage == null ? "" : iMessage);
	}
	
}
