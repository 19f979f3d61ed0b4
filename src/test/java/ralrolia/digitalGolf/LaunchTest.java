/*
 * Resolves the app's launcher intent through the package manager, checks that it targets the login
 * screen, and builds that screen to confirm the user name and password fields exist.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheLoginForm() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ralrolia.digitalGolf");
		assertEquals(LogInActivity.class.getName(), launch.getComponent().getClassName());
		// Building with the launch intent itself runs the screen as the launcher would start it.
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, launch).setup().get();
		assertNotNull((EditText) login.findViewById(R.id.userNameTextField));
		assertNotNull((EditText) login.findViewById(R.id.passwordTextField));
	}
}
