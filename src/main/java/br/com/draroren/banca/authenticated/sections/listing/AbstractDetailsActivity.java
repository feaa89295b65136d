/*
 * A base for details screens that open with a shared-element transition. It reads a transition
 * name and a featured item from the intent, postpones the enter transition, and lets the target
 * start it once an image loads or fails. Starting the transition registers a listener that swaps
 * in the content fragment when the transition ends, with a 500 ms delayed call as a fallback. Two
 * flags make the start and the swap each run at most once, whichever path fires first.
 * initCompleted names the transition views just before the next draw and then calls loadFragment.
 */
package br.com.draroren.banca.authenticated.sections.listing;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.baseui.BaseActivity;
import br.com.draroren.banca.utils.BancahB2cTarget;

import com.draroren.content.base.interfaces.OnFragmentShowListener;

/**
 * Base class for all details Activities.
 */
public abstract class AbstractDetailsActivity extends BaseActivity implements OnFragmentShowListener {

    public static final String TARGET_TRANSITION_NAME = "transitionName";
    public static final String TARGET_FEATURED_ITEM="featuredItem";

    protected Fragment mFragment = null;

    protected FeaturedItem item;
    protected String transitionName;
    /**
     * Set on the first supportStartPostponedEnterTransition call so later calls from load, failure
     * or subclasses are ignored.
     */
    private boolean isAnimationStarted;
    /**
     * Set on the first changeFragment call; the transition end and the delayed fallback both call
     * it.
     */
    private boolean isFragmentChanged;

    /**
     * Image loading callback exposed through getTarget; success puts the drawable into
     * getImageView before starting the transition, and failure starts it without an image.
     */
    BancahB2cTarget target = new BancahB2cTarget() {
        @Override
        protected void onLoad(final Drawable drawable) {
            getImageView().setImageDrawable(drawable);
            supportStartPostponedEnterTransition();
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {

        }

        @Override
        protected void onLoadFail(final Drawable errorDrawable) {
            supportStartPostponedEnterTransition();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so transitionName and item are already set when
        // the base activity's setup runs.
        injectExtras();
        super.onCreate(savedInstanceState);

        // Defaults to true; a subclass returning false skips postponing and swaps the fragment
        // immediately.
        if (isStartPostponedEnterTransition()) {
            supportPostponeEnterTransition();

            // also try 500ms later; changeFragment only runs once.
            getHandler().postDelayed(() -> AbstractDetailsActivity.this.changeFragment(), 500);
        } else {
            changeFragment();
        }

    }

    public boolean isStartPostponedEnterTransition() {
        return true;
    }

    protected abstract int getPlaceHolder();

    protected abstract Fragment getContentFragment();

    protected void injectExtras() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_TRANSITION_NAME)) {
                transitionName = bundle.getString(TARGET_TRANSITION_NAME);
            }
            if (bundle.containsKey(TARGET_FEATURED_ITEM)) {
                item = bundle.getParcelable(TARGET_FEATURED_ITEM);
            }
        }
    }

    protected abstract void loadFragment();

    @Override
    public void initCompleted() {

        if (!isFinishing()) {

            final View decor = getWindow().getDecorView();

            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself so the naming and loadFragment happen only on the first draw
                    // after initCompleted.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (transitionName != null && getTransitionView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getTransitionView().setTransitionName(transitionName);
                    }

                    if (transitionName != null && getMaskView() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The mask view gets the same name with a "mask" prefix, for example
                        // "maskabc" for "abc".
                        getMaskView().setTransitionName("mask" + transitionName);
                    }

                    loadFragment();
                    // Returning true lets the current draw proceed.
                    return true;
                }
            });


        }
    }

    protected abstract View getTransitionView();

    protected abstract ImageView getMaskView();

    protected abstract ImageView getImageView();

    public abstract void refreshActivity();

    @Override
    public synchronized void supportStartPostponedEnterTransition() {

        if (isAnimationStarted) {
            return;
        }
        isAnimationStarted = true;

        super.supportStartPostponedEnterTransition();

        // Before Lollipop there is no shared-element transition to wait for, so the fragment is
        // swapped directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {

                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    AbstractDetailsActivity.this.changeFragment();
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        } else {
            changeFragment();
        }
    }

    private synchronized void changeFragment() {

        if (isFragmentChanged) {
            return;
        }
        isFragmentChanged = true;

        if (!isFinishing()) {
            mFragment = null;
            FragmentManager fragmentManager = getSupportFragmentManager();
            mFragment = getContentFragment();

            // A null fragment shows nothing, and because the flag is already set no later call
            // retries.
            if (mFragment != null) {
                // commitAllowingStateLoss lets the swap go through even when it runs from the
                // delayed handler after the activity's state was saved.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, mFragment)
                        .setCustomAnimations(0, 0, 0, 0)
                        .commitAllowingStateLoss();

                // After 100 ms the container is revealed with a circle from its center, growing
                // from 0 to the larger side, for example radius 800 for a 400 by 800 view; it is
                // made visible even if the animation throws.
                getHandler().postDelayed(() -> {
                    View view = findViewById(R.id.container);
                    if (view != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                ViewAnimationUtils.createCircularReveal(view, (view.getLeft() + view.getRight()) / 2, (view.getTop() + view.getBottom()) / 2, 0, Math.max(view.getWidth(), view.getHeight())).start();
                            } catch (Exception e) { /*ignore exceptions on problems with animation*/ }
                        }
                        view.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }
    }

    /**
     * Subclasses hand this target to the image loader so a finished load starts the postponed
     * transition.
     */
    public BancahB2cTarget getTarget() {
        return target;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
