/* Stand-in for the Kuaishou attribution SDK (not served by any registry here): it reads no channel. */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {
    private TurboHelper() {}

    /** The channel the Kuaishou packer wrote into the APK; this build carries none. */
    public static String getChannel(Context context) {
        return null;
    }
}
