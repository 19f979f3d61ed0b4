/*
 * Stand-in for the wheel widget library (not served by any registry). A working wheel: it shows
 * the current item with its neighbours, a tap above or below the middle turns it one item, and
 * every change of item tells the changing listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

public class WheelView extends LinearLayout {
	private ArrayWheelAdapter<?> adapter;
	/**
	 * Three rows by default, where the library's wheel shows five until setVisibleItems is called.
	 */
	private int visibleItems = 3;
	private int currentItem;
	private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#ECEFF1"));
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		build();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		build();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		build();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private void build() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int half = visibleItems / 2;
		// Rows are plain text views, and only a tap turns this wheel, while the library's wheel
		// scrolls by drag and fling and can be cyclic.
		for (int row = -half; row <= half; row++) {
			final int item = currentItem + row;
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setTextSize(row == 0 ? adapter.getTextSize() : adapter.getTextSize() - 4);
			text.setTextColor(row == 0 ? Color.BLACK : Color.GRAY);
			text.setText(adapter.getItemText(item));
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setCurrentItem(item);
				}
			});
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
