/*
 * Robolectric tests for the ad timer and for saving game data. The first follows ShowAdsTask from
 * screen to screen: an ad appears after login, it leaves when the next screen opens, and the
 * task's next tick puts one on the new screen. The other two stop a screen, drop the in-memory
 * data and check that reading it back restores the round.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.MadsAdView.MadsAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import ralrolia.digitalGolf.ads.ShowAdsTask;
import ralrolia.digitalGolf.libs.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndGameDataTest {

	/**
	 * Counts only MadsAdView views that are direct children of mainLayout.
	 */
	private static int ads(ActivityWithAds screen) {
		int count = 0;
		for (int i = 0; i < screen.mainLayout.getChildCount(); i++) {
			count += screen.mainLayout.getChildAt(i) instanceof MadsAdView ? 1 : 0;
		}
		return count;
	}

	@Test
	public void timerPutsAdsOnTheCurrentScreenAndTakesThemOffWhenItChanges() {
		// Clears a timer an earlier test may have left, so the ad counts below start from this
		// login.
		if (Util.timer != null) {
			Util.stopTimerShowAds(null);
		}
		HomeActivity home = Screens.login("70-1001", "golf1");
		Screens.waitFor(() -> ads(home) == 1);
		ShowAdsTask task = ShowAdsTask.getInstance(home);
		Screens.click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = Screens.next(home, NewGameTypeActivity.class);
		assertEquals(0, ads(home));
		assertEquals(type, ShowAdsTask.context);
		task.run(); // the timer's next tick, two minutes on
		Screens.waitFor(() -> ads(type) == 1);

		// Destroying a screen must leave Util.timer null; setting up the next screen must start a
		// timer again, with a task other than the earlier one.
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		assertNull(Util.timer);
		NewGameTypeActivity next = Robolectric.buildActivity(NewGameTypeActivity.class).setup().get();
		assertNotNull(Util.timer);
		assertNotSame(task, ShowAdsTask.getInstance(next));
		Screens.waitFor(() -> ads(next) == 1);
	}

	@Test
	public void stoppedScreensSaveTheGameAndALostStateGetsItBack() {
		File saved = new File(Environment.getExternalStorageDirectory(), "digitalGolf.data");
		saved.delete();
		// With the file deleted and the in-memory data dropped, getData must come back with no
		// players.
		Screens.global().setData(null);
		assertTrue(Screens.global().getData().players.isEmpty());

		Screens.startRound(0, true);
		Screens.global().getData().players.get(1).scores.get(4).setScore(7);
		ActivityController<ScoreResultActivity> result = Robolectric.buildActivity(ScoreResultActivity.class).setup();
		// Stopping the result screen must write the file; after the data is dropped again, the
		// user, course, tee, club, players, the changed score and the par total of 72 must all
		// come back from it.
		result.pause().stop();
		assertTrue(saved.exists());

		Screens.global().setData(null);
		DataHelper back = Screens.global().getData();
		assertEquals("Mads Hansen", back.user.Fullname);
		assertEquals("Skovbo 18 huller", back.course.Name);
		assertEquals("SYSTEM_YELLOW", back.tee.Name);
		assertEquals(70, back.club.ID);
		assertEquals("Anne Jensen", back.players.get(1).Name);
		assertEquals(7, back.players.get(1).scores.get(4).score);
		assertEquals(72, back.totalPar);
	}

	@Test
	public void scoreScreenSavesTheKeypadScoresWhenStoppedInPortrait() {
		new File(Environment.getExternalStorageDirectory(), "digitalGolf.data").delete();
		ActivityController<InputScoreActivity> controller = Screens.startRound(0, false);
		Screens.waitFor(() -> ScoreInputTest.pageView(controller.get(), 0) != null);
		View page = ScoreInputTest.pageView(controller.get(), 0);
		page.findViewById(R.id.et_player1Input).requestFocus();
		page.findViewById(R.id.key_6).performClick();
		// Stopping mid-round must save the 6 that the keypad typed into the focused first-player
		// field for hole 1.
		controller.pause().stop();

		Screens.global().setData(null);
		assertEquals(6, Screens.global().getData().players.get(0).scores.get(0).score);
	}
}
