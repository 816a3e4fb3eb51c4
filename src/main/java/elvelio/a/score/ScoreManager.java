/*
 * Tracks a session score, a running total and a high score in one shared instance. init loads the
 * total and high score from GameSettings, and addSessionScore accumulates points. endSession adds
 * the session points to the total, raises the high score if the total has passed it, and saves
 * both values.
 */
package elvelio.a.score;

import elvelio.a.data.GameSettings;

import android.app.Activity;

public class ScoreManager {
	private static ScoreManager instance = null;
	private Activity activity = null;
	private static boolean initialized = false;
	private long sessionScore = 0;
	private long totalScore = 0;
	private long highScore = 0;

	private ScoreManager() {
	}

	public static ScoreManager getInstance() {
		if (instance == null) {
			instance = new ScoreManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		totalScore = GameSettings.getInstance().getLong("score", 0L);
		highScore = GameSettings.getInstance().getLong("high_score", 0L);
		sessionScore = 0;
	}

	public void addSessionScore(long l) {
		sessionScore += l;
	}

	/**
	 * This does not clear sessionScore, so call resetSession before the next session or the same
	 * points are added to the total again.
	 */
	public void endSession() {
		addTotalScore(sessionScore);
		updateHighScore();
	}

	public void resetSession() {
		sessionScore = 0;
	}

	private void addTotalScore(long l) {
		totalScore += l;
	}

	public void resetAll() {
		resetSession();
		totalScore = 0;
		save();
	}

	public void save() {
		GameSettings.getInstance().putLong("score", totalScore);
		GameSettings.getInstance().putLong("high_score", highScore);
	}

	private void updateHighScore() {
		if (totalScore > highScore) {
			highScore = totalScore;
		}
		save();
	}
}
