/*
 * Hosts a subclass's own screen inside a shared container that can also show ads. onCreate asks
 * the subclass for a layout resource id, then inflates that layout and adds it full size to
 * mainLayout, unless ignoreLoadViewOncreate is set. setupAd builds a configured MadsAdView without
 * attaching it, and addAdToMainLayout centres a given ad over the content. After the content is
 * added, initMainLayout hands this activity to Util.startTimerShowAds.
 */
package ralrolia.digitalGolf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.MadsAdView.MadsAdView;
import com.adgoji.mraid.adview.AdViewCore;

public abstract class ActivityWithAds extends Activity {
	protected final String zone = "YOUR_AD_ZONE_ID";
	protected final String secret = "YOUR_AD_SECRET";

	protected final String placeId = "YOUR_AD_ZONE_ID";
	ViewGroup layoutContent;
	boolean ignoreLoadViewOncreate = false;
	LayoutInflater layoutInflater;
	RelativeLayout mainLayout;
	int idLayoutContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before anything is inflated, so the subclass's idLayoutContent is set by the time
		// initMainLayout reads it.
		initLayoutContentId();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_ads);
		// When a subclass sets this flag to true, layoutContent stays null until initMainLayout is
		// called some other way.
		if (!ignoreLoadViewOncreate) {
			initMainLayout();
		}
	}
	
	/**
	 * The inflater must be fetched before initContent, which uses it. findViewById only works
	 * after setContentView, so this must not run before onCreate.
	 */
	public void initMainLayout(){
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		initContent(idLayoutContent);
		mainLayout.addView(layoutContent, 
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
		Util.startTimerShowAds(this);
	}

	
	
	/**
	 * Implementations must assign idLayoutContent; initMainLayout inflates whatever id is stored
	 * there.
	 */
	public abstract void initLayoutContentId();

	
	


	/**
	 * Only builds and configures the view; the caller decides where it goes, for example with
	 * addAdToMainLayout.
	 */
	public MadsAdView setupAd() {
		final MadsAdView result = new MadsAdView(this, zone);
		result.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

		result.setSecret(secret);
		result.setPlacementId(placeId);
		result.setEnableExpandInActivity(false);

		result.setLocationDetection(true);
		result.update();
		result.useCloseButton(true);
		result.setOnAdDownload(new AdViewCore.OnAdDownload() {

			@Override
			public void noad(AdViewCore core) {
				Log.w("MRAID", "No ad is available");
			}

			@Override
			public void error(AdViewCore core, String result) {
				Log.e("MRAID", "Error in ad download faze: " + result);
			}

			@Override
			public void end(AdViewCore core) {
				Log.d("MRAID", "Ending process of ad download");
			}

			@Override
			public void begin(AdViewCore core) {
				Log.d("MRAID", "Beginning ad download");
			}
		});

		
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showAds(){
		
	}
	
	public void addAdToMainLayout(MadsAdView ad){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
																			ViewGroup.LayoutParams.WRAP_CONTENT, 
																			ViewGroup.LayoutParams.WRAP_CONTENT);
		// The ad is added after the content, so it sits centred on top of it rather than beside
		// it.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainLayout.addView(ad,layoutParams);
		mainLayout.forceLayout();
	}
	
	/**
	 * Replaces layoutContent on each call; it needs layoutInflater, which initMainLayout sets.
	 */
	public ViewGroup initContent(int res){
		layoutContent = (ViewGroup) layoutInflater.inflate(res, null);
		return layoutContent;
	}
}
