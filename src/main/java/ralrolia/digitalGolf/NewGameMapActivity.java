/*
 * Shows the picture for one hole of the game's course. onCreate reads the hole index from the
 * "hole_id" extra, builds an image URL from the logo base URL, the course Guid and the hole
 * number, and starts an ImageDownloader into the map view. Without internet it shows an alert
 * whose OK leaves the screen. onStop drops the bitmap and saves the game data, and onRestart
 * downloads the image again.
 */
package ralrolia.digitalGolf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralrolia.digitalGolf.libs.Global;
import ralrolia.digitalGolf.libs.ImageDownloader;

public class NewGameMapActivity extends ActivityWithAds {

	Global globalVariable;

	private WebView webView;

	RelativeLayout layoutAdView;
	private ImageButton closeButtonAdd;
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private ImageView map;
	/**
	 * Kept so that onRestart can request the same image again.
	 */
	private String mapPath;

	@Override
	public void initLayoutContentId() {
		this.idLayoutContent = R.layout.newgame_map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalVariable = (Global) getApplicationContext();
		if (Global.checkInternet(this)) {

			// hole_id arrives as a decimal string and is zero-based; "0" becomes 1.jpg, and a
			// non-number makes parseInt throw.
			String hole = getIntent().getStringExtra("hole_id");
			// Hole images are numbered from 1
			int holen = Integer.parseInt(hole) + 1;

			String clubId;

			// selectedClub takes priority over club, as on the course screen.
			if (globalVariable.getData().selectedClub != null) {
				clubId = String.valueOf(globalVariable.getData().selectedClub.ID);
			} else {
				clubId = String.valueOf(globalVariable.getData().club.ID);
			}

			// For hole "2" this is the logo base URL, then "course/", the course Guid and
			// "/3.jpg".
			mapPath = globalVariable.getLogoURL() + "course/" + globalVariable.getData().course.Guid + "/" + holen + ".jpg";
			String mapPathLink = "http://holes.example/" + clubId + "_" + hole + ".html";

			map = (ImageView) this.layoutContent.findViewById(R.id.map);

			imageDownloader.download(mapPath, map);

		} else {

			AlertDialog alertDialog = new AlertDialog.Builder(NewGameMapActivity.this).create();
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.no_internet));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onBackPressed();

					return;
				}
			});
			alertDialog.show();

		}
	}

	public void closeButtonClicked(View v) {
		this.layoutAdView.setVisibility(View.GONE);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The bitmap dropped at stop is fetched again.
		if (map != null) {
			imageDownloader.download(mapPath, map);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The view drops its bitmap whenever the screen stops; onRestart fetches it again.
		if (map != null) {
			map.setImageBitmap(null);
		}
		// The game data is saved each time the screen stops.
		globalVariable.getData().saveObject();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	public void backButtonClicked(View v) {
		this.onBackPressed();
	}

}
