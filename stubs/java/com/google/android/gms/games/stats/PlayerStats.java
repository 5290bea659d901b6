/* Stand-in for Google Play services, which can't be had here: a player's statistics. */
package com.google.android.gms.games.stats;

public class PlayerStats {
	private final int mSessions;

	public PlayerStats(int sessions) {
		mSessions = sessions;
	}

	/**
	 * These figures are fixed at 0, never UNSET_VALUE.
	 */
	public float getAverageSessionLength() {
		return 0;
	}

	public float getChurnProbability() {
		return 0;
	}

	public int getDaysSinceLastPlayed() {
		return 0;
	}

	public int getNumberOfPurchases() {
		return 0;
	}

	public int getNumberOfSessions() {
		return mSessions;
	}

	public float getSessionPercentile() {
		return 0;
	}

	public float getSpendPercentile() {
		return 0;
	}
}
