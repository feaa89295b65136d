/*
 * Shows one featured item as a card with a title, an image loaded asynchronously, and a status
 * badge and overlay mask chosen from the item's status. setItem fills the text and badge at once,
 * then posts the image load to the image view. The load reports back through the shared target. On
 * load start it shows the given drawable and starts the loading animation; on success or failure
 * it clears that animation before showing the result. Subclasses can change the layout through
 * getLayout and the view lookup through injectViews.
 */
package br.com.draroren.banca.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;
import br.com.draroren.banca.R;
import br.com.draroren.banca.utils.BancahB2cTarget;
import br.com.draroren.banca.utils.ImageLoader;

public class CardItemView extends FeaturedBaseItemView {

    protected ImageView mImage;
    protected TextView mName;
    protected ImageView mStatus;
    protected ImageView mMask;

    /**
     * One target per card is reused by every setItem call, so all image callbacks for a recycled
     * card land on this same mImage.
     */
    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            // The animation started in onLoadStart keeps running on the view until cleared, so it
            // must be stopped before the final image is shown.
            mImage.clearAnimation();
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            mImage.setImageDrawable(drawable);
            Animation rotateAnim = AnimationUtils.loadAnimation(CardItemView.this.getContext(), R.anim.loading_placeholder);
            mImage.startAnimation(rotateAnim);
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            mImage.clearAnimation();
            mImage.setImageDrawable(drawable);
        }
    };

    public CardItemView(Context context) {
        super(context);

        init();
    }

    private void init() {
        // getLayout and injectViews run from the constructor, so a subclass override runs before
        // that subclass's own field initializers.
        View mRoot = inflate(getContext(), getLayout(), this);
        injectViews(mRoot);
    }

    protected void injectViews(View mRoot) {
        mImage = mRoot.findViewById(R.id.image);
        mName = mRoot.findViewById(R.id.name);
        mStatus = mRoot.findViewById(R.id.status);
        mMask = mRoot.findViewById(R.id.mask);
    }

    @Override
    public void setItem(FeaturedItem item) {
        mName.setText(item.getTitle());

        // full: no mask or tag; trial or upgrade: premium tag; otherwise: locked icon
        if (item.getStatus().equals(FEATURED_STATUS.FULL)) {
            // Every branch sets both the mask and the badge visibility, because a recycled card
            // still carries the previous item's state.
            mMask.setVisibility(GONE);
            mStatus.setVisibility(GONE);
        } else if (item.getStatus().equals(FEATURED_STATUS.TRIAL)) {
            mStatus.setVisibility(VISIBLE);
            mStatus.setImageResource(R.drawable.tag_premium);
            mMask.setVisibility(VISIBLE);
        } else if (item.getStatus().equals(FEATURED_STATUS.UPGRADE)) {
            mStatus.setVisibility(VISIBLE);
            mStatus.setImageResource(R.drawable.tag_premium);
            mMask.setVisibility(VISIBLE);
        } else {
            mStatus.setVisibility(VISIBLE);
            mStatus.setImageResource(R.drawable.icone_bloqueado);
            mMask.setVisibility(VISIBLE);
        }


        // Posting to mImage runs the load on a later pass of the UI thread rather than during
        // binding. The loading and no-image drawables plus the shared target go to ImageLoader.
        mImage.post(() -> ImageLoader.loadImageAsync(
                getContext(),
                item.getImageUrl(),
                R.drawable.placeholder_carregando,
                R.drawable.placeholder_sem_imagem,
                target
        ));
    }

    protected int getLayout() {
        return R.layout.layout_card_item;
    }
}
