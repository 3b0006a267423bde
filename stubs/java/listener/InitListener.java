/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

public interface InitListener {
    void onSuccess(boolean success);

    void onFailed(String message);
}
