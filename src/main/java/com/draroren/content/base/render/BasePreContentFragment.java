package com.draroren.content.base.render;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.model.Content;

/*
 * Screen shown before a content opens (BaseInterface.getContentInfoFragment): LoadingContentActivity hands it the
 * content in the "content" argument; it calls finishPreContent() when the user goes on, and the activity then starts
 * the content.
 */
public class BasePreContentFragment extends Fragment {

    public static final String ARG_CONTENT = "content";

    public interface OnBasePreContentFinishListener {
        void onFinishPreContent();
    }

    protected Content content;
    private OnBasePreContentFinishListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBasePreContentFinishListener) {
            listener = (OnBasePreContentFinishListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            content = getArguments().getParcelable(ARG_CONTENT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    protected void finishPreContent() {
        if (listener != null) {
            listener.onFinishPreContent();
        }
    }
}
