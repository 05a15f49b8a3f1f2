/*
 * Singleton list of weakly held StateListeners that ForegroundTracker notifies on background
 * changes; a listener with no other strong reference is dropped once collected, and cleared
 * entries are pruned before each add and notify.
 */
package app.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听器注册类
 */
public final class ListenerRegistry {

    public ListenerRegistry() {
        listeners = new ArrayList<>();
    }

    public static class InstanceHolder {
        public static final ListenerRegistry instance = new ListenerRegistry();
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    public final List<WeakReference<StateListener>> listeners;

    public final void removeCleared() {
        List<WeakReference<StateListener>> needRemove = new ArrayList<>();
        // The null seed lets removeAll drop null entries as well.
        needRemove.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> ref = listeners.get(i);
            if (ref == null) {
                continue;
            }
            StateListener l = ref.get();
            if (l == null) {// 清除null值
                needRemove.add(ref);
            }
        }
        listeners.removeAll(needRemove);
    }

    public void notifyListeners(boolean isBackground) {
        removeCleared();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> ref = listeners.get(i);
            if (ref == null) {
                continue;
            }
            // The referent can be collected after pruning, so it is checked again here.
            StateListener l = ref.get();
            if (l != null) {
                l.onChanged(isBackground);
            }
        }
    }

    /**
     * No duplicate check: adding one listener twice makes it notified twice per change.
     */
    public void addListener(StateListener l) {
        removeCleared();
        listeners.add(new WeakReference<>(l));
    }
}
