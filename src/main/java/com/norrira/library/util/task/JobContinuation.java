package com.norrira.library.util.task;

/**
 * The next step after a Job: receives the finished job and returns the next result.
 */
public interface JobContinuation<T, R> {

    R then(Job<T> job) throws Exception;
}
