/*
 * Streams a list of files through one observer in order, reading one file at a time with a
 * JAsyncFileReaderTask and a stream buffer size of 512. execute() reports onStart and starts a
 * reader for the first name. The inner reader observer forwards each chunk as onTravelling, tagged
 * with iProcessedIndex. Each reader's onFinish starts the next file until the last one, then
 * reports onFinish with KErrNone. For files a and b with separator "\n", the observer sees a's
 * chunks at index 0, then "\n" and b's chunks at index 1.
 */
package id.co.raltatec.android.file;

import android.content.Context;

import id.co.raltatec.android.common.NFileUtils;
import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

import java.io.File;

public class JFilesTraveller {
	private static final String KTag = "JFilesTraveller";
	private final int KStreamBufSize = 512;
	private Context iContext;
	private MFilesTravellerObserver iObserver;
	private String[] iFilenames;
	private String iSeparator;
	/**
	 * Index of the file now being read. It is shared by execute and the reader callbacks, and only
	 * onFinish advances it.
	 */
	private int iProcessedIndex = 0;
	
	public JFilesTraveller(Context aContext, MFilesTravellerObserver aObserver, String[] aFilenames, String aSeparator) {
		iContext = aContext;
		iObserver = aObserver;
		iFilenames = aFilenames;
		iSeparator = aSeparator;
	}

	public JFilesTraveller(Context aContext, MFilesTravellerObserver aObserver, String aRegex, String aSeparator) {
		iContext = aContext;
		iObserver = aObserver;
		// If FilterFiles returns null, the name list is null, which execute() then reports as
		// KErrArgument; a null sorter is passed.
		iFilenames = getListOfFilenames(NFileUtils.FilterFiles(aContext, aRegex, null));
		iSeparator = aSeparator;
	}
	
	private final static String[] getListOfFilenames(File[] aFileList) {
		String[] fileList = null;
		
		if (aFileList != null) {
			fileList = new String[aFileList.length];
			for (int i = 0; i < fileList.length; i++) {
				fileList[i] = aFileList[i].getName();
				NLog.d(KTag, "getListOfFilenames - file: " + fileList[i]);
			}
		}
		
		return fileList;
	}
	
	public void execute() {
		if (iObserver != null) {
			iObserver.onStart(this);
		}
		
		// A null or empty name list still gets onStart first, then ends at once with KErrArgument.
		if (iFilenames == null) {
			if (iObserver != null) { iObserver.onFinish(this, TError.KErrArgument); }
			return;
		}

		if (iFilenames.length == 0) {
			if (iObserver != null) { iObserver.onFinish(this, TError.KErrArgument); }
			return;
		}
		
		iProcessedIndex = 0;
		
		this.execute(iProcessedIndex, KStreamBufSize);
	}
	
	private void execute(int aIndex, int aStreamBufSize) {
		if (aIndex >= iFilenames.length) {
			if (iObserver != null) { iObserver.onFinish(this, TError.KErrNotFound); }
			return;
		}
		
		JAsyncFileReaderTask lGetDataTask = new JAsyncFileReaderTask(iContext, iFileReaderObserver, iFilenames[aIndex], aStreamBufSize);
		lGetDataTask.execute(new Void[]{});
	}
	
	private final MAsyncFileReaderObserver iFileReaderObserver = new MAsyncFileReaderObserver() {
		
		@Override
		public void onStart(JAsyncFileReaderTask aTask) {
			NLog.d(KTag, "We are starting!");
			// Emit the separator between consecutive files
			if ((iObserver != null) && (iProcessedIndex > 0)) {
				if (iSeparator != null) {
					if (iSeparator.length() > 0) {
						byte[] separator = iSeparator.getBytes();
						iObserver.onTravelling(JFilesTraveller.this, iProcessedIndex, separator, separator.length);
					}
				}
			}
		}
		
		@Override
		public void onReading(JAsyncFileReaderTask aTask, byte[] aContent, int aLength) {
			NLog.d(KTag, "onReading - aLength: " + aLength);

			if (iObserver != null) { iObserver.onTravelling(JFilesTraveller.this, iProcessedIndex, aContent, aLength); }

			NLog.d(KTag, "onReading: " + new String(aContent, 0, aLength));
		}

		@Override
		public void onFinish(JAsyncFileReaderTask aTask, TError aError) {
			NLog.d(KTag, "We are done with error: " + aError.toString());

			// The reader's own error is only logged, and the traversal moves on to the next file
			// either way.
			if (iProcessedIndex < iFilenames.length - 1) {
				execute(++iProcessedIndex, KStreamBufSize);
			} else {
				if (iObserver != null) { iObserver.onFinish(JFilesTraveller.this, TError.KErrNone); }
			}
		}
	};
}
