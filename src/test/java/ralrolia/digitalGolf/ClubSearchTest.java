/*
 * Robolectric tests for choosing where to play. The first follows the private-round path: a notice
 * must be accepted before the country screen opens, then the country, region and club lists fill
 * and each tap or filter changes the matching selection in DataHelper. The second starts from the
 * greenfee list, whose selection narrows the club list, and shows that with no greenfee selected
 * every club is listed.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralrolia.digitalGolf.libs.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class ClubSearchTest {

	/**
	 * Joins the text of each adapter row, rendered with a null convertView, into one
	 * comma-separated string; every row view is cast to TextView.
	 */
	private static String rows(android.app.Activity screen) {
		ListAdapter adapter = Screens.list(screen).getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView row = (TextView) adapter.getView(i, null, Screens.list(screen));
			out.append(i == 0 ? "" : ", ").append(row.getText());
		}
		return out.toString();
	}

	@Test
	public void privateRoundNoticeThenCountryRegionAndFilteredClub() {
		HomeActivity home = Screens.login("70-1001", "golf1");
		Screens.click(home, R.id.startNewRoundButton);
		NewGameTypeActivity type = Screens.next(home, NewGameTypeActivity.class);
		Screens.click(type, R.id.findOtherButton);
		// The notice must keep the next screen from opening until its positive button is pressed,
		// and pressing it records Type 1.
		assertEquals(type.getString(R.string.handicap_less_than_36), Screens.alert());
		assertEquals(null, shadowOf(type).peekNextStartedActivity());
		Screens.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, Screens.global().getData().Type);

		NewGameCountryActivity country = Screens.next(type, NewGameCountryActivity.class);
		Screens.waitForRows(country);
		DataHelper data = Screens.global().getData();
		assertEquals("Denmark, Sweden", rows(country));
		// The first row is already the selection before any tap.
		assertEquals("Denmark", data.selectedCountry.InternationalName);
		Screens.tapRow(country, 1);
		assertEquals("Sweden", data.selectedCountry.InternationalName);
		Screens.tapRow(country, 0);
		Screens.click(country, R.id.regionButton);

		NewGameRegionActivity region = Screens.next(country, NewGameRegionActivity.class);
		Screens.waitForRows(region);
		assertEquals("Sjælland, Jylland", rows(region));
		assertEquals("DK-S", data.selectedRegion.RegionCode);
		Screens.tapRow(region, 1);
		assertEquals("DK-J", data.selectedRegion.RegionCode);
		Screens.click(region, R.id.continueButton);

		NewGameClubActivity club = Screens.next(region, NewGameClubActivity.class);
		Screens.waitForRows(club);
		assertEquals("Vejle Fjord Golfklub, Vestkyst Golfklub", rows(club));
		assertEquals(82, data.selectedClub.ID);
		Screens.type(club, R.id.filterText, "ves");
		// The filter is waited for rather than read at once; with one row left, that row becomes
		// the selected club, so the ID moves from 82 to 81.
		Screens.waitFor(() -> Screens.list(club).getAdapter().getCount() == 1);
		assertEquals("Vestkyst Golfklub", rows(club));
		assertEquals(81, data.selectedClub.ID);
		// Clearing the filter brings both clubs back without resetting the selection, so the
		// course list that follows is the filtered club's.
		Screens.type(club, R.id.filterText, "");
		Screens.waitFor(() -> Screens.list(club).getAdapter().getCount() == 2);
		Screens.click(club, R.id.continueButton);

		NewGameCourseActivity course = Screens.next(club, NewGameCourseActivity.class);
		Screens.waitForRows(course);
		assertEquals("Vestkyst Links", rows(course));
		assertEquals("Vestkyst Links", data.course.Name);
	}

	@Test
	public void greenfeeAssociationAndAllClubs() {
		Screens.login("70-1001", "golf1");
		DataHelper data = Screens.global().getData();
		NewGameGreenfeeActivity greenfee = Robolectric.buildActivity(NewGameGreenfeeActivity.class).setup().get();
		Screens.waitForRows(greenfee);
		assertEquals("Greenfee Danmark, Øresund Golf", rows(greenfee));
		assertEquals("GF1", data.selectedGreenfee.Id);
		Screens.type(greenfee, R.id.filterText, "ø");
		Screens.waitFor(() -> Screens.list(greenfee).getAdapter().getCount() == 1);
		// The filtered row is rendered before the selection is checked.
		rows(greenfee);
		assertEquals("GF2", data.selectedGreenfee.Id);
		Screens.click(greenfee, R.id.continueButton);
		NewGameClubActivity club = Screens.next(greenfee, NewGameClubActivity.class);
		Screens.waitForRows(club);
		assertEquals("Malmö Golfklubb, Vestkyst Golfklub", rows(club));

		// With no greenfee selected, a new club screen lists all four clubs, not only the
		// greenfee's two.
		data.selectedGreenfee = null;
		NewGameClubActivity all = Robolectric.buildActivity(NewGameClubActivity.class).setup().get();
		Screens.waitForRows(all);
		assertEquals("Malmö Golfklubb, Skovbo Golfklub, Vejle Fjord Golfklub, Vestkyst Golfklub", rows(all));
	}
}
