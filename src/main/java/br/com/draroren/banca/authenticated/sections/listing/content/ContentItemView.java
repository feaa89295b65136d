/*
 * Shows one content card in a listing: the image, the name, a status badge, a download area and a
 * more button with a popup menu. setContent stores the ContentTask as the view tag, and the
 * no-argument handleDownloadInfo reads it back, doing nothing while no tag is set. Removal runs
 * the download and file cleanup on a background thread. It then asks the sync manager, on the UI
 * thread, to remove the task, and reports the outcome with a toast and by hiding the progress bar.
 */
package br.com.draroren.banca.authenticated.sections.listing.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.BaseListItemView;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ColorUtils;
import br.com.draroren.banca.utils.ContentUtils;
import br.com.draroren.banca.utils.ImageLoader;
import br.com.draroren.banca.utils.ProgressBarView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Content card view.
 */

public class ContentItemView extends BaseListItemView {

    protected ImageView mImage;
    protected TextView mName;
    protected ImageView mStatus;
    protected ImageView mMore;
    protected ProgressBarView mProgressBarView;
    protected RelativeLayout mDownloadLayout;
    protected ProgressBar mProgressBar;
    protected AppCompatTextView mTextDownloadQueue;
    protected ImageView mMask;

    public ContentItemView(Context context) {
        super(context);
        init();
    }

