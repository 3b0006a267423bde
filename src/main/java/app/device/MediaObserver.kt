/*
 * Watches external-storage video and image content through two observers that run on a private
 * background thread. The object's init creates that thread and the observers on first access, so
 * registerObservers only has to attach them to the caller's ContentResolver. getMainHandler gives
 * code a way back to the UI thread.
 */
package app.device

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import codec.StringDecoder

object MediaObserver {


    private var resolver: ContentResolver? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val videoObserver: UriChangeObserver
    private val imageObserver: UriChangeObserver

    @JvmStatic
    fun registerObservers(context: Context) {
        resolver = context.contentResolver
        // Passing true for notifyForDescendants makes a change to any item under the collection
        // URI trigger the observer, not only a change to the collection itself.
        resolver?.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            videoObserver
        )
        resolver?.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            imageObserver
        )
    }

    fun getMainHandler(): Handler = mainHandler

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val handlerThread = HandlerThread(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        handlerThread.start()
        // Each observer gets this handler, so its change callbacks run on the background thread
        // rather than the main thread.
        val handler = Handler(handlerThread.looper)

        videoObserver = UriChangeObserver(handler)
        imageObserver = UriChangeObserver(handler)
    }
}
