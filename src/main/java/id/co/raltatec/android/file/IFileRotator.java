package id.co.raltatec.android.file;

import id.co.raltatec.android.common.TError;

/**
 * Moves a file in internal storage aside so that a new one can start under its name.
 */
public interface IFileRotator {
	/**
	 * The result tells whether the file under aBaseFilename was moved aside.
	 */
	public TError rotate(String aBaseFilename);
}
