/*
 * Holds a plain, mutable copy of a player's Play Games statistics, which checkPlayerStats hands to
 * its callback. Every field has a getter and a setter. The no-argument constructor leaves all
 * values at zero.
 */
package id.co.raltatec.android.gameservices;

import com.google.android.gms.games.stats.PlayerStats;

public class MgPlayerStats {
	/**
	 * Values are stored as given, with no range check, so probabilities and percentiles keep
	 * whatever the library or a setter supplies.
	 */
	private float averageSessionLength;
	private float churnProbability;
	private int   daysSinceLastPlayed;
	private int   numberOfPurchases;
	private int   numberOfSessions;
	private float sessionPercentile;
	private float spendPercentile;
	/**
	 * This field and the two below it are not filled by the PlayerStats constructor, and they stay
	 * 0.0f unless set through their setters.
	 */
	private float spendProbability;
	private float highSpenderProbability;
	private float totalSpendNext28Days;

	public MgPlayerStats() {
		
	}
	
	/**
	 * Copies seven primitive values from aStats, so later changes to aStats are not seen. aStats
	 * must be non-null, since a getter is called on it for each field.
	 */
	public MgPlayerStats(PlayerStats aStats) {
		averageSessionLength = aStats.getAverageSessionLength();
		churnProbability     = aStats.getChurnProbability();
		daysSinceLastPlayed  = aStats.getDaysSinceLastPlayed();
		numberOfPurchases    = aStats.getNumberOfPurchases();
		numberOfSessions     = aStats.getNumberOfSessions();
		sessionPercentile    = aStats.getSessionPercentile();
		spendPercentile      = aStats.getSpendPercentile();
	}
	
	public float getAverageSessionLength() {
		return averageSessionLength;
	}

	public void setAverageSessionLength(float averageSessionLength) {
		this.averageSessionLength = averageSessionLength;
	}

	public float getChurnProbability() {
		return churnProbability;
	}

	public void setChurnProbability(float churnProbability) {
		this.churnProbability = churnProbability;
	}

	public int getDaysSinceLastPlayed() {
		return daysSinceLastPlayed;
	}

	public void setDaysSinceLastPlayed(int daysSinceLastPlayed) {
		this.daysSinceLastPlayed = daysSinceLastPlayed;
	}

	public int getNumberOfPurchases() {
		return numberOfPurchases;
	}

	public void setNumberOfPurchases(int numberOfPurchases) {
		this.numberOfPurchases = numberOfPurchases;
	}

	public int getNumberOfSessions() {
		return numberOfSessions;
	}

	public void setNumberOfSessions(int numberOfSessions) {
		this.numberOfSessions = numberOfSessions;
	}

	public float getSessionPercentile() {
		return sessionPercentile;
	}

	public void setSessionPercentile(float sessionPercentile) {
		this.sessionPercentile = sessionPercentile;
	}

	public float getSpendPercentile() {
		return spendPercentile;
	}

	public void setSpendPercentile(float spendPercentile) {
		this.spendPercentile = spendPercentile;
	}
	
	public float getSpendProbability() {
		return spendProbability;
	}
	
	public void setSpendProbability(float aSpendProbability) {
		this.spendProbability = aSpendProbability;
	}
	
	public float getHighSpenderProbability() {
		return highSpenderProbability;
	}
	
	public void setHighSpenderProbability(float aHighSpenderProbability) {
		this.highSpenderProbability = aHighSpenderProbability;
	}
	
	public float getTotalSpendNext28Days() {
		return totalSpendNext28Days;
	}
	
	public void setTotalSpendNext28Days(float aTotalSpendNext28Days) {
		this.totalSpendNext28Days = aTotalSpendNext28Days;
	}
}
