/*
 * Appends each logged event, stamped with the current time, to one file in internal app storage,
 * formatted by the supplied ILogFormatter. Each log overload drops a null or empty event name, and
 * the map overloads fall back to the overload without a map when the map is null or empty.
 * writeToFile puts the formatter's separator before a record only when the file already has bytes,
 * so the file never starts with a separator. A static semaphore serializes appends and the delete
 * in flush across every instance.
 */
package id.co.raltatec.android.tracker;

import android.content.Context;

import id.co.raltatec.android.common.NDateTimeUtils;
import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.log.ILogWriter;
import id.co.raltatec.android.tracker.model.SLogEvent;

import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 *  JLogToFileWriter is a {@link ILogWriter} implementation which writes the log message to a file.    
 * 
 *
 */

public class JLogToFileWriter implements ILogWriter {
	
	private static final String KTag = "JLogToFileWriter";

	protected Context                mContext;
	protected String                 mFilename;

	/**
	 * Supplies both the record text and the separator placed between records.
	 */
	private ILogFormatter			 mFormatter;
	
	/**
	 * Static, so one writer of the process appends or deletes at a time.
	 */
	private static Semaphore         mWriteMutex = new Semaphore(1);
	
	/**
	 * JLogToFileWriter constructor. The output file is kept
	 * in the internal application storage.
	 * @param aContext the application context.
	 * @param Filename the name of the output file. 
	 */
	public JLogToFileWriter(Context aContext, String Filename, ILogFormatter aFormatter) {
		mContext        = aContext;
		mFilename       = Filename;

		mFormatter      = aFormatter;
	}
	
	
	@Override
	public void log(String aEvent) {
		if (aEvent == null || aEvent.length() == 0)
			return;

		// The timestamp is taken before writeToFile waits on the lock, so it marks when log was
		// called rather than when the write ran.
		SLogEvent e = new SLogEvent(NDateTimeUtils.GetCurrentDateTime(), aEvent);
		writeToFile(e);			
	}


	@Override
	public void log(String aEvent, double aValue) {
		if (aEvent == null || aEvent.length() == 0)
			return;
		
		SLogEvent e = new SLogEvent(NDateTimeUtils.GetCurrentDateTime(), aEvent, Double.valueOf(aValue));
		writeToFile(e);					
	}
	
	@Override
	public void log(String aEvent, Map<String, String> aParams) {
		if (aEvent == null || aEvent.length() == 0)
			return;
		
		// A null or empty map falls back to the overload without a map, which checks the name
		// again and builds an event without parameters.
		if (aParams == null)
			log(aEvent);
		else if (aParams.size() == 0)
			log(aEvent);
		else {
			SLogEvent e      = new SLogEvent(NDateTimeUtils.GetCurrentDateTime(), aEvent, aParams);
			writeToFile(e);	
		}			
	}

	
	@Override
	public void log(String aEvent, double aValue, Map<String, String> aParams) {
		if (aEvent == null || aEvent.length() == 0)
			return;
		
		if (aParams == null)
			log(aEvent, aValue);
		else if (aParams.size() == 0) 
			log(aEvent, aValue);
		else {
			SLogEvent e = new SLogEvent(NDateTimeUtils.GetCurrentDateTime(), aEvent, Double.valueOf(aValue), aParams);
			writeToFile(e);					
		}		
	}
	
	/* (non-Javadoc)
	 * @see id.co.raltatec.android.log.ILogWriter#flush()
	 */
	@Override
	public void flush() {
		// Waits uninterruptibly, so the delete never overlaps an append in progress.
		mWriteMutex.acquireUninterruptibly();
		NLog.d(KTag, "flush - deleting: " + mFilename);
		NFileUtils.DeleteFromInternalStorage(mContext, mFilename);		
		mWriteMutex.release();
	}
	
	
	protected void writeToFile(SLogEvent aEvent) {		
		mWriteMutex.acquireUninterruptibly();
		try {
			String text = "";

			NLog.d(KTag, "writeToFile - lock acquired");
			
			// For example, the first record goes into an empty file alone, and the second is
			// written as separator plus record, giving record1, separator, record2.
			if (NFileUtils.GetFileSize(mContext, mFilename) > 0)
				text += mFormatter.separator();

			text += mFormatter.format(aEvent);
			NLog.d(KTag, "writeToFile - text: " + text);
			NFileUtils.SaveToInternalStorage(mContext, mFilename, text, true);
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the event is lost but the caller carries on,
			// and finally still releases the lock.
			NLog.d(KTag, "writeToFile - Exception : " + e.getMessage());			
			e.printStackTrace();
		} finally {
			mWriteMutex.release();
			NLog.d(KTag, "writeToFile - lock released");
		}		
	}

}
