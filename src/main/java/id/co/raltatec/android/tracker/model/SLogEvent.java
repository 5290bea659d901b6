/*
 * Holds one tracked event that Gson writes under the keys time, event, value and params. The three
 * shorter constructors all pass through to the four-argument one, leaving the value, the params or
 * both null.
 */
package id.co.raltatec.android.tracker.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One tracked event: when (epoch ms), what, and an optional value and parameters.
 */
public class SLogEvent {
	@SerializedName("time")
	private final long mTime;
	@SerializedName("event")
	private final String mEvent;
	/**
	 * A boxed Double, so an event made without a value keeps null, which Gson by default leaves
	 * out of its JSON.
	 */
	@SerializedName("value")
	private final Double mValue;
	@SerializedName("params")
	private final Map<String, String> mParams;

	public SLogEvent(long aTime, String aEvent) {
		this(aTime, aEvent, null, null);
	}

	public SLogEvent(long aTime, String aEvent, Double aValue) {
		this(aTime, aEvent, aValue, null);
	}

	public SLogEvent(long aTime, String aEvent, Map<String, String> aParams) {
		this(aTime, aEvent, null, aParams);
	}

	public SLogEvent(long aTime, String aEvent, Double aValue, Map<String, String> aParams) {
		mTime = aTime;
		mEvent = aEvent;
		mValue = aValue;
		mParams = aParams;
	}
}
