package ralrolia.digitalGolf.libs;

import android.os.Environment;
import android.util.Log;

import ralrolia.digitalGolf.objects.Club;
import ralrolia.digitalGolf.objects.Country;
import ralrolia.digitalGolf.objects.Course;
import ralrolia.digitalGolf.objects.Greenfee;
import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Region;
import ralrolia.digitalGolf.objects.Score;
import ralrolia.digitalGolf.objects.Statistic;
import ralrolia.digitalGolf.objects.Tee;
import ralrolia.digitalGolf.objects.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The game data every screen shares: who plays, where, on which tee, and the scores so far. It is
 * kept in one file so that a game survives the loss of the application's state.
 */
public class DataHelper implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String FILE_NAME = "digitalGolf.data";

	public User user;
	public Club club;
	public Club selectedClub;
	public Country selectedCountry;
	public Region selectedRegion;
	public Greenfee selectedGreenfee;
	public Course course;
	public Tee tee;
	public ArrayList<Player> players = new ArrayList<Player>();
	public int Type;
	public boolean isFree;
	public ArrayList<Statistic> stats;
	public Statistic selectStats;
	public int totalFor9Par;
	public int totalBag9Par;
	public int totalPar;

	/**
	 * Sets the game's tee and the par totals of holes 1-9, 10-18 and all holes.
	 */
	public void setTee(Tee tee) {
		this.tee = tee;
		totalFor9Par = 0;
		totalBag9Par = 0;
		for (int i = 0; i < tee.Holes.size(); i++) {
			if (i < 9) {
				totalFor9Par += tee.Holes.get(i).Par;
			} else {
				totalBag9Par += tee.Holes.get(i).Par;
			}
		}
		totalPar = totalFor9Par + totalBag9Par;
	}

	/**
	 * False when a player has no score (0) on a hole of the half being played: holes 1-9, or
	 * 10-18 for the second round. A "-" (-1) counts as entered.
	 */
	public boolean checkValidScore(boolean secondRound) {
		int first = secondRound ? 9 : 0;
		for (Player player : players) {
			for (int i = first; i < first + 9 && i < player.scores.size(); i++) {
				Score score = player.scores.get(i);
				if (score.score == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Makes the logged-in member's own club the game's club. Its GUID is not known here, so its
	 * courses are found through Club's fallback GUID.
	 */
	public void getClub() {
		club = new Club(null);
		club.Name = user.ClubName;
		club.ID = user.ClubNumber;
	}

	private static File file() {
		return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
	}

	public void saveObject() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()));
			try {
				out.writeObject(this);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("DataHelper", "save failed: " + e);
		}
	}

	/**
	 * The saved game data, or a new DataHelper when nothing was saved or it cannot be read.
	 */
	public static DataHelper getObject() {
		File file = file();
		if (file.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					return (DataHelper) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("DataHelper", "restore failed: " + e);
			}
		}
		return new DataHelper();
	}
}
