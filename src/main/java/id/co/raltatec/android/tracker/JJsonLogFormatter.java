package id.co.raltatec.android.tracker;

import com.google.gson.Gson;

import id.co.raltatec.android.tracker.model.SLogEvent;

/**
 * One JSON object per event, separated by commas, so that JJsonLogFileSender can send the
 * joined records as one JSON array.
 */
public class JJsonLogFormatter implements ILogFormatter {
	private final Gson mGson = new Gson();

	@Override
	public String separator() {
		// Two events give {"time":1,...},{"time":2,...}, which becomes an array once wrapped in
		// brackets.
		return ",";
	}

	@Override
	public String format(SLogEvent aEvent) {
		// Gson leaves out null fields by default, so an event without a value has no "value" key
		// at all.
		return mGson.toJson(aEvent);
	}
}
