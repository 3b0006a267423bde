/*
 * Callers check needsUpdate and pass their Resources to adjust. adjust resets the font scale in
 * place and returns the same object.
 */
package app.display

import android.content.res.Configuration
import android.content.res.Resources

/** Keeps the app's text at its designed size whatever font scale the system sets. */
object ResourcesHelper {
    @JvmStatic
    fun needsUpdate(config: Configuration): Boolean = config.fontScale != 1f

    @Suppress("DEPRECATION")
    @JvmStatic
    fun adjust(resources: Resources): Resources {
        // Only a scale other than 1 is rewritten: 1.3 becomes 1, while 1 is returned untouched.
        if (needsUpdate(resources.configuration)) {
            // A copy is changed, so the live configuration is replaced only through
            // updateConfiguration.
            val config = Configuration(resources.configuration)
            config.fontScale = 1f
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }
}
