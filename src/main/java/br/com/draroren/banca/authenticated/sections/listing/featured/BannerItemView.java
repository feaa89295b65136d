/*
 * Shows one carousel banner as an image with a selection overlay. setItem waits until the image
 * view's message queue runs, then asks the image loader for a picture sized to the view, with
 * loading and no-image placeholders. The loader reports back through the target, which shows each
 * drawable it gets. On success the target also reapplies the drawable through Glide with
 * center-crop and rounded corners. setSelected toggles the overlay and is driven by the banner
 * row's touch handling.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BannerItemView extends FeaturedBaseItemView {

    protected ImageView image;
    protected View mViewSelected;

    public BannerItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_banner_item, this);

        injectViews(view);

    }

    private void injectViews(View view) {

        image = (ImageView) view.findViewById(R.id.image);
        mViewSelected = (View) view.findViewById(R.id.banner_item_view_selected);
    }


    @Override
    public void setSelected(boolean selected) {
        if (selected) mViewSelected.setVisibility(VISIBLE);
        else mViewSelected.setVisibility(GONE);
    }

    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);

            RequestOptions requestOptions = new RequestOptions();
            // Crops to fill the view first, then rounds the corners with a 20-pixel radius, so the
            // rounded corners are those of the cropped image.
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));

            Glide.with(image.getContext())
                    .load(placeHolderDrawable)
                    .apply(requestOptions)
                    .into(image);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
        }

        @Override
        protected void onLoadFail(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
        }
    };

    @Override
    public void setItem(FeaturedItem item) {
        // Posting defers the call until the view's queue runs, by which time the view has usually
        // been laid out, so getWidth and getHeight give its real size rather than 0.
        image.post(() -> {
            ImageLoader.loadImageAsync(getContext(), item.getImageUrl(), image.getWidth(), image.getHeight(),
                    R.drawable.placeholder_loading_slider,
                    R.drawable.placeholder_sem_imagem_slider, target);
        });
    }

}
