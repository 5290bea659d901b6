/* Stand-in for Google Play services, which can't be had here: a client of its APIs. It connects with the
 * device's first Google account (AccountManager type "com.google"); without one it fails with
 * SIGN_IN_REQUIRED and a sign-in screen to resolve it. It counts its sessions. */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

/**
 * Builds a client that connects synchronously: connect calls onConnected or onConnectionFailed
 * before it returns, whereas Play services connects asynchronously.
 */
public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private Account mAccount;
	private int mSessions;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListener = failedListener;
	}

	public static class Builder {
		private final Context mContext;
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this(context);
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListener = listener;
			return this;
		}

		/**
		 * The API is ignored here, whereas Play services registers it with the client.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addApi(Api api, Object options) {
			return this;
		}

		/**
		 * The scope is ignored here as well.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mContext, mCallbacks, mFailedListener);
		}
	}

	public void connect() {
		Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			Log.i("GoogleApiClient", "no Google account on the device");
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
					PendingIntent.getActivity(mContext, 0, new Intent(ACTION_SIGN_IN), PendingIntent.FLAG_IMMUTABLE)));
			return;
		}
		mAccount = accounts[0];
		mSessions++;
		mCallbacks.onConnected(null);
	}

	public void disconnect() {
		mAccount = null;
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	/**
	 * This is always false, because connect finishes within its own call.
	 */
	public boolean isConnecting() {
		return false;
	}

	/** The account the client is connected with, or null. */
	public Account getAccount() {
		return mAccount;
	}

	public int getSessions() {
		return mSessions;
	}
}
