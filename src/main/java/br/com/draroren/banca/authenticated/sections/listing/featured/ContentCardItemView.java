/*
 * Shows one content card in a featured list: a title, a cover image, a premium or lock badge with
 * a mask for items not fully available, a download overlay, and a popup menu to open or remove the
 * content. setItem looks up the ContentTask whose task id is the item's parameters and stores it
 * as the view tag, which handleDownloadInfo reads later. Removal deletes files on a background
 * thread, then calls the sync manager on the UI thread. That call's result hides the spinner and
 * shows a toast.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.R;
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

public class ContentCardItemView extends FeaturedBaseItemView {

    protected ImageView mImage;
    protected TextView mName;
    protected ImageView mStatus;
    protected ImageView mMore;
    protected ImageView mMask;
    protected ProgressBarView mProgressBarView;

    protected RelativeLayout mDownloadLayout;
    protected ProgressBar mProgressBar;
    protected AppCompatTextView mTextDownloadQueue;

    public ContentCardItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from the constructor, so a subclass that overrides getLayout or injectViews changes the
     * card before any item is set.
     */
    private void init() {
        View view = inflate(getContext(), getLayout(), this);
        injectViews(view);
    }

    /**
     * If the layout from getLayout lacks one of these ids, findViewById leaves that field null,
     * and later calls on it throw.
     */
    protected void injectViews(View view) {
        mImage = (ImageView) view.findViewById(R.id.image);
        mName = (TextView) view.findViewById(R.id.name);
        mStatus = (ImageView) view.findViewById(R.id.status);
        mMore = (ImageView) view.findViewById(R.id.more);
        mMask = (ImageView) view.findViewById(R.id.mask);
        mProgressBarView = view.findViewById(R.id.card_item_progressbar);
        mDownloadLayout = (RelativeLayout) view.findViewById(R.id.download_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTextDownloadQueue = view.findViewById(R.id.card_item_download_queue);
    }

    /**
     * Redraws the download overlay from the tagged task, passing -1 as the progress. The
     * two-argument variant passes the progress from a download event instead and leaves the grey
     * filter alone.
     */
    public void handleDownloadInfo() {
        // A missing tag means setItem has not run, or it found no task for the item.
        if (getTag() == null)
            return;

        ContentTask contentTask = (ContentTask) getTag();

        // When the first content has a disk size of 0, the cover turns grey. In every other case,
        // including a null or empty list, the filter is cleared, so a recycled card does not keep
        // a previous item's filter.
        if (contentTask.getContentList() != null
                && !contentTask.getContentList().isEmpty()
                && contentTask.getContentList().get(0).getDiskSize() == 0L){
            ColorUtils.applyBlackAndWhiteFilter(mImage);
        } else {
            mImage.clearColorFilter();
        }

        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, mDownloadLayout,
                mImage, -1, mProgressBar, mTextDownloadQueue);

    }

    public void handleDownloadInfo(ContentTask contentTask, int progress) {
        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, mDownloadLayout,
                mImage, progress, mProgressBar, mTextDownloadQueue);
    }

    @Override
    public void setItem(FeaturedItem item) {
        // The parameters must be a decimal task id: "42" gives task 42, and a non-numeric string
        // throws NumberFormatException. A lookup miss stores null, which handleDownloadInfo treats
        // as no task.
        setTag(ContextInfo.getInstance().getContentManager().getContentByTaskId(Integer.valueOf(item.getParameters())));

        ImageUtil.setColorFilter(mProgressBar.getProgressDrawable(), Color.WHITE);
        ImageUtil.setColorFilter(mProgressBar.getIndeterminateDrawable(), Color.WHITE);
        ImageUtil.setColorFilter(mMore.getDrawable(), getPrimaryColor());
        // The listener captures this item, so a recycled card opens the menu for its current item.
        mMore.setOnClickListener(view -> onPopupMenuClick(getContext(), view, item));

        mMore.setVisibility(View.VISIBLE);

        mName.setText(item.getTitle());

        // FULL hides both the mask and the badge. TRIAL and UPGRADE show the premium tag over the
        // mask, and any other status shows the lock icon. Each branch sets both views, so nothing
        // is left over from a previous bind.
        if (item.getStatus().equals(FEATURED_STATUS.FULL)) {
            mMask.setVisibility(View.GONE);
            mStatus.setVisibility(View.GONE);
        } else if (item.getStatus().equals(FEATURED_STATUS.TRIAL)) {
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setImageResource(R.drawable.tag_premium);
            mMask.setVisibility(View.VISIBLE);
        } else if (item.getStatus().equals(FEATURED_STATUS.UPGRADE)) {
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setImageResource(R.drawable.tag_premium);
            mMask.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.VISIBLE);
            mStatus.setImageResource(R.drawable.icone_bloqueado);
            mMask.setVisibility(View.VISIBLE);
        }

        // The load is posted to the image view's queue, so it starts after this bind returns. Its
        // progress and result reach the view through target.
        mImage.post(() -> ImageLoader.loadImageAsync(getContext(),
                item.getImageUrl(),
                R.drawable.placeholder_carregando,
                R.drawable.placeholder_sem_imagem,
                target));
    }

    /**
     * The task is looked up again at click time rather than read from the tag. If none exists, no
     * menu is shown.
     */
    protected void onPopupMenuClick(final Context context, View view, final FeaturedItem item) {
        final ContentTask contentTask = (ContentTask) ContextInfo.getInstance()
                .getContentManager().getContentByTaskId(Integer.valueOf(item.getParameters()));

        if (contentTask == null) return;

        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_content_item, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item1 -> {
            switch (item1.getItemId()) {
                case R.id.menu_my_content_item_play:
                    // The play choice is made on a background thread, and the content opens on the
                    // UI thread. A first content with a disk size of 0 needs a network connection;
                    // without one, a no-internet toast shows. Any other task, including one with
                    // no content list, opens directly.
                    BackgroundExecutor.execute(() -> {
                        Runnable r = () -> ContentUtils.onContentClick(context,
                                null, contentTask, null, null, ActivityOptionsCompat.makeBasic());

                        if (contentTask != null
                                && contentTask.getContentList() != null
                                && !contentTask.getContentList().isEmpty()
                                && contentTask.getContentList().get(0).getDiskSize() == 0L) {

                            if (AppUtils.isNetworkConnected(context)) {
                                UiThreadExecutor.runTask("", r, 0L);
                            } else {
                                UiThreadExecutor.runTask("", () -> Toast.makeText(context,
                                        R.string.error_no_internet, Toast.LENGTH_LONG).show(), 0L);

                            }
                        } else {
                            UiThreadExecutor.runTask("", r, 0L);
                        }
                    });
                    break;
                // Removal also needs a connection. Without one, only a toast shows and nothing is
                // deleted.
                case R.id.menu_my_content_item_remove:
                    if (AppUtils.isNetworkConnected(context)) {
                        onContentRemove(contentTask);
                    } else {
                        Toast.makeText(context, R.string.error_no_internet, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

            // Returning true marks every menu click as handled, including ids not matched above.
            return true;
        });

        popupMenu.show();
    }

    /**
     * onLoadStart shows the placeholder and starts the loading animation. Success and failure both
     * stop that animation before showing their drawable.
     */
    BancahB2cTarget target = new BancahB2cTarget() {

        @Override
        protected void onLoad(Drawable drawable) {
            mImage.clearAnimation();
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            mImage.setImageDrawable(drawable);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_placeholder);
            mImage.startAnimation(animation);
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            mImage.clearAnimation();
            mImage.setImageDrawable(drawable);
        }
    };

    /**
     * Recurses into groups first, so a group's nested contents are deleted before the group
     * itself. A null list at any level is skipped.
     */
    private void removeContentData(List<Content> list) {
        if (list == null) return;

        for (Content content : list) {
            if (content instanceof ContentGroup) {
                removeContentData(((ContentGroup) content).getContentList());
            }

            ContextInfo.getInstance()
                    .getFileManager()
                    .deleteContent(content.getId());
        }
    }

    public void onContentRemoveStart() {
        showProgressBar();
    }

    public void showProgressBar() {
        mProgressBarView.setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBarView.setVisibility(GONE);
    }

    /**
     * The order is: show the spinner, remove the task from the download manager, then delete the
     * task's files and those of every nested content, all off the UI thread. Only then does the
     * sync manager remove the task id on the UI thread, and its result runs the success or error
     * callback.
     */
    public void onContentRemove(ContentTask contentTask) {
        onContentRemoveStart();

        BackgroundExecutor.execute(() -> {

            ContextInfo.getInstance()
                    .getDownloadManager()
                    .removeItem(contentTask);

            ContextInfo.getInstance()
                    .getFileManager()
                    .deleteContent(contentTask.getTaskId());

            removeContentData(contentTask.getContentList());

            List<Integer> contentIds = new ArrayList<>();
            contentIds.add(contentTask.getTaskId());

            UiThreadExecutor.runTask("", () -> ((SyncModel) ContextInfo.getInstance()
                    .getSyncManager())
                    .removeContent(contentIds)
                    .subscribe(onSubscribeRemoveContent(), onError()), 0L);

        });
    }

    /**
     * The context must be an Activity, or the cast throws. The toast is skipped while the activity
     * is finishing, but the spinner is hidden either way.
     */
    public void onContentRemoveSuccess() {
        if (!((Activity) getContext()).isFinishing()) {
            Toast.makeText(getContext(), R.string.default_remove_success, Toast.LENGTH_SHORT).show();
        }

        hideProgressBar();
    }

    public void onContentRemoveError() {
        if (!((Activity) getContext()).isFinishing()) {
            Toast.makeText(getContext(), R.string.default_remove_error, Toast.LENGTH_SHORT).show();
        }

        hideProgressBar();
    }

    /**
     * Every emitted value counts as success, and the Boolean itself is ignored.
     */
    private Action1<Boolean> onSubscribeRemoveContent() {
        return aBoolean -> onContentRemoveSuccess();
    }

    private Action1<Throwable> onError() {
        return throwable -> onContentRemoveError();
    }

    /**
     * A subclass can return another layout, provided it uses the same view ids.
     */
    protected int getLayout() {
        return R.layout.layout_content_card_item;
    }

}
