/*
 * Decides whether a content item may be opened, makes sure its file is on the device, and then
 * hands off to a follow-up screen. The static checkContent applies the access rules. The instance
 * checkContent then does one of three things: uses a file that is already stored, starts a
 * download while a streamable item opens at once, or downloads first while LoadingContentFragment
 * shows progress. Download events come through an Rx subscription made in onStart and dropped in
 * onStop, and they drive progress updates, error handling or the next step. handleContent
 * decompresses compressed files in the background; preStartContent then shows an optional
 * pre-content fragment, whose finish callback leads to startContent, which launches onFinishIntent
 * and closes this screen.
 */
package com.draroren.content.base.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.R;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.util.Date;

import rx.Subscription;

public class LoadingContentActivity extends AppCompatActivity implements BasePreContentFragment.OnBasePreContentFinishListener {

    public static final String EXTRA_CONTENT_TASK_ID = "contentTaskId";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_SHOULD_USE_CHECKPOINT = "shouldUseCheckPoint";
    public static final String EXTRA_ON_FINISH_INTENT = "onFinishIntent";
    private static final String LOADING_FRAGMENT_TAG = "loading_fragment";
    /**
     * Kept so that onStop can unsubscribe and initSubscription can avoid subscribing a second
     * time.
     */
    protected Subscription subscription;
    protected ContextInfo contextInfo = ContextInfo.getInstance();
    /**
     * Read from the intent extras and left at 0 when the extra is absent; checkContent resolves it
     * into contentTask.
     */
    protected int contentTaskId;
    protected ContentTask contentTask;
    /**
     * Read from the intent extras and left at 0 when absent; checkContent resolves it into
     * content, which later steps read without a null check.
     */
    protected int contentId;
    protected Content content;
    /**
     * Not used here, only forwarded as an extra on onFinishIntent.
     */
    protected boolean shouldUseCheckPoint;
    /**
     * When null, startContent only closes this screen.
     */
    protected Intent onFinishIntent;

    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_base_content);
        super.onCreate(savedInstanceState);

        // The extras must be read before checkContent, which looks up contentTaskId and contentId.
        injectExtras();
        // Colouring the status and navigation bars needs API 21 or later, so older devices keep
        // the default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            AppUtils.setStatusColor(window, ContextInfo.getInstance().getFlavorManager().getNavBgColor());
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        checkContent();

    }


    /**
     * Each field is overwritten only when its key is present, so a missing bundle or key leaves
     * the defaults 0, false or null.
     */
    protected void injectExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey(EXTRA_CONTENT_ID)) {
                contentId = b.getInt(EXTRA_CONTENT_ID);
            }
            if (b.containsKey(EXTRA_CONTENT_TASK_ID)) {
                contentTaskId = b.getInt(EXTRA_CONTENT_TASK_ID);
            }
            if (b.containsKey(EXTRA_SHOULD_USE_CHECKPOINT)) {
                shouldUseCheckPoint = b.getBoolean(EXTRA_SHOULD_USE_CHECKPOINT);
            }
            if (b.containsKey(EXTRA_ON_FINISH_INTENT)) {
                onFinishIntent = b.getParcelable(EXTRA_ON_FINISH_INTENT);
            }
        }
    }

    protected void onStart() {
        super.onStart();
        // Re-subscribed on every start to match the unsubscribe in onStop, so events missed while
        // stopped are not replayed here.
        initSubscription();
    }

    /**
     * Runs the static gate with the current ids; if it fails the screen closes, and the static
     * method has already shown any toast.
     */
    public void checkContent() {

        if (checkContent(getApplicationContext(), contentTaskId, contentId)) {

            // The loading fragment is added before any download starts so that progress events
            // have a target.
            showLoadingFragment();
            contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(contentTaskId);
            content = ContextInfo.getInstance().getContentManager().getContentById(contentId);


            //Check if the content is already downloaded
            if (ContextInfo.getInstance().getFileManager().isContentExists(content.getId(), ((ContentDownloadable) content).getFilename())) {
                handleContent();
            } else if (((ContentDownloadable) content).isStreamable()) {

                if (!AppUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, getString(R.string.mycontent_open_error_internet), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                handleContent();
                ContextInfo.getInstance().getDownloadManager().addItemAndStart(content, contentTask);

            } else {
                if (!AppUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, getString(R.string.mycontent_open_error_internet), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                ContextInfo.getInstance().getDownloadManager().addItemAndStart(content, contentTask);
                // The fragment add is committed asynchronously, so progress is reset through a
                // delayed lookup.
                setLoadingVisible();
            }
        } else {
            finish();
        }
    }

    /**
     * Returns false, in most cases after a toast, at the first rule that fails, in this order:
     * access rights, expiration, task prerequisites, content prerequisites. An unknown task or
     * content id returns false with no toast. Content that passes every rule but is not
     * ContentDownloadable also returns false without a toast.
     */
    public static boolean checkContent(final Context context, final int contentTaskId, final int contentId) {
        ContentTask contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(contentTaskId);
        Content content = ContextInfo.getInstance().getContentManager().getContentById(contentId);

        if (contentTask == null || content == null) {
            return false;
        }

        if (!ContextInfo.getInstance().getInAppManager().canUserOpenContent(ContextInfo.getInstance().getUserManager().getUser(), content)) {
            Toast.makeText(context, R.string.content_not_available_default, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A null expiration date means the task never expires; a date earlier than now blocks
        // opening.
        if (contentTask.getExpirationDate() != null && contentTask.getExpirationDate().before(new Date())) {
            Toast.makeText(context, R.string.content_expired, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (contentTask.getPrerequisitesList() != null) {
            // A prerequisite counts as met only at progress 100, so one at 99 blocks opening. Ids
            // that resolve to no content are skipped rather than treated as unmet.
            for (Integer prereqId : contentTask.getPrerequisitesList()) {
                Content c = ContextInfo.getInstance().getContentManager().getContentById(prereqId);
                if (c != null) {
                    if (c.getProgress() < 100) {
                        Toast.makeText(context, R.string.content_task_has_prerequisites, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

            }
        }
        if (content.getPrerequisitesList() != null) {
            for (Integer prereqId : content.getPrerequisitesList()) {
                Content c = ContextInfo.getInstance().getContentManager().getContentById(prereqId);
                if (c != null) {
                    if (c.getProgress() < 100) {
                        Toast.makeText(context, R.string.content_has_prerequisites, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        return content instanceof  ContentDownloadable;

    }

    /**
     * Re-posts itself every 200 ms until the loading fragment can be found by its tag, then sets
     * its progress to 0, which also reveals the download layout.
     */
    protected void setLoadingVisible() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoadingContentFragment fragment = (LoadingContentFragment) getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG);
                if (fragment == null) {
                    setLoadingVisible();
                } else {
                    fragment.updateProgress(0);
                }
            }
        }, 200);
    }


    /**
     * Removes any stored file for the content and shows a message that depends on connectivity
     * before closing. It does nothing if the screen is already finishing, and still closes if the
     * delete throws.
     */
    protected void onErrorAction() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!LoadingContentActivity.this.isFinishing()) {
                    try {

                        contextInfo.getFileManager().deleteContent(content.getId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!AppUtils.isNetworkConnected(LoadingContentActivity.this)) {
                                    Toast.makeText(LoadingContentActivity.this, R.string.mycontent_open_error_internet, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoadingContentActivity.this, R.string.mycontent_open_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        }, 0);

    }


    private void showLoadingFragment() {
        // Guards against adding a second loading fragment if this runs again.
        if (getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG) != null) {
            return;
        }
        try {
            Fragment fragment = LoadingContentFragment.newInstance(ContextInfo.getInstance().getFlavorManager().getPrimaryColor());
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .add(R.id.content_wrapper, fragment, LOADING_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFinishPreContent() {
        // Reached when the pre-content fragment reports that it is done.
        startContent();
    }

    private void showPreFragment(Fragment fragment) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .replace(R.id.content_wrapper, fragment)
                    .commitAllowingStateLoss();
            getWindow().getDecorView().setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both when the file is already present and when a download-finished event arrives, so
     * compressed files are always extracted before the next step.
     */
    private void handleContent() {
        if (content instanceof ContentDownloadable && ((ContentDownloadable) content).isCompressed()) {
            decompressContent();
        } else {
            preStartContent();
        }
    }

    protected void decompressContent() {
        // Runs off the UI thread. While the sync manager reports syncing, the task submits itself
        // again instead of extracting. Success leads to preStartContent and failure to
        // onErrorAction, and any exception thrown here closes the screen.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100L, "") {

            @Override
            public void execute() {
                try {
                    if (ContextInfo.getInstance().getSyncManager().isSyncing()) {
                        decompressContent();
                    } else {


                        contextInfo.getFileManager().decompress(content.getId(),
                                contextInfo.getFileManager().getContentPath(content.getId(), ((ContentDownloadable) content).getFilename()),
                                contextInfo.getFileManager().getContentFolderExtracted(content.getId(), ((ContentDownloadable) content).getFilename()),
                                ((ContentDownloadable) content).getFileType(), new Runnable() {
                                    @Override
                                    public void run() {
                                        preStartContent();
                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {
                                        onErrorAction();
                                    }
                                });

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    /**
     * Shows the pre-content fragment if there is one, otherwise starts the content; runs on the UI thread.
     */
    public void preStartContent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // A null class means this content has no pre-content fragment.
                Class contentInfoClass = ContextInfo.getInstance().getBaseManager().getContentInfoFragment(content);
                if (contentInfoClass != null) {
                    try {
                        Bundle args = new Bundle();
                        args.putParcelable("content", content);
                        // The fragment is created through its no-argument constructor, so the
                        // returned class must have one.
                        Fragment preContentFragment = (Fragment) contentInfoClass.newInstance();
                        // The fragment's class loader is set on the arguments so that the
                        // parcelled content can be restored from them.
                        args.setClassLoader(preContentFragment.getClass().getClassLoader());
                        preContentFragment.setArguments(args);
                        showPreFragment(preContentFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(LoadingContentActivity.this, R.string.mycontent_open_error, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    startContent();
                }

            }
        }, 0);

    }

    public void startContent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {

                if (onFinishIntent != null) {
                    // Forwards the checkpoint flag that was received in the extras to the next
                    // screen.
                    onFinishIntent.putExtra(EXTRA_SHOULD_USE_CHECKPOINT, shouldUseCheckPoint);
                    startActivity(onFinishIntent);
                }
                finish();
            }
        }, 0);
    }

    @Override
    public void onBackPressed() {
        // The base call closes the screen; the pending download for this content is cancelled as
        // well, so backing out does not leave it running.
        super.onBackPressed();
        if (ContextInfo.getInstance().getDownloadManager() != null) {
            ContextInfo.getInstance().getDownloadManager().cancelDownload(content);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops receiving download events while not visible; onStart subscribes again.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same fade used on entry to every close, including the calls inside
        // checkContent and the error paths.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale so that strings and toasts follow
        // it.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    //region rx
    public void initSubscription() {

        // Skipped when no download manager exists or an active subscription is already held, which
        // prevents duplicate event handling.
        if (ContextInfo.getInstance().getDownloadManager() != null && (this.subscription == null || this.subscription.isUnsubscribed())) {
            this.subscription = ContextInfo
                    .getInstance()
                    .getDownloadManager()
                    .getDownloadEventPublisher()
                    .subscribe(downloadEvent -> onNext(downloadEvent), error -> onError(error));
        }
    }

    /**
     * Handled on the UI thread. Events are ignored after finishing or when they belong to other
     * content. An error event leads to onErrorAction, an unfinished event updates the progress
     * bar, and a finished event continues through handleContent.
     */
    private void onNext(DownloadEvent downloadEvent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!LoadingContentActivity.this.isFinishing() && content != null && downloadEvent != null && downloadEvent.getContentId() == content.getId()) {

                    if (downloadEvent.isHasError()) {
                        onErrorAction();
                    } else if (!downloadEvent.isFinished()) {
                        LoadingContentFragment fragment = (LoadingContentFragment) getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG);
                        if (fragment != null) {
                            fragment.updateProgress(downloadEvent.getProgress());
                        }
                    } else {
                        //Download Finished successfully
                        handleContent();
                    }
                }
            }
        }, 0);

    }

    /**
     * A failure of the event stream itself shows a message that depends on connectivity, then
     * backs out, which also cancels the download.
     */
    private void onError(Throwable error) {
        if (!AppUtils.isNetworkConnected(LoadingContentActivity.this)) {
            Toast.makeText(LoadingContentActivity.this, R.string.mycontent_open_error_internet, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(LoadingContentActivity.this, R.string.mycontent_open_error, Toast.LENGTH_LONG).show();
        }
        onBackPressed();


    }

    //endregion
}
