/*
 * Extends the rotating file writer so that writes and forced sends run one at a time on a single
 * background thread, and each rotation triggers an upload of the rotated files. A static semaphore
 * is held from the start of a write until the write ends without rotation or the sender's callback
 * reports back. While that semaphore is held, no queued write or forced send proceeds. A
 * successful upload deletes every rotated file but keeps the live file. Session ids come from the
 * wall clock and are reset after a forced send that asked to end the session.
 */
package id.co.raltatec.android.tracker;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.file.IFileRotator;
import id.co.raltatec.android.tracker.model.SLogEvent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * JRaltatecTracker is a log writer which writes the log message to a file. <br>
 * The writer will send the log files to the server when the file size exceeds the pageBreakSize.     
 * 
 *
 */
public class JRaltatecTracker extends JRotatingLogToFileWriter {
	
	private static final String KTag = "JRaltatecTracker";
	
	/**
	 * Status values passed to the sender's new= field; a send triggered by rotation always uses
	 * SESSION_RETURNING.
	 */
	public static byte SESSION_RETURNING 		= 0, 
					   SESSION_FIRST_INSTALL 	= 1, 
					   SESSION_SECOND_VISIT		= 2;
	
	/**
	 * Held across an entire upload and released in mHttpObserver.
	 */
	private static Semaphore         mHttpMutex = new Semaphore(1);
	
	private JJsonLogFileSender               mLogSender;	
	
	private long							 mSessionId;
	
	/**
	 * A single thread, so queued writes and forced sends run in submission order.
	 */
	ExecutorService service = Executors.newFixedThreadPool(1);
	
	/**
	 * Written on the worker thread and read in the sender's callback, so it is volatile.
	 */
	private volatile boolean onEndSession = false;
	
	public JRaltatecTracker(Context aContext, String aLogBaseFilename, ILogFormatter aFormatter, long aPageBreakSize, IFileRotator aRotator, 
			String aUrl, int aAppId, String aAppName, String aUserId, String aLocaleId) {
		super(aContext.getApplicationContext(), aLogBaseFilename, aFormatter, aPageBreakSize, aRotator);
		mLogSender = new JJsonLogFileSender(aContext.getApplicationContext(), aLogBaseFilename, aUrl,aAppId, aAppName, aUserId, aLocaleId, mHttpObserver);
	}
	
	
	@Override
	protected synchronized void writeToFile(SLogEvent aEvent) {		
		// Only queues the write, so the record may not be on disk when this returns.
		service.submit(new WriteToFileRunnable(aEvent));
	}
	
	@Override
	public void flush() {
		// Does not wait: if an upload holds the permit, the rotated files are deleted anyway, and
		// the permit is returned only if this call took it.
		boolean locked = mHttpMutex.tryAcquire();
		unsafeFlush();
		if (locked) mHttpMutex.release();
	}

	private void unsafeFlush() {
		File[] logList = NFileUtils.FilterFiles(mContext, mFilename + "[\\.][0-9]+", null);
		for (File f: logList) {
			NLog.d(KTag, "unsafeFlush - deleting: " + f.getName());		
			NFileUtils.DeleteFromInternalStorage(mContext, f.getName());
		}		
	}

	private MJsonLogFileSenderObserver mHttpObserver = new MJsonLogFileSenderObserver() {						
		@Override
		public void onComplete(JJsonLogFileSender aSender, TError aError) {
			NLog.d(KTag, "mHttpObserver::onComplete - error: " + aError.Number());
			
			if (aError == TError.KErrNone) {
				// Only a successful upload deletes the rotated files; otherwise they stay and are
				// combined again by the next send.
				unsafeFlush();
			}
			
			// Returns the permit taken by the write or forced send that started this upload.
			mHttpMutex.release();
			// The session ends only after the upload finishes, so the id was already sent in its
			// header.
			if(onEndSession) {
				endSession();
				onEndSession = false;
			}
			NLog.d(KTag, "Lock released");					
		}		
	};		

	public void forceSend(final byte aSessionStatus, final boolean aEndSession) {
		
		service.submit(new Runnable() {
			@Override
			public void run() {
				// Waits for a send in flight, whose success deletes every rotated file and whose
				// callback would end this send's session.
				mHttpMutex.acquireUninterruptibly();
				onEndSession = aEndSession;
				forceRotate();
				
				NLog.d(KTag, "Force Send Log");
				
				// A zero id means no session is active, for example after endSession, so a new id
				// is taken from the current time.
				if(mSessionId == 0) mSessionId = System.currentTimeMillis();
				
				// The permit stays held here, and the sender's callback releases it.
				mLogSender.execute(aSessionStatus, mSessionId);
			}
		});	
	}
	
	private class WriteToFileRunnable implements Runnable {
		private final SLogEvent mEvent;
		public WriteToFileRunnable(SLogEvent aEvent) {
			mEvent = aEvent;
		}
		
		@Override
		public void run() {
			NLog.d(KTag, "Thread.currentThread().getId(): "+Thread.currentThread().getId());
			NLog.d(KTag, "Requesting lock");
			// Waits for a send in flight, whose success deletes every rotated file.
			mHttpMutex.acquireUninterruptibly();
			NLog.d(KTag, "Lock acquired");

			// Calls the rotating writer directly, because this class's override would only queue
			// the write again.
			JRaltatecTracker.super.writeToFile(mEvent);
			
			// Reflects the write just made, because only this single worker thread writes.
			if (isRotated()) {
				NLog.d(KTag, "Rotation occurs. Sending log");
				
				if(mSessionId == 0) mSessionId = System.currentTimeMillis();
				
				// The permit passes to the upload and is released in mHttpObserver.
				mLogSender.execute(SESSION_RETURNING, mSessionId);
			} else {
				NLog.d(KTag, "Rotation does NOT occur. Not sending log");
				
				mHttpMutex.release();
				NLog.d(KTag, "Lock released");
			}
			
		}
	}
	
	public void startSession() {
		mSessionId = System.currentTimeMillis();		
	}
	
	private void endSession() {
		mSessionId = 0;
	}	
	
	public long getCurrentSessionId() {
		return mSessionId;
	}
	
	public void setUid(String aUserId) {
		mLogSender.setUserId(aUserId);
	}
	
	/**
	 * Returns false as soon as a file matching the base name has any bytes, and true when none do
	 * or no file matches. It does not wait for an upload, and returns the permit only if it took
	 * it.
	 */
	public boolean isLogEmpty() {
		boolean isEmpty = false;
		
		boolean locked = mHttpMutex.tryAcquire();
		
		File[] logList = NFileUtils.FilterFiles(mContext, mFilename, null);
		
		for (File f: logList) {
			NLog.d(KTag, String.format("isLogEmpty,f.getName(): %s -- f.length() : %d", f.getName(), f.length()));		
			
			if(f.length() > 0) {
				if (locked) mHttpMutex.release();
				return isEmpty;
			}
		}
		
		isEmpty = true;
		
		if (locked) mHttpMutex.release();
		
		return isEmpty;
	}
}
