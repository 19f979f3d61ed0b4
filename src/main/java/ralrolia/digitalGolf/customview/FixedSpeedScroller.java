/*
 * Makes every scroll last DURATION (400 ms), whichever startScroll overload is called; the
 * interpolator still shapes the motion.
 */
package ralrolia.digitalGolf.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all take the same time.
 */
public class FixedSpeedScroller extends Scroller {
	private static final int DURATION = 400;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the caller passes is ignored here.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
