/* Stand-in for Google Play services, which can't be had here: Google+: the profile and account of the client's
 * Google account (its display name is the part of the address before "@"). */
package com.google.android.gms.plus;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static class PlusOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static class PeopleApi {
		public static Person getCurrentPerson(GoogleApiClient client) {
			if (client.getAccount() == null) {
				return null;
			}
			final String name = client.getAccount().name;
			return new Person() {
				@Override
				public String getDisplayName() {
					return name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
				}
			};
		}
	}

	public static class AccountApi {
		public static String getAccountName(GoogleApiClient client) {
			return client.getAccount() == null ? null : client.getAccount().name;
		}

		public static void clearDefaultAccount(GoogleApiClient client) {
			Log.i("Plus", "clearDefaultAccount");
		}
	}
}
