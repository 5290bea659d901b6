package com.selnelin.framework;

import android.app.Activity;

/**
 * A Runnable posted to the UI thread on behalf of an activity.
 */
public abstract class KRunOnUIRunnable implements Runnable {
	/**
	 * The activity the posted work is for. Subclasses reach it in run.
	 */
	protected Activity mActivity;

	public KRunOnUIRunnable(Activity activity) {
		this.mActivity = activity;
	}
}
