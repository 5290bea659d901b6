package com.selnelin.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.selnelin.framework.utils.KLog;

/**
 * Runs a KRunnable's server call in the background and hands its result back on the UI thread.
 * With needAnimation a cancellable busy dialog shows meanwhile; cancelling it calls onCancel and
 * drops the result.
 */
public class MyAsyncTask extends AsyncTask<Void, Void, String> {
	private Activity mActivity;
	private boolean mNeedAnimation;
	private String mName;
	private KRunnable mRunnable;
	private ProgressDialog mDialog;

	public MyAsyncTask(Activity activity, boolean needAnimation, String name, KRunnable runnable) {
		this.mActivity = activity;
		this.mNeedAnimation = needAnimation;
		this.mName = name;
		this.mRunnable = runnable;
	}

	@Override
	protected void onPreExecute() {
		// Without an activity no dialog is shown, so a null activity is allowed and the task can't
		// be cancelled from the UI.
		if (mNeedAnimation && mActivity != null) {
			mDialog = ProgressDialog.show(mActivity, null, "Loading...", true, true,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							KLog.d(KLog.Tag.KINSIDE, mName + " cancelled");
							// After cancel(true) AsyncTask skips onPostExecute, so onResult never
							// follows onCancel.
							MyAsyncTask.this.cancel(true);
							mRunnable.onCancel();
						}
					});
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return mRunnable.getResponse();
	}

	@Override
	protected void onPostExecute(String result) {
		// Only set when the dialog was shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		KLog.d(KLog.Tag.KINSIDE, mName + " result: " + result);
		mRunnable.onResult(result);
	}
}
