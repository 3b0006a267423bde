/*
 * Implements ViewBinding for a layout whose root is a NativeAdContainer from the ad SDK, returned
 * by getRoot, exposing no child views.
 */
package com.cydenex.firtree.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class AdContainerLightBinding implements ViewBinding {
    @NonNull
    private NativeAdContainer rootView;

    @Override
    @NonNull
    public NativeAdContainer getRoot() {
        return rootView;
    }

}
