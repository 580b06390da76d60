package com.norrira.library.util;

import java.util.LinkedList;

/**
 * Tasks waiting for one worker: add queues a task, take blocks until one is there and start has
 * been called. With a maximum size set, adding to a full queue drops the oldest waiting task.
 */
public class TaskQueue {

    private final LinkedList<Runnable> tasks = new LinkedList<>();
    private int maxSize = 0;
    private boolean started = false;

    public synchronized void start() {
        started = true;
        notifyAll();
    }

    /**
     * An interrupt while waiting is kept as the thread's interrupt flag and the wait goes on.
     */
    public synchronized Runnable take() {
        boolean interrupted = false;
        while (!started || tasks.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
        return tasks.removeFirst();
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void add(Runnable task) {
        if (maxSize > 0 && tasks.size() >= maxSize)
            tasks.removeFirst();
        tasks.add(task);
        notifyAll();
    }

    public synchronized void clear() {
        tasks.clear();
    }
}
