/*
 * Told of each change between foreground and background; true means backgrounded.
 */
package app.common;

public interface StateListener {
    void onChanged(boolean isBackground);
}
