/*
 * Callback interface with a single method that receives a String value.
 */
package Listener;

public interface OnTextValueChangedListener {
	abstract void onTextValueRecieved(String text);
}
