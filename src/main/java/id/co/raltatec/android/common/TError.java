package id.co.raltatec.android.common;

/**
 * Error codes shared by the library. KErrNone is 0; every other code is a distinct negative
 * number, so a server's numeric "error" field can be compared with Number().
 */
public enum TError {
	/**
	 * The constants are not listed in numeric order (KErrBadName, -28, comes after -29), so
	 * compare codes with Number() and never with ordinal().
	 */
	KErrNone(0),
	KErrNotFound(-1),
	KErrGeneral(-2),
	KErrCancel(-3),
	KErrNoMemory(-4),
	KErrNotSupported(-5),
	KErrArgument(-6),
	KErrBadHandle(-8),
	KErrAlreadyExists(-11),
	KErrInUse(-14),
	KErrNotReady(-18),
	KErrUnknown(-19),
	KErrCorrupt(-20),
	KErrAccessDenied(-21),
	KErrCommsBreak(-29),
	KErrBadName(-28),
	KErrAbort(-39),
	KErrBadDescriptor(-41),
	KErrHardwareNotAvailable(-44),
	KErrCompletion(-17),
	KErrCouldNotConnect(-34),
	KErrHostUnreach(-191),
	KSqlErrGeneral(-311),
	KSqlErrNoMem(-319),
	KSqlErrSchema(-327);

	private final int mNumber;

	TError(int aNumber) {
		mNumber = aNumber;
	}

	/**
	 * For example, KErrNotFound.Number() is -1.
	 */
	public int Number() {
		return mNumber;
	}
}
