/*
 * A process-wide singleton that reads every value live from BaseApp's context and the package
 * manager, with no caching. Several getters are aliases: the device and unique ids are the Android
 * ID, the app version is the version name, and the product is the package name. The id and version
 * getters return empty strings in place of null.
 */
package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.android.base.application.BaseApp;

import channel.AppChannel;
import codec.StringDecoder;

/** What the app tells the server about this device and build. Ids the system withholds are empty. */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return BaseApp.instance();
    }

    /**
     * Looked up on each call. If the package is not found, an empty PackageInfo is returned, so
     * the version name becomes empty and the version code 0.
     */
    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public String getAppId() {
        return context().getPackageName();
    }

    /** The product name this build registers under: its application id. */
    public String getProduct() {
        return getAppId();
    }

    public String getChannel() {
        return AppChannel.getChannel();
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null for ANDROID_ID; callers get an empty string instead.
        return id == null ? "" : id;
    }

    public String getDeviceId() {
        return getAndroidId();
    }

    /** The system gives apps no IMEI, MEID or OAID without privileges this app does not hold. */
    public String getImei() {
        return "";
    }

    public String getMeid() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getVersionName() {
        String name = packageInfo().versionName;
        return name == null ? "" : name;
    }

    public String getAppVersion() {
        return getVersionName();
    }

    @SuppressWarnings("deprecation")
    public int versionCode() {
        // This is the deprecated int field; on Android 9 and later it leaves out the high half of
        // longVersionCode.
        return packageInfo().versionCode;
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public String getUniqueId() {
        return getAndroidId();
    }

    /** The contact shown on About when the server's config names no company. */
    public String getDefaultContact() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
