package com.cyvafen

import android.os.Looper
import backend.Backend
import com.cyvafen.sys.utlis.Common
import com.cyvafen.sys.utlis.SharedPreferencesUtils
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in, started once on 127.0.0.1 for all tests, and the waits for its answers.
 */
object TestServer {
    val server by lazy { Backend.start(0, "stubs/backend/data.json") }

    val address: String get() = "127.0.0.1:" + server.address.port

    /** Saves the stand-in's address as InitIPActivity does, and sets it as MyApp does at start. */
    fun useServer(address: String = this.address) {
        SharedPreferencesUtils(RuntimeEnvironment.getApplication()).ip = address
        Common.setURL(address)
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    fun waitFor(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in $seconds s", condition())
    }
}
