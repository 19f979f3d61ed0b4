/*
 * Follows score input through a round. An 18-hole round warns about missing scores before moving
 * to the second half, which starts at hole 10 and leads to the result. A 9-hole round goes
 * straight to the result and asks before back leaves it.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralrolia.digitalGolf.objects.Player;
import ralrolia.digitalGolf.objects.Score;

@RunWith(RobolectricTestRunner.class)
public class RoundNavigationTest {

	@Test
	public void missingScoresWarnThenSecondHalfThenResult() {
		InputScoreActivity first = Screens.startRound(0, false).get();
		Screens.click(first, R.id.nextButton);
		assertEquals(first.getString(R.string.score_zero_warning), Screens.alert());
		// Confirming the warning moves on even with scores missing, with secondRound set on the
		// intent.
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(first).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("secondRound", false));
		InputScoreActivity second = Robolectric.buildActivity(InputScoreActivity.class, intent).setup().get();
		assertEquals(first.getString(R.string.to_scoreresult), Screens.text(second.findViewById(android.R.id.content), R.id.nextButton));
		// The first cell of the first hole row holds the hole number.
		assertEquals("10", ((android.widget.TextView) ((android.widget.LinearLayout) ((android.widget.LinearLayout)
				second.findViewById(R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
		for (Score score : Screens.global().getData().players.get(0).scores) {
			// With every hole scored at par, no score is missing and next reaches the result
			// screen.
			score.setScore(score.par);
		}
		Screens.click(second, R.id.nextButton);
		assertEquals(ScoreResultActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nineHoleRoundGoesToResultAndBackAsksFirst() {
		InputScoreActivity input = Screens.startRound(1, false).get();
		Player mads = Screens.global().getData().players.get(0);
		assertEquals(9, mads.scores.size());
		// With only nine holes, the first page's next button already reads as going to the result.
		assertEquals(input.getString(R.string.to_scoreresult), Screens.text(input.findViewById(android.R.id.content), R.id.nextButton));
		for (Score score : mads.scores) {
			score.setScore(score.par + 1);
		}
		Screens.click(input, R.id.nextButton);
		Intent resultIntent = shadowOf(input).getNextStartedActivity();
		assertEquals(ScoreResultActivity.class.getName(), resultIntent.getComponent().getClassName());
		ScoreResultActivity result = Robolectric.buildActivity(ScoreResultActivity.class, resultIntent).setup().get();
		android.widget.LinearLayout content = (android.widget.LinearLayout) result.findViewById(R.id.content);
		// The 14 rows are 9 hole rows plus the same five summary rows as on 18 holes, with For 9
		// at row 9.
		assertEquals(14, content.getChildCount());
		assertEquals("For 9", Screens.text(content.getChildAt(9), R.id.hul1));
		// Nine holes at par plus one sum to 44, so the nine pars add up to 35.
		assertEquals("44", Screens.text(content.getChildAt(9), R.id.sp1Score1));

		input.onBackPressed();
		assertEquals(input.getString(R.string.back_warning), Screens.alert());
		// The negative answer keeps the round open; only the positive one finishes, without
		// starting anything.
		Screens.pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!input.isFinishing());
		input.onBackPressed();
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(input.isFinishing());
		assertNull(shadowOf(input).getNextStartedActivity());
	}
}
