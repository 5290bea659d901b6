package id.co.raltatec.android.log;

import android.content.Context;

import id.co.raltatec.android.common.NLog;

import java.util.Map;

/**
 * Implementation of <code>ILogWriter</code> interface which will log any received data using
 * <code>NLog</code> for logging purposes
 */
public class CodeDebugger implements ILogWriter {
	
	/** Keep the container of the application context, allowing it to read the Manifest file */
	private final Context mContext;
	
	/** Tag information for log purposes */
	private final String mTag;
	
	/**
	 * Constructor
	 * @param aContext {@link Context}
	 * @param aTag {@link String}
	 */
	public CodeDebugger(final Context aContext, final String aTag) {
		mContext = aContext;
		mTag = aTag;
	}
	
	public boolean getDebugState() {
		// The debug state is read again on every call, but LogConfig caches it after the first
		// read, so the manifest is read only once.
		return LogConfig.getInstance(mContext).getDebugState();
	}
	
	@Override
	public void flush() {
		// do nothing
	}

	@Override
	public void log(final String aEvent) {
		// Nothing is built or written unless debug is on, so the string concatenation costs
		// nothing in release.
		if (getDebugState() == true) {
			NLog.d(mTag, aEvent);
		}
	}

	@Override
	public void log(final String aEvent, final double aValue) {
		if (getDebugState() == true) {
			NLog.d(mTag, aEvent + " : " + String.valueOf(aValue));
		}
	}

	@Override
	public void log(final String aEvent, final Map<String, String> aParams) {
		if (getDebugState() == true) {
			String logText = aEvent;
			// A null aParams throws here, but only when debug is on. Entries with a null key are
			// skipped, and a null value is printed as "null".
			for (Map.Entry<String, String> entry : aParams.entrySet()) {
				final String k = entry.getKey();
				if (k != null) {
					String v = entry.getValue();
					// For example, the entry {"id":"7"} appends "\tid : 7\n" to the event text.
					final String param = "\t" + k + " : " + ((v == null) ? "null" : v) + "\n";
					logText += param;
				}
			}
			NLog.d(mTag, logText);
		}
	}

	@Override
	public void log(final String aEvent, final double aValue, final Map<String, String> aParams) {
		if (getDebugState() == true) {
			String logText = aEvent + " : " + String.valueOf(aValue);
			for (Map.Entry<String, String> entry : aParams.entrySet()) {
				final String k = entry.getKey();
				if (k != null) {
					String v = entry.getValue();
					// This is the same formatting as log(String, Map), but it comes after the
					// "event : value" prefix.
					final String param = "\t" + k + " : " + ((v == null) ? "null" : v) + "\n";
					logText += param;
				}
			}
			NLog.d(mTag, logText);
		}
	}
}
