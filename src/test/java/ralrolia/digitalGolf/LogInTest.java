/*
 * Covers the login screen in three tests. A good login reaches home with the member's name, the
 * packaged promotion video and the club loaded into the shared data. Empty fields and a wrong
 * password each raise their own alert and start nothing. A leading b or T on the member number
 * sends the requests to the beta or test service.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

	@Test
	public void memberLogsInAndHomeShowsNameAndPromotionVideo() {
		HomeActivity home = Screens.login("70-1001", "golf1");
		assertEquals("Mads Hansen", Screens.text(home.layoutContent, R.id.userNameText));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layoutVideo).getVisibility());
		VideoView video = (VideoView) home.findViewById(R.id.videoView);
		assertEquals("android.resource://ralrolia.digitalGolf/" + R.raw.screenbooster,
				shadowOf(video).getVideoURIString());
		assertEquals("Skovbo Golfklub", Screens.global().getData().club.Name);
	}

	@Test
	public void emptyFieldsAndAWrongPasswordGiveTheirAlerts() {
		Screens.service();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Screens.click(login, R.id.loginButton);
		assertEquals(login.getString(R.string.user_name_required), Screens.alert());
		Screens.type(login, R.id.userNameTextField, "70-1001");
		Screens.click(login, R.id.loginButton);
		assertEquals(login.getString(R.string.password_required), Screens.alert());
		Screens.type(login, R.id.passwordTextField, "wrong");
		Screens.click(login, R.id.loginButton);
		// The wrong password needs a round trip to the service, so the alert is polled for instead
		// of read at once.
		Screens.waitFor(() -> Screens.alert().equals(login.getString(R.string.login_fail)));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void leadingBOrTPicksTheBetaOrTestService() {
		// Only requests made after this count are examined, so requests recorded before this test
		// do not count.
		int before = Screens.service().requests().size();
		Screens.login("b70-1002", "golf2");
		Screens.login("T70-1002", "golf2");
		java.util.List<String> requests = Screens.service().requests().subList(before,
				Screens.service().requests().size());
		// The two logins use a lower-case b and an upper-case T, and each must produce a member
		// lookup on its own host.
		assertTrue(requests.stream().anyMatch(r -> r.startsWith("beta.scoreservice.example/Get.aspx?get=Member&")));
		assertTrue(requests.stream().anyMatch(r -> r.startsWith("test.scoreservice.example/Get.aspx?get=Member&")));
	}
}
