package com.draroren.content.base.render;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.Date;

/*
 * Base of the content readers. Reads the content (extra LoadingContentActivity.EXTRA_CONTENT_ID) and its task
 * (EXTRA_CONTENT_TASK_ID) from the content manager, then calls injectViews(), initViews() and startContent().
 * When the reader pauses or finishes, the reader's progress (getActualProgress, kept only when higher) and checkpoint
 * (getActualCheckpoint, with the current time as its last update) go to the content manager, which marks the content
 * unsynced so the next sync sends them. On finish it opens the finish screen or the task's next content (through
 * LoadingContentActivity) when shouldShowFinishScreen() says the content was completed, and calls deleteContentFiles().
 */
public abstract class BaseContentActivity extends AppCompatActivity {

    protected ContextInfo contextInfo = ContextInfo.getInstance();
    protected int contentTaskId;
    protected ContentTask contentTask;
    protected int contentId;
    protected Content content;
    protected boolean shouldUseCheckPoint;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finishHandled;
    private int savedProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectExtras();
        fetchContent();
        if (content == null) {
            finish();
            return;
        }
        injectViews();
        initViews();
        startContent();
    }

    protected void injectExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            contentId = b.getInt(LoadingContentActivity.EXTRA_CONTENT_ID, contentId);
            contentTaskId = b.getInt(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTaskId);
            shouldUseCheckPoint = b.getBoolean(LoadingContentActivity.EXTRA_SHOULD_USE_CHECKPOINT, shouldUseCheckPoint);
        }
    }

    /*
     * (Re)reads the content and its task from the content manager.
     */
    protected void fetchContent() {
        content = contextInfo.getContentManager().getContentById(contentId);
        Content task = contextInfo.getContentManager().getContentById(contentTaskId);
        contentTask = task instanceof ContentTask ? (ContentTask) task : null;
    }

    protected abstract void injectViews();

    protected abstract void initViews();

    public abstract void startContent();

    /*
     * Progress of the content in percent (0-100).
     */
    public abstract int getActualProgress();

    /*
     * Where the user stopped, in percent of the content (0-100).
     */
    public abstract int getActualCheckpoint();

    public abstract void deleteContentFiles();

    public abstract boolean shouldShowFinishScreen();

    protected void executeAsync(Runnable runnable) {
        handler.post(runnable);
    }

    protected void executeAsync(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /*
     * Hands the reader's progress and checkpoint to the content manager (the content becomes unsynced).
     */
    protected void saveProgress() {
        if (content == null) {
            return;
        }
        ContentInterface contentManager = contextInfo.getContentManager();
        int progress = Math.max(0, Math.min(100, getActualProgress()));
        if (progress > Math.max(content.getProgress(), savedProgress)) {
            contentManager.updateProgress(content.getId(), progress, progress >= 100 ? content.calculateAndGetPoints(new Date()) : null);
            savedProgress = progress;
        }
        contentManager.updateCheckpoint(content.getId(), Math.max(0, Math.min(100, getActualCheckpoint())), System.currentTimeMillis());
        if (contentTask != null) {
            Content task = contentManager.getContentById(contentTask.getId());
            if (task != null) {
                contentManager.updateStatus(task.getId(), task.getProgress());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveProgress();
    }

    @Override
    public void finish() {
        if (!finishHandled && content != null) {
            finishHandled = true;
            saveProgress();
            if (shouldShowFinishScreen()) {
                openNext();
            }
            deleteContentFiles();
        }
        super.finish();
    }

    // The finish screen of the task or of the content if the app has one, else the task's next content
    private void openNext() {
        BaseInterface baseManager = contextInfo.getBaseManager();
        if (baseManager == null) {
            return;
        }
        ContentTask task = contentTask == null ? null : (ContentTask) contextInfo.getContentManager().getContentById(contentTask.getId());
        Class finishActivity = null;
        if (task != null && task.getProgress() >= 100) {
            finishActivity = baseManager.getContentTaskFinishActivity(content);
        }
        if (finishActivity == null) {
            finishActivity = baseManager.getContentFinishActivity(content);
        }
        if (finishActivity != null) {
            Intent intent = new Intent(this, finishActivity);
            intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, content.getId());
            intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTaskId);
            startActivity(intent);
            return;
        }
        if (task != null && baseManager.shouldFindNextContent() && baseManager.shouldAutoSkipToNextContent(content)) {
            Content next = task.getNextContentToDo(content);
            Intent renderer = next == null ? null : next.getRenderer(this, task);
            if (renderer != null) {
                Intent intent = new Intent(this, LoadingContentActivity.class);
                intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, task.getId());
                intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, next.getId());
                intent.putExtra(LoadingContentActivity.EXTRA_SHOULD_USE_CHECKPOINT, false);
                intent.putExtra(LoadingContentActivity.EXTRA_ON_FINISH_INTENT, renderer);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }
}
