package com.draroren.content.base.utils;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Runs tasks off the UI thread, a Task after its delay in milliseconds.
 */
public class BackgroundExecutor {

    private static final String TAG = "BackgroundExecutor";
    private static final AtomicInteger COUNT = new AtomicInteger();

    // daemon threads: pending work never keeps the process alive
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(Math.max(4, 2 * Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "background-" + COUNT.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void execute(final Runnable runnable) {
        execute(new Task("", 0L, "") {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    public static void execute(Task task) {
        EXECUTOR.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    public static abstract class Task implements Runnable {

        private final String id;
        private final long delay;
        private final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = Math.max(0L, delay);
            this.serial = serial;
        }

        @Override
        public void run() {
            try {
                execute();
            } catch (Throwable t) {
                Log.e(TAG, "background task failed", t);
            }
        }

        public abstract void execute();
    }
}
