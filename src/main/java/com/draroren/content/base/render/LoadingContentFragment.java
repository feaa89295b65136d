/*
 * Shows loading and download progress for LoadingContentActivity, tinted with a single colour
 * passed in its arguments. newInstance stores the colour; onCreateView inflates the layout, reads
 * the colour, finds the views and then tints the texts and both progress bars. updateProgress
 * fades the download container in the first time it is called while the container is hidden, then
 * writes the percentage and moves the bar.
 */
package com.draroren.content.base.render;

import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.draroren.content.base.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LoadingContentFragment extends Fragment {


    public static final String EXTRA_COLOR = "color";


    protected RelativeLayout containerDownload;
    protected ProgressBar progressBar;
    protected SmoothProgressBar progressBarLoad;
    protected AppCompatTextView percent;
    protected AppCompatTextView message;
    protected AppCompatTextView title;
    protected AppCompatTextView messageLoad;
    protected int color;



    /**
     * The colour travels in the fragment arguments, so it is still available when the fragment is
     * recreated.
     */
    public static LoadingContentFragment newInstance(int color) {
        LoadingContentFragment fragment = new LoadingContentFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);

        // Extras and views must be set before init, which reads color and every view field.
        injectExtras();
        injectViews(rootView);
        init();

        return rootView;
    }

    /**
     * Public and not final, so a subclass may supply another layout as long as it keeps the same
     * view ids.
     */
    public int getLayout() {
        return R.layout.fragment_loading_content;
    }

    protected void injectViews(View v) {

        containerDownload = (RelativeLayout) v.findViewById(R.id.container_download);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressBarLoad = (SmoothProgressBar) v.findViewById(R.id.progress_load);
        percent = (AppCompatTextView) v.findViewById(R.id.percent);
        message = (AppCompatTextView) v.findViewById(R.id.message);
        title = (AppCompatTextView) v.findViewById(R.id.title);
        messageLoad = (AppCompatTextView) v.findViewById(R.id.message_load);
    }


    /**
     * Without the colour argument, color stays 0.
     */
    protected void injectExtras() {

        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey(EXTRA_COLOR)) {
                color = b.getInt(EXTRA_COLOR);
            }
        }
    }

    public void init() {

        title.setTextColor(color);
        message.setTextColor(color);
        percent.setTextColor(color);
        messageLoad.setTextColor(color);
        setCustomProgressBarColor(progressBar);
        progressBarLoad.setSmoothProgressDrawableColor(color);
    }


    /**
     * Relies on the progress_download drawable having a GradientDrawable background layer and a
     * RotateDrawable progress layer that wraps a GradientDrawable; any other structure makes the
     * casts throw. Both layers receive the same colour.
     */
    private void setCustomProgressBarColor(ProgressBar progressBar) {
        LayerDrawable progressDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.progress_download);

        GradientDrawable gradientBackground = (GradientDrawable) progressDrawable.findDrawableByLayerId(android.R.id.background);
        gradientBackground.setColor(color);

        RotateDrawable rotateProgress = (RotateDrawable) progressDrawable.findDrawableByLayerId(android.R.id.progress);
        GradientDrawable mRectProgress = (GradientDrawable) rotateProgress.getDrawable();
        mRectProgress.setColor(color);

        progressBar.setProgressDrawable(progressDrawable);
    }

    /**
     * A first call while the container is GONE fades it in; a value of 42 shows the text "42%" and
     * sets the bar to 42.
     */
    public void updateProgress(int progress) {
        if (containerDownload.getVisibility() == View.GONE) {
            showDownloadLayout();
        }
        percent.setText(String.format("%s%s", progress, "%"));
        progressBar.setProgress(progress);
    }

    public void showDownloadLayout() {
        // Fades alpha from 0 to 1 over 200 ms after making the container visible.
        ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(containerDownload, "alpha", 0f, 1f);
        containerDownload.setVisibility(View.VISIBLE);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.start();
    }

}
