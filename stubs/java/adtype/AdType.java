/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package adtype;

public final class AdType {
    public static final int SPLASH = 1;
    public static final int REWARD = 2;
    public static final int INSERT = 3;
    public static final int BANNER = 4;
    public static final int IMAGE = 5;
    public static final int FULL_SCREEN = 6;

    private AdType() {}
}
