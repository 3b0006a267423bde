/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package m1;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailed(String message);
}
