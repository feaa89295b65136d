/*
 * Loads images through Glide. The three async overloads build RequestOptions with a placeholder
 * and an error image, adding either rounded corners or a size override. All three go through load,
 * which skips a null or destroyed context and loads into the given BancahB2cTarget as a Drawable
 * target. get fetches a Bitmap and blocks until it arrives.
 */
package br.com.draroren.banca.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

public class ImageLoader {

    public static void loadImageAsync(Context context, String url, int placeholder, int error, BancahB2cTarget target) {
        load(context, url, new RequestOptions().placeholder(placeholder).error(error), target);
    }

    public static void loadImageAsync(Context context, String url, int placeholder, int error, int radius, BancahB2cTarget target) {
        load(context, url, new RequestOptions().placeholder(placeholder).error(error).transform(new RoundedCorners(radius)), target);
    }

    public static void loadImageAsync(Context context, String url, int width, int height, int placeholder, int error, BancahB2cTarget target) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        // The override applies only when both sides are positive; for example, 0 by 200 keeps
        // Glide's default sizing.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        load(context, url, options, target);
    }

    /**
     * Loads the image synchronously; call it off the main thread.
     */
    public static Bitmap get(Context context, String url) throws ExecutionException, InterruptedException {
        // The application context keeps the request from being tied to an activity's lifecycle,
        // and get() blocks until the bitmap is ready or the load fails.
        return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
    }

    @SuppressWarnings("unchecked")
    private static void load(Context context, String url, RequestOptions options, BancahB2cTarget target) {
        // Glide refuses to start a load for a destroyed activity, so such requests are dropped
        // here.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        // The unchecked cast relies on the target accepting Drawables.
        Glide.with(context).load(url).apply(options).into((Target<Drawable>) target);
    }
}
