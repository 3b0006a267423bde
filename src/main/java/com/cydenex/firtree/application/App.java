/*
 * Application class that sets up SDKs, networking and screen scaling, and exposes the user and
 * remote config through static accessors. initSdks fills the static user and config fields, which
 * finish, logout, isAnonymous, isRestrict, mobile and userId dereference directly, and clearUser
 * sets user back to null. initServices prefers a stored base URL over the built-in one, then
 * installs the AutoSize strategy that applyAutoSize implements. getResources runs every Resources
 * object through ResourcesHelper.adjust, and onConfigurationChanged depends on that.
 */
package com.cydenex.firtree.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.base.application.BaseApp;
import com.android.base.helper.CacheManager;
import com.android.base.helper.EventReporter;
import com.android.base.helper.Pref;
import com.android.base.net.HttpClient;
import com.android.base.net.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.cydenex.firtree.component.broadcast.AppInstallReceiver;
import com.cydenex.firtree.data.AppConfigRemb;
import com.cydenex.firtree.notification.MainNotificationServices;
import com.cydenex.firtree.notification.RefreshOpportunity;

import item.BuglyHelper;
import item.ItemFactory;

import app.device.ChannelResolver;

import factory.DefaultItemFactory;

import flags.FlagHolder;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Locale;

import app.startup.AppInitializer;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeLog;

import codec.StringDecoder;

import util.StringUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import app.display.ResourcesHelper;

import app.common.LocationManager;
import app.common.LogUtil;
import app.common.PermissionHelper;

public class App extends BaseApp {
  /**
   * Set once when the class is initialized, not on each call.
   */
  public static long createTime = System.currentTimeMillis();
  public static boolean isAppForeground = true;
  public static AppConfigRemb config;
  public static User user;
  private LiftManager liftManager;

  public static AppConfigRemb configRemb() {
    return config;
  }

  /**
   * Precondition: user must be loaded, since App.user() is dereferenced without a null check.
   */
  public static void finish() {
    if (App.user().isNewUser()) {
      App.user().withNewUser(false).remember();
    }

    // The new-user flag is read after the reset above.
    EventReporter.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + App.user().isNewUser());
    PermissionHelper.clearRequests();
    CacheManager.getInstance().clear();
    LocationManager.clearCallbacks();
    AppInstallReceiver.clearPendingInstalls();
  }

  public static boolean isAnonymous() {
    // A code that StringUtils.isEmpty treats as empty counts as anonymous.
    return StringUtils.isEmpty(App.user().getWxCode());
  }

  public static boolean isRestrict() {
    return App.user().isRestricted();
  }

  private void initAutoSize() {
    // Logging is on, applyAutoSize decides per activity, and device size is not used as the design
    // base.
    AutoSizeConfig
        .getInstance()
        .setLog(true)
        .init(this, true, (o, activity) -> applyAutoSize(o, activity))
        .setUseDeviceSize(false);
  }

  private static void logRxError(Throwable e1) throws Exception {
    // A null throwable is reported with a fixed fallback message instead of failing on getMessage.
    String errorMessage = e1 != null ? e1.getMessage() : StringDecoder.decode(new byte[]{}, new byte[]{});
    EventReporter.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
  }

  private static void applyAutoSize(Object o, Activity activity) {
    // CancelAdapt is checked first, so an activity implementing both interfaces is not adapted;
    // objects implementing neither are left alone.
    if (o instanceof CancelAdapt) {
      AutoSizeLog.w(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), o.getClass().getName()));
      AutoSize.cancelAdapt(activity);
    } else if (o instanceof CustomAdapt) {
      CustomAdapt customAdapt = (CustomAdapt) o;
      AutoSizeLog.d(String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), o.getClass().getName(),
          CustomAdapt.class.getName()));
      AutoSize.autoConvertDensityOfCustomAdapt(activity, customAdapt);
    }
  }

  public static void logout() {
    user().logout();
    // The two preference keys are removed with separate edits, each applied on its own.
    Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
    Pref.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
    CacheManager.getInstance().clear();
  }

  public static String mobile() {
    return App.user().getMobile();
  }

  public static Resources resources() {
    return instance().getResources();
  }

  public static void setShowLog(boolean showLog) {
    EventReporter.setDebug(showLog);
    // BODY logs full request and response bodies; NONE turns HTTP logging off.
    HttpClient.getInstance().getLoggingInterceptor().setLevel(showLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
  }

  public static User user() {
    return user;
  }

  public static String userId() {
    return App.user().getUserId();
  }

  @Override
  protected void initSdks() {
    // Created first, so getLiftManager returns a value once initSdks has run.
    this.liftManager = new LiftManager(this);
    BuglyHelper.Initializer.init();
    // User and config are loaded before AppInitializer.init and before the Rx error handler is
    // installed.
    user = User.load();
    config = AppConfigRemb.getInstance();
    AppInitializer.init();
    // Errors RxJava cannot deliver go to logRxError rather than to the thread's uncaught-exception
    // handler.
    RxJavaPlugins.setErrorHandler(e1 -> logRxError(e1));
    Glide.get(this).setMemoryCategory(MemoryCategory.LOW);
    ChannelResolver.getChannel(this);
    // Defaults to false when the preference was never written.
    FlagHolder.source = Pref.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super so that the base context is attached when secondary dex files are loaded.
    MultiDex.install(this);
  }

  @Override
  public String buglyAppId() {
    return BuglyHelper.getConfig().getAppId();
  }

  @Override
  protected void initServices() {
    String baseUrl = Pref.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    // An empty stored URL falls back to the built-in base URL.
    if (StringUtils.isEmpty(baseUrl)) {
      NetworkUtil.setBaseUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));
      LogUtil.log(StringDecoder.decode(new byte[]{}, new byte[]{}));
    } else {
      NetworkUtil.setBaseUrl(baseUrl);
      LogUtil.log(baseUrl);
    }

    // AutoSize is set up after the base URL is chosen.
    initAutoSize();
  }

  @Override
  protected void clearUser() {
    user = null;
  }

  @Override
  public String getApplicationId() {
    return StringDecoder.decode(new byte[]{}, new byte[]{});
  }

  @Override
  public ItemFactory getItem() {
    return new DefaultItemFactory();
  }

  public LiftManager getLiftManager() {
    return this.liftManager;
  }

  @Override
  public Resources getResources() {
    // Each call returns the result of ResourcesHelper.adjust, not the raw resources.
    return ResourcesHelper.adjust(super.getResources());
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    if (ResourcesHelper.needsUpdate(newConfig)) {
      // Called only for its side effect: getResources goes through ResourcesHelper.adjust before
      // the superclass handles the change.
      this.getResources();
    }

    super.onConfigurationChanged(newConfig);
  }

  public void startMainServices() {
    Intent intent = new Intent(this, MainNotificationServices.class);
    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), RefreshOpportunity.Init);
    // Limits the intent to this app's own package.
    intent.setPackage(this.getPackageName());

    try {
      // A failed start is printed, not rethrown, so callers continue without the service.
      ContextCompat.startForegroundService(this, intent);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }
}
