/* Stand-in for Facebook's Account Kit, which can't be had here: what its login screen is asked for. */
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitConfiguration implements Parcelable {
	public final LoginType loginType;
	public final AccountKitActivity.ResponseType responseType;
	public final String initialEmail;

	AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType, String initialEmail) {
		this.loginType = loginType;
		this.responseType = responseType;
		this.initialEmail = initialEmail;
	}

	public static class AccountKitConfigurationBuilder {
		private final LoginType mLoginType;
		private final AccountKitActivity.ResponseType mResponseType;
		private String mInitialEmail;

		public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
			mLoginType = loginType;
			mResponseType = responseType;
		}

		public AccountKitConfigurationBuilder setInitialEmail(String email) {
			mInitialEmail = email;
			return this;
		}

		public AccountKitConfiguration build() {
			return new AccountKitConfiguration(mLoginType, mResponseType, mInitialEmail);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loginType.name());
		dest.writeString(responseType.name());
		dest.writeString(initialEmail);
	}

	public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
		@Override
		public AccountKitConfiguration createFromParcel(Parcel in) {
			return new AccountKitConfiguration(LoginType.valueOf(in.readString()),
					AccountKitActivity.ResponseType.valueOf(in.readString()), in.readString());
		}

		@Override
		public AccountKitConfiguration[] newArray(int size) {
			return new AccountKitConfiguration[size];
		}
	};
}
