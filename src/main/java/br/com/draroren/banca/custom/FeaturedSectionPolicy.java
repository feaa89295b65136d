package br.com.draroren.banca.custom;

import android.content.Context;

public class FeaturedSectionPolicy {

    public static void onShowFeaturedSectionFragment(Context context, int objectID) {
    }
}
