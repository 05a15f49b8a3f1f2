/*
 * Reports through a listener whether the view that an ad container holds is showing. The attach,
 * detach and window-visibility callbacks all lead to one resume-or-pause decision. Nothing is
 * reported while no listener is set, and a listener set later hears nothing until the next
 * callback.
 */
package renbezo.shared.core.base.impl.service;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view that an ad's container holds to learn when it is on screen: its listener resumes when the view's
 * window is shown with it attached, and pauses when the window is hidden or the view is taken off.
 */
public class ServiceHost extends View {
    public final ViewGroup container;
    public LifecycleListener listener;

    public interface LifecycleListener {
        void onPause();

        void onResume();
    }

    public ServiceHost(ViewGroup container) {
        super(container.getContext());
        this.container = container;
    }

    public void setOnShownListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-runs the visibility decision with the window's current state, so a view attached to a
        // window that is already shown resumes its listener without waiting for a change.
        onWindowVisibilityChanged(getWindowVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == VISIBLE && isAttachedToWindow()) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }
}
