/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package listener;

public interface DislikeListener {
    default void onSelected(int index, String reason) {}

    default void onCancel() {}
}
