package id.co.raltatec.android.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files in the app's internal storage (getFilesDir()), by name.
 */
public final class NFileUtils {
	private NFileUtils() {
	}

	/**
	 * The files whose whole name matches aRegex, sorted by aSorter when it is not null; empty
	 * when none match.
	 */
	public static File[] FilterFiles(Context aContext, final String aRegex, Comparator<File> aSorter) {
		File[] files = aContext.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File aDir, String aName) {
				// matches() needs the whole name to match: "log\\d" accepts "log1" but not
				// "log1.txt".
				return aName.matches(aRegex);
			}
		});
		// listFiles() gives null when the directory can't be read, and that case is turned into an
		// empty result.
		if (files == null) {
			return new File[0];
		}
		if (aSorter != null) {
			// The array is sorted in place.
			Arrays.sort(files, aSorter);
		}
		return files;
	}

	public static boolean IsExist(Context aContext, String aFilename) {
		return new File(aContext.getFilesDir(), aFilename).exists();
	}

	public static TError RenameFileInInternalStorage(Context aContext, String aFrom, String aTo) {
		File dir = aContext.getFilesDir();
		// renameTo() reports every failure as false, for example an existing aTo, and all of them
		// come back as KErrNotFound.
		return new File(dir, aFrom).renameTo(new File(dir, aTo)) ? TError.KErrNone : TError.KErrNotFound;
	}

	public static TError DeleteFromInternalStorage(Context aContext, String aFilename) {
		// deleteFile() is false for any failure, not only for a missing file.
		return aContext.deleteFile(aFilename) ? TError.KErrNone : TError.KErrNotFound;
	}

	/** The size in bytes, 0 when the file is missing. */
	public static long GetFileSize(Context aContext, String aFilename) {
		// File.length() is 0 for a missing file, so a missing file and an empty one look the same
		// here.
		return new File(aContext.getFilesDir(), aFilename).length();
	}

	/** Writes aText as UTF-8, after the current content when aAppend is true. */
	public static TError SaveToInternalStorage(Context aContext, String aFilename, String aText, boolean aAppend) {
		try {
			FileOutputStream out = aContext.openFileOutput(aFilename,
					aAppend ? Context.MODE_APPEND : Context.MODE_PRIVATE);
			out.write(aText.getBytes("UTF-8"));
			out.close();
			return TError.KErrNone;
		} catch (Exception e) {
			NLog.e("NFileUtils", "SaveToInternalStorage " + aFilename, e);
			return TError.KErrGeneral;
		}
	}

	/** The content as UTF-8 text, "" when the file is missing or can't be read. */
	public static String LoadFromInternalStorage(Context aContext, String aFilename) {
		try {
			FileInputStream in = aContext.openFileInput(aFilename);
			// The buffer is sized from the channel, so the whole file is read into memory at once.
			byte[] content = new byte[(int) in.getChannel().size()];
			int read = 0;
			while (read < content.length) {
				// A single read() may return fewer bytes than asked for, hence the loop until the
				// buffer is full.
				read += in.read(content, read, content.length - read);
			}
			in.close();
			return new String(content, "UTF-8");
		} catch (Exception e) {
			// A missing file, an unreadable file and an empty file all give "".
			return "";
		}
	}
}
