/* Stand-in for Facebook's Account Kit, which can't be had here: what its login screen returns: an error, a
 * cancel or an authorization code. */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {
	private final String mAuthorizationCode;
	private final String mError;
	private final boolean mCancelled;

	public AccountKitLoginResult(String authorizationCode, String error, boolean cancelled) {
		mAuthorizationCode = authorizationCode;
		mError = error;
		mCancelled = cancelled;
	}

	public String getAuthorizationCode() {
		return mAuthorizationCode;
	}

	/**
	 * Gives a plain string in this stub, while Account Kit's getError returns an AccountKitError
	 * object.
	 */
	public String getError() {
		return mError;
	}

	public boolean wasCancelled() {
		return mCancelled;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAuthorizationCode);
		dest.writeString(mError);
		dest.writeInt(mCancelled ? 1 : 0);
	}

	public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
		@Override
		public AccountKitLoginResult createFromParcel(Parcel in) {
			return new AccountKitLoginResult(in.readString(), in.readString(), in.readInt() == 1);
		}

		@Override
		public AccountKitLoginResult[] newArray(int size) {
			return new AccountKitLoginResult[size];
		}
	};
}
