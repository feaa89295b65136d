/*
 * Shows one section's tasks in a three-column grid and keeps each visible item's download progress
 * current. fetchContents queries the Realm store for TASK records, filtered to the section when
 * sectionId is nonzero and sorted by status then order, and emits the converted list through a
 * subject. showContents builds the adapter on the first call and refreshes it on later calls,
 * passing a map from each task to its unfinished prerequisites, then subscribes to download
 * events. Each download event is resolved to its task and forwarded to that item's view, found by
 * stable id, and the subscription ends in onDestroyView.
 */
package br.com.draroren.banca.authenticated.sections.listing.content;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.sections.AbstractListingFragment;
import br.com.draroren.banca.authenticated.sections.FilteredPage;
import br.com.draroren.banca.authenticated.sections.listing.featured.ContentItemDecoration;
import br.com.draroren.banca.initializer.content.BancaContentModel;
import br.com.draroren.banca.initializer.content.BancaContentRealm;
import br.com.draroren.banca.initializer.content.BancaContentRealmConverter;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ContentListFragment extends AbstractListingFragment<ContentTask> {
    /**
     * Set by showContents and read by onNext to find view holders, so it stays null until the
     * first showContents call.
     */
    private RecyclerView recyclerView = null;
    /**
     * Kept so that initSubscription can skip resubscribing while a live subscription exists, since
     * showContents calls it on every reload.
     */
    private Subscription subscription = null;

    /**
     * The section id goes into the arguments bundle under "sectionId", which the framework keeps
     * when it recreates the fragment.
     */
    public static ContentListFragment newInstance(int sectionId) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle b = new Bundle();
        b.putInt("sectionId", sectionId);
        fragment.setArguments(b);
        return fragment;
    }

    public void initSubscription() {
        if (subscription == null || subscription.isUnsubscribed())
            subscription = ContextInfo.getInstance().getDownloadManager().getDownloadEventPublisher()
                    .subscribe(this::onNext, this::onError);
    }

    private void onError(Throwable e) {

    }

    /**
     * The event is handled in two UI-thread hops: the first maps the event's content id to a task,
     * and the second updates the view. The event is dropped when no task matches or when the item
     * is not currently bound, because findViewHolderForItemId then returns null. The lookup works
     * only because the adapter's stable ids are task getId() values.
     */
    private void onNext(DownloadEvent event) {
        UiThreadExecutor.runTask("", () -> {
            ContentTask contentTask = (ContentTask) ((BancaContentModel) ContextInfo.getInstance().getContentManager()).getContentTaskByContentId(event.getContentId());
            if (contentTask != null) {
                UiThreadExecutor.runTask("", () -> {
                    try {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(contentTask.getId());
                        if (holder != null) {
                            ((ContentItemView) holder.itemView).handleDownloadInfo(contentTask, event.getProgress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 0l);
            }
        }, 0l);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops later download events from reaching a recyclerView whose view
        // has been destroyed.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return true;
    }

    @Override
    protected boolean shouldReloadOnUserVisible() {
        return true;
    }

    @Override
    protected void showContents(List<ContentTask> contentTasks, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only the first call sets up the layout manager, adapter and item decoration. Later calls
        // refresh the existing adapter in place, so the decoration is never added twice.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(fragmentListener.getActivity(), 3));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new ContentRecyclerAdapter(this, getContentWithPrerequisites(contentTasks), ((BaseActivity) getActivity()).getPrimaryColor(),
                    ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor()));
            ((GridLayoutManager) recyclerView.getLayoutManager()).setMeasurementCacheEnabled(false);
            recyclerView.addItemDecoration(new ContentItemDecoration((int) getContext().getResources().getDimension(R.dimen.content_item_margin_bottom)));
        } else {
            ((ContentRecyclerAdapter) recyclerView.getAdapter()).refresh(getContentWithPrerequisites(contentTasks));
        }

        // The subscription starts only after the adapter exists, so onNext can find holders by id.
        initSubscription();
    }

    /**
     * A LinkedHashMap keeps the tasks in query order, and the adapter uses its keys as item
     * positions. A null input gives an empty map. A task with no prerequisite list maps to null.
     * Otherwise it maps to a possibly empty list. For example, prerequisites 7 and 9 with progress
     * 100 and 40 leave only the content for 9 in the list. Prerequisites not found are skipped.
     */
    protected Map<ContentTask, List<Content>> getContentWithPrerequisites(List<ContentTask> contentTasks) {
        if (contentTasks == null)
            return new HashMap<>();

        Map<ContentTask, List<Content>> map = new LinkedHashMap<>();

        for (ContentTask contentTask : contentTasks) {
            List<Content> contentList = null;
            if (contentTask.getPrerequisitesList() != null) {
                contentList = new ArrayList<>();
                for (Integer id : contentTask.getPrerequisitesList()) {
                    Content prerequisite = getContentManager().getContentByTaskId(id);
                    if (prerequisite != null && prerequisite.getProgress() < 100) {
                        contentList.add(getContentManager().getContentByTaskId(id));
                    }
                }
            }

            map.put(contentTask, contentList);
        }

        return map;
    }

    @Override
    protected List<FilteredPage<ContentTask>> filters() {
        List<FilteredPage<ContentTask>> filteredPageList = new ArrayList<>();
        // One page whose predicate accepts every task, so this page does not filter the list.
        filteredPageList.add(new FilteredPage<>("Todos", "", input -> true));

        return filteredPageList;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected Observable<List<ContentTask>> fetchContents() {
        return getContentsObservableFromSection();
    }

    public BancaContentModel getContentManager() {
        return (BancaContentModel) ContextInfo.getInstance().getContentManager();
    }

    /**
     * The result is delivered through a PublishSubject, which does not replay values.
     */
    private <T extends ContentTask> Observable<List<T>> getContentsObservableFromSection() {
        PublishSubject<List<T>> subject = PublishSubject.create();
        try {
            RealmQuery<BancaContentRealm> query = getContentManager().getRealm()
                    .where(BancaContentRealm.class)
                    .equalTo("type", "TASK");
            // A sectionId of 0 lists tasks from every section.
            if (sectionId != 0)
                query.equalTo("sectionList.value", this.sectionId);

            RealmResults<BancaContentRealm> items = query.findAll().sort(new String[]{"status", "order"},
                    new Sort[]{Sort.ASCENDING, Sort.ASCENDING});

            // The emission is posted through a Handler so it runs after the subject has been
            // returned and subscribed; emitted synchronously, the value would be lost.
            new Handler().post(() -> subject.onNext(BancaContentRealmConverter.fromRealmList(items)));
        } catch (Exception e) {
            // Query failures are logged and passed to the subject as an error.
            e.printStackTrace();
            subject.onError(e);
        }

        return subject;
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_empty_error);
    }

    /**
     * Sync completion events arrive through the Otto bus and are passed to the base class handler.
     */
    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent syncEvent) {
        handleSyncCompleted(syncEvent);
    }
}
