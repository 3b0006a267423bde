/*
 * Checks another package's manifest for a matching service, turning every failure into false.
 */
package com.ss.android.socialbase.downloader.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.cydenex.firtree.proxy.PrivacyProxyCall;

public class SystemUtils {
    // True if the package declares an exported, enabled service with the given name and no permission guard.
    public static boolean checkServiceExists(final Context context , final String packageName , final String serviceName) {
        try {
            // GET_SERVICES is needed for packageInfo.services to be filled in.
            final PackageInfo packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager() , packageName , PackageManager.GET_SERVICES);
            ServiceInfo[] services;
            // A package with no services can leave this array null; that exception, like an
            // unknown package, is caught below and gives false.
            final int length = (services = packageInfo.services).length;
            int i = 0;
            while (i < length) {
                final ServiceInfo info = services[i];
                // Names must match exactly, with no case folding.
                if (info.exported && info.enabled && info.permission == null && info.name.equals(serviceName)) {
                    return true;
                }
                ++i;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
