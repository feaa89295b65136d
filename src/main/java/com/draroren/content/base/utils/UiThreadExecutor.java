package com.draroren.content.base.utils;

import android.os.Handler;
import android.os.Looper;

/*
 * Runs tasks on the main (UI) thread after a delay in milliseconds.
 */
public class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(String id, Runnable task, long delay) {
        HANDLER.postDelayed(task, delay);
    }
}
