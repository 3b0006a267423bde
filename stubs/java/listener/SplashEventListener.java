/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

public interface SplashEventListener {
    default void onAdClicked() {}

    default void onAdShow() {}

    default void onAdSkip() {}

    default void onError(String error) {}

    default void onAdTimeOver() {}
}
