package in.dalvino.dz.model;

/**
 * The previous bettor of the round: who bet, with which command, and the highest bet so far.
 */
public class Shangjia {

	private String id;
	private int type;
	private int score;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
