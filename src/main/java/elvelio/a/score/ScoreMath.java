/*
 * Point formulas; a combo of 4 scores 4*10 + 1*5 = 45.
 */
package elvelio.a.score;

public class ScoreMath {
	public static int comboScore(int n) {
		return n * 10 + (n-3)*5;
	}
	
	public static int streakScore(int n) {
		return n * 5;
	}
}
