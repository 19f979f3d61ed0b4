/*
 * Stand-in for the wheel widget library (not served by any registry): its change listener.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
