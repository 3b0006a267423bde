/* Stand-in for androidx.viewbinding (published only with the Android Gradle plugin, not served here). */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
