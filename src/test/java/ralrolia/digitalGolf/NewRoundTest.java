/*
 * Walks a whole new round from home to score input: choosing tournament over private play, taking
 * the current club's course, filling in two players, confirming the tee summary and waiting out
 * the sponsor screen. Along the way it checks what the players step leaves in the shared data.
 * That covers the chosen tee, the par totals, and each player's playing handicap with strokes
 * spread over the holes by index.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralrolia.digitalGolf.libs.DataHelper;
import ralrolia.digitalGolf.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class NewRoundTest {

	@Test
	public void ownClubCourseTwoPlayersAndCommercialLeadToScoreInput() {
		HomeActivity home = Screens.login("70-1001", "golf1");
		Screens.click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = Screens.next(home, NewGameTypeActivity.class);
		assertTrue(type.findViewById(R.id.privateMatchButton).isSelected());
		Screens.click(type, R.id.turneringMatchButton);
		assertFalse(type.findViewById(R.id.privateMatchButton).isSelected());
		Screens.click(type, R.id.useCurrentButton);

		NewGameCourseActivity course = Screens.next(type, NewGameCourseActivity.class);
		Screens.waitForRows(course);
		// The current club offers two courses, and the first becomes the course in the shared
		// data.
		assertEquals(2, Screens.list(course).getAdapter().getCount());
		assertEquals("Skovbo 18 huller", Screens.global().getData().course.Name);
		Screens.click(course, R.id.continueButton);

		NewGamePlayersActivity players = Screens.next(course, NewGamePlayersActivity.class);
		Screens.waitFor(() -> ((Spinner) players.findViewById(R.id.teeSelect1)).getAdapter() != null);
		assertEquals("70-1001", Screens.text(players.layoutContent, R.id.medlemsnummerField1));
		assertEquals("Mads Hansen", Screens.text(players.layoutContent, R.id.nameTextField1));
		assertEquals("15.4", Screens.text(players.layoutContent, R.id.handicapTextField1));
		// men's default tee: yellow
		assertEquals(1, ((Spinner) players.findViewById(R.id.teeSelect1)).getSelectedItemPosition());

		Screens.type(players, R.id.medlemsnummerField2, "70-1002");
		Screens.click(players, R.id.sogButton2);
		Screens.waitFor(() -> Screens.text(players.layoutContent, R.id.nameTextField2).length() > 0);
		assertEquals("Anne Jensen", Screens.text(players.layoutContent, R.id.nameTextField2));
		assertEquals("28.2", Screens.text(players.layoutContent, R.id.handicapTextField2));
		// women's default tee: red
		assertEquals(2, ((Spinner) players.findViewById(R.id.teeSelect2)).getSelectedItemPosition());

		Screens.click(players, R.id.continueButton);
		String summary = Screens.alert();
		// The summary lists each player with the tee name chosen in their spinner, one per line
		// after the warning text.
		assertEquals(players.getString(R.string.tee_warning) + "\nMads Hansen : Gul\nAnne Jensen : Rød", summary);
		DataHelper data = Screens.global().getData();
		assertEquals(2, data.players.size());
		assertEquals("SYSTEM_YELLOW", data.tee.Name);
		assertEquals(36, data.totalFor9Par);
		assertEquals(36, data.totalBag9Par);
		// Front and back nine are 36 each, giving 72 for the round.
		assertEquals(72, data.totalPar);
		Player mads = data.players.get(0);
		assertEquals(18, mads.scores.size());
		assertEquals(15, (int) mads.spillehandicap);
		// A playing handicap of 15 gives one stroke on index 1 and none on index 18, so hole 4
		// (index 1) gets one stroke and hole 16 (index 18) gets none.
		assertEquals(1, mads.scores.get(3).shcp); // index 1
		assertEquals(0, mads.scores.get(15).shcp); // index 18
		Player anne = data.players.get(1);
		assertEquals(28, (int) anne.spillehandicap);
		// 28 strokes are 18 plus 10, so the ten lowest indexes get a second stroke and hole 4 at
		// index 1 gets two.
		assertEquals(2, anne.scores.get(3).shcp);
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);

		NewGameVideoActivity video = Screens.next(players, NewGameVideoActivity.class);
		android.widget.LinearLayout container = (android.widget.LinearLayout) video.findViewById(R.id.container);
		Screens.waitFor(() -> container.getChildCount() == 1
				&& ((android.widget.ImageView) video.findViewById(R.id.logo)).getDrawable() != null);
		assertTrue(container.getChildAt(0) instanceof android.widget.ImageView);
		// Advancing the main looper five seconds lets the sponsor screen move on to score input by
		// itself.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		Screens.next(video, InputScoreActivity.class);
	}
}
