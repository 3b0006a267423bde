/* Stand-in for AndroidAutoSize (not served by any registry here): density adaptation by screen width in dp. */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.jessyan.autosize.utils.AutoSizeLog;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private Application initializedFor;
    private boolean useDeviceSize;

    /** Decides, as each activity is created, how it is adapted. */
    public interface AdaptStrategy {
        void applyAdapt(Object target, Activity activity);
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setLog(boolean log) {
        AutoSizeLog.enabled = log;
        return this;
    }

    /**
     * The flag is stored but never read in this stub, whereas AndroidAutoSize uses it when
     * measuring the screen.
     */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    /**
     * This stub ignores baseOnWidth, whereas AndroidAutoSize adapts by width or by height
     * according to it.
     */
    public AutoSizeConfig init(Application application, boolean baseOnWidth, AdaptStrategy strategy) {
        if (initializedFor == application) throw new IllegalStateException("AutoSizeConfig is already initialised");
        initializedFor = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { strategy.applyAdapt(activity, activity); }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        return this;
    }
}
