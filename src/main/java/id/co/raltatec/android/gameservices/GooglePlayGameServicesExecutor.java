/*
 * Wraps one Google Play Games client behind a process-wide instance that covers sign-in, sign-out,
 * achievements, leaderboards and player stats. signIn builds the GoogleApiClient once, with this
 * object as both the connection and the failure callback, and then connects. Results come back
 * asynchronously through onConnected and onConnectionFailed. For the sign-in UI they come through
 * onActivityResult, which the host activity must forward. The request code stored when a display
 * call triggered sign-in is passed to the listener's onSignedIn, so the caller knows which action
 * to repeat. The context must be an Activity for display calls and failure resolution, since both
 * cast it.
 */
package id.co.raltatec.android.gameservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.example.games.basegameutils.BaseGameUtils;

import id.co.raltatec.android.common.NLog;
import id.co.raltatec.android.common.TError;

public class GooglePlayGameServicesExecutor implements 
	GoogleApiClient.ConnectionCallbacks,
	GoogleApiClient.OnConnectionFailedListener {

	private static final String KTag              = "GooglePlayGameServicesExecutor";

	/**
	 * Request code for the achievements screen; it is also reported in onSignedIn when showing the
	 * screen needed a sign-in first.
	 */
	public static final int RC_DISPLAY_ACHIEVEMENTS   = 9002;
	
	public static final int RC_DISPLAY_LEADERBOARDS   = 9003;
	
	private static final int RC_SIGN_IN = 9001;
	
	private static GooglePlayGameServicesExecutor       mInstance           = null;
	private Context                                     mContext;
	private GoogleApiClient                             mGoogleApiClient;
	private MGooglePlayGameServicesExecutorListener     mListener;
	private String                                      mLeaderboardId;
	
	// We're being called back so dont attempt to signin again
	private boolean    mResolvingConnectionFailure = false;
	
	// If true, onConnectionFailed tries to resolve the failure via the sign-in flow.
	// If false, onConnectionFailed does nothing
	private boolean    mSignInClicked 			   = false;
	
	/**
	 * Reported back through onSignedIn. It is set by signIn(int) and never reset, so a later plain
	 * signIn reports the last code used.
	 */
	private int        mRequestCode                = RC_SIGN_IN;
	
	
	private GooglePlayGameServicesExecutor() {
		
	}
	
	public static GooglePlayGameServicesExecutor getInstance(Context aContext) {
		NLog.d(KTag, "getInstance()");
		if (mInstance == null) {
			mInstance = new GooglePlayGameServicesExecutor();
		}
		
		// Every call overwrites the context, so the latest caller's context is used for client
		// building and the Activity casts.
		mInstance.mContext = aContext;
		
		return mInstance;
	}
	
	public static GooglePlayGameServicesExecutor getInstance(Context aContext, MGooglePlayGameServicesExecutorListener aListener) {
		getInstance(aContext);
		// Overwrites the listener even with null, which silences all later callbacks.
		mInstance.mListener = aListener;
		
		return mInstance;
	}
	
	public boolean isSignedIn() {
		NLog.d(KTag, "isSignedIn() called");
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}
	
	private void signIn(int aRequestCode) {
		mRequestCode = aRequestCode;
		signIn(true);
	}
	
	public void signIn() {
		signIn(true);
	}
	
	public void signIn(boolean aSignInClicked) {
		// Initialize new client
		NLog.d(KTag, "signIn() called");
		// The client is created only on the first sign-in; later calls reuse it and just
		// reconnect.
		if (mGoogleApiClient == null) {
			NLog.d(KTag, "mGoogleApiClient init");
			mGoogleApiClient = new GoogleApiClient.Builder(mContext, this, this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES)
				.build();
			
			mResolvingConnectionFailure = false;
		}
		
		mSignInClicked = aSignInClicked;
		Games.GamesOptions.builder().setShowConnectingPopup(true);
		mGoogleApiClient.connect();
		
	}
	
	public void signOut() {
		NLog.d(KTag, "signOut() called");
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mSignInClicked = false;
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
		
		// The listener hears onSignedOut with KErrNone even when no client was connected.
		if (mListener != null) {
			mListener.onSignedOut(TError.KErrNone);
		}
	}
	
	public void unlockAchievement(String aAchievementId){
        // This call and the increment and score submission below do nothing when not signed in;
        // nothing is queued for later.
        if (isSignedIn()) {
            Games.Achievements.unlock(mGoogleApiClient, aAchievementId);
        }
    }

    public void unlockIncrementalAchievement(String aAchievementId,int aIncrementValue){
        if (isSignedIn()) {
            Games.Achievements.increment(mGoogleApiClient, aAchievementId, aIncrementValue);
        }
    }

    public void displayAchievements(){
        if (!isSignedIn()) {
            signIn(RC_DISPLAY_ACHIEVEMENTS);
        } else {
            ((Activity)mContext).startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
                                    RC_DISPLAY_ACHIEVEMENTS);
        }
    }

    public void setLeaderboard(String aLeaderboardId,int aScore){
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, aLeaderboardId, aScore);
        }
    }

    public void displayLeaderboards(String aLeaderboardId) {
        // When signed out, only a sign-in starts. The leaderboard id is not kept, so the caller
        // must call this again after onSignedIn reports RC_DISPLAY_LEADERBOARDS.
        if (!isSignedIn()) {
            signIn(RC_DISPLAY_LEADERBOARDS);
        } else {
            ((Activity)mContext).startActivityForResult(
            		Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, aLeaderboardId),
                        RC_DISPLAY_LEADERBOARDS);
        }
    }
    
	@Override
	public void onConnectionFailed(ConnectionResult aConnectionResult) {
		NLog.d(KTag, "onConnectionFailed :: error code: " + aConnectionResult.getErrorCode());
		NLog.d(KTag, "onConnectionFailed :: error message: " + aConnectionResult.getErrorMessage());
		
		// The two flags keep a failure from launching the resolution flow twice. Once the flow
		// starts, further failures are ignored until onActivityResult clears the flag. A failure
		// without a requested sign-in is dropped.
		if (mResolvingConnectionFailure) {
			NLog.d(KTag, "onConnectionFailed :: Already resolving");
			// already resolving
		} else if (mSignInClicked) {
			// If the sign in button was clicked, launch the sign-in flow
			mSignInClicked = false;
			mResolvingConnectionFailure = true;
			
			NLog.d(KTag, "onConnectionFailed :: launch the sign-in flow");
			// Attempt to resolve the connection failure using BaseGameUtils.
		
			if (!BaseGameUtils.resolveConnectionFailure((Activity)mContext, mGoogleApiClient, aConnectionResult,
				RC_SIGN_IN, "There was an issue with sign in, please try again later.")) {
				
				NLog.d(KTag, "onConnectionFailed :: resolveConnectionFailure() called");
				// When resolveConnectionFailure returns false, the guard is lowered so a later
				// failure can try again.
				mResolvingConnectionFailure = false;
			}
		}
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		NLog.d(KTag, "onConnected()");
		if (mListener != null) {
			mListener.onSignedIn(TError.KErrNone, mRequestCode, "");
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		NLog.d(KTag, "onConnectionSuspended()");
		
		// Attempt to reconnect
		mGoogleApiClient.connect();
	}
	
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent) {
		// Only the sign-in resolution result is handled, and it clears both flags. Success
		// reconnects so that onConnected fires; any other result code reports KErrGeneral with the
		// stored request code.
		if (aRequestCode == RC_SIGN_IN) {
			
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			
			if (aResultCode == Activity.RESULT_OK) {
				mGoogleApiClient.connect();
			} else {
				
				// Notify the listener that sign in failed
				
				if (mListener != null) {
					
					mListener.onSignedIn(TError.KErrGeneral, mRequestCode, "Failed to sign in, Please try again");
				}
			}
		}
	}
	
	public void checkPlayerStats(final CheckGPGSPlayerStatsCallback listener) {
		NLog.d(KTag, "checkPlayerStats() Called");
		
		// The callback gets null when signed out, when loading fails, or when no stats come back;
		// otherwise it gets a copied MgPlayerStats. The threshold checks below only log.
		if (!isSignedIn()) {
			NLog.d(KTag, "Player haven't logged google play yet. Immediately return null stats");
			listener.onResult(null);
		} else {
			PendingResult<Stats.LoadPlayerStatsResult> result = Games.Stats.loadPlayerStats(mGoogleApiClient, false);
			
			result.setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>() {
				@Override
				public void onResult(Stats.LoadPlayerStatsResult result) {
					NLog.d(KTag, "checkPlayerStats()onResult");
					Status status = result.getStatus();
					if (status.isSuccess()) {
						PlayerStats stats = result.getPlayerStats();
						
						if (stats != null) {
							NLog.d(KTag, "Player stats loaded");
							
							if (stats.getDaysSinceLastPlayed() > 7) {
								NLog.d(KTag, "It's been longer than a week");
							}
							
							if (stats.getNumberOfSessions() > 1000) {
								NLog.d(KTag, "Veteran player");
							}
							
							if (stats.getChurnProbability() == 1.0f) {
								NLog.d(KTag, "Player is at high risk of churn");
							}
							
							listener.onResult(new MgPlayerStats(stats));
							return;
						}
					} else {
						NLog.d(KTag, "Failed to fetch Stats Data status: " + status.getStatusMessage());
					}
					
					listener.onResult(null);
				};
				
			});
		}
	}
	
	public interface CheckGPGSPlayerStatsCallback {
		public void onResult(MgPlayerStats stats);
	}
}
