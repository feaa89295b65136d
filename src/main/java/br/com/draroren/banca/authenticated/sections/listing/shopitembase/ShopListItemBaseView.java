/*
 * Grid tile for a featured item. It inflates the content item layout, shows the title, and sets
 * the badge and mask from the item's status. The cover image loads asynchronously through
 * ImageLoader into the target field, which shows an animated placeholder while loading and then
 * the result or an error drawable. targetMask has the same callbacks, aimed at the mask view.
 */
package br.com.draroren.banca.authenticated.sections.listing.shopitembase;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.sections.listing.featured.FeaturedBaseItemView;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ImageLoader;

public class ShopListItemBaseView extends FeaturedBaseItemView {
	
	protected ViewGroup root;
	protected ImageView image;
	protected ImageView mask;
	protected ImageView status;
	protected TextView title;
	protected RelativeLayout mDownloadLayout;
	protected ImageButton buttonMore;
	
	public ShopListItemBaseView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = inflate(getContext(), R.layout.layout_content_item, this);
		injectViews(view);
	}

	private void injectViews(View view) {
		root = view.findViewById(R.id.root);
		image = view.findViewById(R.id.content_item_image);
		mask = view.findViewById(R.id.content_item_mask);
		title = view.findViewById(R.id.content_item_title);
		status = view.findViewById(R.id.content_item_status);
		mDownloadLayout = view.findViewById(R.id.download_layout);
		buttonMore = view.findViewById(R.id.my_books_list_more);
	}
	
	/**
	 * onLoadStart starts the placeholder animation, and both onLoad and onLoadFail clear it before
	 * setting their drawable, so the image stops animating once loading ends either way.
	 */
	BancahB2cTarget target = new BancahB2cTarget() {

		@Override
		protected void onLoad(Drawable image) {
			ShopListItemBaseView.this.image.clearAnimation();
			ShopListItemBaseView.this.image.setImageDrawable(image);
		}

		@Override
		protected void onLoadStart(Drawable placeholder) {
			ShopListItemBaseView.this.image.setImageDrawable(placeholder);
			Animation animation = AnimationUtils.loadAnimation(ShopListItemBaseView.this.getContext(), R.anim.loading_placeholder);
			ShopListItemBaseView.this.image.startAnimation(animation);
		}

		@Override
		protected void onLoadFail(Drawable errorDrawable) {
			ShopListItemBaseView.this.image.clearAnimation();
			ShopListItemBaseView.this.image.setImageDrawable(errorDrawable);
		}
		
	};
	
	BancahB2cTarget targetMask = new BancahB2cTarget() {

		@Override
		protected void onLoad(Drawable image) {
			ShopListItemBaseView.this.mask.clearAnimation();
			ShopListItemBaseView.this.mask.setImageDrawable(image);
		}

		@Override
		protected void onLoadStart(Drawable placeholder) {
			ShopListItemBaseView.this.mask.setImageDrawable(placeholder);
			Animation animation = AnimationUtils.loadAnimation(ShopListItemBaseView.this.getContext(), R.anim.loading_placeholder);
			ShopListItemBaseView.this.mask.startAnimation(animation);
		}

		@Override
		protected void onLoadFail(Drawable errorDrawable) {
			ShopListItemBaseView.this.mask.clearAnimation();
			ShopListItemBaseView.this.mask.setImageDrawable(errorDrawable);
		}
		
	};
	
	@Override
	public void setItem(FeaturedItem item) {
		title.setText(item.getTitle());
		
		// FULL hides the mask and the badge. TRIAL and UPGRADE show the premium tag with the mask.
		// Any other status shows the locked icon with the mask. Each branch sets both views
		// because the adapter reuses tiles, which would otherwise keep the previous item's
		// visibility.
		if (item.getStatus().equals(FEATURED_STATUS.FULL)) {
			mask.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
		} else if (item.getStatus().equals(FEATURED_STATUS.TRIAL)) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.tag_premium);
			mask.setVisibility(View.VISIBLE);
		} else if (item.getStatus().equals(FEATURED_STATUS.UPGRADE)) {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.tag_premium);
			mask.setVisibility(View.VISIBLE);
		} else {
			status.setVisibility(View.VISIBLE);
			status.setImageResource(R.drawable.icone_bloqueado);
			mask.setVisibility(View.VISIBLE);
		}
		
		// The download area and the more button belong to the shared layout, and this tile always
		// hides them.
		mDownloadLayout.setVisibility(View.GONE);
		buttonMore.setVisibility(View.GONE);
		
		// Posting defers the load to a later turn of the UI thread's queue instead of running it
		// inside setItem. The same target is reused, so a recycled tile's new load reports to the
		// same callbacks.
		image.post(() -> {
			ImageLoader.loadImageAsync(getContext(), item.getImageUrl(), R.drawable.placeholder_carregando, R.drawable.placeholder_sem_imagem, target);
		});
	}
}
