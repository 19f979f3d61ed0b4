/*
 * Drives the portrait score-input pages of an 18-hole round with two players. It covers the header
 * texts of hole 1, the on-screen keypad writing into the fields and the model, and the buttons
 * that move between holes. pageView, also used by the grid test, finds a hole's page view through
 * the pager's adapter.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ralrolia.digitalGolf.customview.InputScoreItem;
import ralrolia.digitalGolf.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class ScoreInputTest {

	@Test
	public void keypadEntersScoresAndPointsPerPlayerAndHole() {
		ActivityController<InputScoreActivity> controller = Screens.startRound(0, true);
		InputScoreActivity input = controller.get();
		Screens.waitFor(() -> pageView(input, 0) != null);
		View page = pageView(input, 0);
		assertEquals("Skovbo 18 huller - 18 huller \n", Screens.text(page, R.id.tv_clubInfoLine1));
		assertEquals("Hull 1 - Par 4 - Længde 360 - Index 7", Screens.text(page, R.id.tv_clubInfoLine2));
		assertEquals("Hul 1", Screens.text(input.findViewById(android.R.id.content), R.id.tv_titlePortral));

		page.findViewById(R.id.et_player1Input).requestFocus();
		assertEquals(View.VISIBLE, page.findViewById(R.id.keyboardlayout).getVisibility());
		page.findViewById(R.id.key_5).performClick();
		page.findViewById(R.id.key_1).performClick();
		// Keys 5, 1 and delete leave "5". Next then moves to the second player's field, where key_
		// writes "-".
		page.findViewById(R.id.key_del).performClick();
		page.findViewById(R.id.key_next).performClick();
		page.findViewById(R.id.key_).performClick();
		page.findViewById(R.id.key_hide).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.keyboardlayout).getVisibility());
		assertEquals("5", Screens.text(page, R.id.et_player1Input));
		assertEquals("-", Screens.text(page, R.id.et_player2Input));
		Player mads = Screens.global().getData().players.get(0);
		Player anne = Screens.global().getData().players.get(1);
		// The model gets the field texts: 5 strokes give 2 points, while "-" is kept as score -1
		// with 0 points.
		assertEquals(5, mads.scores.get(0).score);
		assertEquals(2, mads.scores.get(0).point); // 1 stroke + 2 + par 4 - 5
		assertEquals(-1, anne.scores.get(0).score);
		assertEquals(0, anne.scores.get(0).point);

		// The title follows each hole button: next from hole 1 gives 2, last gives 18, previous
		// gives 17, and first gives 1 again.
		Screens.click(input, R.id.btn_hul_next);
		assertEquals("Hul 2", Screens.text(input.findViewById(android.R.id.content), R.id.tv_titlePortral));
		Screens.click(input, R.id.btn_goLast);
		assertEquals("Hul 18", Screens.text(input.findViewById(android.R.id.content), R.id.tv_titlePortral));
		Screens.click(input, R.id.btn_hul_pre);
		assertEquals("Hul 17", Screens.text(input.findViewById(android.R.id.content), R.id.tv_titlePortral));
		Screens.click(input, R.id.btn_goFirst);
		assertEquals("Hul 1", Screens.text(input.findViewById(android.R.id.content), R.id.tv_titlePortral));
	}

	static View pageView(InputScoreActivity input, int hole) {
		// Pending main-thread work runs first, so a page the pager has just been asked for gets
		// built. hole is the 0-based page index, so 1 means hole 2.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		InputScoreItem item = ((ralrolia.digitalGolf.customview.CustomViewPagerAdapter)
				((ralrolia.digitalGolf.customview.CustomViewPager) input.findViewById(R.id.ips_content_body)).getAdapter())
				.getFragment(hole);
		// This is null until the page's fragment exists, which is why callers poll it through
		// Screens.waitFor.
		return item == null ? null : item.getView();
	}
}
