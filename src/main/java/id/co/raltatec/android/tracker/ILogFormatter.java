package id.co.raltatec.android.tracker;

import id.co.raltatec.android.tracker.model.SLogEvent;

/**
 * Turns a log event into the text of one record, and gives the text that goes between records.
 */
public interface ILogFormatter {
	public String separator();

	/**
	 * Return one record without the separator; the caller puts separators only between records.
	 */
	public String format(SLogEvent aEvent);
}
