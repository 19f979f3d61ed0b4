/*
 * Keeps one hole's par and HCP with a score and an STB value for each of four player slots, plus
 * fairway and green flags.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;

public class HoleScore implements Serializable {

	private static final long serialVersionUID = 1L;

	public HoleScore() {
	}

	public HoleScore(Hole hole) {
		this.par = hole.Par;
		// HCP is copied from the hole's Index.
		this.HCP = hole.Index;
	}

	public int par = 0;
	public int HCP = 0;
	public int player1Score = 0;
	public int player2Score = 0;
	public int player3Score = 0;
	public int player4Score = 0;
	
	public int player1STB = 0;
	public int player2STB = 0;
	public int player3STB = 0;
	public int player4STB = 0;
	
	public boolean fairway;
	public boolean green;
}
