package com.norrira.library.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts running tasks: enter before each starts, leave when it ends. Listeners given to notify
 * run once the count is back at 0, at once if it already is.
 */
public class TaskGroup {

    public interface Listener {
        void onComplete();
    }

    private int count = 0;
    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void enter() {
        count++;
    }

    public void leave() {
        List<Listener> ready;
        synchronized (this) {
            if (count > 0)
                count--;
            if (count > 0)
                return;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener listener : ready)
            listener.onComplete();
    }

    public void notify(Listener listener) {
        synchronized (this) {
            if (count > 0) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete();
    }
}
