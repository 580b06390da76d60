package com.norrira.library.util.task;

/**
 * Cancels the jobs that were given its token.
 */
public final class JobCancelSource {

    private volatile boolean cancelled = false;

    public JobCancelToken getToken() {
        return new JobCancelToken(this);
    }

    public void cancel() {
        cancelled = true;
    }

    boolean isCancellationRequested() {
        return cancelled;
    }
}
