/*
 * Exercises the players screen on its own, with the course set directly in the shared data instead
 * of through the earlier screens. It checks the search alerts and the guards on continuing, and
 * that the screen backs out without a crash when no course is set. It also checks that a tee
 * picked before a search survives it, and that pressing continue twice gives one flight. The last
 * test checks that a member with no strokes from the service gets them from the playing handicap.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ralrolia.digitalGolf.libs.DataHelper;
import ralrolia.digitalGolf.objects.Club;
import ralrolia.digitalGolf.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	@Test
	public void searchAlertsAndMissingPlayersStopTheRound() {
		Screens.login("70-1001", "golf1");
		// The players screen reads its course from the shared data, so the first course of a club
		// built from null is stored there before the screen is built.
		Screens.global().getData().course = new Club(null).getClubCourses(Screens.global().getPrefixServiceURL()).get(0);
		NewGamePlayersActivity players = Robolectric.buildActivity(NewGamePlayersActivity.class).setup().get();
		Screens.waitFor(() -> ((Spinner) players.findViewById(R.id.teeSelect1)).getAdapter() != null);

		Screens.click(players, R.id.sogButton2);
		assertEquals(players.getString(R.string.blank_player_id_warning), Screens.alert());
		Screens.type(players, R.id.medlemsnummerField2, "70-1001");
		Screens.click(players, R.id.sogButton2);
		// The logged-in member already fills slot 1, so searching for the same number in slot 2 is
		// refused.
		assertEquals(players.getString(R.string.player_choose_duplicate_id), Screens.alert());
		Screens.type(players, R.id.medlemsnummerField2, "99-9999");
		Screens.click(players, R.id.sogButton2);
		Screens.waitFor(() -> Screens.alert().equals(players.getString(R.string.user_not_found)));

		Screens.click(players, R.id.continueButton);
		// An unfilled slot 2 blocks continuing, and no screen is started.
		assertEquals(players.getString(R.string.number_of_player_missing), Screens.alert());
		assertNull(shadowOf(players).peekNextStartedActivity());

		Screens.click(players, R.id.fourPlayersButton);
		assertEquals(View.VISIBLE, ((LinearLayout) players.findViewById(R.id.player4)).getVisibility());
		Screens.click(players, R.id.onePlayerButton);
		// Dropping to one player warns and hides slot 2; continuing then gives a flight of one.
		assertEquals(players.getString(R.string.one_player_warning), Screens.alert());
		assertEquals(View.GONE, ((LinearLayout) players.findViewById(R.id.player2)).getVisibility());
		Screens.click(players, R.id.continueButton);
		Screens.waitFor(() -> Screens.alert().startsWith(players.getString(R.string.tee_warning)));
		assertEquals(1, Screens.global().getData().players.size());
	}

	@Test
	public void withoutACourseThePlayersScreenGoesBackWithoutCrashing() {
		Screens.login("70-1001", "golf1");
		// The block gets a list of crashes; the wait ends on either finishing or a crash, and the
		// list must still be empty.
		Screens.crashes(crashes -> {
			NewGamePlayersActivity players = Robolectric.buildActivity(NewGamePlayersActivity.class).setup().get();
			Screens.waitFor(() -> players.isFinishing() || !crashes.isEmpty());
			assertEquals("[]", crashes.toString());
			assertEquals(View.GONE, players.findViewById(R.id.progressBar1).getVisibility());
		});
	}

	@Test
	public void aTeeChosenBeforeTheSearchAndASecondContinueKeepTheFlight() throws InterruptedException {
		Screens.login("70-1001", "golf1");
		Club vejle = new Club(null);
		vejle.GUID = "5B0D7A21-82AA-4C1E-9F00-000000000082";
		// Fjordbanen: blue for men, and no default tee for women
		Screens.global().getData().course = vejle.getClubCourses(Screens.global().getPrefixServiceURL()).get(0);
		NewGamePlayersActivity players = Robolectric.buildActivity(NewGamePlayersActivity.class).setup().get();
		Screens.waitFor(() -> ((Spinner) players.findViewById(R.id.teeSelect1)).getAdapter() != null);
		((Spinner) players.findViewById(R.id.teeSelect2)).setSelection(1); // red
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // drawn before the search
		Screens.type(players, R.id.medlemsnummerField2, "70-1002");
		Screens.click(players, R.id.sogButton2);
		Screens.waitFor(() -> Screens.text(players.layoutContent, R.id.nameTextField2).length() > 0);
		DataHelper data = Screens.global().getData();
		long strokeCalls = strokeCalls();
		synchronized (Screens.service()) { // the service answers nobody meanwhile
			Screens.click(players, R.id.continueButton);
			Screens.waitFor(() -> data.players.size() == 2);
			Screens.click(players, R.id.continueButton); // pressed again while the first is at work
			Screens.waitFor(() -> data.players.size() == 2);
			// The short sleep gives a second worker, if one had been started, time to send its own
			// requests before the service is released.
			Thread.sleep(100);
		}
		// The red tee chosen before the search stays with the second player, while the first gets
		// the men's blue.
		assertEquals(players.getString(R.string.tee_warning) + "\nMads Hansen : Blå\nAnne Jensen : Rød", Screens.alert());
		assertEquals(strokeCalls + 2, strokeCalls()); // one worker, one call a player
	}

	/**
	 * Counts recorded requests for the per-player stroke lookup, so a test can compare the count
	 * before and after an action.
	 */
	private static long strokeCalls() {
		return Screens.service().requests().stream().filter(r -> r.contains("get=ScoreCardInfo")).count();
	}

	@Test
	public void aMemberWithoutStrokesFromTheServiceGetsThemFromTheHandicap() {
		Screens.service();
		DataHelper data = Screens.global().getData();
		data.course = new Club(null).getClubCourses(Screens.global().getPrefixServiceURL()).get(0);
		data.course.getDetail(Screens.global().getPrefixServiceURL());
		// The player is built from null and given a GUID the service holds no strokes for, with a
		// playing handicap set by hand.
		Player unknown = new Player(null);
		unknown.Guid = "{6F1C2A10-0000-4000-8000-000000009999}";
		unknown.spillehandicap = 20;
		unknown.tee = data.course.Tees.get(0);
		unknown.loadAntalSlag(Screens.global().getPrefixServiceURL(), data.course.Guid, false);
		// 20 strokes on 18 holes: one a hole, and a second on the holes of index 1 and 2
		assertEquals(1, unknown.scores.get(0).shcp);
		assertEquals(2, unknown.scores.get(3).shcp);
	}
}
