/*
 * Shows the club's sponsor ads, fetched from the service in a background task. Each ad is drawn as
 * an image button whose tag holds its link. onPostExecute sorts the ads by type: a "Top" ad fills
 * one fixed button, "Main" ads and all other ads are laid out three per row in two separate
 * containers. Sections that received no ads are hidden. Without a connection, only an alert is
 * shown, and its OK button leads back to the login screen.
 */
package ralrolia.digitalGolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.libs.ImageDownloader;
import ralrolia.digitalGolf.objects.Ad;

import java.util.ArrayList;

public class AdsActivity extends Activity {

	Global globalVariable;

	private final ImageDownloader imageDownloader = new ImageDownloader();

	private ProgressDialog progressDialog;

	/**
	 * Index of the next free button in the current "Main" row, always 0 to 2; it wraps back to 0
	 * after the third ad.
	 */
	private int column = 0;

	/**
	 * Same as column, but for the bottom sponsor rows.
	 */
	private int column2 = 0;
	
	LayoutInflater inflater;

	@Override
	public void onStop() {
		super.onStop();
		// Not set when the activity was opened without an internet connection
		if (globalVariable != null) {
			globalVariable.getData().saveObject();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads);

		// Fields are only set in this branch, so onStop checks globalVariable and the task is
		// never started offline.
		if (Global.checkInternet(this)) {
			globalVariable = (Global) getApplicationContext();
			
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			
			new DownloadImageTask().execute();
		} else {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onBackPressed();
				}
			});
			alertDialog.show();
		}
	}

	public void adButtonClicked(View view) {
		// The tag holds the ad's link, set in onPostExecute. A button that never got a link does
		// nothing when tapped.
		String url = (String) view.getTag();

		if (url != null && !url.equals("")) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
		}
	}

	public void homeButtonClicked(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, LogInActivity.class);
		// CLEAR_TOP returns to an existing LogInActivity and closes every activity above it, this
		// one included, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	private class DownloadImageTask extends AsyncTask<Void, Void, ArrayList<Ad>> {

		protected void onPreExecute() {
			// Indeterminate and not cancellable, so the user waits until onPostExecute dismisses
			// it.
			progressDialog = ProgressDialog.show(AdsActivity.this, "", getString(R.string.loading), true,
					false);
		}

		protected ArrayList<Ad> doInBackground(Void... arg0) {
			// A selected club takes precedence over the user's own club when choosing which club's
			// ads to load.
			int clubID = 0;

			if (globalVariable.getData().selectedClub != null) {
				clubID = globalVariable.getData().selectedClub.ID;
			} else {
				clubID = globalVariable.getData().club.ID;
			}

			ArrayList<Ad> list = Ad.getAds(clubID, globalVariable.getPrefixServiceURL());
			globalVariable.clearData();
			return list;
		}

		protected void onPostExecute(ArrayList<Ad> result) {

			progressDialog.dismiss();

			LinearLayout main = (LinearLayout) findViewById(R.id.Main);
			LinearLayout sponsorer = (LinearLayout) findViewById(R.id.Sponsorer);
			LinearLayout linear = null;
			LinearLayout sponsorLinear = null;

			boolean hasTopAd = false;
			boolean hasMainAd = false;
			boolean hasBottomAd = false;
			for (Ad ad : result) {
				if (ad.Type.equals("Top")) {
					// Every "Top" ad writes to this same button, so when several arrive, the last
					// one's image and link win.
					ImageButton button = (ImageButton) findViewById(R.id.scorekortsSponsorImage);
					imageDownloader.download(ad.ImageURL, button);
					button.setTag(ad.Link);
					hasTopAd = true;
					button.setVisibility(View.VISIBLE);
				} else if (ad.Type.equals("Main")) {
					hasMainAd = true;
					// A new row is inflated whenever the counter is back at 0. With five "Main"
					// ads, ads one to three fill row one, and ad four starts row two at column 0.
					if (column == 0) {
						linear = (LinearLayout) inflater.inflate(R.layout.ad_row, null);
						linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						linear.setOrientation(LinearLayout.HORIZONTAL);
						main.addView(linear);
					}

					// Relies on the ad_row layout having ImageButton children at indexes 0 to 2.
					ImageButton button = (ImageButton) linear.getChildAt(column);
					imageDownloader.download(ad.ImageURL, button);
					button.setTag(ad.Link);
					column++;
					if (column == 3) {
						column = 0;
					}
				} else {
					hasBottomAd = true;
					if (column2 == 0) {
						sponsorLinear = (LinearLayout) inflater.inflate(R.layout.ad_row, null);
						sponsorLinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						sponsorLinear.setOrientation(LinearLayout.HORIZONTAL);
						sponsorer.addView(sponsorLinear);
					}

					ImageButton button = (ImageButton) sponsorLinear.getChildAt(column2);
					imageDownloader.download(ad.ImageURL, button);
					button.setTag(ad.Link);
					column2++;
					if (column2 == 3) {
						column2 = 0;
					}
				}
			}

			// Visibility is set both ways, so each section shows only when at least one ad of its
			// type arrived.
			if (!hasTopAd) {
				findViewById(R.id.scorekortsSponsor).setVisibility(View.GONE);
				findViewById(R.id.scorekortsSponsorImage).setVisibility(View.GONE);
			} else {
				findViewById(R.id.scorekortsSponsor).setVisibility(View.VISIBLE);
				findViewById(R.id.scorekortsSponsorImage).setVisibility(View.VISIBLE);
			}
			if (!hasMainAd) {
				findViewById(R.id.scorekortsHuls).setVisibility(View.GONE);
			} else {
				findViewById(R.id.scorekortsHuls).setVisibility(View.VISIBLE);
			}
			if (!hasBottomAd) {
				findViewById(R.id.sponsorer).setVisibility(View.GONE);
			} else {
				findViewById(R.id.sponsorer).setVisibility(View.VISIBLE);
			}
		}
	}

}
