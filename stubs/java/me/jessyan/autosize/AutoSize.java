/* Stand-in for AndroidAutoSize (not served by any registry here): density adaptation by screen width in dp. */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {}

    /** Sets the activity's density so that the screen is {@code sizeInDp} wide (or high). */
    public static void autoConvertDensityOfCustomAdapt(Activity activity, CustomAdapt adapt) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int pixels = adapt.isBaseOnWidth() ? system.widthPixels : system.heightPixels;
        // AutoSize takes a size of 0 or less as the manifest's design size; this stub divides by
        // it unchanged.
        float density = pixels / adapt.getSizeInDp();
        apply(activity, density, density * (system.scaledDensity / system.density));
    }

    /** Gives the activity back the system's own density. */
    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(activity, system.density, system.scaledDensity);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Activity activity, float density, float scaledDensity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * 160);
    }
}
