package id.co.raltatec.android.log;

import java.util.Map;

/**
 * An interface for writers that receive log messages.
 */
public interface ILogWriter {
	
	/**
	 * flush()
	 * This is to ask all log writer subscribe to the master to flush its current input, when necessary
	 */
	public void flush();

	/**
	 * log(String)
	 * This is to convey a log message to the log writer
	 * @param aEvent Event that happen
	 */
	public void log(final String aEvent);

	/**
	 * log(String, double)
	 * This is to convey a log message to the log writer
	 * @param aEvent Event that happen
	 * @param aValue Value stated with the event
	 */
	public void log(final String aEvent, final double aValue);

	/**
	 * log(String, Map<String, String>)
	 * This is to convey a log message to the log writer
	 * @param aEvent Event that happen
	 * @param aParams Map containing additional information about the event
	 */
	public void log(final String aEvent, final Map<String, String> aParams);

	/**
	 * log(String, double, Map<String, String>)
	 * This is to convey a log message to the log writer
	 * @param aEvent Event that happen
	 * @param aValue Value associated with the occurring event
	 * @param aParams Map containing additional information about the event
	 */
	public void log(final String aEvent, final double aValue, final Map<String, String> aParams);

}
