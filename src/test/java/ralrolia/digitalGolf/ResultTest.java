/*
 * Tests the result screen built from one prepared round: its header, hole rows and totals, and the
 * four choices behind the end button. The helpers play the round into the shared data before the
 * screen is built, read one cell of a row, and pick an end-menu item by index. Each end choice is
 * traced to its outcome: closing the menu, leaving for sponsors, storing an unsigned card, storing
 * a signed card after confirmation by member then marker, and a refused card that keeps the user
 * on the screen.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ralrolia.digitalGolf.objects.Player;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/** A played 18-hole round for Mads and Anne, with hole 3 of Mads given up ("-"). */
	static ScoreResultActivity playedRound() {
		Screens.startRound(0, true);
		List<Player> players = Screens.global().getData().players;
		for (int i = 0; i < 18; i++) {
			// Every hole is first set to par plus one for the first player and par plus two for
			// the second; hole 3 is then overwritten.
			players.get(0).scores.get(i).setScore(players.get(0).scores.get(i).par + 1);
			players.get(1).scores.get(i).setScore(players.get(1).scores.get(i).par + 2);
		}
		players.get(0).scores.get(2).setScore(-1);
		// Putts and a hit fairway are set on hole 1 only, which is why the sent card has them in
		// its first slot alone.
		Screens.global().getData().tee.Holes.get(0).stats.antalPuts = "2";
		Screens.global().getData().tee.Holes.get(0).stats.fairway = "True";
		return Robolectric.buildActivity(ScoreResultActivity.class).setup().get();
	}

	private static String cell(ScoreResultActivity result, int row, int id) {
		// The row is picked as a child of the content layout by index, and id picks the cell
		// inside it.
		return Screens.text(((LinearLayout) result.findViewById(R.id.content)).getChildAt(row), id);
	}

	static void chooseEndItem(ScoreResultActivity result, int item) {
		Screens.click(result, R.id.endButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		shadowOf(items).performItemClick(item);
		// Idling the main looper lets the item click's effects run before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resultShowsHeaderEveryHoleAndTotals() {
		ScoreResultActivity result = playedRound();
		assertEquals("Mads Hansen", Screens.text(result.layoutContent, R.id.userName));
		assertEquals("Medlemsnr: 70-1001", Screens.text(result.layoutContent, R.id.medlesnr));
		assertEquals("Hcp: 15.4", Screens.text(result.layoutContent, R.id.handicap));
		assertEquals("Spillehcp: 15", Screens.text(result.layoutContent, R.id.spillehandicap));
		assertEquals("Anne Jensen", Screens.text(result.layoutContent, R.id.player2));
		// The 23 rows are 18 hole rows plus five summary rows, with For 9 at row 18, Score at row
		// 20 and Netto at row 22.
		assertEquals(23, ((LinearLayout) result.findViewById(R.id.content)).getChildCount());
		assertEquals("1", cell(result, 0, R.id.hul1));
		assertEquals("4", cell(result, 0, R.id.par1));
		assertEquals("7", cell(result, 0, R.id.nogel1));
		assertEquals("1", cell(result, 0, R.id.slag1));
		assertEquals("5", cell(result, 0, R.id.sp1Score1));
		// Hole 1 is par 4 with one received stroke, so the first player's 5 is net par. The second
		// player, at 28, gets two strokes there, so 6 is net par. Both show 2 points.
		assertEquals("2", cell(result, 0, R.id.sp1Point1));
		assertEquals("6", cell(result, 0, R.id.sp2Score1));
		assertEquals("2", cell(result, 0, R.id.sp2Point1));
		assertEquals("-", cell(result, 2, R.id.sp1Score1));
		assertEquals("-", cell(result, 2, R.id.sp1Point1));
		assertEquals(" ", cell(result, 0, R.id.sp3Score1));
		assertEquals("For 9", cell(result, 18, R.id.hul1));
		assertEquals("36", cell(result, 18, R.id.par1));
		assertEquals("Score", cell(result, 20, R.id.hul1));
		assertEquals("72", cell(result, 20, R.id.par1));
		// 17 holes at par + 1 (72 - 3 + 17 = 86), and "-" on the par 3 counts par + 2 + 1 stroke
		assertEquals("92", cell(result, 20, R.id.sp1Score1));
		assertEquals("Netto", cell(result, 22, R.id.hul1));
		// Net is the gross 92 less the playing handicap of 15.
		assertEquals("77", cell(result, 22, R.id.sp1Score1));

		chooseEndItem(result, 0);
		// Item 0 only closes the menu, which still holds four items.
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Item 1 leaves for the sponsor screen and finishes the result screen.
		chooseEndItem(result, 1);
		assertEquals(AdsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void dontSendStoresTheUnsignedCardAndOpensSponsors() throws Exception {
		ScoreResultActivity result = playedRound();
		// Cards are compared against a count taken before the action, so only the card this choice
		// stores is checked.
		int before = Screens.service().cards().size();
		chooseEndItem(result, 2);
		assertEquals(result.getString(R.string.dont_sent_to_golfbox_warning), Screens.alert());
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		Screens.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
		assertEquals(AdsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		List<JSONObject> cards = Screens.service().cards();
		assertEquals(before + 1, cards.size());
		JSONObject card = cards.get(cards.size() - 1);
		assertEquals("6F1C2A10-0000-4000-8000-000000001001", card.getString("Member_GUID"));
		// Each hole is the first player's par plus one, with the given-up hole 3 sent as 0.
		assertEquals("5,5,0,6,5,5,4,6,5,5,4,5,6,5,5,4,6,5", card.getString("Scores"));
		assertEquals(false, card.getBoolean("MarkerHasSigned"));
		assertEquals("1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", card.getString("HitFairway"));
		assertEquals("2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", card.getString("Puts"));
		assertEquals("tournament", card.getString("Type"));
		assertEquals("SYSTEM_YELLOW", card.getString("Tee"));
	}

	@Test
	public void sendAsksMemberThenMarkerAndStoresTheSignedCard() throws Exception {
		ScoreResultActivity result = playedRound();
		chooseEndItem(result, 3);
		Intent intent = shadowOf(result).getNextStartedActivity();
		UserConfirmActivity user = Robolectric.buildActivity(UserConfirmActivity.class, intent).setup().get();
		// An empty user name is refused before any request; a wrong password needs the service and
		// is polled for.
		Screens.click(user, R.id.loginButton);
		assertEquals(user.getString(R.string.user_name_required), Screens.alert());
		Screens.type(user, R.id.userNameTextField, "70-1001");
		Screens.type(user, R.id.passwordTextField, "nope");
		Screens.click(user, R.id.loginButton);
		Screens.waitFor(() -> Screens.alert().equals(user.getString(R.string.login_fail)));
		Screens.type(user, R.id.passwordTextField, "golf1");
		Screens.click(user, R.id.loginButton);
		Screens.waitFor(() -> shadowOf(user).peekNextStartedActivity() != null);

		MarkerConfirmActivity marker = Screens.next(user, MarkerConfirmActivity.class);
		Screens.type(marker, R.id.userNameTextField, "70-1001");
		Screens.type(marker, R.id.passwordTextField, "golf1");
		Screens.click(marker, R.id.loginButton);
		// The marker may not be the member who played, even with the right password.
		assertEquals(marker.getString(R.string.same_username_warning), Screens.alert());
		Screens.type(marker, R.id.userNameTextField, "70-1002");
		Screens.type(marker, R.id.passwordTextField, "");
		Screens.click(marker, R.id.loginButton);
		assertEquals(marker.getString(R.string.password_required), Screens.alert());
		Screens.type(marker, R.id.passwordTextField, "golf1");
		Screens.click(marker, R.id.loginButton);
		// The second member's number with the first member's password fails at the service.
		Screens.waitFor(() -> Screens.alert().equals(marker.getString(R.string.login_fail)));
		int before = Screens.service().cards().size();
		Screens.type(marker, R.id.passwordTextField, "golf2");
		Screens.click(marker, R.id.loginButton);
		Screens.waitFor(() -> shadowOf(marker).peekNextStartedActivity() != null);
		assertEquals(AdsActivity.class.getName(), shadowOf(marker).getNextStartedActivity().getComponent().getClassName());
		// The card stored by this send is the first one past the earlier count.
		JSONObject card = Screens.service().cards().get(before);
		assertTrue(card.getBoolean("MarkerHasSigned"));
		assertEquals("6F1C2A10-0000-4000-8000-000000001002", card.getString("MarkerMember_GUID"));
		// No recorded request carries a password as a p= query value.
		assertTrue(Screens.service().requests().stream().noneMatch(r -> r.contains("p=golf")));
	}

	@Test
	public void aCardTheServiceRefusesShowsItsAnswerAndStaysHere() {
		ScoreResultActivity result = playedRound();
		// With the course GUID replaced, the service answers the card with COURSE_NOT_FOUND.
		Screens.global().getData().course.Guid = "00000000-0000-0000-0000-000000000000";
		chooseEndItem(result, 2);
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		Screens.waitFor(() -> "COURSE_NOT_FOUND".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// No progress dialog may still be showing, and the screen must neither start another
		// screen nor finish.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		assertTrue(shadowOf(result).peekNextStartedActivity() == null && !result.isFinishing());
	}
}
