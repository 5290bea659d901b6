package id.co.raltatec.android.tracker;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.file.IFileRotator;
import id.co.raltatec.android.tracker.model.SLogEvent;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 *  JRotatingLogToFileWriter is a log writer which writes the log message to a file
 *  and rotates the file when it grows beyond the page break size.    
 * 
 *
 */

public class JRotatingLogToFileWriter extends JLogToFileWriter {
	
	private static final String KTag = "JRotatingLogToFileWriter";

	private long   mPageBreakSize;
	/**
	 * Reflects only the most recent write; each write overwrites it.
	 */
	private boolean mIsRotated;
	
	private IFileRotator 			 mRotator;
	
	/**
	 * Static, so rotation state is shared by every writer instance: one writes, rotates or
	 * flushes at a time.
	 */
	private static Semaphore      mRotateMutex = new Semaphore(1);
	
	/**
	 * JRotatingLogToFileWriter constructor. The output file is kept
	 * in the internal application storage.
	 * @param aContext the application context.
	 * @param Filename the name of the output file. 
	 * @param aPageBreakSize the file size when the file will be rotated
	 * @param aRotator the file rotator 
	 */
	public JRotatingLogToFileWriter(Context aContext, String Filename, ILogFormatter aFormatter, long aPageBreakSize, IFileRotator aRotator) {
		super(aContext, Filename, aFormatter);
		
		mPageBreakSize   = aPageBreakSize;
		mRotator         = aRotator;
		mIsRotated       = false;
	}
		
	
	@Override
	protected void writeToFile(SLogEvent aEvent) {
		mRotateMutex.acquireUninterruptibly();
		
		super.writeToFile(aEvent);
									
        long size = NFileUtils.GetFileSize(mContext, mFilename);
        
        // Rotation is checked after the append, so a file may grow past the limit by one record
        // before it rotates.
        if (size > mPageBreakSize) {
        	mRotator.rotate(mFilename);
        	mIsRotated = true;
        } else
        	mIsRotated = false;
        
        mRotateMutex.release();
	}

	protected boolean isRotated() {
		return mIsRotated;
	}

	@Override
	public void flush() {
		mRotateMutex.acquireUninterruptibly();
		
		super.flush();
		// The pattern ends in digits with *, so it also matches a base name followed by only a
		// dot.
		File[] logList = NFileUtils.FilterFiles(mContext, mFilename + "[\\.][0-9]*", null);
		
		for (File f: logList) {
			NLog.d(KTag, "flush - deleting: " + f.getName());
			NFileUtils.DeleteFromInternalStorage(mContext, f.getName());			
		}				
		mRotateMutex.release();
	}
	
	/**
	 * Rotates without checking the size, so even a small or empty file is moved aside before
	 * sending.
	 */
	protected void forceRotate() {
		mRotateMutex.acquireUninterruptibly();

		NLog.d(KTag, "rotating - force rotate: " + mFilename);
		mRotator.rotate(mFilename);
		
		mRotateMutex.release();
	}
}
