package ralrolia.digitalGolf.ads;

import android.content.Context;
import android.view.ViewGroup;

import ralrolia.digitalGolf.ActivityWithAds;

import com.MadsAdView.MadsAdView;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * The timer task that puts an ad on the current screen (context) each time it runs, and takes
 * the ads it added off again when the screen changes.
 */
public class ShowAdsTask extends TimerTask {
	private static ShowAdsTask instance;
	public static Context context;
	public static long timmerStart;

	private final ArrayList<MadsAdView> ads = new ArrayList<MadsAdView>();

	public static synchronized ShowAdsTask getInstance(Context context) {
		if (instance == null) {
			instance = new ShowAdsTask();
			ShowAdsTask.context = context;
		}
		return instance;
	}

	public static synchronized void destroyTask() {
		if (instance != null) {
			instance.cancel();
			instance = null;
		}
	}

	@Override
	public void run() {
		if (!(context instanceof ActivityWithAds)) {
			return;
		}
		final ActivityWithAds screen = (ActivityWithAds) context;
		screen.runOnUiThread(new Runnable() {
			public void run() {
				MadsAdView ad = screen.setupAd();
				screen.addAdToMainLayout(ad);
				synchronized (ads) {
					ads.add(ad);
				}
			}
		});
	}

	public void removeAllAds() {
		synchronized (ads) {
			for (MadsAdView ad : ads) {
				if (ad.getParent() != null) {
					((ViewGroup) ad.getParent()).removeView(ad);
				}
			}
			ads.clear();
		}
	}
}
