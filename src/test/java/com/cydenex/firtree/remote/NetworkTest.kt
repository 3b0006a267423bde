/*
 * Calls the app's loaders against the local GameServer and checks how answers and failures arrive
 * through BaseObserver. await() subscribes an Answer and runs the main looper until onSuccess or
 * onFailure has fired. It also checks that the finished request took itself out of the
 * CompositeDisposable it was given. The tests cover a decoded model, a server error code and an
 * unreachable host.
 */
package com.cydenex.firtree.remote

import com.android.base.net.NetworkUtil
import com.android.base.net.exception.ApiException
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.FriendBindLoader
import com.cydenex.firtree.remote.loader.ShareUrlLoader
import com.cydenex.firtree.remote.loader.VmConfLoader
import com.cydenex.firtree.remote.model.VmConf
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    /** Subscribes as the app does and waits for the answer or the failure. */
    private class Answer<T>(disposables: CompositeDisposable) : BaseObserver<T>(disposables) {
        var value: T? = null
        var error: ApiException? = null
        var done = false
        override fun onSuccess(value: T?) { this.value = value; done = true }
        override fun onFailure(e: ApiException) { error = e; done = true }
    }

    private fun <T> await(observable: io.reactivex.Observable<T>): Answer<T> {
        val disposables = CompositeDisposable()
        val answer = Answer<T>(disposables)
        observable.subscribe(answer)
        Host.waitFor("the answer") { answer.done }
        // A size of 0 shows the observer's disposable was removed once the request ended.
        assertEquals("a finished request leaves the disposables", 0, disposables.size())
        return answer
    }

    @Test
    fun theRemoteConfigComesBackAsTheAppsModelAndIsKept() {
        // The property added here is what the loader should return as hotTime.
        server.config.addProperty("hotTime", 42)
        val conf = await(VmConfLoader.loadVmConf()).value!!
        assertEquals(42, conf.hotTime)
        // refresh() is expected to keep the config, since loadConf() reads 42 back afterwards.
        conf.refresh()
        assertEquals(42, VmConf.loadConf().hotTime)
    }

    @Test
    fun theShareUrlComesFromTheServer() {
        assertEquals("http://127.0.0.1/invite", await(ShareUrlLoader.fetchShareUrl()).value!!.shareUrl)
    }

    @Test
    fun aServerFailureBecomesAnApiExceptionWithItsCode() {
        val answer = await(FriendBindLoader.getMasterInfo("NOBODY"))
        assertEquals(1002, answer.error!!.code)
        assertEquals("no such inviter", answer.error!!.getDisplayMessage())
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // The server is stopped and the base URL aimed at port 1, where the test expects nothing
        // to listen, so the call fails at connection. @After then calls stop() a second time.
        server.stop()
        NetworkUtil.setBaseUrl("http://127.0.0.1:1/")
        assertTrue(await(VmConfLoader.loadVmConf()).error!!.code == ApiException.NETWORK_ERROR)
    }
}
