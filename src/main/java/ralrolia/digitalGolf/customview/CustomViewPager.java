/*
 * A ViewPager that adds nothing to its base and passes both standard constructors through, so it
 * can be built in code or inflated from a layout.
 */
package ralrolia.digitalGolf.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The score input's pager of holes.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
