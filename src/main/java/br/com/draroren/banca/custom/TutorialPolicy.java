/*
 * Supplies the onboarding tutorial: hasTutorial always reports one, and getTutorialPages builds
 * five page fragments, one per tutorial drawable, in display order.
 */
package br.com.draroren.banca.custom;

import androidx.fragment.app.Fragment;

import br.com.draroren.banca.R;
import br.com.draroren.banca.initializer.tutorial.TutorialPageFragment;

import java.util.ArrayList;
import java.util.List;

public class TutorialPolicy {
    public static boolean hasTutorial(){
        return true;
    }

    public static List<Fragment> getTutorialPages(){
        // A new list of new fragments is built on every call, so no page instance is reused
        // between callers.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TutorialPageFragment.newInstance(R.drawable.tutorial_1));
        fragments.add(TutorialPageFragment.newInstance(R.drawable.tutorial_2));
        fragments.add(TutorialPageFragment.newInstance(R.drawable.tutorial_3));
        fragments.add(TutorialPageFragment.newInstance(R.drawable.tutorial_4));
        fragments.add(TutorialPageFragment.newInstance(R.drawable.tutorial_5));
        return fragments;
    }
}
