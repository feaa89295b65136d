/*
 * Base fragment that shows a loaded list inside tabbed pages, with pull-to-refresh and a
 * network-error panel. onCreateView inflates the layout, reads the section id and finds the views;
 * onViewCreated sets the initial visibility and builds the pager adapter. Each onResume runs init,
 * which loads the list the first time and may reload it later. A load hops to a background thread,
 * then back to the UI thread to subscribe to the subclass's fetchContents. A success stores the
 * list in the contents field, which the pages read through a supplier. The fragment listens on the
 * app bus between onStart and onStop, and delayed work runs on a Handler that onDestroy clears.
 */
package br.com.draroren.banca.authenticated.sections;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.draroren.banca.BancaB2cApplication;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.functions.Render;
import br.com.draroren.banca.authenticated.sections.functions.Supplier;
import br.com.draroren.banca.utils.BancaTextView;
import br.com.draroren.banca.utils.TaskExecutor;
import br.com.draroren.banca.utils.UiUtils;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Classe padrão com abas, list e um adapter.
 *
 * @param <T> tipo de argumento como lista.
 *
 * @see Fragment
 */
@SuppressWarnings("unused")
public abstract class AbstractListingFragment<T> extends Fragment {

    /**
     * Section ID.
     */
    public static final String TARGET_SECTION_ID = "sectionId";

    /**
     * Id de seção.
     */
    protected int sectionId;

    /**
     * "View" raiz.
     */
    protected View root;
    
    /**
     * Controle de abas.
     */
    protected TabLayout tabs;

    /**
     * Refresh para atualiar a View após a alteração de informações.
     */
    protected SwipeRefreshLayout refresh;
    /**
     * View que será atualizada ou trocada conforme alteração no "ViewPageAdapter".
     */
    protected ViewPager pages;

    /**
     * Panel with a retry button, shown only for a NetworkErrorException and hidden whenever a new
     * load starts.
     */
    protected RelativeLayout networkError;
    protected Button tryAgain;
    protected ImageView iconConnection;
    protected BancaTextView textConnection;

    /**
     * Set on attach from the host, which must implement OnFragmentShowListener; init waits until
     * this is non-null.
     */
    protected OnFragmentShowListener fragmentListener;

    /**
     * Subclasses may return another layout, but it must still contain every id injectViews looks
     * up, since later methods use those views without null checks.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.fragment_list_with_tabs;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Extras are read before the views are found, and both finish before onViewCreated runs
        // initialize and loadTabs.
        View view = inflater.inflate(getLayout(), container, false);
        injectExtras();
        injectViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize must run before loadTabs, because it sets the starting visibility of the
        // views the adapter later fills.
        initialize();
        loadTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume, so returning to the fragment can trigger a reload through
        // refreshUI.
        init();
    }

    /**
     * Injetar "Extras".
     */
    protected void injectExtras() {
        Bundle args = getArguments();
        // When the argument is missing, sectionId keeps its default of 0.
        if (args != null && args.containsKey(TARGET_SECTION_ID)) {
            sectionId = args.getInt(TARGET_SECTION_ID);
        }
    }

    /**
     * Injetar "Views".
     *
     * @param view Tela com as views.
     */
    protected void injectViews(View view) {
        root = view.findViewById(R.id.root);
        tabs = view.findViewById(R.id.tabs);
        refresh = view.findViewById(R.id.refresh);
        pages = view.findViewById(R.id.pages);
        networkError = view.findViewById(R.id.network_error);
        tryAgain = view.findViewById(R.id.try_again);
        iconConnection = view.findViewById(R.id.icon_connection);
        textConnection = view.findViewById(R.id.text_connection);
    }

