/*
 * Runs a process-wide download queue. The public add and remove methods change a queue guarded by
 * this object's monitor, and processQueue starts at most one background loop. That loop takes
 * items from the head one at a time and streams each to a temporary file. Cancelling sets a flag
 * on the item and cancels its OkHttp call, and the download step turns either one into a cancelled
 * event. Only items tied to a content publish events or raise notifications. The queue, current
 * item, current call and running flag change only while the monitor is held.
 */
package com.draroren.content.base.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.R;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.DecompressZip;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.values.SHOW_PUSH_NOTIFICATION;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/*
 * Download queue of the contents' files, one download at a time on a background thread.
 * A content's file is fetched from {server URL}files/{filename} (the sync's file URL, whose last segment without
 * extension is all the content keeps) into FileModel.getContentPath(contentId, filename); it is written to
 * "<path>.download" first and renamed when complete. The flavour's assets file is fetched from its own URL into
 * FileModel.getAssetsPath() and unzipped there. Each content's state is published as a DownloadEvent, on the main thread.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * Appended to the server URL to form each content's file URL.
     */
    public static final String FILES_PATH = "files/";
    private static final String TEMP_EXTENSION = ".download";
    private static final String CHANNEL_ID = "downloads";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadManager instance;

    private final Context context;
    private final OkHttpClient client;
    /**
     * Serialized, so concurrent onNext calls cannot interleave; a PublishSubject replays nothing,
     * so late subscribers miss earlier events.
     */
    private final Subject<DownloadEvent, DownloadEvent> publisher = PublishSubject.<DownloadEvent>create().toSerialized();
    /**
     * Holds waiting items only; the item being downloaded moves to current, so every check has to
     * look at both.
     */
    private final LinkedList<Item> queue = new LinkedList<>();
    private Item current;
    private Call currentCall;
    /**
     * True from the moment processQueue schedules a loop until that loop finds nothing to do, so
     * at most one loop runs at a time.
     */
    private boolean running;

    private int itemsToDownloadAhead = 1;
    private int itemsToDownloadAheadUsing3G = 1;
    private boolean shouldDownloadUsing3G = true;
    private SHOW_PUSH_NOTIFICATION showPushNotifications = SHOW_PUSH_NOTIFICATION.NONE;

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    private DownloadManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // whichever context first asked for it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Used only for file transfers, with its own timeouts, separate from the API client.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    //region settings

    /*
     * How many contents of a task are queued at once (the one asked for and the next ones) on Wi-Fi ...
     */
    public void setItemsToDownloadAhead(int itemsToDownloadAhead) {
        this.itemsToDownloadAhead = itemsToDownloadAhead;
    }

    /*
     * ... and on mobile data.
     */
    public void setItemsToDownloadAheadUsing3G(int itemsToDownloadAheadUsing3G) {
        this.itemsToDownloadAheadUsing3G = itemsToDownloadAheadUsing3G;
    }

    /*
     * When false the queue waits while the device is on mobile data.
     */
    public void setShouldDownloadUsing3G(boolean shouldDownloadUsing3G) {
        this.shouldDownloadUsing3G = shouldDownloadUsing3G;
    }

    /*
     * Which download notifications are shown: finished downloads are LOW_PRIORITY, failed ones HIGH_PRIORITY.
     */
    public void setShowPushNotifications(SHOW_PUSH_NOTIFICATION showPushNotifications) {
        // Null is treated as NONE, so notify can compare values without a null check.
        this.showPushNotifications = showPushNotifications == null ? SHOW_PUSH_NOTIFICATION.NONE : showPushNotifications;
    }

    //endregion

    public Observable<DownloadEvent> getDownloadEventPublisher() {
        return publisher;
    }

    /*
     * Starts (or resumes) working through the queue.
     */
    public void startDownload() {
        // Does nothing when a loop is already running, the queue is empty or mobile data may not
        // be used right now.
        processQueue();
    }

    /*
     * Cancels the running download and drops the queue.
     */
    public void stopDownload() {
        List<Item> dropped;
        synchronized (this) {
            // The queue is copied so that cancelled events can be published after the lock is
            // released. The running item is not in this list; its own download step publishes its
            // cancelled event.
            dropped = new ArrayList<>(queue);
            queue.clear();
            cancelCurrent();
        }
        for (Item item : dropped) {
            publishCancelled(item);
        }
    }

    public void restartDownload() {
        stopDownload();
        startDownload();
    }

    public void clearDatabase() {
        stopDownload();
    }

    /*
     * Queues a plain file (the flavour's assets): downloaded into the assets folder and unzipped there.
     */
    public void addItem(String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        synchronized (this) {
            // A URL that is already running, or already queued as a plain item, is ignored.
            if ((current != null && url.equals(current.url)) || findByUrl(url) != null) {
                return;
            }
            // FileModel derives the file name, extension included, from the URL; with no content
            // attached, no events are published for this item.
            String name = FileModel.getFileNameWithExtensionFromUrl(url);
            queue.add(new Item(null, null, url, new File(ContextInfo.getInstance().getFileManager().getAssetsPath(), name)));
        }
        processQueue();
    }

    /*
     * Queues the first contents of the task that are not on disk yet (as many as the download-ahead count).
     */
    public void addItem(ContentTask task) {
        if (task == null) {
            return;
        }
        int count = getItemsToDownloadAhead();
        // Example: with a count of 2 and items A (on disk), B, C and D, only B and C are queued,
        // because enqueue returns false for A and that does not use up the count.
        for (Content content : ContentTask.getItemsToDownload(task)) {
            if (count <= 0) {
                break;
            }
            if (enqueue(content, task, false)) {
                count--;
            }
        }
        processQueue();
    }

    /*
     * Puts the content first in the queue (followed by the next contents of its task, up to the download-ahead count)
     * and starts downloading.
     */
    public void addItemAndStart(Content content, ContentTask task) {
        if (!(content instanceof ContentDownloadable)) {
            return;
        }
        if (isOnDisk(content)) {
            // A file already on disk is reported as finished at once, without being queued.
            publish(content, 100, true, false);
        } else {
            // An item that is already queued is moved to the head instead of being added twice.
            enqueue(content, task, true);
        }
        if (task != null) {
            // The requested content takes one slot of the ahead count, so a count of 3 queues at
            // most two following contents.
            int count = getItemsToDownloadAhead() - 1;
            Content next = content;
            // The task's item count bounds the walk so that a chain of next contents cannot loop
            // forever; contents that enqueue skips still advance the walk.
            for (int i = 0; count > 0 && i < ContentTask.getItemsCount(task); i++) {
                next = task.getNextContentToDownload(next);
                if (next == null) {
                    break;
                }
                if (enqueue(next, task, false)) {
                    count--;
                }
            }
        }
        processQueue();
    }

    public void removeItem(ContentTask task) {
        if (task == null) {
            return;
        }
        List<Item> dropped = new ArrayList<>();
        synchronized (this) {
            Iterator<Item> iterator = queue.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                if (belongsTo(item, task)) {
                    iterator.remove();
                    dropped.add(item);
                }
            }
            // The running item is only cancelled here; its download step publishes its event.
            if (current != null && belongsTo(current, task)) {
                cancelCurrent();
            }
        }
        for (Item item : dropped) {
            publishCancelled(item);
        }
    }

    public void removeItem(List<ContentTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (ContentTask task : tasks) {
            removeItem(task);
        }
    }

    /*
     * Stops the download of this content, running or queued.
     */
    public void cancelDownload(Content content) {
        if (content == null) {
            return;
        }
        Item dropped;
        synchronized (this) {
            // Only content items are searched; the running item is matched separately below.
            dropped = findByContentId(content.getId());
            if (dropped != null) {
                queue.remove(dropped);
            }
            if (current != null && current.content != null && current.content.getId() == content.getId()) {
                cancelCurrent();
            }
        }
        if (dropped != null) {
            publishCancelled(dropped);
        }
    }

    /*
     * True while a content of the task is queued or downloading.
     */
    public synchronized boolean isTaskDownloadActive(ContentTask task) {
        // Synchronized, so current and queue are read as one consistent state.
        if (task == null) {
            return false;
        }
        if (current != null && belongsTo(current, task)) {
            return true;
        }
        for (Item item : queue) {
            if (belongsTo(item, task)) {
                return true;
            }
        }
        return false;
    }

    //region queue

    private int getItemsToDownloadAhead() {
        int count = AppUtils.isWifiConnected(context) ? itemsToDownloadAhead : itemsToDownloadAheadUsing3G;
        // Example: a setting of 0 or less still yields 1.
        return Math.max(1, count);
    }

    // Queues the content unless it is on disk, queued or downloading; true when it was queued (or moved first)
    private boolean enqueue(Content content, ContentTask task, boolean first) {
        if (!(content instanceof ContentDownloadable) || ((ContentDownloadable) content).getFilename() == null) {
            return false;
        }
        synchronized (this) {
            // The running content is never queued again, even when it is asked to go first.
            if (current != null && current.content != null && current.content.getId() == content.getId()) {
                return false;
            }
            Item item = findByContentId(content.getId());
            if (item != null) {
                if (!first) {
                    return false;
                }
                // With first set, an existing item is moved to the head rather than duplicated,
                // and it keeps the task it was first queued with.
                queue.remove(item);
            } else {
                if (isOnDisk(content)) {
                    return false;
                }
                String filename = ((ContentDownloadable) content).getFilename();
                item = new Item(content, task, getContentUrl(filename),
                        new File(ContextInfo.getInstance().getFileManager().getContentPath(content.getId(), filename)));
            }
            if (first) {
                queue.addFirst(item);
            } else {
                queue.addLast(item);
            }
        }
        // Published outside the lock; each successful enqueue, including a move to the head,
        // reports progress 0.
        publish(content, 0, false, false);
        return true;
    }

    private String getContentUrl(String filename) {
        String server = ContextInfo.getInstance().getServerURL();
        if (server == null) {
            server = "";
        }
        // Example: a server value ending in "api" gives "api/files/" plus the filename, and a null
        // server leaves "files/" plus the filename.
        if (!server.isEmpty() && !server.endsWith("/")) {
            server += "/";
        }
        return server + FILES_PATH + filename;
    }

    private boolean isOnDisk(Content content) {
        return ContextInfo.getInstance().getFileManager().isContentExists(content.getId(), ((ContentDownloadable) content).getFilename());
    }

    private boolean belongsTo(Item item, ContentTask task) {
        if (item.content == null) {
            return false;
        }
        // Matches either the task the item was queued with or the content's presence among the
        // task's items, so a content shared by two tasks counts for both.
        if (item.task != null && item.task.getId() == task.getId()) {
            return true;
        }
        for (Content content : ContentTask.getItems(task)) {
            if (content.getId() == item.content.getId()) {
                return true;
            }
        }
        return false;
    }

    private Item findByContentId(int contentId) {
        for (Item item : queue) {
            if (item.content != null && item.content.getId() == contentId) {
                return item;
            }
        }
        return null;
    }

    private Item findByUrl(String url) {
        for (Item item : queue) {
            // Only plain items are compared, so a content item with the same URL is not taken as a
            // duplicate asset.
            if (item.content == null && url.equals(item.url)) {
                return item;
            }
        }
        return null;
    }

    // must hold the lock
    private void cancelCurrent() {
        if (current != null) {
            // The flag catches cancellations that come before the call exists or after its body
            // has been read; cancelling the call makes a blocked execute or read throw an
            // IOException.
            current.cancelled = true;
        }
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    // Waits while on mobile data when that is not allowed
    private boolean canDownloadNow() {
        // False only when mobile use is turned off, AppUtils reports a connected network, and its
        // Wi-Fi check fails.
        return shouldDownloadUsing3G || !AppUtils.isNetworkConnected(context) || AppUtils.isWifiConnected(context);
    }

    private void processQueue() {
        synchronized (this) {
            // Checking and setting running in one locked block stops two callers from starting two
            // loops; a queue held back here waits for the next call that reaches processQueue.
            if (running || queue.isEmpty() || !canDownloadNow()) {
                return;
            }
            running = true;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                drainQueue();
            }
        });
    }

    private void drainQueue() {
        while (true) {
            Item item;
            synchronized (this) {
                // running is cleared in the same locked block that finds nothing to do, so an item
                // added at the same moment is either seen by this loop or starts a new one.
                if (queue.isEmpty() || !canDownloadNow()) {
                    running = false;
                    return;
                }
                item = queue.removeFirst();
                // Set under the same lock as the removal, so cancel and activity checks never miss
                // the item between the queue and the download.
                current = item;
            }
            try {
                download(item);
            } finally {
                clearCurrent();
            }
        }
    }

    // Before the final state is published, so that listeners see the task no longer active
    private synchronized void clearCurrent() {
        current = null;
        currentCall = null;
    }

    //endregion

    private void download(Item item) {
        // The partial file sits beside the target, so a half-downloaded file never appears under
        // the target name.
        File temp = new File(item.target.getPath() + TEMP_EXTENSION);
        Call call;
        synchronized (this) {
            // An item cancelled between leaving the queue and this point is reported without any
            // request being made.
            if (item.cancelled) {
                clearCurrent();
                publishCancelled(item);
                return;
            }
            call = client.newCall(new Request.Builder().url(item.url).build());
            // Stored under the lock so that cancelCurrent can reach the call from another thread.
            currentCall = call;
        }
        Response response = null;
        try {
            if (item.target.getParentFile() != null) {
                item.target.getParentFile().mkdirs();
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                // A non-2xx status goes to the error branch below, not the cancelled one.
                throw new IOException("HTTP " + response.code() + " for " + item.url);
            }
            ResponseBody body = response.body();
            // contentLength is -1 when unknown; in that case no progress events are sent before
            // the final 100.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Capped at 99 so that 100 only follows the rename; for example, 8192 of
                        // 200000 bytes gives 4, and the long multiplication avoids overflow on
                        // large files.
                        int progress = (int) Math.min(99, done * 100 / total);
                        // Only increases are published, so a file produces at most 99 progress
                        // events.
                        if (progress > lastProgress) {
                            lastProgress = progress;
                            publish(item.content, progress, false, false);
                        }
                    }
                }
            } finally {
                out.close();
            }
            // A cancellation that arrives after the last read is still treated as a cancel, and
            // the catch deletes the temporary file.
            if (item.cancelled) {
                throw new IOException("cancelled");
            }
            if (item.target.exists()) {
                // What File.renameTo does onto an existing file depends on the platform, so the
                // old file is removed first.
                item.target.delete();
            }
            if (!temp.renameTo(item.target)) {
                throw new IOException("cannot move " + temp + " to " + item.target);
            }
            // Only plain items whose name ends in .zip, in any case, are unpacked into the
            // target's folder, and the archive is then deleted.
            if (item.content == null && item.target.getName().toLowerCase().endsWith(".zip")) {
                new DecompressZip(item.target.getPath(), item.target.getParent() + "/").unzip("");
                item.target.delete();
            }
            clearCurrent();
            publish(item.content, 100, true, false);
            // notify catches its own exceptions, so a notification failure cannot turn a finished
            // download into an error.
            notify(item, false);
        } catch (Exception e) {
            // Both outcomes remove the partial file, so a later attempt starts from zero.
            temp.delete();
            clearCurrent();
            // Either signal counts as a cancel and gives progress -1 without the error flag;
            // anything else is a failure with hasError set.
            if (item.cancelled || call.isCanceled()) {
                publishCancelled(item);
            } else {
                Log.e(TAG, "download failed: " + item.url, e);
                publish(item.content, -1, false, true);
                notify(item, true);
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void publishCancelled(Item item) {
        publish(item.content, -1, false, false);
    }

    private void publish(Content content, int progress, boolean finished, boolean hasError) {
        if (content != null) {
            DownloadEvent event = new DownloadEvent(content.getId(), progress, finished, hasError);
            // The event is built on the calling thread and posted to the main thread with no
            // delay; an item with no content publishes nothing.
            UiThreadExecutor.runTask("", () -> publisher.onNext(event), 0);
        }
    }

    private void notify(Item item, boolean error) {
        // Any value other than the three named here lets both kinds of notification through; plain
        // asset items never notify.
        if (item.content == null || showPushNotifications == SHOW_PUSH_NOTIFICATION.NONE
                || (error && showPushNotifications == SHOW_PUSH_NOTIFICATION.LOW_PRIORITY)
                || (!error && showPushNotifications == SHOW_PUSH_NOTIFICATION.HIGH_PRIORITY)) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeating this for an existing channel id does not create a second channel.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The task's name is preferred; the content's name is used when there is no task or
            // the task has no name.
            String title = item.task != null && item.task.getName() != null ? item.task.getName() : item.content.getName();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(error ? android.R.drawable.stat_notify_error : android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title)
                    .setContentText(context.getString(error ? R.string.download_notification_error : R.string.download_notification_finished))
                    .setPriority(error ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(true);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // Using the content id as request code keeps one pending intent per content, and
                // FLAG_IMMUTABLE is required from Android 12 on.
                builder.setContentIntent(PendingIntent.getActivity(context, item.content.getId(), launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            // The tag and the content id identify the notification, so a later result for the same
            // content replaces the earlier one.
            manager.notify(CHANNEL_ID, item.content.getId(), builder.build());
        } catch (Exception e) {
            Log.e(TAG, "cannot show the download notification", e);
        }
    }

    /**
     * One download job: url is fetched into target through a temporary file, and task is also null
     * for asset files.
     */
    private static class Item {
        final Content content;      // null for a plain file (assets)
        final ContentTask task;
        final String url;
        final File target;
        /**
         * Volatile because cancelling threads set it under the lock while the download thread also
         * reads it outside the lock.
         */
        volatile boolean cancelled;

        Item(Content content, ContentTask task, String url, File target) {
            this.content = content;
            this.task = task;
            this.url = url;
            this.target = target;
        }
    }
}
