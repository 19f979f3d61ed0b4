/*
 * Stand-in for the ad SDK's ad view (the SDK is not served by any registry). A plain, empty view:
 * it loads and shows no ads.
 */
package com.adgoji.mraid.adview;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewCore extends FrameLayout {

	public interface OnAdDownload {
		void begin(AdViewCore core);

		void end(AdViewCore core);

		void error(AdViewCore core, String result);

		void noad(AdViewCore core);
	}

	private OnAdDownload onAdDownload;

	public AdViewCore(Context context) {
		super(context);
	}

	public void setOnAdDownload(OnAdDownload listener) {
		onAdDownload = listener;
	}

	/** There is never an ad to download: the listener hears begin, noad and end. */
	public void update() {
		if (onAdDownload != null) {
			onAdDownload.begin(this);
			onAdDownload.noad(this);
			onAdDownload.end(this);
		}
	}
}