    /**
     * Both onAttach overloads make the same cast, so the listener is set whichever one the
     * framework calls. A host that does not implement OnFragmentShowListener fails here with a
     * ClassCastException naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentListener = (OnFragmentShowListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentShowListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            fragmentListener = (OnFragmentShowListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentShowListener");
        }
    }

    /**
     * Inicilizar componetnes.
     */
    public void initialize() {
        // Without pull-to-refresh the content starts hidden and appears only when a result
        // arrives. With pull-to-refresh, loadList does the hiding at each load instead.
        if (!shouldPullToRefresh()) {
            tabs.setVisibility(View.GONE);
            pages.setVisibility(View.GONE);
            networkError.setVisibility(View.GONE);
        }

        // Margins apply only when the pager's params support them. For example, an override of
        // getLayoutMargin returning 16 sets both side margins to 16 pixels; the default of 0
        // leaves them flush.
        ViewGroup.LayoutParams layoutParams = pages.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = getLayoutMargin();
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = getLayoutMargin();
        }
    }

    /** Margem de layout. */
    @SuppressWarnings("SameReturnValue")
    protected int getLayoutMargin() {
        return 0;
    }

    /**
     * Inicilizar e tratar o "try_again".
     */
    protected void init() {

        // If the fragment is detached, nothing is set up.
        if (getActivity() == null) {
            return;
        }

        // Retries every 100 ms until onAttach has supplied the listener.
        if (fragmentListener == null) {
            getHandler().postDelayed(this::init, 100);
            return;
        }

        // Retry hides the error panel and starts a full load again.
        tryAgain.setOnClickListener(v -> {
            networkError.setVisibility(View.GONE);
            loadList();
        });

        refreshUI();
    }

    /**
     * Set to true by the first success or error callback. Until then, every refreshUI performs the
     * first-load path, including tab styling.
     */
    private boolean hasCalled = false;

    private void refreshUI() {

        refresh.setEnabled(shouldPullToRefresh());

        // On the first pass the list always loads. Later passes reload only if no refresh is
        // already running and shouldReloadOnResume allows it, so loads do not overlap.
        if (!hasCalled) {
            setupTextStyleInTabs();
            loadList();
        } else if (hasCalled && refresh != null && !refresh.isRefreshing()) {
            if (shouldReloadOnResume()) {
                loadList();
            }
        }
    }

    /**
     * Subclasses return false to keep the current list across resumes.
     */
    protected boolean shouldReloadOnResume() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so bus events such as SyncEvent reach
        // onSyncCompleted only while the fragment is started.
        BancaB2cApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BancaB2cApplication.getInstance().getBus().unregister(this);
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the fragment.
     */
    protected Handler handler = new Handler();

    protected void loadTabs() {
        // loadTabs runs once per view, from onViewCreated.
        setupRefresher();
        setupEmptyView();

        // The adapter gets a supplier that reads the contents field and a render that calls
        // showContents. Pages therefore read data lazily, and loadContents must come after
        // contents is assigned.
        pagesAdapter = new FilteredContentListingPagerAdapter<>(
                getListingFragmentManager(),
                filters(),
                getContentsSupplier(),
                getContentsRender(),
                emptyImageResource(),
                emptyMessage()
        );

        pages.setAdapter(pagesAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages.
        tabs.setupWithViewPager(pages);
    }

    protected int connectionErrorImageResource() {
        return R.drawable.placeholder_sem_conexao;
    }

    protected int emptyImageResource() {
        return R.drawable.placeholder_conteudo;
    }

    private void setupEmptyView() {
        // The error panel's icon and text are set once here from the overridable hooks.
        iconConnection.setImageResource(connectionErrorImageResource());
        textConnection.setText(connectionErrorMessage());
    }

    private void setupRefresher() {
        // A swipe calls loadList directly, bypassing the resume logic.
        refresh.setOnRefreshListener(this::loadList);
    }

    private void setupTextStyleInTabs() {
        // Tabs stay hidden until a result arrives and shouldShowTabs allows them. Unselected
        // labels are black and the selected one uses the flavor's primary color.
        tabs.setVisibility(View.GONE);
        tabs.setTabTextColors(
                Color.BLACK,
                ContextInfo.getInstance().getFlavorManager().getPrimaryColor());
    }

    private FilteredContentListingPagerAdapter<T> pagesAdapter;

    protected void loadList() {
        // The subclass hook runs before any view change.
        beforeLoad();

        // With pull-to-refresh, old content is hidden and the spinner shown. setRefreshing is
        // posted to the handler, so it runs on a later pass of the message loop.
        if (shouldPullToRefresh()) {
            tabs.setVisibility(View.GONE);
            pages.setVisibility(View.GONE);
            networkError.setVisibility(View.GONE);
            getHandler().post(() -> refresh.setRefreshing(true));
        }

        renderList();
    }

    /**
     * Implementação para pré-carregamento (beforeLoad)
     */
    protected void beforeLoad() {
        // Classes especificas devera implementar o método conforme a necessidade.
    }

    @SuppressWarnings("WeakerAccess")
    public void renderList() {
        // Loads without hiding the current content.
        renderList(false);
    }

    /**
     * Método para renderizar a lista.
     *
     * @param hideReload Ocultar conteúdo entre as alterações de contexto.
     */
    @SuppressWarnings("WeakerAccess")
    public void renderList(boolean hideReload) {
        // hideReload lets callers force the same hiding loadList does, whatever
        // shouldPullToRefresh returns.
        if (hideReload) {
            tabs.setVisibility(View.GONE);
            pages.setVisibility(View.GONE);
            networkError.setVisibility(View.GONE);
            getHandler().post(() -> refresh.setRefreshing(true));
        }

        // fetchAndTreatContents then switches back to the UI thread to subscribe.
        TaskExecutor.runInBackground(this::fetchAndTreatContents);
    }

    /**
     * Subclass implementations receive bus events; handleSyncCompleted is available for a delayed
     * reload after a successful sync.
     */
    @Subscribe
    protected abstract void onSyncCompleted(SyncEvent event);

    protected void fetchAndTreatContents() {
        if (getActivity() == null) {
            return;
        }
        // Each call makes a new subscription, routing results to onSubscribe and failures to
        // onError.
        getActivity().runOnUiThread(() ->
                fetchContents().subscribe(
                        onSubscribe(),
                        onError()
                )
        );
    }

    /**
     * The last loaded list, shared with the pages through getContentsSupplier. It is null until
     * the first success and an empty list after a non-network error.
     */
    private List<T> contents;

    /**
     * The null check covers the case where onDestroy has already cleared refresh before this
     * posted task runs.
     */
    protected void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        });
    }

    private Action1<List<T>> onSubscribe() {
        return contents -> {

            // Results that arrive after the fragment is detached or its activity is finishing are
            // dropped.
            if (getActivity() == null) {
                return;
            }

            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }

            // A null list counts as a failure: a toast is shown and hasCalled stays false, so the
            // next resume takes the first-load path again.
            if (contents == null) {
                hideLoading();
                Toast.makeText(getActivity(), connectionErrorMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            hasCalled = true;

            hideLoading();
            this.contents = contents;

            if (shouldShowTabs()) {
                tabs.setVisibility(View.VISIBLE);
            }

            pages.setVisibility(View.VISIBLE);
            // loadContents makes the pages pull the new list through the supplier.
            pagesAdapter.loadContents();
        };
    }

    private void showNetworkError() {
        // The retry button is styled with the primary color and a darker shade of it.
        UiUtils.setCustomButtonShape(
                tryAgain,
                ContextInfo.getInstance().getFlavorManager().getPrimaryColor(),
                AppUtils.getDarkenColor(
                        ContextInfo.getInstance().getFlavorManager().getPrimaryColor()),
                0);

        networkError.setVisibility(View.VISIBLE);
        tabs.setVisibility(View.GONE);
        pages.setVisibility(View.GONE);
    }

    private Action1<Throwable> onError() {
        return ex -> {
            if (!isAdded() || getActivity().isFinishing()) {
                return;
            }

            hasCalled = true;
            hideLoading();
            if (ex == null) {
                Toast.makeText(getActivity(), connectionErrorMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            // A NetworkErrorException shows the retry panel. Any other error falls through and
            // shows the pages with an empty list.
            if (ex instanceof NetworkErrorException) {
                showNetworkError();
                return;
            }

            // Assigning a new list, not clearing the old one, works because the supplier reads
            // this field each time it is called.
            contents = new ArrayList<>();

            if (shouldShowTabs()) {
                tabs.setVisibility(View.VISIBLE);
            }

            pages.setVisibility(View.VISIBLE);
            pagesAdapter.loadContents();
        };
    }

    protected abstract boolean shouldShowTabs();

    /**
     * Waits 1000 ms, then, if the fragment is still added and the sync succeeded, runs refreshUI.
     * That only reloads on the first load, or when reloading is allowed and no refresh is running.
     */
    protected void handleSyncCompleted(final SyncEvent event) {
        if (getActivity() != null) {
            getHandler().postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }
                if (event.isOk()) {
                    refreshUI();
                }
            }, 1000);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Uses the child manager because the pages are fragments nested inside this one.
     */
    public FragmentManager getListingFragmentManager() {
        return getChildFragmentManager();
    }

    @SuppressWarnings("WeakerAccess")
    public int getSectionId() {
        return sectionId;
    }


    protected abstract Observable<List<T>> fetchContents();

    protected abstract List<FilteredPage<T>> filters();

    /**
     * The lambda reads the field at call time rather than capturing a list, so later reassignments
     * are seen.
     */
    private Supplier<T> getContentsSupplier() {
        return () -> contents;
    }

    private Render<T> getContentsRender() {
        return this::showContents;
    }

    protected String connectionErrorMessage() {
        return getString(R.string.error_no_internet);
    }

    /**
     * Carrega a lista de conteúdos na tela.
     *
     * @param contents     Lista de conteúdos.
     * @param recyclerView View da Recycler.
     */
    protected abstract void showContents(List<T> contents, RecyclerView recyclerView);

    protected String emptyMessage() {
        return getString(R.string.default_empty_error);
    }

    protected abstract boolean shouldPullToRefresh();

    /**
     * Definir volta do usuário na tela.
     *
     * @return se deve recarregar quando visível ao usuário.
     */
    @SuppressWarnings("SameReturnValue")
    protected boolean shouldReloadOnUserVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending init retries, delayed sync refreshes and posted spinner updates, then
        // drops the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        root = null;
        tabs = null;
        refresh = null;
        pages = null;
        networkError = null;
        tryAgain = null;
        iconConnection = null;
        textConnection = null;

        // Calls onDestroy on every page the adapter returns before the adapter is released.
        if (pagesAdapter != null) {
            for (int i = 0; i < pagesAdapter.getCount(); i++) {
                pagesAdapter.getItem(i).onDestroy();
            }
        }

        pagesAdapter = null;

        if (contents != null) {
            contents.clear();
            contents = null;
        }

        fragmentListener = null;
    }
}
