/*
 * Robolectric tests of the business-situation figures, both in MainActivity's second tab and in
 * BusinessSituationActivity, against the local backend. Every expected figure is recomputed from
 * data.json. bills picks a shop's closed bills by days_ago, real gives their turnover and
 * backend's money formats it as the screen should show it. openTab logs in over HTTP, builds
 * MainActivity with the login's menu and picks the first province, city and shop. Each test first
 * waits for the turnover text to match, since that marks the answer as shown, and only then reads
 * other fields. pickRange works the date range dialog.
 */
package com.cyvafen

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.ListView
import android.widget.TextView
import backend.Data.money
import com.cyvafen.activity.BusinessSituationActivity
import com.cyvafen.activity.DetailActivity
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.LoginBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.DoubleDatePickerDialog
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.Serializable
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BusinessSituationTest {

    /**
     * JUnit creates a new instance for each test, so the file is parsed again for every test.
     */
    private val data = JsonParser().parse(File("stubs/backend/data.json").readText()).asJsonObject
    private fun rows(t: String) = data.getAsJsonArray(t).map { it.asJsonObject }
    private fun JsonObject.s(k: String) = get(k).asString
    private fun JsonObject.d(k: String) = get(k).asDouble

    /** Closed bills of the shop whose days_ago lies in [nearest, farthest]. */
    private fun bills(shop: String, nearest: Int, farthest: Int) = rows("bill").filter {
        // Only bills with a non-empty close field count, and both ends of the days_ago range are
        // included: bills(shop, 1, 1) is yesterday alone.
        it.s("shop_no") == shop && it.s("close") != "" && it.get("days_ago").asInt in nearest..farthest
    }

    /**
     * For each bill, each item adds (qty - return_qty) × price and the bill's discount is taken
     * off once. Example: qty 3, return 1, price 10, discount 5 gives 15.
     */
    private fun real(bills: List<JsonObject>) = bills.sumOf { b ->
        rows("bill_item").filter { it.s("bill_id") == b.s("bill_id") }
            .sumOf { (it.d("qty") - it.d("return_qty")) * it.d("price") } - b.d("discount")
    }

    private val brand = BrandBean().apply { KeyID = "1"; BrandName = rows("brand").first { it.s("key_id") == "1" }.s("brand_name") }

    @Before
    fun setUp() = TestServer.useServer()

    /**
     * Runs main-looper tasks due within 50 ms, such as posted adapter updates, so rows exist
     * before they are read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun click(rv: RecyclerView) {
        settle()
        // Taps the first row of the list after the looper has settled, so a freshly filled list
        // already has its child.
        rv.getChildAt(0).findViewById<View>(R.id.ll_root).performClick()
    }

    /** Logs in at the stand-in, opens MainActivity as LoginActivity does, picks the first shop in tab 2. */
    private fun openTab(): Pair<MainActivity, UserMenuShop> {
        // The Login endpoint is called directly with the admin row's password from data.json,
        // which gives the same LoginBean without driving LoginActivity.
        val login = Gson().fromJson(URL("http://${TestServer.address}/Login?strUserID=admin&strUserPWD=" +
                rows("app_user").first { it.s("user_id") == "admin" }.s("password") + "&strBrandID=1").readText(), LoginBean::class.java)
        // The lists are copied into ArrayLists so that they can go in as Serializable extras.
        val intent = Intent().putExtra("TRANS_BRAND_BEAN", brand)
            .putExtra("MenuIDArray", ArrayList(login.MenuIDArray) as Serializable)
            .putExtra("AuthorityName", ArrayList(login.AuthorityName) as Serializable)
            .putExtra("TRANS_USERNAME", login.UserName)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // getTabAt is zero-based, so index 1 is the second tab.
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(1)!!.select()
        click(main.findViewById(R.id.rv_province))
        click(main.findViewById(R.id.rv_city))
        click(main.findViewById(R.id.rv_shops))
        main.findViewById<View>(R.id.tv_commit_shops).performClick()
        // The shop the three first-row clicks should have picked: the first shop of the first city
        // of the first menu entry.
        return main to login.MenuIDArray[0].City[0].Shop[0]
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks the range from `from` to `until` days ago in the tab's range dialog and confirms it; gives the start. */
    private fun pickRange(tab: View, from: Long, until: Long): LocalDate {
        tab.findViewById<View>(R.id.tv_select_time).performClick()
        val picker = ShadowDialog.getLatestDialog() as DoubleDatePickerDialog
        val start = LocalDate.now().minusDays(from)
        val end = LocalDate.now().minusDays(until)
        // DatePicker months run from 0, hence monthValue - 1.
        picker.findViewById<DatePicker>(R.id.datePickerStart).updateDate(start.year, start.monthValue - 1, start.dayOfMonth)
        picker.findViewById<DatePicker>(R.id.datePickerEnd).updateDate(end.year, end.monthValue - 1, end.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return start
    }

    @Test
    fun tabShowsYesterdaysFiguresAndTheTableTypeDialog() {
        val (main, shop) = openTab()
        val tab = main.selectShopfragment.view!!
        val yesterday = bills(shop.ShopNo, 1, 1)
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(yesterday)) }
        assertEquals(yesterday.sumOf { it.get("guest_num").asInt }.toString(), tab.text(R.id.tv_customer_num))
        assertEquals(LocalDate.now().minusDays(1).toString(), tab.text(R.id.tv_start_date))
        val ts = yesterday.filter { it.s("order_type") == "TS" }
        val types = tab.findViewById<RecyclerView>(R.id.rv_sales_types)
        settle()
        // The first sales-type row shows the count and turnover of yesterday's "TS" bills as
        // "count/money".
        assertEquals("${ts.size}/${money(real(ts))}", types.getChildAt(0).text(R.id.tv_order_nums_money))

        tab.findViewById<View>(R.id.ll_get_more_sales_type).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        settle()
        assertEquals(shop.ShopName, dialog.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        val tableTypes = rows("dining_table").filter { it.s("shop_no") == shop.ShopNo }.map { it.s("type_name") }.distinct()
        // The detail dialog lists one item for each distinct table type name among the shop's
        // dining tables.
        assertEquals(tableTypes.size, dialog.findViewById<RecyclerView>(R.id.rv_bussiness_detail).adapter!!.itemCount)
    }

    @Test
    fun aPickedRangeChangesTheFiguresAndTheCurve() {
        val (main, shop) = openTab()
        val tab = main.selectShopfragment.view!!
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(bills(shop.ShopNo, 1, 1))) }
        val start = pickRange(tab, 10, 3)

        // The picked end day is not counted. From 10 to 3 days ago, the figures cover days_ago 10
        // down to 4, which is seven days.
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(bills(shop.ShopNo, 4, 10))) }
        assertEquals(start.toString(), tab.text(R.id.tv_start_date))
        // The revenue curve: one point per day of the range, that day's turnover, labelled MM.dd.
        val set = tab.findViewById<LineChart>(R.id.line_charts_revenue).data.dataSets[0]
        // Seven points, one for each day from 10 down to 4 days ago, in date order, each that
        // day's turnover as a Float.
        assertEquals((10 downTo 4).map { real(bills(shop.ShopNo, it, it)).toFloat() }, set.yVals.map { it.`val` })
        // The first x label is the start day as MM.dd; 3 May would show as "05.03".
        assertEquals(String.format("%02d.%02d", start.monthValue, start.dayOfMonth),
            tab.findViewById<LineChart>(R.id.line_charts_revenue).data.xVals[0])
    }

    @Test
    fun aPriorPeriodWithoutGuestsShowsNoPerCapitaComparison() {
        val (main, shop) = openTab()
        val tab = main.selectShopfragment.view!!
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(bills(shop.ShopNo, 1, 1))) }
        // When the prior period has guests, the per-capita comparison ends in a percent sign.
        assertEquals(true, tab.text(R.id.tv_pre_capita_money_compare_previous).endsWith("%"))
        // 43 to 39 days ago, and the four days before: no bills in either.
        assertEquals(listOf<JsonObject>(), bills(shop.ShopNo, 40, 47))
        val start = pickRange(tab, 43, 39)
        // the start date is shown at once; the answer's figures come later
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(0.0) }
        assertEquals(start.toString(), tab.text(R.id.tv_start_date))
        // With no guests before, no per-capita change can be shown, so the field reads "-" instead
        // of a percentage.
        assertEquals("-", tab.text(R.id.tv_pre_capita_money_compare_previous))
    }

    @Test
    fun aCommaDecimalLocaleStillShowsThePerCapitaFigure() {
        val locale = Locale.getDefault()
        // The German default locale writes decimals with a comma; the finally block restores the
        // old default so later tests in the same JVM are not affected.
        Locale.setDefault(Locale.GERMANY)
        try {
            val (main, shop) = openTab()
            val tab = main.selectShopfragment.view!!
            val yesterday = bills(shop.ShopNo, 1, 1)
            TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(yesterday)) }
            // Per capita is the formatted turnover divided by the guest count; 300.00 over 4
            // guests gives 75.0.
            val perCapita = money(real(yesterday)).toDouble() / yesterday.sumOf { it.get("guest_num").asInt }
            // The expected text is printed with Double.toString, which uses a point whatever the
            // locale, so the screen must not show a comma there.
            assertEquals(money(perCapita).toDouble().toString(), tab.text(R.id.tv_pre_capita_money))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun withNoShopPickedTheSalesTypeDetailStaysClosed() {
        val (main, shop) = openTab()
        val tab = main.selectShopfragment.view!!
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(bills(shop.ShopNo, 1, 1))) }
        // back to the tab: the picker opens cleared, and is committed with no shop
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(0)!!.select()
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(1)!!.select()
        main.findViewById<View>(R.id.tv_commit_shops).performClick()
        assertEquals(main.getString(R.string.string_please_selected_shop), ShadowToast.getTextOfLatestToast())
        // The latest dialog is noted so that the check after the click shows no new dialog was
        // opened.
        val shown = ShadowDialog.getLatestDialog()
        tab.findViewById<View>(R.id.ll_get_more_sales_type).performClick()
        assertEquals(shown, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theTurnoverOpensThePayStylesWithTheirSums() {
        val (main, shop) = openTab()
        val tab = main.selectShopfragment.view!!
        val yesterday = bills(shop.ShopNo, 1, 1)
        TestServer.waitFor { tab.text(R.id.tv_business_money) == money(real(yesterday)) }
        tab.findViewById<View>(R.id.tv_business_money).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)

        // Robolectric does not launch the recorded intent, so DetailActivity is built from it
        // here.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<ListView>(R.id.detil_lv)
        TestServer.waitFor { list.adapter != null }
        val ids = yesterday.map { it.s("bill_id") }
        // Payments of yesterday's bills are grouped by pay_style and their amounts summed, and
        // each is paired with its label in the form "style : ".
        val expected = rows("payment").filter { it.s("bill_id") in ids }.groupBy { it.s("pay_style") }
            .map { (style, pays) -> "$style : " to money(pays.sumOf { it.d("amount") }) }.toSet()
        // Each row view is taken straight from the adapter, since the ListView is not laid out.
        // Both sides are compared as sets, so row order does not matter.
        val shown = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .map { it.text(R.id.detailname) to it.text(R.id.detailprice) }.toSet()
        assertEquals(expected, shown)
    }

    @Test
    fun aFailedAnswerShowsItsMessage() {
        // Opened as live business opens it, with a shop the brand does not have.
        val other = rows("shop").first { it.s("brand_id") != brand.KeyID }
        val shop = UserMenuShop().apply { ShopNo = other.s("shop_no"); ShopName = other.s("name") }
        val intent = Intent().putExtra("TRANS_SELECT_SHOPS", arrayListOf(shop) as Serializable)
            .putExtra("TRANS_BRAND_BEAN", brand).putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
        Robolectric.buildActivity(BusinessSituationActivity::class.java, intent).setup()
        // The same endpoint is queried directly so that the expected toast is the Message of the
        // answer the activity gets.
        val answer = JsonParser().parse(URL("http://${TestServer.address}/GetShopBusinessSituation?strBrandID=1&ShopID=" +
                shop.ShopNo).readText()).asJsonObject
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == answer.s("Message") }
    }
}
