/* Stand-in for the androidx.databinding runtime (published only with the Android Gradle plugin, not served here). */
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Only holds the root view; the androidx class also runs and schedules pending bindings.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
