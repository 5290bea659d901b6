/*
 * Rotates a file by renaming it with a timestamp suffix, then deletes the rotated copies beyond
 * mMaxRotation in the sorter's order. All instances share one static lock, so rotations in the
 * process run one at a time. A missing base file returns KErrNotFound before the lock is taken.
 */
package id.co.raltatec.android.file;

import android.content.Context;

import id.co.raltatec.android.common.NDateTimeUtils;
import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JTimeBasedFileRotator implements IFileRotator {
	private static final String KTag  = "JTimeBasedFileRotator";
	private static Lock mRotateMutex  = new ReentrantLock();
	private        int  mMaxRotation;
	protected      Context mContext;
	
	public JTimeBasedFileRotator(Context aContext, int aMaxRotation) {
		mContext = aContext;
		mMaxRotation = aMaxRotation;
	}
	
	@Override
	public TError rotate(String aBaseFilename) {
		TError lReturn = TError.KErrNone;
		
		if (NFileUtils.IsExist(mContext, aBaseFilename) == false) {
			return TError.KErrNotFound;
		}
		
		// Escapes each dot as a character class, so app.log becomes app[\.]log and the later
		// pattern matches only literal dots.
		String lReplacedDot = aBaseFilename.replaceAll("[\\.]","[\\\\.]");
		NLog.d(KTag, "rotate - replacedDot: " + lReplacedDot);
		
		mRotateMutex.lock();
		
		NLog.d(KTag, "rotate - lock acquired");
				
		// Rename the base file with timestamp
		NFileUtils.RenameFileInInternalStorage(mContext, aBaseFilename, aBaseFilename + "." + NDateTimeUtils.GetCurrentDateTime());
		
		File[] lFilesToBeRemoved = NFileUtils.FilterFiles(mContext, lReplacedDot + "[\\.][0-9]+", FileSorter.BasedOnLastModifiedTime(1));
	
		// The first length minus mMaxRotation entries in sorted order are deleted, so with
		// mMaxRotation 3 and 5 matches, entries 0 and 1 go.
		if (lFilesToBeRemoved.length > mMaxRotation) {
			
			int lFilesToRemove = lFilesToBeRemoved.length - mMaxRotation;
			
			for (int i = 0; i < lFilesToRemove; i++) {
				NFileUtils.DeleteFromInternalStorage(mContext, lFilesToBeRemoved[i].getName());
			}
		}
		
		mRotateMutex.unlock();
		
		NLog.d(KTag, "rotate - lock released");
		
		return lReturn;
	}
}
