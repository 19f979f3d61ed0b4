/*
 * Holds one process-wide Timer that runs ShowAdsTask at once and then every INTERVAL_SHOW_ADS,
 * 2*60*1000 = 120000 ms or two minutes. It also tracks which context the task shows ads in.
 */
package ralrolia.digitalGolf;

import android.content.Context;
import android.util.Log;

import ralrolia.digitalGolf.ads.ShowAdsTask;

import java.util.Timer;

public class Util {
	public static Timer timer;
	public final static long INTERVAL_SHOW_ADS = 2*60*1000; //milliseconds
	
	public static void Debug(String tag, String content){
		Log.d(tag,content);
	}
	public static void startTimerShowAds(Context context){
		/** Start task timer show ads. */
		if (timer == null) {
			Log.e(Util.class.getSimpleName(), "TIMER = NULL. CREATE TIMER");
			timer = new Timer();
			timer.scheduleAtFixedRate(ShowAdsTask.getInstance(context), 0, INTERVAL_SHOW_ADS);
			ShowAdsTask.timmerStart = System.currentTimeMillis();
		}
		/** Check context change. */
		if (!context.equals(ShowAdsTask.context)) {
			Log.e(Util.class.getSimpleName(), "CHANGE CONTEXT");
			ShowAdsTask.getInstance(ShowAdsTask.context).removeAllAds();
			ShowAdsTask.context = context;
		}
	}
	
	public static void pauseShowAds(Context context){
	}
	
	public static void removeAds(Context context){
		ShowAdsTask.getInstance(context).removeAllAds();
	}
	
	public static void stopTimerShowAds(Context context){
		/** Stop task timer show ads, reset to null */
		timer.cancel();
		// Nulling the timer lets the next startTimerShowAds create and schedule a new one.
		timer = null;
		ShowAdsTask.destroyTask();
	}
}