    public ContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_content_card_item, this);
        injectViews(view);
    }

    private void injectViews(View view) {
        mImage = (ImageView) view.findViewById(R.id.image);
        mName = (TextView) view.findViewById(R.id.name);
        mStatus = (ImageView) view.findViewById(R.id.status);
        mMore = (ImageView) view.findViewById(R.id.more);
        mMask = (ImageView) view.findViewById(R.id.mask);
        mProgressBarView = (ProgressBarView) view.findViewById(R.id.card_item_progressbar);
        mDownloadLayout = (RelativeLayout) view.findViewById(R.id.download_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTextDownloadQueue = (AppCompatTextView) view.findViewById(R.id.card_item_download_queue);
    }

    /**
     * Greys the image when the tagged task's first content has a disk size of 0, and clears any
     * colour filter otherwise. It then passes -1 in the progress slot where the other overload
     * passes a real value.
     */
    public void handleDownloadInfo() {
        if (getTag() == null)
            return;

        ContentTask contentTask = (ContentTask) getTag();
        if (contentTask.getContentList() != null && !contentTask.getContentList().isEmpty() &&
                contentTask.getContentList().get(0).getDiskSize() == 0)
            ColorUtils.applyBlackAndWhiteFilter(mImage);
        else
            mImage.clearColorFilter();
        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, mDownloadLayout, mImage, -1, mProgressBar, mTextDownloadQueue);
    }

    /**
     * Unlike the no-argument form, this uses the given task instead of the tag and leaves the
     * image's colour filter unchanged.
     */
    public void handleDownloadInfo(ContentTask contentTask, int progress) {
        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, mDownloadLayout, mImage, progress, mProgressBar, mTextDownloadQueue);
    }

    @Override
    public void setContent(ContentTask contentTask, Content mContent, List<Content> contentList) {
        // The tag is what the no-argument handleDownloadInfo reads later.
        setTag(contentTask);
        // Both progress drawables are tinted white, and the more icon takes the primary colour.
        ImageUtil.setColorFilter(mProgressBar.getProgressDrawable(), Color.WHITE);
        ImageUtil.setColorFilter(mProgressBar.getIndeterminateDrawable(), Color.WHITE);

        ImageUtil.setColorFilter(mMore.getDrawable(), getPrimaryColor());

        // The listener captures this task, so it is set again on every bind.
        mMore.setOnClickListener((view) -> showPopUpMenu(getContext(), view, contentTask, getTransitionName(), getOptionsCompat()));
        mMore.setVisibility(View.VISIBLE);

        mName.setText(contentTask.getName());
        // The badge follows the first content's consumable portion, which is 0 when there is no
        // content. A portion of 100 hides the badge, 0 shows the icone_bloqueado drawable, and any
        // other value, such as 50, shows tag_premium.
        int portion = contentTask.getContentList() != null && !contentTask.getContentList().isEmpty()
                ? contentTask.getContentList().get(0).getConsumablePortion() : 0;
        if(portion == 100){
            mStatus.setVisibility(View.GONE);
        } else if (portion == 0) {
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setImageResource(R.drawable.icone_bloqueado);
        } else {
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setImageResource(R.drawable.tag_premium);
        }

        // Defers image loading to the view's message queue.
        mImage.post(() -> ImageLoader.loadImageAsync(
                getContext(),
                contentTask.getImage(),
                R.drawable.placeholder_carregando,
                R.drawable.placeholder_sem_imagem,
                target));

        // Outside edit mode the card is reset to not activated, so a recycled card drops any
        // activated state from an earlier bind.
        if (!isOnEditMode()) {
            setActivated(false);
        }
    }

    /**
     * One target per card, reused on every load. The placeholder plays the loading_placeholder
     * animation until the loaded or error drawable replaces it, and both of those clear the
     * animation.
     */
    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            mImage.clearAnimation();
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable placeHolder) {
            mImage.setImageDrawable(placeHolder);
            Animation animation = AnimationUtils.loadAnimation(ContentItemView.this.getContext(), R.anim.loading_placeholder);
            mImage.startAnimation(animation);
        }

        @Override
        protected void onLoadFail(Drawable error) {
            mImage.clearAnimation();
            mImage.setImageDrawable(error);
        }
    };

    /**
     * Does nothing for a null task. Only play and remove are handled, and every click returns
     * true, so the menu treats it as consumed.
     */
    private void showPopUpMenu(final Context context, View anchor, final ContentTask task, final String transitionName, final ActivityOptionsCompat options) {
        if (task == null)
            return;
        final PopupMenu popup = new PopupMenu(context, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_content_item, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_my_content_item_play:
                    // The play check runs on a background executor, and both the click action and
                    // the no-internet toast are posted back to the UI thread. When the first
                    // content has a disk size of 0, play goes ahead only if the network is
                    // connected. Otherwise it goes ahead straight away.
                    BackgroundExecutor.execute(() -> {
                        Runnable runnable = () -> ContentUtils.onContentClick(context, null, task, null, transitionName, options);
                        if (task != null && task.getContentList() != null &&
                                !task.getContentList().isEmpty() && task.getContentList().get(0).getDiskSize() == 0) {
                            if (AppUtils.isNetworkConnected(context)) {
                                UiThreadExecutor.runTask("", runnable, 0L);
                            } else {
                                UiThreadExecutor.runTask("", () -> Toast.makeText(context, R.string.error_no_internet, Toast.LENGTH_LONG).show(), 0L);
                            }
                        } else {
                            UiThreadExecutor.runTask("", runnable, 0L);
                        }
                    });
                    break;
                case R.id.menu_my_content_item_remove:
                    // Removal ends with a sync manager call, so it requires a network connection.
                    // When offline, only a short toast is shown.
                    if (AppUtils.isNetworkConnected(context)) {
                        onContentRemoveAndSync(task);
                    } else {
                        Toast.makeText(context, R.string.error_no_internet, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return true;
        });

        popup.show();
    }

    /**
     * Shows the progress bar, then on a background thread removes the task from the download
     * manager, deletes files by task id and deletes each content's data. The sync call is made on
     * the UI thread with a one-element list holding the task id. Its success or error callback
     * shows a toast and hides the progress bar.
     */
    public void onContentRemoveAndSync(final ContentTask task) {
        onContentRemoveStart();

        BackgroundExecutor.execute(() -> {
            ContextInfo.getInstance().getDownloadManager().removeItem(task);
            ContextInfo.getInstance().getFileManager().deleteContent(task.getTaskId());
            removeContentData(task.getContentList());

            final List<Integer> taskList = new ArrayList<>();
            taskList.add(task.getTaskId());
            UiThreadExecutor.runTask("",
                    () -> ((SyncModel) ContextInfo.getInstance().getSyncManager()).removeContent(taskList).
                            subscribe(onSubscribeRemoveContent(), onError()), 0L);
        });
    }

    /**
     * Walks the content tree depth first. A ContentGroup's children are deleted before the group
     * itself, and each item is deleted by its own id. A null list is skipped, which also ends the
     * recursion.
     */
    private void removeContentData(List<Content> list) {
        if (list != null) {
            for (Content content : list) {
                if (content instanceof ContentGroup) {
                    removeContentData(((ContentGroup) content).getContentList());
                }
                ContextInfo.getInstance().getFileManager().deleteContent(content.getId());
            }
        }
    }

    public void showProgressBar() {
        mProgressBarView.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBarView.setVisibility(GONE);
    }

    public void onContentRemoveStart() {
        showProgressBar();
    }

    private Action1<Boolean> onSubscribeRemoveContent() {
        return success -> onContentRemoveSuccess();
    }

    private Action1<Throwable> onError() {
        return error -> onContentRemoveError();
    }

    /**
     * The toast is skipped while the host activity is finishing, but the progress bar is hidden in
     * both cases. getContext() is cast to Activity here.
     */
    public void onContentRemoveSuccess() {
        if (!((Activity) getContext()).isFinishing())
            Toast.makeText(getContext(), R.string.default_remove_success, Toast.LENGTH_SHORT).show();
        hideProgressBar();
    }

    public void onContentRemoveError() {
        if (!((Activity) getContext()).isFinishing())
            Toast.makeText(getContext(), R.string.default_remove_error, Toast.LENGTH_SHORT).show();
        hideProgressBar();
    }

    /**
     * Basic options with no custom transition, passed to the popup's play action.
     */
    @Override
    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

}
