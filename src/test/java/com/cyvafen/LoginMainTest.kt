/*
 * Exercises login and the main screen's shop picker under Robolectric, comparing the screens with
 * rows read from stubs/backend/data.json. login() fills LoginActivity and clicks the button,
 * startedBy waits for the intent that follows, and mainFor replays it to build MainActivity. The
 * RecyclerView extensions read row labels and click a row by its label, scrolling position by
 * position because only attached rows have view holders. Picker tests choose a menu entry, click
 * provinces, cities and shops, commit, then inspect the started intent or the latest toast. Every
 * login uses brand 1, which is why shopsOf filters on it.
 */
package com.cyvafen

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.activity.GetManyShopComparisonActivity
import com.cyvafen.activity.LoginActivity
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.OneShopOperationComparisonActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserAuthority
import com.cyvafen.activity.bean.UserMenuProvince
import com.cyvafen.activity.bean.UserMenuShop
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class LoginMainTest {
    /**
     * JUnit creates a new instance per test, so the file is parsed afresh for each one.
     */
    private val data = JsonParser().parse(File("stubs/backend/data.json").readText()).asJsonObject
    private fun rows(table: String) = data.getAsJsonArray(table).map { it.asJsonObject }
    private fun JsonObject.s(key: String) = get(key).asString

    @Before
    fun setUp() = TestServer.useServer()

    /**
     * Builds the BrandBean the login screen reads from its intent; first throws on an unknown
     * brand id.
     */
    private fun brand(id: String) = rows("brand").first { it.s("key_id") == id }.let { b ->
        BrandBean().apply { KeyID = b.s("key_id"); BrandName = b.s("brand_name") }
    }

    /** Logs in on LoginActivity as the brand list opens it; returns the activity. */
    private fun login(user: String, password: String, brandId: String = "1"): LoginActivity {
        val intent = Intent().putExtra("TRANS_BRAND_BEAN", brand(brandId))
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // The fields are filled directly, then the button click begins the login.
        activity.findViewById<EditText>(R.id.et_user_id).setText(user)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        activity.findViewById<View>(R.id.btn_login).performClick()
        return activity
    }

    private fun startedBy(login: LoginActivity): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept as soon as one appears
        // instead of being read again after the wait.
        TestServer.waitFor { started = shadowOf(login).nextStartedActivity; started != null }
        return started!!
    }

    private fun mainFor(user: String, password: String) =
        Robolectric.buildActivity(MainActivity::class.java, startedBy(login(user, password))).setup().get()

    private fun RecyclerView.texts(id: Int): List<String> {
        TestServer.waitFor { true }
        // Only rows currently attached are read, so a list longer than the laid-out area yields
        // just its leading rows.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /** Scrolls to the row showing text and clicks it (a row's root view holds its click listener). */
    private fun RecyclerView.click(text: String, id: Int = R.id.tv_name) {
        // Walks adapter positions in order, scrolling each into view so its view holder exists,
        // and stops at the first row whose text matches; first throws if none does, and a repeated
        // label resolves to the earlier row.
        val row = (0 until adapter!!.itemCount).first {
            scrollToPosition(it)
            TestServer.waitFor { true }
            findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() == text
        }
        // The holder is looked up again for the found position and the click goes to its root
        // view.
        findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /**
     * Menu entries are found by their localized label in the authority list, not by position.
     */
    private fun MainActivity.menu(name: Int) = findViewById<RecyclerView>(R.id.rv_authority).click(getString(name), R.id.textView_name)
    private fun MainActivity.column(id: Int) = findViewById<RecyclerView>(id)
    private fun MainActivity.clickView(id: Int) = findViewById<View>(id).performClick()

    /**
     * The unchecked cast means a wrong element type only fails when ShopNo is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Intent.shopNos() = (getSerializableExtra("TRANS_SELECT_SHOPS") as List<UserMenuShop>).map { it.ShopNo }
    private fun citiesOf(province: JsonObject) = rows("city").filter { it.s("province_id") == province.s("id") }
    /**
     * Only brand 1 shops count, since every test here logs in with the default brand 1.
     */
    private fun shopsOf(city: JsonObject) = rows("shop").filter { it.s("brand_id") == "1" && it.s("city_id") == city.s("id") }

    @Test
    fun rightLoginOpensMainWithTheUsersMenu() {
        val login = login("manager", "888888")
        val started = startedBy(login)
        val user = rows("app_user").first { it.s("user_id") == "manager" && it.s("brand_id") == "1" }
        // The expected menu is the user's authority names ordered by their sort field.
        val menu = rows("user_authority").filter { it.s("user_id") == "manager" && it.s("brand_id") == "1" }
            .sortedBy { it.get("sort").asInt }.map { it.s("authority_name") }
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("1", (started.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean).KeyID)
        assertEquals(user.s("user_name"), started.getStringExtra("TRANS_USERNAME"))
        @Suppress("UNCHECKED_CAST")
        assertEquals(menu, (started.getSerializableExtra("AuthorityName") as List<UserAuthority>).map { it.AuthorityName })
        @Suppress("UNCHECKED_CAST")
        val shops = (started.getSerializableExtra("MenuIDArray") as List<UserMenuProvince>)
            .flatMap { p -> p.City.flatMap { c -> c.Shop.map { it.ShopNo } } }
        // Shop numbers flattened province by city by shop must equal the user's user_shop rows in
        // fixture order.
        assertEquals(rows("user_shop").filter { it.s("user_id") == "manager" }.map { it.s("shop_no") }, shops)

        // The login screen keeps showing the brand name it was opened with.
        assertEquals(brand("1").BrandName, login.findViewById<TextView>(R.id.tv_brand_name).text.toString())

        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        assertEquals(menu, main.findViewById<RecyclerView>(R.id.rv_authority).texts(R.id.textView_name))
        assertEquals(user.s("user_name"), main.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = login("admin", "wrong")
        // Asks the server's Login endpoint directly with the same user, password and brand, so the
        // expected message comes from the server rather than being written into the test.
        val q = "IMEI=&strVerify=&strVerifyPass=&strUserID=admin&strUserPWD=wrong&strBrandID=1&strBrandName=" +
                URLEncoder.encode(brand("1").BrandName, "UTF-8")
        val message = JsonParser().parse(URL("http://${TestServer.address}/Login?$q").readText()).asJsonObject.s("Message")
        // Waits until the latest toast shows exactly that message; no screen may start.
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun pickerListsCitiesAndShopsAndCommitOpensTheEntrysScreen() {
        val main = mainFor("admin", "123456")
        main.menu(R.string.string_single_store_trend)
        TestServer.waitFor { true }
        // Choosing a report entry opens the picker, titled with the prompt and the entry name in
        // parentheses.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_select_province_city_shop).visibility)
        assertEquals(main.getString(R.string.string_please_shop) + "(" + main.getString(R.string.string_single_store_trend) + ")",
            main.findViewById<TextView>(R.id.tv_title).text.toString())
        val province = rows("province").first()
        // Only cities holding at least one brand 1 shop are expected in the city column.
        val cities = citiesOf(province).filter { shopsOf(it).isNotEmpty() }
        main.column(R.id.rv_province).click(province.s("name"))
        assertEquals(cities.map { it.s("name") }, main.column(R.id.rv_city).texts(R.id.tv_name))
        main.column(R.id.rv_city).click(cities[0].s("name"))
        val shops = shopsOf(cities[0])
        assertEquals(shops.map { it.s("name") }, main.column(R.id.rv_shops).texts(R.id.tv_name))
        // single mode: the second pick replaces the first
        main.column(R.id.rv_shops).click(shops[0].s("name"))
        main.column(R.id.rv_shops).click(shops[1].s("name"))
        main.clickView(R.id.tv_commit_shops)

        val started = shadowOf(main).nextStartedActivity
        assertEquals(OneShopOperationComparisonActivity::class.java.name, started.component!!.className)
        // Only the second pick remains in the started screen's shop list.
        assertEquals(listOf(shops[1].s("shop_no")), started.shopNos())
        assertEquals("1", (started.getSerializableExtra("TRANS_BRAND_BEAN") as BrandBean).KeyID)
        // Defaulting to true makes the check fail if the extra is absent instead of passing
        // silently.
        assertFalse(started.getBooleanExtra("TRANS_IS_FROM_LIVE_BUSINESS", true))
    }

    @Test
    fun commitWithNoShopShowsThePrompt() {
        val main = mainFor("admin", "123456")
        main.menu(R.string.string_business_monthly_report)
        main.clickView(R.id.tv_commit_shops)
        // Committing with nothing picked only toasts the prompt.
        assertEquals(main.getString(R.string.string_please_selected_shop), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun multiStoreComparisonNeedsTwoShopsAndSelectAllPicksEveryListedShop() {
        val main = mainFor("admin", "123456")
        main.menu(R.string.string_multi_store_compare)
        val city = citiesOf(rows("province").first()).first()
        // Selects all provinces, then one city and one shop; a single shop falls short of the two
        // this entry needs.
        main.clickView(R.id.ll_province_selected_all)
        main.column(R.id.rv_city).click(city.s("name"))
        main.column(R.id.rv_shops).click(shopsOf(city)[0].s("name"))
        main.clickView(R.id.tv_commit_shops)
        assertEquals(main.getString(R.string.string_need_two_more_shop), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // Selecting all cities and then all shops picks every brand 1 shop; both sides are sorted
        // so order does not matter.
        main.clickView(R.id.ll_city_selected_all)
        main.clickView(R.id.ll_shop_selected_all)
        main.clickView(R.id.tv_commit_shops)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(GetManyShopComparisonActivity::class.java.name, started.component!!.className)
        assertEquals(rows("shop").filter { it.s("brand_id") == "1" }.map { it.s("shop_no") }.sorted(), started.shopNos().sorted())
    }

    @Test
    fun deselectingAProvinceDropsItsCitiesShopsFromThePick() {
        val main = mainFor("admin", "123456")
        main.menu(R.string.string_business_monthly_report)
        val (first, last) = rows("province").let { it.first() to it.last() }
        val kept = citiesOf(first).first()
        // Selects all provinces, one city of the first and one of the last, all their shops, then
        // clicks the last province to deselect it; only the kept city's shops must remain, in
        // fixture order.
        main.clickView(R.id.ll_province_selected_all)
        main.column(R.id.rv_city).click(kept.s("name"))
        main.column(R.id.rv_city).click(citiesOf(last).first().s("name"))
        main.clickView(R.id.ll_shop_selected_all)
        main.column(R.id.rv_province).click(last.s("name"))
        main.clickView(R.id.tv_commit_shops)
        assertEquals(shopsOf(kept).map { it.s("shop_no") }, shadowOf(main).nextStartedActivity.shopNos())
    }

    @Test
    fun businessTabPicksOneShopForItsFragment() {
        val main = mainFor("admin", "123456")
        // Tab 1 opens the same picker in single-select mode, whose select-all label reads
        // string_select_single.
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(1)!!.select()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_select_province_city_shop).visibility)
        assertEquals(main.getString(R.string.string_select_single), main.findViewById<TextView>(R.id.tv_selectall_shop).text.toString())
        val city = citiesOf(rows("province").first()).first()
        main.clickView(R.id.ll_province_selected_all)
        main.column(R.id.rv_city).click(city.s("name"))
        main.clickView(R.id.ll_shop_selected_all)
        main.column(R.id.rv_shops).click(shopsOf(city)[1].s("name"))
        main.clickView(R.id.tv_commit_shops)
        // The fragment title joins the business-situation label, the brand name and the picked
        // shop's name in parentheses, the closing one full-width.
        val title = main.selectShopfragment.view!!.findViewById<TextView>(R.id.textView_tittle)
        assertEquals(main.getString(R.string.string_business_situation) + "(" + brand("1").BrandName + shopsOf(city)[1].s("name") + "）", title.text.toString())
        // The picker does not hide at once, so the test waits until it is GONE.
        TestServer.waitFor { main.findViewById<View>(R.id.ll_select_province_city_shop).visibility == View.GONE }
    }

    @Test
    fun changeIndexBroadcastHandsItsShopsToThatTabWithThePickerClosed() {
        val main = mainFor("admin", "123456")
        val shop = shopsOf(citiesOf(rows("province").first()).first())[0]
        val shops = arrayListOf(UserMenuShop().apply { ShopNo = shop.s("shop_no"); ShopName = shop.s("name") })
        // sendBroadcastSync delivers on this thread before returning, so the pager, picker and
        // title can be checked right after.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(Intent("ACTION_CHANGE_MAIN_INDEX")
            .putExtra("ACTION_CHANGE_MAIN_INDEX", 1).putExtra("TRANS_SELECT_SHOPS", shops))
        assertEquals(1, main.findViewById<ViewPager>(R.id.vp_main).currentItem)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_select_province_city_shop).visibility)
        assertEquals(main.getString(R.string.string_business_situation) + "(" + brand("1").BrandName + shop.s("name") + "）",
            main.selectShopfragment.view!!.findViewById<TextView>(R.id.textView_tittle).text.toString())
    }
}
