/*
 * Exposes one method that returns an Activity to the caller.
 */
package com.draroren.content.base.interfaces;

import android.app.Activity;

public interface OnFragmentShowListener {
    Activity getActivity();
}
