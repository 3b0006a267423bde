/* Stand-in for the androidx.databinding runtime (published only with the Android Gradle plugin, not served here). */
package androidx.databinding;

public interface DataBindingComponent {
}
