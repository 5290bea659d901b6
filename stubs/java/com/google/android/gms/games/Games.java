/* Stand-in for Google Play services, which can't be had here: Play Games. Achievements and scores are logged;
 * the achievements and leaderboard screens are plain intents; a player's statistics count the
 * client's sessions. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.stats.PlayerStats;

/**
 * Imitates Play Games with calls that only log or build plain intents, and a stats result that is
 * ready at once.
 */
public class Games {
	private static final String TAG = "Games";
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

	public static class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static class Builder {
			public Builder setShowConnectingPopup(boolean show) {
				return this;
			}
		}
	}

	/**
	 * This only logs, whereas Play Games signs the player out.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "signOut " + client.getAccount().name);
	}

	public static class Achievements {
		public static void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Log.i(TAG, "increment " + id + " by " + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	public static class Leaderboards {
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard", leaderboardId);
		}
	}

	public static class Stats {
		/**
		 * Returns a successful result built from the client's session count, without making any
		 * request.
		 */
		public static PendingResult<com.google.android.gms.games.stats.Stats.LoadPlayerStatsResult> loadPlayerStats(
				GoogleApiClient client, boolean forceReload) {
			return new PendingResult<com.google.android.gms.games.stats.Stats.LoadPlayerStatsResult>(
					new com.google.android.gms.games.stats.Stats.LoadPlayerStatsResult(new Status(0, "OK"),
							new PlayerStats(client.getSessions())));
		}
	}
}
