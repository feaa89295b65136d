/*
 * One tutorial page: an ImageView that fills its container and fits the drawable from the
 * arguments inside it without cropping. The resource id travels in the arguments, so it is still
 * there when the system recreates the fragment. Missing arguments or an id of 0 leave the image
 * empty.
 */
package br.com.draroren.banca.initializer.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class TutorialPageFragment extends Fragment {

    public static final String TARGET_DRAWABLE = "drawable";

    public static TutorialPageFragment newInstance(int drawable) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt(TARGET_DRAWABLE, drawable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (getArguments() != null && getArguments().getInt(TARGET_DRAWABLE) != 0) {
            imageView.setImageResource(getArguments().getInt(TARGET_DRAWABLE));
        }
        return imageView;
    }
}
