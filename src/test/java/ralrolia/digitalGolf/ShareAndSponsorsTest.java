/*
 * Checks the result screen's two share buttons and the sponsor screen. For sharing, a minimal
 * media-store provider is registered so the app can save its scorecard image. The test then reads
 * the image the app uploaded to the score service and the share intent it starts. The sponsor test
 * reads the sponsor rows, one link, the home button, and a club whose sponsor areas stay hidden.
 */
package ralrolia.digitalGolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ralrolia.digitalGolf.objects.Club;

@RunWith(RobolectricTestRunner.class)
public class ShareAndSponsorsTest {

	/** The device's media store, which the share saves the image into. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Counts the inserts, so the first insert gives a URI ending in /1 and the second /2.
		 */
		private int rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(++rows));
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			try {
				// Each open gives a new empty temporary file, so what the app writes is accepted
				// but a later open cannot read it back.
				return ParcelFileDescriptor.open(File.createTempFile("media", ".jpg"),
						ParcelFileDescriptor.parseMode(mode));
			} catch (IOException e) {
				throw new FileNotFoundException(e.toString());
			}
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one row changed for any update, while query gives no cursor and delete
			// removes nothing.
			return 1;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void shareButtonsUploadTheScorecardImageAndOfferIt() {
		// Registered under the authority "media", which Android's MediaStore URIs use, before the
		// round is played.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ScoreResultActivity result = ResultTest.playedRound();
		int before = Screens.service().requests().size();
		Screens.click(result, R.id.btnShareFacebook);
		// The service names stored images scorecard-1.jpg, scorecard-2.jpg and so on, in order of
		// upload.
		Screens.waitFor(() -> Screens.service().upload("scorecard-1.jpg") != null);
		byte[] image = Screens.service().upload("scorecard-1.jpg");
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the upload holds a JPEG.
		assertEquals((byte) 0xFF, image[0]);
		assertEquals((byte) 0xD8, image[1]);
		Screens.waitFor(() -> !result.isFinishing() && Screens.service().requests().size() > before);

		Screens.click(result, R.id.btnShare);
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent, which must carry a stream URI.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sponsorsOfTheClubByTypeAndHomeReturnsToLogin() {
		Screens.login("70-1001", "golf1");
		AdsActivity ads = Robolectric.buildActivity(AdsActivity.class).setup().get();
		Screens.waitFor(() -> ads.findViewById(R.id.scorekortsSponsorImage).getVisibility() == View.VISIBLE);
		LinearLayout main = (LinearLayout) ads.findViewById(R.id.Main);
		LinearLayout bottom = (LinearLayout) ads.findViewById(R.id.Sponsorer);
		assertEquals(2, main.getChildCount());
		assertEquals(1, bottom.getChildCount());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.scorekortsHuls).getVisibility());
		assertEquals(View.VISIBLE, ads.findViewById(R.id.sponsorer).getVisibility());
		// The first button of the second main row, whose click must open its sponsor's link.
		ImageButton fourth = (ImageButton) ((LinearLayout) main.getChildAt(1)).getChildAt(0);
		Screens.waitFor(() -> fourth.getDrawable() != null);
		fourth.performClick();
		Intent link = shadowOf(ads).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.sponsor.example/main4", link.getDataString());
		((ImageButton) ((LinearLayout) bottom.getChildAt(0)).getChildAt(1)).performClick();
		assertEquals(null, shadowOf(ads).getNextStartedActivity());

		Screens.click(ads, R.id.homeButton);
		Intent home = shadowOf(ads).getNextStartedActivity();
		assertEquals(LogInActivity.class.getName(), home.getComponent().getClassName());
		// Home returns to the login screen with FLAG_ACTIVITY_CLEAR_TOP, so the screens above
		// login are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Club other = new Club(null);
		// With club 82 selected, a fresh sponsor screen must hide the sponsor image, the sponsor
		// area and scorekortsHuls.
		other.ID = 82;
		Screens.global().getData().selectedClub = other;
		AdsActivity none = Robolectric.buildActivity(AdsActivity.class).setup().get();
		Screens.waitFor(() -> none.findViewById(R.id.sponsorer).getVisibility() == View.GONE
				&& none.findViewById(R.id.scorekortsSponsorImage).getVisibility() == View.GONE);
		assertEquals(View.GONE, none.findViewById(R.id.scorekortsHuls).getVisibility());
	}
}
