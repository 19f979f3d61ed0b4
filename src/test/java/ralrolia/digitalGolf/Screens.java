/*
 * After each step acts on a view, the main looper runs, so the app's response is done before the
 * next step. A screen started by another is taken from its started-intent queue and built with
 * Robolectric, which lets startRound chain login, round type, course, players, tee warning and
 * video up to score input. Conditions that depend on the app's background threads or on the score
 * service are polled with waitFor.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ralrolia.digitalGolf.libs.Global;
import scoreservice.ScoreService;

/** Drives the app's screens as a user would, against the stand-in score service. */
final class Screens {
	private Screens() {
	}

	static ScoreService service() {
		try {
			// Gives the one server that is started per JVM. Its checked exceptions are wrapped, so
			// lambdas and tests need not declare them.
			return ScoreService.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Global global() {
		return (Global) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while the app's own threads work. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling before each check lets callbacks that background threads posted to the main
			// thread run. Between checks the thread sleeps 20 ms so those threads can work, and
			// after 20 s the assertion fails. A condition that is already true returns on the
			// first pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the steps and gives what the app's own threads threw meanwhile. */
	static List<Throwable> crashes(Consumer<List<Throwable>> steps) {
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler only sees threads that have no handler of their own. The list is
		// copy-on-write because those threads add to it while the steps may read it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			steps.accept(crashes);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		return crashes;
	}

	/** The screen that the given one started, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// fetched only once. login peeks first so it can wait without taking the intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		// performClick is false when no click listener ran, so clicking a view that does nothing
		// fails the test.
		assertTrue(screen.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a child of a row of a grid of rows. */
	static String cell(android.widget.LinearLayout content, int row, int child) {
		return ((TextView) ((android.widget.LinearLayout) content.getChildAt(row)).getChildAt(child)).getText().toString();
	}

	/** Waits for an alert and gives its message. */
	static String alert() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	static void pressAlertButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	static void waitForRows(Activity screen) {
		waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() > 0);
		// populateItems lays out the list so its row views exist to be read or tapped.
		shadowOf(list(screen)).populateItems();
	}

	static void tapRow(Activity screen, int position) {
		ListView list = list(screen);
		shadowOf(list).populateItems();
		// The row view comes from the adapter and the position doubles as the id. Afterwards the
		// looper runs the click's work, and the rows are built again for the next read.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
	}

	/**
	 * Plays the new-round screens as member 70-1001 on the own club's course in the given row
	 * (0: 18 holes, 1: 9 holes), with 70-1002 as second player when asked, up to score input.
	 */
	static ActivityController<InputScoreActivity> startRound(int courseRow, boolean secondPlayer) {
		HomeActivity home = login("70-1001", "golf1");
		click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = next(home, NewGameTypeActivity.class);
		click(type, R.id.turneringMatchButton);
		click(type, R.id.useCurrentButton);
		NewGameCourseActivity course = next(type, NewGameCourseActivity.class);
		waitForRows(course);
		tapRow(course, courseRow);
		click(course, R.id.continueButton);
		NewGamePlayersActivity players = next(course, NewGamePlayersActivity.class);
		waitFor(() -> ((android.widget.Spinner) players.findViewById(R.id.teeSelect1)).getAdapter() != null);
		if (secondPlayer) {
			type(players, R.id.medlemsnummerField2, "70-1002");
			click(players, R.id.sogButton2);
			waitFor(() -> text(players.layoutContent, R.id.nameTextField2).length() > 0);
		} else {
			click(players, R.id.onePlayerButton);
		}
		click(players, R.id.continueButton);
		// Continuing must raise the tee warning, and its positive button accepts it and moves on
		// to the video screen.
		waitFor(() -> alert().startsWith(players.getString(R.string.tee_warning)));
		pressAlertButton(android.content.DialogInterface.BUTTON_POSITIVE);
		NewGameVideoActivity video = next(players, NewGameVideoActivity.class);
		waitFor(() -> ((android.widget.LinearLayout) video.findViewById(R.id.container)).getChildCount() == 1);
		// Moves the main looper's clock 5 seconds ahead so the video screen's delayed work runs,
		// after which score input must have been started.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		Intent intent = shadowOf(video).getNextStartedActivity();
		assertEquals(InputScoreActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is returned rather than the activity, so tests can change its
		// configuration.
		return Robolectric.buildActivity(InputScoreActivity.class, intent).setup();
	}

	/** Logs in through the login screen and gives the Home screen it opens. */
	static HomeActivity login(String number, String password) {
		service();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		type(login, R.id.userNameTextField, number);
		type(login, R.id.passwordTextField, password);
		click(login, R.id.loginButton);
		// Peeking leaves the intent queued, so the next call can take it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, HomeActivity.class);
	}
}
