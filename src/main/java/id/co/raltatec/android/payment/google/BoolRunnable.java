package id.co.raltatec.android.payment.google;

/**
 * A Runnable made with a boolean, which run() hands to onRun.
 */
public abstract class BoolRunnable implements Runnable {
	private final boolean mBool;

	public BoolRunnable(boolean aBool) {
		mBool = aBool;
	}

	@Override
	public void run() {
		// The value is fixed when the object is built, so a run that is posted later still sees
		// it.
		onRun(mBool);
	}

	public abstract void onRun(boolean aBool);
}
