/*
 * Base screen for shop listings. It sets its layout, runs the parent's onCreate, then looks up the
 * toolbar, title and progress bar. loadFragment paints the toolbar with the navigation colours and
 * wires the back arrow, and subclasses supply the content through getContentFragment. showLoading
 * and hideLoading post to the UI thread, so background work may call them. The screen fades both
 * when it opens and when it closes.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitembase;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.draroren.banca.utils.ProgressBarView;

public abstract class ShopItemBaseListActivity extends AbstractDetailsActivity {
	
	protected ViewGroup root;
	protected Toolbar toolbar;
	protected AppCompatTextView toolbarTitle;
	protected ProgressBarView progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// The layout is set before super.onCreate, so it is already in place for anything the
		// parent's onCreate does with views.
		setContentView(R.layout.activity_shop_list);
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init() {
		injectViews();
	}
	
	@Override
	protected void injectExtras() {
		Bundle args = getIntent().getExtras();
		super.injectExtras();
	}
	
	private void injectViews() {
		root = findViewById(R.id.root);
		toolbar = findViewById(R.id.shop_toolbar);
		toolbarTitle = findViewById(R.id.shop_toolbar_title);
		progressBar = findViewById(R.id.progress_bar);
	}

	@Override
	protected void loadFragment() {
		toolbarTitle.setText("");
		toolbarTitle.setTextColor(navTintColor);
		toolbar.setBackgroundColor(navBgColor);
		
		Drawable image2 = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
		// mutate() gives this drawable its own state, so tinting it does not recolour other uses
		// of the same back-arrow resource.
		image2.mutate().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationIcon(image2);

		// The navigation listener is set after setSupportActionBar, because installing the toolbar
		// as action bar can replace its navigation click handling.
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener((v) -> {
			onBackPressed();
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Each time the menu is prepared, every item icon gets the navigation tint, matching the
		// toolbar title and back arrow.
		for(int i=0; i < menu.size(); i++) {
		    MenuItem item = menu.getItem(i);
		    item.getIcon().setColorFilter(navTintColor, PorterDuff.Mode.SRC_ATOP);
		}
		return true;
	}

	@Override
	protected View getTransitionView() {
		// This screen has no shared-element transition, image or mask, and the enter transition is
		// not postponed.
		return null;
	}

	@Override
	protected ImageView getImageView() {
		return null;
	}

	@Override
	protected ImageView getMaskView() {
		return null;
	}

	@Override
	protected int getPlaceHolder() {
		return R.drawable.placeholder_conteudo;
	}

	@Override
	public boolean isStartPostponedEnterTransition() {
		return false;
	}

	@Override
	public void refreshActivity() {}
	
	@Override
	public abstract Fragment getContentFragment();
	
	protected void showLoading() {
		runOnUiThread(() -> {
			progressBar.showProgressBar();
		});
	}
	
	protected void hideLoading() {
		runOnUiThread(() -> {
			progressBar.hideProgressBar();
		});
	}

	@Override
	public void finish() {
		super.finish();
		// The fade is applied after super.finish so that it also plays when the screen closes.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
