/*
 * Robolectric test of the commercial shown before score input, chosen by the selected club's ID. A
 * club with a web page gets a WebView that stays five seconds before the score input starts and
 * the screen finishes; a club with a video gets a VideoView that moves on only when playback
 * completes, not after any fixed time.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ralrolia.digitalGolf.objects.Club;

@RunWith(RobolectricTestRunner.class)
public class CommercialTest {

	/**
	 * Logs in, selects a bare club that carries only the given ID, and waits until the
	 * commercial's single view is in the container.
	 */
	private static NewGameVideoActivity commercialOf(int clubId) {
		Screens.login("70-1001", "golf1");
		Club club = new Club(null);
		club.ID = clubId;
		Screens.global().getData().selectedClub = club;
		NewGameVideoActivity video = Robolectric.buildActivity(NewGameVideoActivity.class).setup().get();
		LinearLayout container = (LinearLayout) video.findViewById(R.id.container);
		Screens.waitFor(() -> container.getChildCount() == 1);
		return video;
	}

	@Test
	public void webPageStaysFiveSecondsAndVideoMovesOnWhenItEnds() {
		NewGameVideoActivity web = commercialOf(81);
		WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.container)).getChildAt(0);
		assertEquals("http://www.scoreservice.example/commercial/81.html", shadowOf(page).getLastLoadedUrl());
		// Four seconds and then one more pin the switch to the five-second mark: nothing has
		// started at four.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(web).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(InputScoreActivity.class.getName(),
				shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());

		NewGameVideoActivity movie = commercialOf(82);
		VideoView view = (VideoView) ((LinearLayout) movie.findViewById(R.id.container)).getChildAt(0);
		assertEquals("http://media.golfclub.example/video/video.mp4", shadowOf(view).getVideoURIString());
		// Ten seconds pass without leaving, so for a video only the completion callback moves on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(movie).peekNextStartedActivity());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals(InputScoreActivity.class.getName(),
				shadowOf(movie).getNextStartedActivity().getComponent().getClassName());
	}
}
