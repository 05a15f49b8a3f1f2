/*
 * Single-method listener that PollTask invokes after it cancels its future.
 */
package task;

/** Told once when a PollTask stops. */
public interface CancelCallback {
    void onCancel();
}
