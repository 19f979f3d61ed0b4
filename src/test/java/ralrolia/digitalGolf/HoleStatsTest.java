/*
 * Drives one hole page of a started round from start to finish. Stats posted to the service for
 * hole 1 appear on the page with the tee club and a map thumbnail, and the thumbnail opens the map
 * with a zero-based hole id. The statistics button opens a stats screen: saving writes into the
 * shared round data, and cancelling leaves that data as it was. The page and the stats screen
 * share state only through Screens.global().getData(), so saved values are read back from there,
 * and the later refresh of the input screen shows them.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import kankan.wheel.widget.WheelView;
import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.objects.InputStats;

@RunWith(RobolectricTestRunner.class)
public class HoleStatsTest {

	@Test
	public void pageShowsServiceStatsAndMapAndStatsScreenSavesOrCancels() throws Exception {
		Screens.service();
		// The stats are posted before the round starts so the hole-1 page already has stored stats
		// to show; the "Driver" club asserted later comes from this payload.
		Global.postStats("http://live3.scoreservice.example/", new JSONObject("{\"Holes\": [{\"Number\": 1, \"Puts\": \"3\","
				+ " \"TeeClub\": \"Driver\"}], \"Member_GUID\": \"6F1C2A10-0000-4000-8000-000000001002\","
				+ " \"Course_GUID\": \"E3E0D57E-5D31-4B50-ABD2-BE21E11F3C08\"}"));
		InputScoreActivity input = Screens.startRound(0, false).get();
		Screens.waitFor(() -> ScoreInputTest.pageView(input, 0) != null);
		View page = ScoreInputTest.pageView(input, 0);
		// The expected puts average is read from the service instead of being fixed in the test,
		// so the check only asks that the page shows what the service answers; the length check
		// stops an empty answer from passing trivially.
		JSONObject expected = new JSONObject(Global.readJSON("http://live.scorecard.example//Get.aspx?get=HoleStats"
				+ "&Member_GUID=00000000-0000-0000-0000-000000000000&Course_GUID=E3E0D57E-5D31-4B50-ABD2-BE21E11F3C08&Number=1"));
		String puts = expected.getString("PutsAverage");
		assertTrue(puts.length() > 0);
		Screens.waitFor(() -> Screens.text(page, R.id.tvip_PutsAverage).equals(puts));
		assertEquals("Driver", Screens.text(page, R.id.tvip_teeclub));
		Screens.waitFor(() -> ((ImageView) page.findViewById(R.id.imv_thumbMap)).getDrawable() != null);
		page.findViewById(R.id.imv_thumbMap).performClick();
		// The map is keyed by the zero-based hole index, so hole 1 arrives as "0".
		assertEquals("0", shadowOf(input).getNextStartedActivity().getStringExtra("hole_id"));

		page.findViewById(R.id.btn_statistick).performClick();
		IntentForResult request = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(InputScoreStatsActivity.class.getName(), request.intent.getComponent().getClassName());
		InputScoreStatsActivity stats = Robolectric.buildActivity(InputScoreStatsActivity.class, request.intent).setup().get();
		assertEquals("Statistik for hul 1 Par 4 Index 7 Længde 360", Screens.text(stats.layoutContent, R.id.title));
		Screens.click(stats, R.id.fairwayJa);
		Screens.click(stats, R.id.greensNej);
		// Clicking the same No button twice turns the greens answer off again, which is why greens
		// is saved as an empty string below.
		Screens.click(stats, R.id.greensNej);
		Screens.click(stats, R.id.kortLangJa);
		Screens.type(stats, R.id.langde, "230");
		Screens.type(stats, R.id.antal, "2");
		((WheelView) stats.findViewById(R.id.wheel1)).getChildAt(2).performClick();
		Screens.click(stats, R.id.saveButton);
		// Saving writes into the first hole of the chosen tee in the shared data; the tee club
		// stays "Driver" from the posted stats.
		InputStats saved = Screens.global().getData().tee.Holes.get(0).stats;
		assertEquals("True", saved.fairway);
		assertEquals("", saved.greens);
		assertEquals("Long", saved.kortLang);
		assertEquals("230", saved.langde);
		assertEquals("2", saved.antalPuts);
		assertEquals("Driver", saved.teeClub);
		assertTrue(stats.isFinishing());
		// The stats screen's result is handed back to the input screen by hand before the button
		// icon is checked.
		shadowOf(input).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(stats).getResultIntent());
		assertEquals(R.drawable.hul_stat_on,
				shadowOf(page.findViewById(R.id.btn_statistick).getBackground()).getCreatedFromResId());

		// A fresh stats screen for the same hole must show the saved fairway answer, and changing
		// it then cancelling must not reach the shared data.
		InputScoreStatsActivity again = Robolectric.buildActivity(InputScoreStatsActivity.class,
				new Intent(input, InputScoreStatsActivity.class).putExtra("hole_id", "0")).setup().get();
		assertTrue(again.findViewById(R.id.fairwayJa).isSelected());
		Screens.click(again, R.id.fairwayNej);
		Screens.click(again, R.id.cancelButton);
		assertEquals("True", Screens.global().getData().tee.Holes.get(0).stats.fairway);

		// After a refresh, the child 12 cell of the first row has a selected marker for a hole
		// with saved stats.
		input.refreshButton();
		LinearLayout row = (LinearLayout) ((LinearLayout) input.findViewById(R.id.content)).getChildAt(0);
		assertTrue(((LinearLayout) row.getChildAt(12)).getChildAt(0).isSelected());
	}
}
