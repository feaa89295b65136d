/*
 * Base list fragment for shop items. It shows the parent's list as a three-column grid in which
 * header rows fill a whole row. Subclasses turn the FeaturedItem data into a mixed list through
 * getFeaturedItemHandled. showContents builds the adapter on its first call and refreshes it after
 * that. Pull-to-refresh and reload on resume are off, so the only automatic rebuild is in
 * onResume, when the user's access plan type differs from the one recorded at creation or at the
 * last pause.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitembase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.authenticated.sections.AbstractListingFragment;
import br.com.draroren.banca.authenticated.sections.FilteredPage;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.ArrayList;
import java.util.List;

public abstract class ShopItemBaseListFragment extends AbstractListingFragment<FeaturedItem> {
	
	/**
	 * The user access type at the time of the last onPause.<br>
	 * If this data is different from the current user's type,
	 * something happened to him. <br>
	 * So, refresh is needed. 
	 */
	private ACCESS_TYPE lastUserAccessType;
	
	//ON INIT
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recording the type here means the first onResume, which follows onCreate, finds no
		// change and does not render the list a second time.
		lastUserAccessType = ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Enum constants are singletons, so comparing them by identity is enough to detect a plan
		// change.
		if (lastUserAccessType != ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType()) {
			renderList(true);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		lastUserAccessType = ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlan().getType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		injectExtras();
		
		// The refresh colours come from the hosting activity, which must be a BaseActivity or this
		// cast throws.
		refresh.setColorSchemeColors(
				((BaseActivity) getActivity()).getPrimaryColor(),
				((BaseActivity) getActivity()).getSecondaryColor(),
				((BaseActivity) getActivity()).getTertiaryColor()
		);
		
		return view;
	}
	
	@Override
	protected void injectExtras() {
		Bundle args = getArguments();
		super.injectExtras();
	}

	//BUSINESS
	
	@Override
	protected List<FilteredPage<FeaturedItem>> filters() {
		List<FilteredPage<FeaturedItem>> filters = new ArrayList<>();
		
		// The only filter accepts every item, and tabs are hidden, so the whole list is shown
		// unfiltered.
		filters.add(new FilteredPage<>("Todos", "", (item -> true)));
		
		return filters;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void showContents(List<FeaturedItem> data, RecyclerView recyclerView) {
		// The adapter is created only on the first call; later calls keep it and hand it the new
		// list through refresh. In the span lookup, view type 1 (headers) spans all 3 columns and
		// type 0 spans 1. For example, a header followed by four items gives a header row, then a
		// row of three tiles, then one tile alone.
		if (recyclerView.getAdapter() == null) {
			GridLayoutManager layoutManager = new GridLayoutManager(fragmentListener.getActivity(), 3);
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			    @Override
			    public int getSpanSize(int position) {
			        switch(recyclerView.getAdapter().getItemViewType(position)){
			            case 1:
			                return 3;
			            default:
			                return 1;
			        }
			    }
			});
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(new ShopItemBaseListRecyclerAdapter<>(
					fragmentListener.getActivity(),
					getFeaturedItemHandled(data),
					((BaseActivity) getActivity()).getPrimaryColor(),
					((BaseActivity) getActivity()).getSecondaryColor(),
					((BaseActivity) getActivity()).getTertiaryColor()
			));
		} else {
			((ShopItemBaseListRecyclerAdapter) recyclerView.getAdapter()).refresh(getFeaturedItemHandled(data));
		}
		
		// Once content is shown, the refresh control is disabled and its spinner is stopped.
		refresh.setEnabled(false);
		refresh.setRefreshing(false);
	}

	@Override
	protected String emptyMessage() {
		return getString(R.string.default_search_empty);
	}
	
	@Override
	protected int getLayoutMargin() {
		return (int) getResources().getDimension(R.dimen.layout_with_grid_margin);
	}
	
	/**
	 * Must return FeaturedItem objects for tiles and String objects for headers, because the
	 * adapter picks the view type by instanceof FeaturedItem and casts everything else to String.
	 */
	protected abstract List<Object> getFeaturedItemHandled(List<FeaturedItem> data);

	@Override
	protected boolean shouldPullToRefresh() {
		return false;
	}
	
	@Override
	protected boolean shouldReloadOnResume() {
		return false;
	}

	@Override
	protected boolean shouldShowTabs() {
		return false;
	}

}
