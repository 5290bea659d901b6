package id.co.raltatec.android.log;

import android.content.Context;

import id.co.raltatec.android.common.ManifestReader;

/**
 * class for LogConfig
 * class responsible for reading manifest file
 * <application/>
 * 	<meta-data id = "id.co.raltatec.android.log.is_debug" value = "1"/>
 * </application>
 */
public final class LogConfig extends ManifestReader {
	
	/** The application context, used as highly likely to get the android's application instance */
	private Context mContext;
	
	/**
	 * Flag to identify whether this app is currently on debug state.
	 */
	private Boolean mDebugState = null;

	/**
	 * Private constructor
	 * @param aContext Application context of the app. 
	 */
	private LogConfig(Context aContext) {
		mContext = aContext;
	}
	
	/** package name for this class */
	private static final String PACKAGE_NAME = "id.co.raltatec.android.log";
	
	/** Key suffix to read debug state from manifest, read and the result will be written to mDebugState */
	private static final String DEBUG_STATE = "is_debug";
	
	/**
	 * <code>sInstance</code> holds references to object which is currently instantiated. It corresponds to singleton design pattern. 
	 */
	private static LogConfig sInstance = null;
	
	/**
	 * Return singleton reference to LogConfig class
	 * @param aContext The context of the application. In general, this is the result of getApplicationContext() 
	 * @return The LogConfig class which is instantiated
	 */
	public static LogConfig getInstance(final Context aContext) {
		if (sInstance == null) {
			// This lazy creation is not synchronized, so two threads calling it at first use may
			// each build an instance.
			sInstance = new LogConfig(aContext);
		}
		// The context is replaced on every call, so the most recent caller's context is the one
		// used for any later manifest read.
		sInstance.mContext = aContext;
		return sInstance;
	}
	
	/**
	 * Return the inforamtion of debug state is on or off
	 * @return true if debug state is on, false otherwise
	 */
	public boolean getDebugState() {
		if (mDebugState == null) {
			// The key read is "id.co.raltatec.android.log.is_debug". The result is cached for the
			// life of the process, so changes after the first read are ignored.
			mDebugState = getBoolean(mContext, PACKAGE_NAME + "." + DEBUG_STATE);
		}
		return mDebugState;
	}
}
