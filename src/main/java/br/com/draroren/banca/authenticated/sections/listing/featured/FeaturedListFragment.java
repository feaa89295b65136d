/*
 * Lists the featured sections of one section id, each row drawn by FeaturedRecyclerAdapter, and
 * pushes download progress into the matching card of the user content row. showContents creates
 * the adapter on its first call and refreshes it after that, then starts a single subscription to
 * download events. Each event is matched to its task, then through the outer row and the inner
 * card list to the card to update. The subscription ends in onDestroyView.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.sections.AbstractListingFragment;
import br.com.draroren.banca.authenticated.sections.FilteredPage;
import br.com.draroren.banca.custom.FeaturedSectionPolicy;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class FeaturedListFragment extends AbstractListingFragment<Featured> {

    private RecyclerView recyclerView = null;
    private Subscription subscription = null;

    @Override
    public void onResume() {
        super.onResume();
        FeaturedSectionPolicy.onShowFeaturedSectionFragment(getContext(), sectionId);
    }

    /**
     * Pull-to-refresh, tabs and reload on resume are all turned off for this listing.
     */
    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    /**
     * The section id travels in the arguments under the key "sectionId".
     */
    public static FeaturedListFragment newInstance(int sectionId) {
        FeaturedListFragment fragment =  new FeaturedListFragment();

        Bundle args = new Bundle();
        args.putInt("sectionId", sectionId);
        fragment.setArguments(args);

        return fragment;
    }

    public void initSubscription() {
        // Keeps at most one live subscription. A repeat call while subscribed does nothing, and a
        // new subscription is made only after an unsubscribe or a terminal error.
        if (subscription==null || subscription.isUnsubscribed()) {
            subscription = ContextInfo.getInstance().getDownloadManager().getDownloadEventPublisher().subscribe(downloadEvent -> onNext(downloadEvent), throwable -> onError(throwable));
        }
    }

    /**
     * For each event, one UI-thread task finds the task that owns the event's content id, and a
     * second one updates the card. An event whose content has no task is dropped.
     */
    private void onNext(DownloadEvent event) {
        UiThreadExecutor.runTask("", ()-> {
            final ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().
                                    getContentTaskByContentId(event.getContentId());

            if (task != null) {
                UiThreadExecutor.runTask("", () -> {
                    // The outer row is found by item id (the user content list ordinal plus a
                    // fixed offset), and the card inside it by task id, which matches
                    // ContentCardRecyclerAdapter.getItemId. Either lookup returns null when that
                    // view is not laid out. Any cast or lookup failure is caught and printed.
                    try {
                        //Featured view holder of the user content list section
                        FeaturedRecyclerAdapter.FeaturedViewHolder holder = (FeaturedRecyclerAdapter.FeaturedViewHolder)  recyclerView.findViewHolderForItemId(FEATURED_CASE_TYPE.USERCONTENT_LIST.ordinal() + 2719184);

                        if (holder != null) {
                            //Card List View
                            ContentCardListView cardListView = (ContentCardListView) holder.itemView;

                            RecyclerView.ViewHolder itemHolder = cardListView.recyclerView.findViewHolderForItemId(task.getTaskId());

                            if (itemHolder != null) {
                                ContentCardItemView contentCardItemView = (ContentCardItemView) itemHolder.itemView;

                                contentCardItemView.handleDownloadInfo(task, event.getProgress());
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 0l);
            }
        }, 0l);
    }

    /**
     * Errors are ignored. RxJava then ends the subscription, so no events arrive until
     * initSubscription runs again.
     */
    private void onError(Throwable throwable) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops event delivery once the views are gone, so onNext no longer reaches a destroyed
        // list.
        if (subscription!=null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void showContents(List<Featured> list, RecyclerView recyclerView) {

        // Kept for onNext. It is assigned before initSubscription below starts the event stream.
        this.recyclerView = recyclerView;

        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(fragmentListener.getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new FeaturedRecyclerAdapter(
                    list,
                    ((BaseActivity) getActivity()).getPrimaryColor(),
                    ((BaseActivity) getActivity()).getSecondaryColor(),
                    ((BaseActivity) getActivity()).getTertiaryColor(),
                    ((BaseActivity) getActivity()).getNavBgColor()));
            this.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        } else
            ((FeaturedRecyclerAdapter)recyclerView.getAdapter()).refresh(list);

        initSubscription();
    }

    @Override
    protected List<FilteredPage<Featured>> filters() {
        List<FilteredPage<Featured>> filteredList = new ArrayList<>();

        filteredList.add(new FilteredPage<Featured>("Todos","", new com.annimon.stream.function.Predicate<Featured>() {
            @Override
            public boolean test(Featured item) {
                return true;
            }
        }));



        return filteredList;
    }

    @Override
    protected Observable<List<Featured>> fetchContents() {
        return ContextInfo.getInstance().getFeaturedManager().getFeaturedListObservableFromSection(sectionId);
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_features_found_error);
    }

    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        // Passes the sync result to the base class handler.
        handleSyncCompleted(event);
    }

}
