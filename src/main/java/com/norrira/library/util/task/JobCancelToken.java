package com.norrira.library.util.task;

/**
 * Read side of a JobCancelSource: tells a job whether it was cancelled.
 */
public final class JobCancelToken {

    private final JobCancelSource source;

    JobCancelToken(JobCancelSource source) {
        this.source = source;
    }

    public boolean isCancellationRequested() {
        return source.isCancellationRequested();
    }
}
