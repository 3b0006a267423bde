/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

public interface AdLoadListener<T> {
    void onAdLoad(T ad);

    void onAdFail(String error);
}
