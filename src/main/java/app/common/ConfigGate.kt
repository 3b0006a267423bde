/*
 * Answers the build-flavour questions that other code branches on. Every check returns false and
 * initDsAppSdk does nothing, so the answers are constants. Nothing is read, stored or changed, and
 * a call made before or after start-up gives the same result.
 */
package app.common

/**
 * The build's flavour switches: which distribution rules this build follows.
 * This build is the plain one, so every gate is off.
 */
object ConfigGate {

    /** Restricted mode: ads, crash reports and the hot splash off. */
    @JvmStatic fun isEnabled(): Boolean = false
    @JvmStatic fun isPrefixAllowed(): Boolean = false
    @JvmStatic fun isPathAllowed(): Boolean = false
    @JvmStatic fun isHostAllowed(): Boolean = false
    @JvmStatic fun isSuffixAllowed(): Boolean = false
    @JvmStatic fun isContainsAllowed(): Boolean = false
    @JvmStatic fun containsIgnoreCase(): Boolean = false
    @JvmStatic fun isConsentPending(): Boolean = false
    @JvmStatic fun isConsentBlocked(): Boolean = false

    /** The flavour with an outside login SDK starts it here; this build has none. */
    @JvmStatic fun initDsAppSdk() {}
}
