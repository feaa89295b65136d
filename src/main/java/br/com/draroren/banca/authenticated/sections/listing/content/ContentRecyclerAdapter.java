/*
 * Binds one ContentItemView per task in a grid and handles item clicks and multi-select removal. A
 * normal click opens the task or queues its download, depending on the first content's disk size.
 * A long click, or any click while items are selected, toggles the task id in editItemsList. The
 * first selection starts a support action mode titled with the selection count, and the last
 * deselection ends it. The remove action hands the selected ids to the download and sync managers,
 * and removingItemsList shows progress bars on those items until the removal call succeeds or
 * fails.
 */
package br.com.draroren.banca.authenticated.sections.listing.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.BaseListItemView;
import br.com.draroren.banca.authenticated.sections.listing.OnEditModeListener;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.ContentUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ContentRecyclerAdapter extends RecyclerView.Adapter<ContentRecyclerAdapter.ContentsViewHolder> implements OnEditModeListener {
    private final Fragment fragment;
    /**
     * Normal-mode clicks within 500 ms of the last accepted one are ignored.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    /**
     * Shared by all items, so the double-click guard also blocks a quick second tap on a different
     * item.
     */
    private long lastClickTime = 0;
    /**
     * Item order is a copy of the map's keys taken at construction, and position n binds
     * contents.get(n).
     */
    private final List<ContentTask> contents;
    /**
     * This is the same map instance the caller passed in, and refresh clears and refills it in
     * place.
     */
    private final Map<ContentTask, List<Content>> contentPrerequisitesMap;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    /**
     * Task ids currently selected. While it is nonempty, every bound item is put in edit mode.
     */
    private final List<Integer> editItemsList;
    private List<Integer> toRemoveItemsList;
    /**
     * Ids whose removal is in flight. Bound items in this list show a progress bar, and the size
     * picks the singular or plural result message.
     */
    private List<Integer> removingItemsList;
    /**
     * Null whenever no selection is active; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    private ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // The menu is cleared before the delete menu is inflated.
            menu.clear();

            MenuInflater inflater = new MenuInflater(fragment.getContext());
            inflater.inflate(R.menu.menu_delete, menu);

            //Tint Menu Items
            int count = menu.size();
            // Every menu icon is tinted with the navigation tint color.
            for (int i = 0; i < count; i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.getIcon().setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor(), PorterDuff.Mode.SRC_ATOP);
            }

            actionMode = mode;
            actionMode.setTitle("(" + editItemsList.size() + ")");
            // Reflection reads StandaloneActionMode's private mContextView to recolor the bar
            // background and title. Any failure, including a mode that is not a
            // StandaloneActionMode, is swallowed and leaves the default styling.
            try {
                StandaloneActionMode standaloneActionMode = (StandaloneActionMode) actionMode;
                Field field = StandaloneActionMode.class.getDeclaredField("mContextView");
                field.setAccessible(true);
                ViewGroup contextView = (ViewGroup) field.get(standaloneActionMode);
                contextView.setBackground(new ColorDrawable(ContextInfo.getInstance().getFlavorManager().getNavBgColor()));
                AppCompatTextView title = (AppCompatTextView) ((LinearLayout) contextView.getChildAt(0)).getChildAt(0);
                title.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor());
            } catch (Throwable ignored) {
            }

            // After 250 ms, the close button is looked up by the framework id and then by the app
            // compat id, and it is tinted only if it is an ImageView.
            new Handler().postDelayed(() -> {
                int id = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
                View closeButton = fragment.getActivity().findViewById(id);
                if (closeButton == null)
                    closeButton = fragment.getActivity().findViewById(R.id.action_mode_close_button);
                if (closeButton != null && closeButton instanceof ImageView) {
                    ((ImageView) closeButton).setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor());
                }
            }, 250);

            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.remove_menu) {
                // Both lists are snapshots of the selection because actionMode.finish() below runs
                // onDestroyActionMode, which clears editItemsList. The rebind it triggers then
                // shows progress bars for the ids in removingItemsList.
                toRemoveItemsList = new ArrayList<>(editItemsList);
                removingItemsList = new ArrayList<>(editItemsList);
                if (AppUtils.isNetworkConnected(fragment.getContext())) {
                    List<ContentTask> contentTasks = new ArrayList<>();
                    // Each selected id is resolved to its ContentTask so the downloads can be
                    // removed before the sync manager's remove call.
                    for (int id : toRemoveItemsList) {
                        contentTasks.add((ContentTask) ContextInfo.getInstance().getContentManager().getContentByTaskId(id));
                    }

                    ContextInfo.getInstance().getDownloadManager().removeItem(contentTasks);
                    ((SyncModel) ContextInfo.getInstance().getSyncManager()).removeContent(toRemoveItemsList)
                            .subscribe(onSubscribeRemoveContent(), onError());
                } else {
                    // When offline, nothing is removed: the lists are reset and the items rebound
                    // so no progress bar appears.
                    Toast.makeText(fragment.getContext(), R.string.error_no_internet, Toast.LENGTH_SHORT).show();
                    toRemoveItemsList = new ArrayList<>();
                    removingItemsList = new ArrayList<>();
                    notifyDataSetChanged();
                }

                // The action mode ends in both branches once Remove is pressed.
                actionMode.finish();
            }
            return false;
        }

        // On failure, a toast appears only while the activity is alive and not finishing, with the
        // plural message for more than one id. The lists are then reset and all items rebound to
        // hide the progress bars.
        private Action1<Throwable> onError() {
            return throwable -> {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                    Toast.makeText(fragment.getContext(), removingItemsList.size() > 1 ? R.string.default_remove_multiple_error : R.string.default_remove_error,
                            Toast.LENGTH_SHORT).show();
                toRemoveItemsList = new ArrayList<>();
                removingItemsList = new ArrayList<>();
                notifyDataSetChanged();
            };
        }

        // Success mirrors onError: the success toast is chosen by removingItemsList size, then the
        // lists are reset and all items rebound.
        private Action1<Boolean> onSubscribeRemoveContent() {
            return response -> {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                    Toast.makeText(fragment.getContext(), removingItemsList.size() > 1 ? R.string.default_remove_multiple_success : R.string.default_remove_success,
                            Toast.LENGTH_SHORT).show();
                toRemoveItemsList = new ArrayList<>();
                removingItemsList = new ArrayList<>();
                notifyDataSetChanged();
            };
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and rebinding takes every item out of edit mode.
            editItemsList.clear();
            notifyDataSetChanged();
            actionMode = null;
        }
    };

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public ContentRecyclerAdapter(Fragment fragment, Map<ContentTask, List<Content>> contents, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.fragment = fragment;
        this.contents = new ArrayList<>(contents.keySet());
        this.contentPrerequisitesMap = contents;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.editItemsList = new ArrayList<>();
        this.toRemoveItemsList = new ArrayList<>();
        this.removingItemsList = new ArrayList<>();
        // Stable ids come from getItemId, which returns task getId(); ContentListFragment relies
        // on them when it calls findViewHolderForItemId.
        setHasStableIds(true);
    }

    @Override
    public ContentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = new ContentItemView(fragment.getContext());
        return new ContentsViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ContentsViewHolder holder, int position) {
        // The prerequisite list passed here may be null when the task has none.
        holder.bind(contents.get(position), contentPrerequisitesMap.get(contents.get(position)));
    }

    /**
     * Attaching a view lets it refresh its download state without a new event.
     */
    @Override
    public void onViewAttachedToWindow(ContentsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((ContentItemView) holder.itemView).handleDownloadInfo();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public long getItemId(int position) {
        return contents.get(position).getId();
    }

    class ContentsViewHolder extends RecyclerView.ViewHolder {
        public ContentsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Edit mode is on for every item whenever at least one id is selected, and selection is
         * keyed by getTaskId() rather than getId().
         */
        public void bind(final ContentTask contentTask, final List<Content> contents) {
            ((BaseListItemView) itemView).setPrimaryColor(primaryColor);
            ((BaseListItemView) itemView).setSecondaryColor(secondaryColor);
            ((BaseListItemView) itemView).setTertiaryColor(tertiaryColor);
            ((BaseListItemView) itemView).setOnEditMode((editItemsList.size() > 0));
            ((BaseListItemView) itemView).setContent(contentTask, null, contents);
            ((BaseListItemView) itemView).setEditModeListener(ContentRecyclerAdapter.this);

            if (itemView instanceof ContentItemView) {
                // Items whose task id is being removed show a progress bar, and all others hide
                // it.
                if (removingItemsList.contains(contentTask.getTaskId()))
                    ((ContentItemView) itemView).showProgressBar();
                else
                    ((ContentItemView) itemView).hideProgressBar();
            }

            itemView.setOnClickListener(view -> {
                // In edit mode, a click toggles the item's activated state and its selection
                // instead of opening it.
                if (((BaseListItemView) itemView).isOnEditMode()) {
                    itemView.setActivated(!itemView.isActivated());
                    onEnterEditMode(contentTask.getTaskId());
                } else {
                    if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // Edit mode is checked again on the background thread, since a selection may
                    // have started since the click.
                    BackgroundExecutor.execute(() -> {
                        if (!((BaseListItemView) itemView).isOnEditMode()) {
                            // The task opens when it is null, has no content, or its first content
                            // has a nonzero disk size. A first content with disk size 0 takes the
                            // download path instead. Failures to start the activity are ignored.
                            if (contentTask == null || contentTask.getContentList() == null || contentTask.getContentList().isEmpty() || ((Content) contentTask.getContentList().get(0)).getDiskSize() != 0) {
                                UiThreadExecutor.runTask("", () -> {
                                    try {
                                        startActivity(fragment.getContext(), null, null,
                                                ContentUtils.getIntent(fragment.getContext(), null, contentTask, null, null));
                                    } catch (Exception e) {

                                    }
                                }, 0l);
                            } else {
                                // Offline taps show a long toast. An already active download shows
                                // a toast, and any other task is queued with the download manager.
                                if (AppUtils.isNetworkConnected(fragment.getContext())) {
                                    if (ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(contentTask)) {
                                        UiThreadExecutor.runTask("", () ->
                                                Toast.makeText(fragment.getContext(), R.string.item_download_already_progress, Toast.LENGTH_SHORT).show(), 0l);
                                    } else {
                                        ContextInfo.getInstance().getDownloadManager().addItem(contentTask);
                                    }
                                } else {
                                    UiThreadExecutor.runTask("", () ->
                                            Toast.makeText(fragment.getContext(), R.string.error_no_internet, Toast.LENGTH_LONG).show(), 0l);
                                }
                            }
                        }
                    });
                }
            });

            // Returning true consumes the long click, so the normal click handler does not also
            // run.
            itemView.setOnLongClickListener(view -> {
                itemView.setActivated(!itemView.isActivated());
                onEnterEditMode(contentTask.getTaskId());
                return true;
            });
        }
    }

    /**
     * Replaces the data in place and rebinds every item, and it keeps the same key order as the
     * new map.
     */
    public void refresh(final Map<ContentTask, List<Content>> taskListMap) {
        contentPrerequisitesMap.clear();
        contentPrerequisitesMap.putAll(taskListMap);
        contents.clear();
        contents.addAll(new ArrayList<>(taskListMap.keySet()));
        notifyDataSetChanged();
    }

    /**
     * Tapping an unselected id adds it and tapping a selected id removes it. Adding the first id
     * starts the action mode and rebinds every item into edit mode. For example, selecting 5 and
     * then 8 sets the title to "(2)", tapping 8 again sets it to "(1)", and tapping 5 finishes the
     * mode, which clears and rebinds.
     */
    @Override
    public void onEnterEditMode(int id) {
        if (!editItemsList.contains(id)) {
            editItemsList.add(id);
            if (editItemsList.size() == 1) {
                ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(actionModeCallbacks);
                notifyDataSetChanged();
            } else {
                actionMode.setTitle("(" + editItemsList.size() + ")");
            }
        } else {
            // The Object cast calls List.remove(Object) instead of remove(int index), which would
            // treat the id as a position.
            editItemsList.remove((Object) id);
            if (editItemsList.size() == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle("(" + editItemsList.size() + ")");
            }
        }
    }

    /**
     * Basic options are used unless the API is at least Lollipop and both views are given, in
     * which case a shared-element transition is tried and falls back to basic on any error. The
     * call in bind passes null views, so it uses basic options. A null intent returns without
     * starting anything.
     */
    private void startActivity(Context context, View imageView, View textView, Intent intent) {

        ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && imageView != null && textView != null) {
            try {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        new Pair<>(imageView, imageView.getTransitionName()),
                        new Pair<>(textView, textView.getTransitionName()),
                        new Pair<>(((Activity) context).findViewById(R.id.toolbar_title), ((Activity) context).findViewById(R.id.toolbar_title).getTransitionName()));
            } catch (Exception e) {
                options = ActivityOptionsCompat.makeBasic();
            }
        }

        if (intent == null)
            return;

        context.startActivity(intent, options.toBundle());
    }
}
