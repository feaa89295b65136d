/*
 * A fragment that shows one filtered view of a shared list of items in a RecyclerView, with an
 * image and a message shown when the filtered result is empty. The empty-state image and message
 * travel in the fragment arguments. The supplier, renderer and filter are set afterwards through
 * the chained save methods and live only in fields. When the view is created, the fragment reads
 * the arguments and binds its views; onViewCreated then fills the empty view and shows the list.
 * Showing the list asks the supplier for items, filters them and hands the result to the renderer,
 * and updateList repeats that step.
 */
package br.com.draroren.banca.authenticated.sections;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.functions.Render;
import br.com.draroren.banca.authenticated.sections.functions.Supplier;
import br.com.draroren.banca.authenticated.sections.listing.featured.SpaceItemDecoration;
import br.com.draroren.banca.utils.BancaTextView;
import br.com.draroren.banca.utils.UiUtils;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class ContentListingWithFilterFragment<T> extends Fragment {

    /**
     * Argument keys written by newInstance and read back in injectExtras.
     */
    public static final String TARGET_EMPTY_IMAGE = "emptyImage";
    public static final String TARGET_EMPTY_MESSAGE = "emptyMessage";
    /**
     * Drawable resource id for the placeholder; stays 0 when the argument is absent.
     */
    protected int emptyImage;

    protected String emptyMessage;
    public RecyclerView list;
    public RelativeLayout empty;
    public ImageView placeholder;
    public BancaTextView emptyText;
    public RelativeLayout root;
    private Supplier<T> contentsSupplier;
    private Render<T> contentsRender;
    private FilteredPage<T> filter;

    /**
     * Makes the spacing decoration, scroll listener and fade-in run once per RecyclerView;
     * injectViews resets it because each new view hierarchy brings a new list.
     */
    private boolean isDecorationInserted = false;

    /**
     * Returns a raw type with no content sources; callers chain saveSupplier, saveRender and
     * saveFilter before the view is shown.
     */
    public static ContentListingWithFilterFragment newInstance (int emptyImage, String emptyMessage){

            ContentListingWithFilterFragment fragment = new ContentListingWithFilterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(TARGET_EMPTY_IMAGE,emptyImage);
            bundle.putString(TARGET_EMPTY_MESSAGE,emptyMessage);
            fragment.setArguments(bundle);
            return fragment;

    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so data must
     * come from the arguments or the save methods.
     */
    public ContentListingWithFilterFragment() {
        //Default
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_content_filtered_list, container, false);

        injectExtras ();
        injectViews (view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    /**
     * Missing keys leave the previous values, which are 0 and null on a fresh instance.
     */
    private void injectExtras (){
        final Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey(TARGET_EMPTY_IMAGE)) {
                emptyImage = bundle.getInt(TARGET_EMPTY_IMAGE);
            }
            if (bundle.containsKey(TARGET_EMPTY_MESSAGE)) {
                emptyMessage = bundle.getString(TARGET_EMPTY_MESSAGE);
            }
        }
    }

    private void injectViews (View view) {
        this.list = view.findViewById(R.id.list);
        this.empty = view.findViewById(R.id.empty);
        this.placeholder = view.findViewById(R.id.placeholder);
        this.emptyText = view.findViewById(R.id.empty_text);
        this.root = view.findViewById(R.id.root);
        this.isDecorationInserted = false;
    }

    public void init() {
        setupEmptyView();
        showList();
    }

    protected void showList() {

        // Returns silently until the view exists and the supplier yields a non-null list; filter
        // is used without a check, so saveFilter must have been called.
        if (list == null || contentsSupplier == null || contentsSupplier.get() == null)
            return;

        // The supplier is called a second time here, so it should return the same data on
        // consecutive calls.
        final List<T> displayedContents =  filter.filter(contentsSupplier.get());

        // Only the empty view is toggled; the list stays visible underneath it.
        empty.setVisibility(displayedContents == null || displayedContents.isEmpty() ? View.VISIBLE : View.GONE);

        if (!isDecorationInserted) {
            // The spacing is the theme's action bar height plus a dimension, for example 56 px +
            // 16 px = 72 px per decoration.
            final TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
            final int space = actionBarHeight + getResources().getDimensionPixelSize(R.dimen.decoration_space_plus);
            list.addItemDecoration(new SpaceItemDecoration(space));
            isDecorationInserted = true;
            this.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Recolors the list's edge glow with the flavor's primary color on every
                    // scroll state change.
                    UiUtils.setEdgeColor(list, ContextInfo.getInstance().getFlavorManager().getPrimaryColor());

                }
            });

            ObjectAnimator.ofFloat(list, View.ALPHA, 0, 1).setDuration(500).start();
        }

        // The renderer receives the filtered list even when it is empty.
        contentsRender.doIt(displayedContents, list);
    }

    protected void setupEmptyView() {
        placeholder.setImageResource(emptyImage);
        // The message and the filter's suffix are joined with a space and parsed as HTML, so tags
        // in either are rendered; without a filter only a trailing space is added.
        emptyText.setText(Html.fromHtml(emptyMessage + " " + (filter != null ? filter.emptySuffix : "")));
    }

    /**
     * Package-private chained setters; each returns this so the pager adapter can configure a
     * fragment in one expression.
     */
    ContentListingWithFilterFragment<T> saveSupplier(final Supplier<T> contentsSupplier) {
        this.contentsSupplier = contentsSupplier;
        return this;
    }

    ContentListingWithFilterFragment<T> saveRender(final Render<T> contentsRender) {
        this.contentsRender = contentsRender;
        return this;
    }

    ContentListingWithFilterFragment<T> saveFilter(final FilteredPage<T> filter) {
        this.filter = filter;
        return this;
    }

    public void updateList() {
        showList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops references to views and callbacks; any later showList call returns early because
        // list is null.
        emptyMessage = null;
        root = null;
        list = null;
        empty = null;
        placeholder = null;
        emptyText = null;
        contentsSupplier = null;
        contentsRender = null;
        filter = null;
    }

}
