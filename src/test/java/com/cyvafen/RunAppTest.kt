package com.cyvafen

import com.cyvafen.activity.IndexActivity
import com.cyvafen.activity.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app from its launcher against the stand-in at -Drun.app=host:port (README), or the
 * in-process one, and prints the brand names the list shows.
 */
@RunWith(RobolectricTestRunner::class)
class RunAppTest {
    @Test
    fun launcherToBrandList() {
        TestServer.useServer(System.getProperty("run.app") ?: TestServer.address)
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        TestServer.waitFor(5) { loading.isFinishing }
        val intent = shadowOf(loading).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, intent.component!!.className)
        val names = BrandListTest.brandRows(BrandListTest.index(intent).get()).map { it.text.toString() }
        println("Brand list: " + names.joinToString(", "))
        assertTrue(names.isNotEmpty())
    }
}
