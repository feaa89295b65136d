/*
 * Shows one large featured card: an image plus a status badge and mask chosen from the item's
 * access status. setItem sets the badge first, then posts an image load whose results arrive
 * through the target. While the image loads, the placeholder pulses with an animation. The
 * animation is cleared once the image or the failure placeholder arrives.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ImageLoader;

public class BigCardItemView extends FeaturedBaseItemView {

    protected ImageView mImage;
    protected ImageView mStatus;
    protected ImageView mMask;

    public BigCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_big_card_item, this);

        injectViews(view);

    }

    private void injectViews(View view) {

        mImage = (ImageView) view.findViewById(R.id.image);
        mStatus = (ImageView) view.findViewById(R.id.status);
        mMask = (ImageView) view.findViewById(R.id.mask);

    }

    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(Drawable placeHolderDrawable) {
            // Stops the pulse started in onLoadStart before showing the loaded image; without this
            // the image would keep animating.
            mImage.clearAnimation();
            mImage.setImageDrawable(placeHolderDrawable);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            mImage.setImageDrawable(placeHolderDrawable);

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_placeholder);
            mImage.startAnimation(animation);
        }

        @Override
        protected void onLoadFail(Drawable placeHolderDrawable) {
            mImage.clearAnimation();
            mImage.setImageDrawable(placeHolderDrawable);
        }
    };

    @Override
    public void setItem(FeaturedItem item) {
        // FULL hides the badge and the mask; TRIAL and UPGRADE both show the premium tag; any
        // other status shows the lock icon. The mask is shown for every status except FULL.
        if (item.getStatus().equals(FEATURED_STATUS.FULL)) {
            mStatus.setVisibility(View.GONE);
            mMask.setVisibility(View.GONE);
        } else {
            if (item.getStatus().equals(FEATURED_STATUS.TRIAL)) {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setImageResource(R.drawable.tag_premium);
                mMask.setVisibility(View.VISIBLE);
            } else if (item.getStatus().equals(FEATURED_STATUS.UPGRADE)) {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setImageResource(R.drawable.tag_premium);
                mMask.setVisibility(View.VISIBLE);
            } else {
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setImageResource(R.drawable.icone_bloqueado);
                mMask.setVisibility(View.VISIBLE);
            }
        }
        // Posted to the image view's queue; this overload takes no target size, only the loading
        // and no-image placeholders.
        mImage.post(() -> ImageLoader.loadImageAsync(getContext(), item.getImageUrl(),
                R.drawable.placeholder_carregando,
                R.drawable.placeholder_sem_imagem, target));
    }
}
