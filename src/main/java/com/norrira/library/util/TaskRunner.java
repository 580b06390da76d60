/*
 * Runs delayed Callable work through the Job library. getInstance returns one lazily created
 * runner on Job.BACKGROUND_EXECUTOR, built with double-checked locking on a volatile field. The
 * private constructor can instead give a runner its own handler thread. schedule chains a delay
 * and the callable on the runner's executor, with both steps given the runner's single
 * cancellation token.
 */
package com.norrira.library.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.norrira.library.util.task.Job;
import com.norrira.library.util.task.JobCancelSource;
import com.norrira.library.util.task.JobContinuation;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskRunner {

    private static String TAG = "i";

    private static SparseArray<TaskRunner> instances = new SparseArray<TaskRunner>();
    private static volatile TaskRunner instance;

    private final Object lock = new Object();
    private final Executor executor;
    private JobCancelSource tokenSource;

    /**
     * Posts each command to a HandlerThread started at construction, so commands run one at a time
     * in the order they were posted.
     */
    private static class HandlerExecutor implements Executor {
        private final long threadId;
        private final Handler mHandler;

        HandlerExecutor() {
            HandlerThread thread = new HandlerThread("queue-handler");
            thread.start();
            threadId = thread.getId();
            mHandler = new Handler(thread.getLooper());
        }
        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    }

    private TaskRunner(boolean background) {
        executor = background ? Job.BACKGROUND_EXECUTOR : new HandlerExecutor();
        tokenSource = new JobCancelSource();
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner(true);
                }
            }
        }
        return instance;
    }

    public Job<Void> schedule(final Callable<Job<Void>> task, final long delay) {
        // The delay and the continuation share tokenSource's token, so one cancellation source
        // covers every task this runner schedules.
        return Job.delay(delay, tokenSource.getToken()).continueWith(new JobContinuation() {
            public Job<Void> runTask(Job<Void> previous) {
                try {
                    return task.call();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public Object then(Job previous) {
                return runTask(previous);
            }

            // Rethrows checked exceptions from the callable unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast is to an erased type and cannot fail, so the original throwable is
                // thrown as is. The RuntimeException return type only lets callers write "throw".
                throw (T) thrown;
            }
        }, executor, tokenSource.getToken());
    }
}
