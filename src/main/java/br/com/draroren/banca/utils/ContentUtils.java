/*
 * Builds and starts intents for contents and updates their download UI. getIntent picks a content,
 * falling back to the task's first one, and builds a reader intent from the content's renderer or
 * PDFContentActivity. It nests that reader as EXTRA_ON_FINISH_INTENT inside a
 * LoadingContentActivity intent, and both carry the task and content ids. onContentClick starts
 * that intent, and getDetailsIntent wraps the task in a FeaturedItem for ShopDetailsActivity.
 * handleDownloadInfo turns a progress value into visibility and progress-bar state on the main
 * thread.
 */
package br.com.draroren.banca.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopdetails.ShopDetailsActivity;
import br.com.draroren.contentpdf.render.PDFContentActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.LoadingContentActivity;

public class ContentUtils {

    /**
     * Intent that opens a content of the task: LoadingContentActivity checks it, downloads it if needed,
     * then starts its reader.
     *
     * @param content             content to open; null opens the task's first content.
     * @param shouldUseCheckPoint reopen at the last page read; null means true.
     * @return null when the task has nothing to open.
     */
    public static Intent getIntent(Context context, Content content, ContentTask contentTask, Boolean shouldUseCheckPoint, String transitionName) {
        // A null task gives no intent, which onContentClick treats as nothing to open.
        if (contentTask == null) {
            return null;
        }
        if (content == null) {
            if (contentTask.getContentList() == null || contentTask.getContentList().isEmpty()) {
                return null;
            }
            content = contentTask.getContentList().get(0);
        }

        // A content with no renderer of its own is opened as a PDF.
        Intent reader = content.getRenderer(context, contentTask);
        if (reader == null) {
            reader = new Intent(context, PDFContentActivity.class);
        }
        // The reader gets the same ids as the loading screen, so it knows what to show once
        // LoadingContentActivity hands over.
        reader.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());
        reader.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, content.getId());

        Intent intent = new Intent(context, LoadingContentActivity.class);
        intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTask.getId());
        intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, content.getId());
        // Null and TRUE give true, and only an explicit FALSE turns checkpoints off.
        intent.putExtra(LoadingContentActivity.EXTRA_SHOULD_USE_CHECKPOINT, shouldUseCheckPoint == null || shouldUseCheckPoint);
        intent.putExtra(LoadingContentActivity.EXTRA_ON_FINISH_INTENT, reader);
        if (transitionName != null) {
            intent.putExtra(AbstractDetailsActivity.TARGET_TRANSITION_NAME, transitionName);
        }
        // Starting an activity from a non-activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Intent that opens the shop details of the task.
     */
    public static Intent getDetailsIntent(Context context, ContentTask contentTask, String transitionName) {
        // The task id goes in as a string with the CONTENT_DETAILS action type and FULL status.
        FeaturedItem item = new FeaturedItem(contentTask.getName(), null, null, FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue(),
                contentTask.getImage(), String.valueOf(contentTask.getTaskId()), 0, FEATURED_STATUS.FULL);

        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra(AbstractDetailsActivity.TARGET_FEATURED_ITEM, item);
        // Put even when null, unlike getIntent, which skips a null transition name.
        intent.putExtra(AbstractDetailsActivity.TARGET_TRANSITION_NAME, transitionName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void onContentClick(Context context, Content content, ContentTask contentTask, Boolean shouldUseCheckPoint,
                                      String transitionName, ActivityOptionsCompat options) {
        Intent intent = getIntent(context, content, contentTask, shouldUseCheckPoint, transitionName);
        // A task with nothing to open ends here without any message.
        if (intent == null) {
            return;
        }
        // Null options start the activity with no scene transition.
        context.startActivity(intent, options != null ? options.toBundle() : null);
    }

    /**
     * Shows the download state of the task on its item: hidden when not downloading, queued while waiting,
     * the progress while downloading. May be called from any thread.
     *
     * @param progress the download progress, or -1 when unknown.
     */
    public static void handleDownloadInfo(Context context, ContentTask contentTask, View downloadLayout, ImageView image,
                                          int progress, ProgressBar progressBar, TextView downloadQueue) {
        Runnable update = () -> {
            // Checked when the update runs, so a null task or layout leaves the UI as it is.
            if (contentTask == null || downloadLayout == null) {
                return;
            }
            // Known progress decides by value, and unknown progress asks the download manager: 42
            // is downloading, 100 is not, and 0 or -1 means downloading only if the manager
            // reports the task active.
            boolean downloading = progress > 0 ? progress < 100
                    : ContextInfo.getInstance().getDownloadManager() != null
                    && ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(contentTask);

            if (!downloading) {
                downloadLayout.setVisibility(View.GONE);
                // The color filter is cleared only on a finished download, so an inactive task
                // with unknown progress keeps its filter.
                if (progress >= 100 && image != null) {
                    image.clearColorFilter();
                }
                return;
            }

            downloadLayout.setVisibility(View.VISIBLE);
            // Downloading with unknown progress means waiting in the queue; for example, progress
            // 0 on an active task shows the queue label and an indeterminate bar.
            boolean queued = progress <= 0;
            if (downloadQueue != null) {
                downloadQueue.setVisibility(queued ? View.VISIBLE : View.GONE);
            }
            if (progressBar != null) {
                progressBar.setIndeterminate(queued);
                if (!queued) {
                    progressBar.setProgress(progress);
                }
            }
        };

        // On the main thread it runs at once; otherwise it is posted to the main looper, because
        // views may only be touched there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            new Handler(Looper.getMainLooper()).post(update);
        }
    }
}
