package com.norrira.library.util.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The result of work that finishes later: a value, an error, or cancelled. continueWith runs a
 * continuation on an executor once the job has finished.
 */
public class Job<T> {

    public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private static final Timer timer = new Timer("norrira-job", true);

    private final Object lock = new Object();
    private boolean completed;
    private boolean cancelled;
    private T result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    /**
     * A job that finishes after delayMs, or is cancelled if the token is cancelled by then.
     */
    public static Job<Void> delay(long delayMs, final JobCancelToken token) {
        final Job<Void> job = new Job<>();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (token != null && token.isCancellationRequested())
                    job.finish(null, null, true);
                else
                    job.finish(null, null, false);
            }
        }, Math.max(delayMs, 0));
        return job;
    }

    public T getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * The continuation runs on executor after this job finishes; its return value or exception
     * becomes the new job's result. A token cancelled by then cancels the new job instead.
     */
    public <R> Job<R> continueWith(final JobContinuation<T, R> continuation, final Executor executor,
                                   final JobCancelToken token) {
        final Job<R> next = new Job<>();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (token != null && token.isCancellationRequested()) {
                            next.finish(null, null, true);
                            return;
                        }
                        try {
                            next.finish(continuation.then(Job.this), null, false);
                        } catch (Exception e) {
                            next.finish(null, e, false);
                        }
                    }
                });
            }
        };
        synchronized (lock) {
            if (!completed) {
                continuations.add(step);
                return next;
            }
        }
        step.run();
        return next;
    }

    private void finish(T value, Exception failure, boolean cancel) {
        List<Runnable> pending;
        synchronized (lock) {
            if (completed)
                return;
            completed = true;
            result = value;
            error = failure;
            cancelled = cancel;
            pending = continuations;
            continuations = null;
        }
        for (Runnable step : pending)
            step.run();
    }
}
