/*
 * Declares the hooks a host app supplies to the content layer: which fragment and activity classes
 * to use for a given Content, a menu-item fragment, a click sound, choices about moving to the
 * next content, and a developer payload.
 */
package com.draroren.content.base.interfaces;

import android.content.Context;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.BasePreContentFragment;

/**
 * Each of the three type parameters fixes the class returned by one of the lookups below; only the
 * first is bounded, to BasePreContentFragment.
 */
public interface BaseInterface<T extends BasePreContentFragment,TT,TTT> {

    Class<T> getContentInfoFragment(Content content);

    Class<TT> getContentFinishActivity(Content content);

    Class<TTT> getContentTaskFinishActivity(Content content);

    Fragment getMenuItemFragment(ContentTask task, Content content, MenuItem item,Context context);

    void onClickSound();

    boolean shouldAutoSkipToNextContent(Content content);

    boolean shouldFindNextContent();

    String getDeveloperPayload();
}
