/*
 * Implements ViewBinding for a layout rooted at a ScrollView, handing that root out through
 * getRoot and nothing else.
 */
package com.cydenex.firtree.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EasterAggBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

}
