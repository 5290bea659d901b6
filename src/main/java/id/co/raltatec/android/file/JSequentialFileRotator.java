package id.co.raltatec.android.file;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shifts numbered backups up by one, so base.N becomes base.N+1 and base becomes base.1. Any
 * backup whose index reaches mMaxRotation is dropped.
 */
public class JSequentialFileRotator implements IFileRotator {
	private static final String KTag  = "JSequentialFileRotator";
	/**
	 * The lock is static, so rotations from every instance in the process run one at a time.
	 */
	private static Lock mRotateMutex  = new ReentrantLock();
	private        int  mMaxRotation;
	protected      Context mContext;
	
	public JSequentialFileRotator(Context aContext, int aMaxRotation) {
		mContext = aContext;
		mMaxRotation = aMaxRotation;
	}
	
	@Override
	public TError rotate(String aBaseFilename) {
		TError lReturn = TError.KErrNone;
		
		if (NFileUtils.IsExist(mContext, aBaseFilename) == false) {
			return TError.KErrNotFound;
		}
		
		// Escapes each dot so the name matches literally in the regex. For example, "log.txt"
		// becomes "log[\\.]txt".
		String lReplacedDot = aBaseFilename.replaceAll("[\\.]","[\\\\.]");
		NLog.d(KTag, "rotate - replacedDot: " + lReplacedDot);
		
		mRotateMutex.lock();
		
		NLog.d(KTag, "rotate - lock acquired");
				
		// Matches only base.N where N is all digits, so the base file itself is never matched.
		File[] lFilesToBeRotated = NFileUtils.FilterFiles(mContext, lReplacedDot + "[\\.][0-9]+", FileSorter.BasedOnRotationIndex(2));
		
		String[] lFilenames = new String[lFilesToBeRotated.length];
		for (int i = 0; i < lFilenames.length; i++) {
			lFilenames[i] = lFilesToBeRotated[i].getName();
		}
		
		// Rearrange the files to match with the order
		NLog.d(KTag, "Rearrange indexes");
		int i;
		// Compacts the indexes so they run without gaps. This assumes the sorter gives the highest
		// index first, and renames from the lowest up, so no rename lands on a backup that has not
		// yet moved. Three files found end up as base.3, base.2 and base.1.
		for (i = lFilenames.length - 1; i >= 0; i--) {
			String lTo = aBaseFilename + "." + (lFilenames.length - i);
			
			if (lFilenames[i].equals(lTo) == false) {
				NLog.d(KTag, "renaming from " + lFilenames[i] + " to: " + lTo + "...");
				NFileUtils.RenameFileInInternalStorage(mContext, lFilenames[i], lTo);
				lFilenames[i] = lTo;
			}
		}		
		
		for (i = 0; i < lFilenames.length; i++) {
			int rotationIndex = Integer.parseInt(lFilenames[i].substring(lFilenames[i].lastIndexOf('.') + 1)); 
			
			// would remove the oldest
			if (rotationIndex >= mMaxRotation) {
				NFileUtils.DeleteFromInternalStorage(mContext, lFilenames[i]);
				lFilenames[i] = null;
			}
		}
		
		NLog.d(KTag, "Start rotating");
		// Files are renamed from the highest index down, so no rename lands on a file that has not
		// yet moved.
		for (String filename : lFilenames) {
			if (filename != null) {
				int rotationIndex = Integer.parseInt(filename.substring(filename.lastIndexOf('.') + 1));
				String lTo = aBaseFilename + "." + (rotationIndex + 1);
				
				NLog.d(KTag, "renaming from " + filename + " to: " + lTo + "...");
				NFileUtils.RenameFileInInternalStorage(mContext, filename, lTo);
			}
		}

		NFileUtils.RenameFileInInternalStorage(mContext, aBaseFilename, aBaseFilename + ".1");
				
		mRotateMutex.unlock();
		
		NLog.d(KTag, "rotate - lock released");
		
		return lReturn;
	}
}
