/*
 * Stand-in for the publisher's sign-in and billing SDK. It keeps one member in the process: its
 * sign-in screen (an activity started for result, request code 1) returns the member in the
 * result's extras, which IntentToMember reads and stores. Its top-up screen (request code 13) is
 * billing, and nothing is paid through the stand-in. The app's events go to the project's
 * EventLogger, with every analytics channel.
 */
package id.co.raltatec.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import id.co.raltatec.android.analytics.EventLogger;
import id.co.raltatec.android.analytics.EventLoggerFactory;
import id.co.raltatec.android.common.TError;
import id.co.raltatec.android.gameservices.GooglePlayGameServicesExecutor;
import id.co.raltatec.android.gameservices.MGooglePlayGameServicesExecutorListener;
import id.co.raltatec.android.sdk.core.manager.AuthenticationManagerListener;
import id.co.raltatec.android.sdk.core.model.SMember;

public class RaltatecAndroidSdk {
	private static final String TAG = "RaltatecAndroidSdk";
	public static final String ACTION_LOGIN = "id.co.raltatec.android.sdk.LOGIN";
	public static final String ACTION_TOPUP = "id.co.raltatec.android.sdk.TOPUP";
	public static final String ACTION_USER_CENTER = "id.co.raltatec.android.sdk.USER_CENTER";
	public static final String EXTRA_MEMBER_ID = "id.co.raltatec.android.sdk.member.id";
	public static final String EXTRA_MEMBER_TOKEN = "id.co.raltatec.android.sdk.member.token";
	public static final String EXTRA_MEMBER_USERNAME = "id.co.raltatec.android.sdk.member.username";

	private static RaltatecAndroidSdk sInstance;
	private static SMember sMember;
	private Activity mActivity;
	private EventLogger mEvents;
	private long mServerId;

	public static synchronized RaltatecAndroidSdk getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new RaltatecAndroidSdk();
		}
		if (activity != null) {
			sInstance.mActivity = activity;
		}
		return sInstance;
	}

	public EventLogger events() {
		if (mEvents == null) {
			mEvents = EventLoggerFactory.newLogger(mActivity, EventLoggerFactory.EVENT_LOG_CHANNEL_ALL);
		}
		return mEvents;
	}

	public void authenticate(AuthenticationManagerListener listener) {
		if (sMember != null) {
			listener.onAuthenticated(TError.KErrNone, "ok", sMember);
		} else {
			listener.onAuthenticated(TError.KErrNotFound, "no member signed in", null);
		}
	}

	public void login() {
		mActivity.startActivityForResult(new Intent(ACTION_LOGIN), 1);
	}

	/** The member in a sign-in result, stored as the signed-in one; null when there is none. */
	public static SMember IntentToMember(Intent data) {
		if (data == null || !data.hasExtra(EXTRA_MEMBER_ID)) {
			return null;
		}
		sMember = new SMember(data.getLongExtra(EXTRA_MEMBER_ID, 0),
				data.getStringExtra(EXTRA_MEMBER_TOKEN), data.getStringExtra(EXTRA_MEMBER_USERNAME));
		return sMember;
	}

	public void silentLogout() {
		sMember = null;
	}

	public void setServerInfo(long serverId) {
		mServerId = serverId;
		Log.i(TAG, "server " + serverId);
	}

	/** Opens the top-up screen for result 13; the stand-in takes no payment. */
	public void purchase(int rank, String sku, int amount) {
		Intent intent = new Intent(ACTION_TOPUP);
		intent.putExtra("id.co.raltatec.android.sdk.topup.sku", sku);
		intent.putExtra("id.co.raltatec.android.sdk.topup.pointAmount", amount);
		intent.putExtra("rank", rank);
		mActivity.startActivityForResult(intent, 13);
	}

	public void displayUserCenter() {
		mActivity.startActivity(new Intent(ACTION_USER_CENTER));
	}

	/**
	 * Opens the Play Games achievements through the project's executor; when it has to sign in
	 * first, the screen is asked for again once the sign-in for it succeeds.
	 */
	public void openGPGSAchievements() {
		Log.i(TAG, "openGPGSAchievements");
		final Activity activity = mActivity;
		GooglePlayGameServicesExecutor.getInstance(activity, new MGooglePlayGameServicesExecutorListener() {
			@Override
			public void onSignedIn(TError error, int requestCode, String message) {
				if (error == TError.KErrNone && requestCode == GooglePlayGameServicesExecutor.RC_DISPLAY_ACHIEVEMENTS) {
					GooglePlayGameServicesExecutor.getInstance(activity).displayAchievements();
				}
			}

			@Override
			public void onSignedOut(TError error) {
			}
		}).displayAchievements();
	}
}
