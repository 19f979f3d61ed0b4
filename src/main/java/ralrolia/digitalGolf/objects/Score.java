/*
 * One hole's result, where setScore derives points from par, shcp and the strokes played.
 */
package ralrolia.digitalGolf.objects;

import java.io.Serializable;

public class Score implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//For All Player
	public int hole;
	public int par;
	public int shcp;
	public int score;
	public int point;
	public boolean registered;
	
	//only for totalplay
	public boolean green;
	public boolean fairway;
	public int antalput;
	
	/**
	 * Set par and shcp first. For example, par 4, shcp 1 and score 5 give 2 points; points never
	 * go below zero, and a score of zero or less gives 0.
	 */
	public void setScore(int _score)
	{
		score = _score;
		if (score <= 0)
		{
			point = 0;
		}
		else
		{
			point = shcp + 2 + par - score;
		    if (point < 0)
		    {
		    	point = 0;
		    }
		}
	}
}
