/*
 * Runs an ItemLoader request built from a parameter map and hands the outcome to a ResultCallback,
 * with the loaded data on success and null on failure.
 */
package app.remote

import com.android.base.net.exception.ApiException
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.ItemLoader
import callback.ResultCallback

object RemoteLoader {
    fun load(map: Map<String, Any>, callback: ResultCallback<Any>) {
        ItemLoader.load(map).subscribe(LoadCallback(callback))
    }

    class LoadCallback(private val callback: ResultCallback<Any>) :
        BaseObserver<Any>(null) {
        /**
         * The base failure handling runs first. The callback then gets null, the same value a
         * successful null result would pass.
         */
        override fun onFailure(e: ApiException) {
            super.onFailure(e)
            callback.back(null)
        }

        override fun onSuccess(data: Any?) {
            callback.back(data)
        }
    }
}
