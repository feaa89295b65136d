/*
 * Glide target that forwards load callbacks to three abstract hooks. The start and fail callbacks
 * pass their drawables through unchanged. A ready resource reaches onLoad only when it is a
 * Drawable, so any other resource type is dropped without a callback.
 */
package br.com.draroren.banca.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class BancahB2cTarget extends SimpleTarget {

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        if (resource instanceof Drawable) {
            onLoad((Drawable) resource);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        onLoadStart(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onLoadFail(errorDrawable);
    }

    protected abstract void onLoad(Drawable drawable);

    protected abstract void onLoadStart(Drawable placeholder);

    protected abstract void onLoadFail(Drawable errorDrawable);
}
