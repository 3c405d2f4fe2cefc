/*
 * Robolectric tests of IndexActivity against a local Backend. The brand list is filled from
 * data.json's brand rows, and tapping a brand saves it and starts LoginActivity. A higher server
 * version code brings a forced update dialog whose download goes to the package installer. An
 * unreachable address shows the network error until a working one is set and the screen is
 * resumed. The companion helpers read the expected data, build the activity and collect the
 * rendered rows. Each test calls TestServer.useServer before it builds the activity.
 */
package com.cyvafen

import android.Manifest
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.Backend
import com.cyvafen.activity.IndexActivity
import com.cyvafen.activity.InitIPActivity
import com.cyvafen.activity.LoginActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.dialog.AppVersionDialog
import com.cyvafen.sys.updata.FileUtil
import com.cyvafen.sys.utlis.Common
import com.cyvafen.sys.utlis.Utils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class BrandListTest {

    companion object {
        /**
         * File resolves the path against the tests' working directory; the update test reads the
         * default file and writes an edited copy elsewhere.
         */
        fun data(path: String = "stubs/backend/data.json"): JsonObject =
            JsonParser().parse(File(path).readText()).asJsonObject

        /** Builds IndexActivity as LoadingActivity starts it, with the permissions it asks for granted. */
        fun index(intent: Intent? = null): ActivityController<IndexActivity> {
            // Granted before setup, so any permission check made while the activity is created and
            // resumed sees these as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            // setup() drives the activity through create, start, resume and into a visible state
            // in one call.
            return Robolectric.buildActivity(IndexActivity::class.java, intent).setup()
        }

        /** The brand names the list shows, once the answer has arrived. */
        fun brandRows(activity: IndexActivity): List<TextView> {
            val rv = activity.findViewById<RecyclerView>(R.id.rv_subbrand)
            // The adapter is filled only after the answer arrives, so rows are read only once
            // itemCount is above zero.
            TestServer.waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
            rv.measure(0, 0)
            // The list is measured and laid out by hand on an area 5000 px tall, so that a child
            // view, and with it a name TextView, exists for every brand.
            rv.layout(0, 0, 1080, 5000)
            return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_subbrand_name) }
        }
    }

    @Test
    fun brandsFromTheStandInAndTappingOneOpensLogin() {
        TestServer.useServer()
        val activity = index().get()
        val rows = brandRows(activity)
        val brands = data().getAsJsonArray("brand").map { it.asJsonObject }
        // The names must match data.json's brand array in order, not just as a set.
        assertEquals(brands.map { it["brand_name"].asString }, rows.map { it.text.toString() })
        // With the unchanged data no AppVersionDialog may be shown.
        assertTrue(ShadowDialog.getShownDialogs().none { it is AppVersionDialog })

        // The second row (index 1) is tapped, so the saved values prove the tapped item was used
        // and not simply the first.
        rows[1].performClick()
        // Mode 0 is MODE_PRIVATE; the brand name and id are expected under the Common keys in
        // "share_data".
        val sp = activity.getSharedPreferences("share_data", 0)
        assertEquals(brands[1]["brand_name"].asString, sp.getString(Common.SP_BRAND_NAME, null))
        assertEquals(brands[1]["key_id"].asString, sp.getString(Common.SP_BRAND_ID, null))
        // Robolectric only records started activities; nextStartedActivity returns and removes the
        // next recorded intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // The BrandBean handed to LoginActivity must carry the tapped brand's key_id.
        assertEquals(brands[1]["key_id"].asString, (started.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean).KeyID)
    }

    @Test
    fun newerServerVersionShowsForcedUpdateDialogWhoseDownloadGoesToTheInstaller() {
        val app = RuntimeEnvironment.getApplication()
        // A temporary copy of the backend data is built: the first app_version row gets a version
        // code one above the installed app and is_force "Y".
        val dir = Files.createTempDirectory("backend").toFile()
        val data = data()
        val version = data.getAsJsonArray("app_version")[0].asJsonObject
        version.addProperty("version_code", Utils.getVersionCode(app) + 1)
        version.addProperty("is_force", "Y")
        File(dir, "data.json").writeText(data.toString())
        val apk = File("stubs/backend/files", version["file_url"].asString)
        // The apk named by file_url is copied under files/ next to the edited data, so the
        // download has a file to serve.
        apk.copyTo(File(dir, "files/" + apk.name))
        // The port comes back from server.address, so nothing depends on a fixed port.
        val server = Backend.start(0, File(dir, "data.json").path)
        try {
            TestServer.useServer("127.0.0.1:" + server.address.port)
            val activity = index().get()
            TestServer.waitFor { ShadowDialog.getShownDialogs().any { it is AppVersionDialog && it.isShowing } }
            val dialog = ShadowDialog.getShownDialogs().first { it is AppVersionDialog }
            assertEquals(version["new_info"].asString, dialog.findViewById<TextView>(R.id.appVersionINfo).text.toString())
            // For a forced update the cancel button carries this text; clicking it below is
            // expected to finish the activity.
            assertEquals("残忍退出", dialog.findViewById<TextView>(R.id.cancel).text.toString())

            dialog.findViewById<TextView>(R.id.determine).performClick()
            var install: Intent? = null
            // The first started intent found is kept, because nextStartedActivity removes what it
            // returns; the condition then checks it is the ACTION_VIEW install intent.
            TestServer.waitFor { install = install ?: shadowOf(activity).nextStartedActivity
                install?.action == Intent.ACTION_VIEW }
            // The installer gets a content URI from the app's file provider, typed as a package
            // archive.
            assertEquals("com.cyvafen.fileprovider", install!!.data!!.authority)
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // The downloaded file must equal the served apk byte for byte.
            assertArrayEquals(apk.readBytes(), FileUtil.updateFile!!.readBytes())

            dialog.findViewById<TextView>(R.id.cancel).performClick()
            assertTrue(activity.isFinishing)
        } finally {
            server.stop(0)
            dir.deleteRecursively()
        }
    }

    @Test
    fun aRequestToAStoppedServerShowsTheError() {
        val server = Backend.start(0, "stubs/backend/data.json")
        val port = server.address.port
        // The server is stopped at once, so its port is known but nothing answers there.
        server.stop(0)
        TestServer.useServer("127.0.0.1:$port")
        val controller = index()
        val activity = controller.get()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.string_normal_net_error), ShadowToast.getTextOfLatestToast())
        // After the failure the brand list must stay empty.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_subbrand).adapter?.itemCount ?: 0)

        // Long-press on the title, save a working address there and come back: the brands load.
        activity.findViewById<View>(R.id.iv_title).performLongClick()
        assertEquals(InitIPActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        TestServer.useServer()
        // The pause-to-resume cycle re-runs the activity's restart and resume callbacks; the test
        // relies on that path to request the brands again with the new address.
        controller.pause().stop().restart().start().resume()
        assertEquals(data().getAsJsonArray("brand").size(), brandRows(activity).size)
    }
}
