/*
 * Robolectric tests of the history screens. Two of them first play and upload one nine-hole round,
 * then log in again, and check that the statistics list shows the round with today's date and its
 * figures, and that the scorecard filter's course choice and date range lead to the card, with its
 * per-hole and total rows. The third checks that without a connection the scorecard screen alerts,
 * leaves no progress dialog showing, and finishes once the alert is confirmed.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import ralrolia.digitalGolf.objects.Score;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Plays and sends a 9-hole round: par + 1 everywhere, hole 1 with fairway, green and 2 putts. */
	private static HomeActivity sentNineHoleRound() {
		Screens.startRound(1, false);
		// Par + 1 on every hole makes the totals easy to check: par 35 gives 44 strokes.
		for (Score score : Screens.global().getData().players.get(0).scores) {
			score.setScore(score.par + 1);
		}
		Screens.global().getData().tee.Holes.get(0).stats.fairway = "True";
		Screens.global().getData().tee.Holes.get(0).stats.greens = "True";
		Screens.global().getData().tee.Holes.get(0).stats.antalPuts = "2";
		Screens.global().getData().tee.Holes.get(1).stats.antalPuts = "1";
		// The round is sent before logging in again, so the history screens below can list it.
		assertEquals("OK", Screens.global().uploadScore(false, ""));
		return Screens.login("70-1001", "golf1");
	}

	/**
	 * Text of one view inside the row at position, rendered with a null convertView.
	 */
	private static String row(android.app.Activity screen, int position, int id) {
		ListAdapter adapter = Screens.list(screen).getAdapter();
		return Screens.text(adapter.getView(position, null, Screens.list(screen)), id);
	}

	@Test
	public void statisticsListTheRoundsAndShowOnesFigures() {
		HomeActivity home = sentNineHoleRound();
		Screens.click(home, R.id.statisticsButton);
		StatisticsActivity stats = Screens.next(home, StatisticsActivity.class);
		assertEquals(stats.getString(R.string.statistic_title), Screens.text(stats.layoutContent, R.id.title));
		Screens.waitForRows(stats);
		// The new round is expected last in the list, dated today in dd/MM - yyyy form.
		int last = Screens.list(stats).getAdapter().getCount() - 1;
		assertEquals("Skovbo 9 huller", row(stats, last, R.id.title));
		assertEquals(new SimpleDateFormat("dd/MM - yyyy").format(new Date()), row(stats, last, R.id.date));
		Screens.tapRow(stats, last);

		StatisticDetailActivity detail = Screens.next(stats, StatisticDetailActivity.class);
		Screens.waitForRows(detail);
		// Rows in order: fairway 1, green 1, putts 2 + 1 = 3, and 3 putts over 9 holes printed
		// with one decimal in the default locale.
		assertEquals("1", row(detail, 0, R.id.value));
		assertEquals("1", row(detail, 1, R.id.value));
		assertEquals("3", row(detail, 2, R.id.value));
		assertEquals(String.format("%.1f", 3 / 9f), row(detail, 3, R.id.value));
	}

	/**
	 * The title's current text color is how the test sees whether a row is marked.
	 */
	private static int titleColor(android.app.Activity screen, int position) {
		ListAdapter adapter = Screens.list(screen).getAdapter();
		return ((TextView) adapter.getView(position, null, Screens.list(screen)).findViewById(R.id.title)).getCurrentTextColor();
	}

	/**
	 * Opens the from- or to-date picker through its handler with a null view, sets the date (month
	 * counted from 0) and confirms it, then drains the main looper so the choice is applied before
	 * the next step.
	 */
	private static void pickDate(ScoreBoardFilterActivity filter, boolean from, int year, int month, int day) {
		if (from) {
			filter.setFromDate(null);
		} else {
			filter.setToDate(null);
		}
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scorecardsByCourseAndDatesThenTheCardInDetail() {
		HomeActivity home = sentNineHoleRound();
		Screens.click(home, R.id.scorecardButton);
		ScoreBoardFilterActivity filter = Screens.next(home, ScoreBoardFilterActivity.class);
		Screens.waitForRows(filter);
		int nine = -1;
		for (int i = 0; i < Screens.list(filter).getAdapter().getCount(); i++) {
			nine = row(filter, i, R.id.title).equals("Skovbo 9 huller") ? i : nine;
		}
		assertTrue(nine >= 0);
		// After two taps the title is not white and after a third it is white again, while the
		// course stays chosen in DataHelper.
		Screens.tapRow(filter, nine);
		Screens.tapRow(filter, nine);
		assertTrue(android.graphics.Color.WHITE != titleColor(filter, nine));
		Screens.tapRow(filter, nine);
		assertEquals(android.graphics.Color.WHITE, titleColor(filter, nine));
		assertEquals("Skovbo 9 huller", Screens.global().getData().course.Name);

		// A to-date of 1 January 2020 alone is refused; with the from-date at 31 December 2019 the
		// search runs but finds no card, since the round is dated today.
		pickDate(filter, false, 2020, 0, 1);
		assertEquals("January 01 2020", Screens.text(filter.layoutContent, R.id.toDateText));
		Screens.click(filter, R.id.continueButton);
		assertEquals(filter.getString(R.string.scorekort_to_date_invalid), Screens.alert());
		pickDate(filter, true, 2019, 11, 31);
		Screens.click(filter, R.id.continueButton);
		Screens.waitFor(() -> Screens.alert().equals(filter.getString(R.string.scorekort_not_found)));

		Date today = new Date();
		// Date's old getters give the year minus 1900 and a month counted from 0, so this picks
		// today.
		pickDate(filter, false, today.getYear() + 1900, today.getMonth(), today.getDate());
		Screens.click(filter, R.id.continueButton);
		Screens.waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
		Intent intent = shadowOf(filter).getNextStartedActivity();
		// The matches open in the statistics screen with fromScoreBoard set; the test builds that
		// screen from the captured intent.
		assertTrue(intent.getBooleanExtra("fromScoreBoard", false));
		StatisticsActivity found = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
		Screens.waitForRows(found);
		assertEquals("Skovbo 9 huller", row(found, 0, R.id.title));
		Screens.tapRow(found, 0);

		ScoreResultDetailActivity card = Screens.next(found, ScoreResultDetailActivity.class);
		ScrollView scroll = (ScrollView) card.findViewById(R.id.scrollView);
		Screens.waitFor(() -> scroll.getChildCount() == 1);
		LinearLayout rows = (LinearLayout) scroll.getChildAt(0);
		// Hole 1 is the first row and the score total is at index 11; hole 1 shows par 4, 5
		// strokes, fairway and green marks and 2 putts, while hole 2, with no fairway, hides that
		// mark.
		assertEquals(14, rows.getChildCount());
		LinearLayout hole1 = (LinearLayout) rows.getChildAt(0);
		assertEquals("4", ((TextView) hole1.getChildAt(1)).getText().toString());
		assertEquals("3", ((TextView) hole1.getChildAt(2)).getText().toString());
		assertEquals("5", ((TextView) hole1.getChildAt(3)).getText().toString());
		assertEquals(View.VISIBLE, hole1.getChildAt(4).getVisibility());
		assertEquals(View.VISIBLE, hole1.getChildAt(5).getVisibility());
		assertEquals("2", ((TextView) hole1.getChildAt(6)).getText().toString());
		assertEquals(View.INVISIBLE, ((LinearLayout) rows.getChildAt(1)).getChildAt(4).getVisibility());
		LinearLayout total = (LinearLayout) rows.getChildAt(11);
		assertEquals(card.getString(R.string.score), ((TextView) total.getChildAt(0)).getText().toString());
		assertEquals("35", ((TextView) total.getChildAt(1)).getText().toString());
		assertEquals("44", ((TextView) total.getChildAt(3)).getText().toString());
	}

	@Test
	public void scorecardsWithoutAConnectionSayLeaveAndLeaveNoLoadingUp() {
		Screens.login("70-1001", "golf1");
		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
				Screens.global().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ScoreBoardFilterActivity filter = Robolectric.buildActivity(ScoreBoardFilterActivity.class).setup().get();
		assertEquals(filter.getString(R.string.no_internet), Screens.alert());
		assertTrue(ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(filter.isFinishing());
	}
}
