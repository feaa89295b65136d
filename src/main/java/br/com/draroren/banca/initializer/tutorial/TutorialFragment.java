/*
 * Shows the tutorial pages from TutorialPolicy in a ViewPager with skip and next controls.
 * Finishing, either by skip or by next on the last page, stores the shown flag in
 * TutorialPreferences and then calls the host's onTutorialFinished. The pages list backs the
 * adapter, the last-page test and the offscreen limit, so it must not change while the pager is
 * showing. onAttach requires the host to implement OnFragmentListener.
 */
package br.com.draroren.banca.initializer.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.draroren.banca.R;
import br.com.draroren.banca.custom.TutorialPolicy;
import br.com.draroren.banca.initializer.ui.BaseFragment;

import java.util.List;

public class TutorialFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDetach, which is why finishTutorial checks it for null.
     */
    private OnFragmentListener onFragmentInteractionListener;

    protected ViewPager pager;

    protected TextView skipText;

    protected TextView nextText;

    protected List<Fragment> pages;

    public static TutorialFragment newInstance() {
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        pager = view.findViewById(R.id.tutorial_pager);
        skipText = view.findViewById(R.id.tutorial_skip);
        nextText = view.findViewById(R.id.tutorial_next);
        init();
        return view;
    }

    private void init() {
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.background);
        pages = TutorialPolicy.getTutorialPages();
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the other pages
        // stay started.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // A limit equal to the page count keeps every page created, so no page is destroyed and
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(pages.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        skipText.setOnClickListener(v -> finishTutorial());
        nextText.setOnClickListener(v -> {
            if (isLastPage()) {
                finishTutorial();
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        // Called once here so the controls match page 0 before any page change.
        updateButtons();
    }

    private boolean isLastPage() {
        // For example, with 3 pages, page 2 is the last. With an empty list, page 0 also counts as
        // last (0 >= -1), so next finishes at once.
        return pager.getCurrentItem() >= pages.size() - 1;
    }

    private void updateButtons() {
        // INVISIBLE rather than GONE keeps skip's space, so the next button does not move on the
        // last page.
        skipText.setVisibility(isLastPage() ? View.INVISIBLE : View.VISIBLE);
        nextText.setText(isLastPage() ? R.string.tutorial_start : R.string.tutorial_next);
    }

    protected void finishTutorial() {
        // Saved before the host is told, so the flag is stored even when no host is attached.
        new TutorialPreferences(getActivity()).hasShow().put(true);
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onTutorialFinished();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back moves one page back. On page 0 it returns false, leaving back to the host.
        if (pager != null && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    public interface OnFragmentListener {

        void onTutorialFinished();
    }
}
