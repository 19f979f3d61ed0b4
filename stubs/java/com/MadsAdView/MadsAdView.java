/*
 * Stand-in for the ad SDK's MadsAdView (the SDK is not served by any registry). Plain: it keeps
 * its settings and shows no ads.
 */
package com.MadsAdView;

import android.content.Context;

import com.adgoji.mraid.adview.AdViewCore;

public class MadsAdView extends AdViewCore {
	private final String zone;
	private String secret;
	private String placementId;

	public MadsAdView(Context context, String zone) {
		super(context);
		this.zone = zone;
	}

	public static void init(Context context) {
	}

	public static void sleepSession() {
	}

	public static void resume() {
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setEnableExpandInActivity(boolean enable) {
	}

	public void setLocationDetection(boolean detect) {
	}

	public void useCloseButton(boolean use) {
	}
}
