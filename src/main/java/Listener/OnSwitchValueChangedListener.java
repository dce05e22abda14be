/*
 * Callback interface with a single method that receives a boolean value.
 */
package Listener;

public interface OnSwitchValueChangedListener {
	abstract void onSwitchValueRecieved(boolean booValue);
}
