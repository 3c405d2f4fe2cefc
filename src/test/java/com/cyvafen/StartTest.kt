/*
 * Covers start-up: the launcher screen's timed hand-off to the brand list, the brand list sending
 * a run with no saved address to the address screen, and that screen saving or refusing an
 * address. The address is stored through SharedPreferencesUtils, and the brand list loads every
 * brand once it is saved and the list resumes.
 */
package com.cyvafen

import android.widget.EditText
import com.cyvafen.activity.IndexActivity
import com.cyvafen.activity.InitIPActivity
import com.cyvafen.activity.LoadingActivity
import com.cyvafen.sys.utlis.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensIndexAfterTwoSecondsAndFinishes() {
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        Thread.sleep(1500)
        TestServer.waitFor(1) { true }
        // After 1.5 s no activity may have started yet; the next wait then allows the hand-off to
        // happen.
        assertEquals(null, shadowOf(loading).nextStartedActivity)
        TestServer.waitFor(5) { loading.isFinishing }
        assertEquals(IndexActivity::class.java.name, shadowOf(loading).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoSavedAddressTheBrandListOpensTheAddressScreenThenLoadsFromIt() {
        val controller = BrandListTest.index()
        val activity = controller.get()
        // With no address saved, the brand list starts the address screen, and only once.
        assertEquals(InitIPActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        val ip = Robolectric.buildActivity(InitIPActivity::class.java).setup().get()
        ip.findViewById<EditText>(R.id.editText_ip).setText(TestServer.address)
        ip.findViewById<android.view.View>(R.id.button_save_init).performClick()
        // Cycling the brand list through stop, restart and resume after the address is saved must
        // load every brand in the fixture.
        controller.pause().stop().restart().start().resume()
        assertEquals(BrandListTest.data().getAsJsonArray("brand").size(), BrandListTest.brandRows(activity).size)
    }

    @Test
    fun initIpSavesTheAddressAndRefusesABlankOne() {
        val sp = SharedPreferencesUtils(RuntimeEnvironment.getApplication())
        sp.ip = "10.0.0.9:80"
        val activity = Robolectric.buildActivity(InitIPActivity::class.java).setup().get()
        val editText = activity.findViewById<EditText>(R.id.editText_ip)
        // A saved address is filled into the field when the screen opens.
        assertEquals("10.0.0.9:80", editText.text.toString())

        // Whitespace-only input counts as blank: a toast shows, the saved address stays and the
        // screen stays open.
        editText.setText("  ")
        activity.findViewById<android.view.View>(R.id.button_save_init).performClick()
        assertEquals("输入地址为空!", ShadowToast.getTextOfLatestToast())
        assertEquals("10.0.0.9:80", sp.ip)
        assertTrue(!activity.isFinishing)

        // A non-blank address replaces the saved one and closes the screen.
        editText.setText("127.0.0.1:8090")
        activity.findViewById<android.view.View>(R.id.button_save_init).performClick()
        assertEquals("127.0.0.1:8090", sp.ip)
        assertTrue(activity.isFinishing)
    }
}
