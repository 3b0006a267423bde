/*
 * AppInstallReceiver compares packageName with each added package; a null name never matches.
 */
package listener

/** Waits for one package to be installed. */
interface InstallListener {
    fun packageName(): String?
    fun onInstalled()
}
