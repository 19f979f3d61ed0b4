/*
 * Checks that the three home buttons each start their own screen, and that back works in two
 * steps: the first press hides the promotion video but keeps the logged-in user, and the second
 * clears the user from the shared data and finishes the activity.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeOpensItsScreensAndBackClearsTheGame() {
		HomeActivity home = Screens.login("70-1001", "golf1");
		Screens.click(home, R.id.startNewRoundButton);
		// getNextStartedActivity consumes the intent, so each click is checked only against the
		// screen it started.
		assertEquals(NewGameTypeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Screens.click(home, R.id.statisticsButton);
		assertEquals(StatisticsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Screens.click(home, R.id.scorecardButton);
		assertEquals(ScoreBoardFilterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.onBackPressed();
		assertEquals(android.view.View.GONE, home.findViewById(R.id.layoutVideo).getVisibility());
		assertEquals("Mads Hansen", Screens.global().getData().user.Fullname);
		home.onBackPressed();
		assertNull(Screens.global().getData().user);
		assertTrue(home.isFinishing());
	}
}
