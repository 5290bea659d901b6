/* Stand-in for Google Play services, which can't be had here: Play Games statistics. */
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.Status;

public class Stats {
	public static class LoadPlayerStatsResult {
		private final Status mStatus;
		private final PlayerStats mStats;

		public LoadPlayerStatsResult(Status status, PlayerStats stats) {
			mStatus = status;
			mStats = stats;
		}

		public Status getStatus() {
			return mStatus;
		}

		public PlayerStats getPlayerStats() {
			return mStats;
		}
	}
}
