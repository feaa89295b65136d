/*
 * Turns a tapped featured item or banner into navigation. Each openItem variant tags the photo and
 * mask views with a fresh transition name, picks a target activity from the action type and hands
 * the Intent to the private startActivity helper. Content-open actions work asynchronously:
 * download state is checked on a background executor, and then a download is queued, a toast is
 * shown on the UI thread, or the reader is started there. startActivity builds scene-transition
 * options from the tagged views and the toolbar title when it can, and falls back to basic options
 * otherwise.
 */
package br.com.draroren.banca.initializer.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.categories.CategoriesListActivity;
import br.com.draroren.banca.authenticated.sections.listing.content.ContentListActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopdetails.ShopDetailsActivity;
import br.com.draroren.banca.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.draroren.banca.utils.ContentUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.io.Serializable;
import java.util.UUID;

/**
 * Class responsible for handling Featured items action.
 */
public class FeaturedModel extends FeaturedManager {
    /**
     * Detail and list actions fill intent, which is started after the switch. The subscription
     * action takes its intent from the in-app manager. Content-open actions leave intent null and
     * start their own activity from the background task, so the final null check skips them.
     */
    @Override
    public void openItem(final Context context, FeaturedItem item, View photoView, View maskView) {
        Intent intent = null;
        try {
            // A random UUID gives each tap a transition name not used before, and the mask view
            // gets the same name with a "mask" prefix so the two shared elements stay distinct.
            final String transition = UUID.randomUUID().toString();
            // Transition names exist only from API 21 on, and the transition pair needs both
            // views, so otherwise tagging is skipped and startActivity falls back to basic
            // options.
            if (photoView != null && maskView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (photoView != null) photoView.setTransitionName(transition);
                if (maskView != null) maskView.setTransitionName("mask" + transition);
            }

            // Any action type not listed below reaches default, which leaves intent null, so
            // nothing opens.
            switch (FEATURED_ACTION_TYPE.getEnum(item.getAction())) {
                case SUBSCRIPTION: {
                    // If showPaymentWall returns null, the check after the switch skips starting
                    // anything.
                    intent = ContextInfo.getInstance().getInAppManager().showPaymentWall(context, null);
                    break;
                }
                case CONTENT_OPEN:
                case MAGAZINE_OPEN:
                case NEWSPAPER_OPEN: {
                    // The item's parameters must hold a decimal task id. A non-numeric value makes
                    // Integer.valueOf throw, and the outer catch only logs it, so nothing opens.
                    final ContentTask contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentByTaskId(Integer.valueOf(item.getParameters()));
                    final View rPhotoView = photoView;
                    final View rMaskView = maskView;
                    // Runs off the UI thread. Every visible effect, whether a toast or starting
                    // the reader, is posted back through UiThreadExecutor with zero delay.
                    BackgroundExecutor.execute(() -> {
                        // A disk size of zero on the first content of the task means it is not on
                        // disk yet. A null task or an empty content list also goes to the else
                        // branch, where any exception from building or starting the intent is
                        // caught and logged.
                        if (contentTask != null
                                && contentTask.getContentList() != null
                                && !contentTask.getContentList().isEmpty()
                                && ((Content) contentTask.getContentList().get(0)).getDiskSize() == 0)
                            // Content was not downloaded
                            if (AppUtils.isNetworkConnected(context)) {
                                // If a download for this task is already active, the task is not
                                // queued a second time and the user only sees a toast.
                                if (ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(contentTask)) {
                                    UiThreadExecutor.runTask("",
                                            () -> Toast.makeText(context, R.string.item_download_already_progress, Toast.LENGTH_SHORT).show(), 0L);
                                } else {
                                    // Only queues the download; this tap does not open the
                                    // content.
                                    ContextInfo.getInstance().getDownloadManager().addItem(contentTask);
                                }
                            } else
                                UiThreadExecutor.runTask("", () -> Toast.makeText(context, R.string.error_no_internet, Toast.LENGTH_LONG).show(), 0L);
                        else {
                            // Content was downloaded
                            UiThreadExecutor.runTask("", () -> {
                                try {
                                    // Passes the same transition name that was set on the views,
                                    // for the shared-element animation.
                                    startActivity(context, rPhotoView, rMaskView, ContentUtils.getIntent(context, null, contentTask, null, transition));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, 0L);
                        }
                    });
                    // intent is still null here, so the start after the switch is skipped and only
                    // the background task acts.
                    break;
                }

                case CONTENT_DETAILS:
                case NEWSPAPER_DETAIL:
                case MAGAZINE_DETAIL: {
                    // Detail actions hand the whole FeaturedItem and the transition name to the
                    // details screen as extras.
                    intent = new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("transitionName", transition);
                    intent.putExtra("featuredItem", item);
                    break;
                }
                case CATEGORY_LIST:
                case CATEGORY_DETAILS:
                case CONTENT_LIST:
                case BRAND_LIST:
                case MAGAZINE_LIST:
                case NEWSPAPER_LIST: {
                    // List and category actions all share ShopListActivity and get the same two
                    // extras as the detail case.
                    intent = new Intent(context, ShopListActivity.class);
                    intent.putExtra("featuredItem", item);
                    intent.putExtra("transitionName", transition);
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure while choosing the target is logged, and control falls through to the
            // null check with whatever intent had been set before it.
            e.printStackTrace();
        }
        if (intent != null) {
            startActivity(context, photoView, maskView, intent);
        }
    }

    /**
     * Banners dispatch on the enum ordinal rather than its constants, so reordering the
     * FEATURED_ACTION_TYPE values changes which branch runs.
     */
    @Override
    public void openItem(Context context, Featured banner, View photoView, View maskView) {

        final String transition = UUID.randomUUID().toString();
        if (photoView != null && maskView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (photoView != null) photoView.setTransitionName(transition);
            if (maskView != null) maskView.setTransitionName("mask" + transition);
        }

        // Dispatches on the ordinal of the FEATURED_ACTION_TYPE value
        switch (FEATURED_ACTION_TYPE.getEnum(banner.getAction()).ordinal()) {
            case 28:
            case 10:
            case 11: {
                // This branch also receives the transition name, so ShopListActivity gets it the
                // same way it does from the item variant.
                MoveToBrand(context, banner, photoView, maskView, transition);
                break;
            }
            case 12: {
                MoveToMagazine(context, banner, photoView, maskView);
                break;
            }
            case 21:
            case 23:
            case 24: {
                MoveToSection(context, banner, photoView, maskView);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Needs a non-empty section list: only the first section is passed as sectionId, and get(0) on
     * an empty list throws out of openItem.
     */
    private void MoveToMagazine(Context context, Featured banner, View photoView, View maskView){
        Intent intent = new Intent(context, CategoriesListActivity.class);
        intent.putExtra("sectionId", (Serializable) banner.getSectionList().get(0));

        startActivity(context, photoView, maskView, intent);
    }

    /**
     * Uses the same first-section rule as MoveToMagazine and adds the banner title for the list
     * screen.
     */
    private void MoveToSection(Context context, Featured banner, View photoView, View maskView){
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra("sectionId", (Serializable) banner.getSectionList().get(0));
        intent.putExtra("title", banner.getTitle());
        startActivity(context, photoView, maskView, intent);
    }

    /**
     * Wraps the banner in a FeaturedItem that sets only the title, the action and FULL status, so
     * ShopListActivity receives the same extras as from the item variant of openItem.
     */
    private void MoveToBrand(Context context, Featured banner, View photoView, View maskView, String transition){
        Intent intent = new Intent(context, ShopListActivity.class);
        FeaturedItem item = new FeaturedItem(banner.getTitle(), null, null, banner.getAction(), null, null, 0, FEATURED_STATUS.FULL);
        intent.putExtra("featuredItem", item);
        intent.putExtra("transitionName", transition);
        startActivity(context, photoView, maskView, intent);
    }

    /**
     * Starts the intent with options: a scene transition over the photo, the mask and the toolbar
     * title on API 21 and up when both views are present, and basic options otherwise.
     */
    private void startActivity(Context context, View photoView, View maskView, Intent intent) {
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeBasic();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && photoView != null && maskView != null) {
            try {
                // Needs context to be an Activity that contains a toolbar_title view. A failed
                // cast, a missing view or any other exception falls back to basic options instead
                // of stopping the start.
                compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<>(photoView, photoView.getTransitionName()), new Pair<>(maskView, maskView.getTransitionName()), new Pair<>(((Activity) context).findViewById(R.id.toolbar_title), ((Activity) context).findViewById(R.id.toolbar_title).getTransitionName()));
            } catch (Exception e) {
                compat = ActivityOptionsCompat.makeBasic();
            }
        }
        // Checked only after the options are built, so a null intent does nothing.
        if (intent == null) return;
        context.startActivity(intent, compat.toBundle());
    }
}
