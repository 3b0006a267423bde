/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

import android.view.View;

public interface RewardAdListener {
    default void onAdShow() {}

    default void onAdClick(View view) {}

    default void onVideoComplete() {}

    default void onReward() {}

    default void onAdClose() {}

    default void onAdSkip() {}

    default void onAdError() {}

    default void onProgress(long current, long total) {}

    default void onDownloadStart() {}

    default void onDownloadProgress(long current, long total) {}

    default void onDownloadFailed() {}

    default void onDownloadFinished() {}

    default void onInstalled() {}
}
