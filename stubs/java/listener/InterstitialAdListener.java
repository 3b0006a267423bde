/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

import android.view.View;

public interface InterstitialAdListener {
    default void onAdShow() {}

    default void onAdClick(View view) {}

    default void onAdEvent() {}

    default void onAdClose() {}

    default void onAdSkip() {}

    default void onADStatusChanged() {}

    default void onRenderFail() {}

    default void onVideoComplete() {}
}
