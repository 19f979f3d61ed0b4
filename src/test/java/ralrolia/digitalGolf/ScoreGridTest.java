/*
 * Checks the landscape score grid of the score-input screen and what survives a turn of the
 * device. A round is started through the app's own screens, a score is keyed in portrait, and then
 * cells are read by row and child index from the grid's row LinearLayouts. Both tests share the
 * app's Global data and the score service that runs once per JVM.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ralrolia.digitalGolf.libs.DataHelper;
import ralrolia.digitalGolf.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class ScoreGridTest {

	@Test
	public void landscapeGridAndFooterFollowScoresAndHoleNumberOpensItsMap() {
		ActivityController<InputScoreActivity> controller = Screens.startRound(0, true);
		InputScoreActivity input = controller.get();
		// Page 0 is hole 1, and its fragment view exists only once the pager has built it, so the
		// test polls for it.
		Screens.waitFor(() -> ScoreInputTest.pageView(input, 0) != null);
		View page = ScoreInputTest.pageView(input, 0);
		page.findViewById(R.id.et_player1Input).requestFocus();
		page.findViewById(R.id.key_5).performClick();

		turn(controller, "+land");
		assertEquals(1, ((ViewSwitcher) input.findViewById(R.id.ipSwitcher)).getDisplayedChild());
		LinearLayout content = (LinearLayout) input.findViewById(R.id.content);
		// Row 0 is hole 1: its number, par 4, index 7 padded with spaces, 1, and the first
		// player's keyed score 5 with its 2 points.
		assertEquals("1", Screens.cell(content, 0, 0));
		assertEquals("4", Screens.cell(content, 0, 1));
		assertEquals("  7", Screens.cell(content, 0, 2));
		assertEquals("1", Screens.cell(content, 0, 3));
		assertEquals("5", Screens.cell(content, 0, 4));
		assertEquals("2", Screens.cell(content, 0, 5));
		assertEquals("13", Screens.cell(content, 5, 2));

		// In a row, children 4 and 5 are the first player's score and points, and children 6 and 7
		// are the second player's.
		EditText anneHole2 = (EditText) ((LinearLayout) content.getChildAt(1)).getChildAt(6);
		anneHole2.setText("6");
		// Setting the text alone must write through to the model, with no focus and no keypad.
		assertEquals(6, Screens.global().getData().players.get(1).scores.get(1).score);
		assertEquals("1", Screens.cell(content, 1, 7)); // 1 stroke + 2 + par 4 - 6
		EditText madsHole2 = (EditText) ((LinearLayout) content.getChildAt(1)).getChildAt(4);
		// A real down and up touch, not requestFocus, so the field's own touch handling has to
		// give it focus.
		madsHole2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		madsHole2.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(madsHole2.isFocused());
		madsHole2.setText("4");
		// Row 9 sums holes 1 to 9: par 36, and the first player's scores 5 + 4 = 9 and points 5,
		// which are 2 from hole 1 plus 3 from hole 2. The second player's 6 comes from hole 2
		// alone.
		assertEquals("For 9", Screens.cell(content, 9, 0));
		assertEquals("36", Screens.cell(content, 9, 1));
		assertEquals("9", Screens.cell(content, 9, 4));
		assertEquals("5", Screens.cell(content, 9, 5));
		assertEquals("6", Screens.cell(content, 9, 6));
		assertEquals("72", Screens.cell(content, 11, 1));
		assertEquals("15", Screens.cell(content, 12, 4));

		((LinearLayout) content.getChildAt(1)).getChildAt(0).performClick();
		String hole2 = "www.scoreservice.example/course/E3E0D57E-5D31-4B50-ABD2-BE21E11F3C08/2.jpg";
		// The service keeps every request since the JVM started, so requests for the hole-2
		// picture are counted first, and the wait below needs a new one.
		long before = Screens.service().requests().stream().filter(r -> r.startsWith(hole2)).count();
		Intent toMap = shadowOf(input).getNextStartedActivity();
		assertEquals(NewGameMapActivity.class.getName(), toMap.getComponent().getClassName());
		ActivityController<NewGameMapActivity> map = Robolectric.buildActivity(NewGameMapActivity.class, toMap).setup();
		ImageView hole = (ImageView) map.get().findViewById(R.id.map);
		Screens.waitFor(() -> Screens.service().requests().stream().filter(r -> r.startsWith(hole2)).count() > before);
		Screens.waitFor(() -> hole.getDrawable() != null);
		// The map must still hold a bitmap after it goes to the background and comes back.
		map.pause().stop().restart().start().resume(); // away with the home button, and back
		Screens.waitFor(() -> ((BitmapDrawable) hole.getDrawable()).getBitmap() != null);
	}

	/**
	 * Sets the new qualifiers, hands the controller a copy of the current configuration, and idles
	 * the main looper so the work the change posts is done before views are read.
	 */
	private static void turn(ActivityController<InputScoreActivity> controller, String orientation) {
		RuntimeEnvironment.setQualifiers(orientation);
		controller.configurationChange(new Configuration(controller.get().getResources().getConfiguration()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void turningKeepsTheHoleAndPlayerOfTheFocusedField() {
		Screens.startRound(0, true);
		DataHelper data = Screens.global().getData();
		Player ole = new Player(null);
		ole.Name = "Ole";
		ole.spillehandicap = 18;
		ole.tee = data.tee;
		ole.loadAntalSlag(Screens.global().getPrefixServiceURL(), data.course.Guid, false);
		data.players.add(ole);
		// A fresh InputScoreActivity built without an intent, so it has to take the round, now
		// with a third player, from the shared data.
		ActivityController<InputScoreActivity> controller = Robolectric.buildActivity(InputScoreActivity.class).setup();
		turn(controller, "+land");
		LinearLayout content = (LinearLayout) controller.get().findViewById(R.id.content);
		((LinearLayout) content.getChildAt(1)).getChildAt(8).requestFocus(); // Ole on hole 2
		turn(controller, "+port");
		// Row 1 child 8, the third player's hole-2 field, held focus, so portrait must show page
		// 1, titled "Hul 2", with its third input focused.
		assertEquals("Hul 2", Screens.text(controller.get().findViewById(android.R.id.content), R.id.tv_titlePortral));
		assertTrue(ScoreInputTest.pageView(controller.get(), 1).findViewById(R.id.et_player3Input).isFocused());
	}
}
