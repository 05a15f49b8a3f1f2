/*
 * Single-method callback through which close events are delivered.
 */
package app.ads.nativead.view;

public interface CloseListener {
    void onClose();
}
