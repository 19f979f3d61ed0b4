/*
 * Robolectric tests of a free round, played without a member login. The long test enters players
 * and checks validation, picks the current club's course, lets the commercial finish, then checks
 * strokes received per hole, the input grid with its running totals, and the result list. The
 * others check that choosing another course reloads the scores for the new number of holes, that
 * continuing with an empty course list neither crashes nor leaves the screen, and that a nine-hole
 * course gets the shorter grid.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ralrolia.digitalGolf.libs.DataHelper;
import ralrolia.digitalGolf.objects.Club;

@RunWith(RobolectricTestRunner.class)
public class FreeGameTest {

	@Test
	public void freeRoundFromPlayersToResultAndSponsors() {
		Screens.service();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Screens.click(login, R.id.freeButton);
		FreeGamePlayersActivity players = Screens.next(login, FreeGamePlayersActivity.class);
		Screens.type(players, R.id.player1_name, "Ole");
		// A comma as decimal separator in the handicap is accepted: the only refusals below come
		// from the stroke field.
		Screens.type(players, R.id.player1_hcp, "18,0");
		Screens.type(players, R.id.player1_shcp, "18");
		Screens.type(players, R.id.player2_name, "Eva");
		Screens.type(players, R.id.player2_hcp, "36");
		// Player 2 has no stroke handicap yet, so continuing is refused with the required-field
		// alert, and a lone "." is refused the same way.
		Screens.click(players, R.id.continueButton);
		assertEquals(players.getString(R.string.field_required), Screens.alert());
		Screens.type(players, R.id.player2_shcp, "."); // no number
		Screens.click(players, R.id.continueButton);
		assertEquals(players.getString(R.string.field_required), Screens.alert());
		assertNull(shadowOf(players).peekNextStartedActivity());
		Screens.type(players, R.id.player2_shcp, "9");
		Screens.click(players, R.id.continueButton);
		// Only the two filled-in players are stored.
		DataHelper data = Screens.global().getData();
		assertEquals(2, data.players.size());

		HomeActivity home = Screens.next(players, HomeActivity.class);
		// The home screen shows the first free player's name where a member's would be.
		assertEquals("Ole", Screens.text(home.layoutContent, R.id.userNameText));
		Screens.click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = Screens.next(home, NewGameTypeActivity.class);
		Screens.click(type, R.id.useCurrentButton);
		NewGameCourseActivity course = Screens.next(type, NewGameCourseActivity.class);
		Screens.waitForRows(course);
		assertEquals("Skovbo 18 huller", data.course.Name);
		Screens.click(course, R.id.continueButton);
		// The course screen starts its next screen only after the players' scores are loaded, so
		// waiting for that start is enough.
		Screens.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
		assertEquals(18, data.players.get(1).scores.size()); // loaded before the commercial opens

		NewGameVideoActivity video = Screens.next(course, NewGameVideoActivity.class);
		LinearLayout container = (LinearLayout) video.findViewById(R.id.container);
		Screens.waitFor(() -> container.getChildCount() == 1);
		shadowOf((VideoView) container.getChildAt(0)).getOnCompletionListener().onCompletion(null);
		assertEquals(1, data.players.get(0).scores.get(0).shcp); // 18 strokes: one a hole
		assertEquals(1, data.players.get(1).scores.get(0).shcp); // 9 strokes on index 1-9: hole 1 has 7
		assertEquals(0, data.players.get(1).scores.get(1).shcp); // hole 2 has index 11

		FreeGameScoreInputActivity input = Screens.next(video, FreeGameScoreInputActivity.class);
		LinearLayout content = (LinearLayout) input.findViewById(R.id.content);
		// 18 hole rows plus the "For 9" and "Bag 9" totals make 20 rows; in each, cell 0 is the
		// label, 1 the par, then score and points for each player in turn.
		assertEquals(20, content.getChildCount());
		assertEquals("4", Screens.cell(content, 0, 1));
		((EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(2)).setText("5");
		((EditText) ((LinearLayout) content.getChildAt(1)).getChildAt(2)).setText("4");
		((EditText) ((LinearLayout) content.getChildAt(0)).getChildAt(4)).setText("6");
		// Points are strokes received + 2 + par - score, so player 1 on hole 1 gets 1 + 2 + 4 - 5
		// = 2.
		assertEquals("2", Screens.cell(content, 0, 3));
		assertEquals("1", Screens.cell(content, 0, 5)); // 1 stroke + 2 + par 4 - 6
		// The "For 9" row totals holes 1-9: par 36, player 1's strokes 5 + 4 = 9, and points 2 on
		// hole 1 plus 3 on hole 2 = 5.
		assertEquals("For 9", Screens.cell(content, 18, 0));
		assertEquals("36", Screens.cell(content, 18, 1));
		assertEquals("9", Screens.cell(content, 18, 2));
		assertEquals("5", Screens.cell(content, 18, 3));
		Screens.click(input, R.id.nextButton);

		FreeGameScoreResultActivity result = Screens.next(input, FreeGameScoreResultActivity.class);
		Screens.waitForRows(result);
		ListAdapter rows = Screens.list(result).getAdapter();
		// The result list has the same 20 rows, the last being the "Bag 9" total.
		assertEquals(20, rows.getCount());
		assertEquals("5", Screens.text(rows.getView(0, null, Screens.list(result)), R.id.score1));
		assertEquals("6", Screens.text(rows.getView(0, null, Screens.list(result)), R.id.score2));
		assertEquals("Bag 9", Screens.text(rows.getView(19, null, Screens.list(result)), R.id.hul));
		assertEquals("36", Screens.text(rows.getView(19, null, Screens.list(result)), R.id.par));
		Screens.click(result, R.id.nextButton);
		Screens.next(result, AdsActivity.class);
		// Drains the main looper so work queued by the ads screen runs before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCourseChosenAgainGivesThePlayersItsTee() {
		Screens.service();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Screens.click(login, R.id.freeButton);
		FreeGamePlayersActivity players = Screens.next(login, FreeGamePlayersActivity.class);
		Screens.click(players, R.id.onePlayerButton);
		Screens.type(players, R.id.player1_name, "Ole");
		Screens.type(players, R.id.player1_hcp, "18");
		Screens.type(players, R.id.player1_shcp, "18");
		Screens.click(players, R.id.continueButton);
		HomeActivity home = Screens.next(players, HomeActivity.class);
		Screens.click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = Screens.next(home, NewGameTypeActivity.class);
		Screens.click(type, R.id.useCurrentButton);
		NewGameCourseActivity course = Screens.next(type, NewGameCourseActivity.class);
		Screens.waitForRows(course);
		DataHelper data = Screens.global().getData();
		// Row 1 is a nine-hole course, so continuing reloads the player's scores to 9 entries.
		Screens.tapRow(course, 1);
		Screens.click(course, R.id.continueButton);
		Screens.waitFor(() -> data.players.get(0).scores.size() == 9);

		Screens.tapRow(course, 0); // back from the round to the course list, the 18 holes
		Screens.click(course, R.id.continueButton);
		// Choosing the 18-hole course again must give 18 scores, and the grid must write into
		// them: the 5 typed in row 9, hole 10, lands in scores[9].
		Screens.waitFor(() -> data.players.get(0).scores.size() == 18);
		FreeGameScoreInputActivity input = Robolectric.buildActivity(FreeGameScoreInputActivity.class).setup().get();
		LinearLayout content = (LinearLayout) input.findViewById(R.id.content);
		((EditText) ((LinearLayout) content.getChildAt(9)).getChildAt(2)).setText("5");
		assertEquals(5, data.players.get(0).scores.get(9).score);
	}

	@Test
	public void continueWithoutACourseStaysOnTheEmptyCourseList() {
		Screens.service();
		DataHelper data = Screens.global().getData();
		data.isFree = true;
		data.selectedClub = new Club(null);
		data.selectedClub.GUID = "5B0D7A21-0000-4C1E-9F00-000000000000"; // a club with no courses
		// The block gets the list that collects thrown errors, so the wait also ends on a crash;
		// the list returned must be empty, and no next screen may have started.
		List<Throwable> crashes = Screens.crashes(thrown -> {
			NewGameCourseActivity course = Robolectric.buildActivity(NewGameCourseActivity.class).setup().get();
			Screens.waitFor(() -> Screens.list(course).getAdapter() != null);
			Screens.click(course, R.id.continueButton);
			Screens.waitFor(() -> course.findViewById(R.id.progressBar1).getVisibility() == View.GONE || !thrown.isEmpty());
			assertNull(shadowOf(course).peekNextStartedActivity());
		});
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void nineHoleCourseUsesTheNineHoleLayout() {
		Screens.service();
		DataHelper data = Screens.global().getData();
		data.isFree = true;
		// Builds a nine-hole round by hand: the club's course at index 1, its details, its first
		// tee (setTee also sums the par), and one player whose strokes are loaded for that course.
		data.course = new ralrolia.digitalGolf.objects.Club(null).getClubCourses(Screens.global().getPrefixServiceURL()).get(1);
		data.course.getDetail(Screens.global().getPrefixServiceURL());
		data.setTee(data.course.Tees.get(0));
		ralrolia.digitalGolf.objects.Player ole = new ralrolia.digitalGolf.objects.Player(null);
		ole.Name = "Ole";
		ole.tee = data.tee;
		ole.loadAntalSlag(Screens.global().getPrefixServiceURL(), data.course.Guid, false);
		data.players.add(ole);
		FreeGameScoreInputActivity input = Robolectric.buildActivity(FreeGameScoreInputActivity.class).setup().get();
		LinearLayout content = (LinearLayout) input.findViewById(R.id.content);
		// Nine hole rows plus "For 9" and "Bag 9" make 11 rows.
		assertEquals(11, content.getChildCount());
		((EditText) ((LinearLayout) content.getChildAt(8)).getChildAt(2)).setText("4");
		// The "For 9" row totals the nine holes: par 35 and the single 4 typed on hole 9.
		assertEquals("35", Screens.cell(content, 9, 1));
		assertEquals("4", Screens.cell(content, 9, 2));
		assertEquals("Bag 9", Screens.cell(content, 10, 0));
	}
}
