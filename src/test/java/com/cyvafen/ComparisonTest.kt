/*
 * Each test builds an activity from the intent the app would pass, or through a real login, and
 * reads its chart as pairs of x label and value. These pairs are compared with turnovers that real
 * recomputes from data.json over a half-open range of days, rounded to two decimals. After a new
 * selection the test waits for the chart's data object to be replaced, because the old data stays
 * until the answer arrives. All ranges are counted from LocalDate.now(), so the expected figures
 * move with the day the tests run.
 */
package com.cyvafen

import android.content.DialogInterface
import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.cyvafen.activity.GetManyShopComparisonActivity
import com.cyvafen.activity.LoginActivity
import com.cyvafen.activity.MainActivity
import com.cyvafen.activity.OneShopOperationComparisonActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserMenuShop
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.ChartData
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The comparison tab, single-store trend and multi-store comparison against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ComparisonTest {
    private val data = JsonParser().parse(File("stubs/backend/data.json").readText()).asJsonObject
    private fun rows(t: String) = data.getAsJsonArray(t).map { it.asJsonObject }
    private fun JsonObject.s(k: String) = get(k).asString
    private val today = LocalDate.now()
    private val brand = BrandBean().apply { KeyID = "1"; BrandName = rows("brand").first { it.s("key_id") == "1" }.s("brand_name") }
    /**
     * The shops of brand 1 in data.json order, made into UserMenuShop objects as the screens'
     * intents carry them.
     */
    private val shops = rows("shop").filter { it.s("brand_id") == "1" }.map { s -> UserMenuShop().apply { ShopNo = s.s("shop_no"); ShopName = s.s("name") } }

    /** Turnover of the closed bills of a shop closed on days in [from, until), from data.json. */
    private fun real(shop: String, from: LocalDate, until: LocalDate): Float = rows("bill").filter {
        val day = today.minusDays(it.s("days_ago").toLong())
        // from is included and until is not: from yesterday until today selects only bills with
        // days_ago 1.
        it.s("shop_no") == shop && it.s("close") != "" && !day.isBefore(from) && day.isBefore(until)
    }.sumOf { b ->
        rows("bill_item").filter { it.s("bill_id") == b.s("bill_id") }
            .sumOf { (it.s("qty").toDouble() - it.s("return_qty").toDouble()) * it.s("price").toDouble() } - b.s("discount").toDouble()
    }.let { "%.2f".format(it).toFloat() }

    /**
     * Each x label is paired with the value of the entry at the same index of the first data set;
     * zip stops at the shorter of the two lists.
     */
    private fun points(chart: ChartData<*>?) = chart!!.xVals.zip(chart.dataSets[0].let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).getVal() } })

    @Before
    fun setUp() = TestServer.useServer()

    private fun openMain(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("TRANS_BRAND_BEAN", brand)).setup().get()
        val user = rows("app_user").first { it.s("user_id") == "admin" && it.s("brand_id") == "1" }
        login.findViewById<EditText>(R.id.et_user_id).setText(user.s("user_id"))
        login.findViewById<EditText>(R.id.et_password).setText(user.s("password"))
        login.findViewById<View>(R.id.btn_login).performClick()
        var started: Intent? = null
        // LoginActivity starts MainActivity only after the login answer arrives. Its recorded
        // intent is then used to build MainActivity here, because Robolectric does not launch it.
        TestServer.waitFor { started = shadowOf(login).nextStartedActivity; started != null }
        return Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
    }

    @Test
    fun comparisonTabShowsPickedShopsYesterdayThenAPickedRange() {
        val main = openMain()
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(2)!!.select()
        // Clicked in this order: all provinces, all cities, all shops, then commit.
        for (id in intArrayOf(R.id.ll_province_selected_all, R.id.ll_city_selected_all, R.id.ll_shop_selected_all, R.id.tv_commit_shops))
            main.findViewById<View>(id).performClick()
        val tab = main.contrastfragment.view!!
        val chart = tab.findViewById<BarChart>(R.id.horizontal_bar_chart)
        TestServer.waitFor { chart.data != null }
        // The comparison tab's bars run from the lowest to the highest turnover.
        assertEquals(shops.map { it.ShopName to real(it.ShopNo, today.minusDays(1), today) }.sortedBy { it.second }, points(chart.data))
        assertEquals(today.minusDays(1).toString(), tab.findViewById<TextView>(R.id.tv_start_date).text.toString())

        val first = chart.data
        // From 12 to 2 days ago: with until excluded, the expected sums cover days_ago 12 down to
        // 3.
        val (from, until) = today.minusDays(12) to today.minusDays(2)
        tab.findViewById<View>(R.id.tv_select_time).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<DatePicker>(R.id.datePickerStart).updateDate(from.year, from.monthValue - 1, from.dayOfMonth)
        dialog.findViewById<DatePicker>(R.id.datePickerEnd).updateDate(until.year, until.monthValue - 1, until.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // An identity check, since the re-query is expected to put in a new ChartData object.
        TestServer.waitFor { chart.data !== first }
        assertEquals(shops.map { it.ShopName to real(it.ShopNo, from, until) }.sortedBy { it.second }, points(chart.data))
        assertEquals(until.toString(), tab.findViewById<TextView>(R.id.tv_end_date).text.toString())
    }

    @Test
    fun comparisonTabWithOneShopAsksForTwo() {
        val main = openMain()
        main.findViewById<TabLayout>(R.id.tablayout_main).getTabAt(2)!!.select()
        // The selection listener is called directly with a single shop, skipping the picker.
        main.contrastOnSelectShopResultListener.selectShopResult(arrayListOf(shops[0]), 2)
        Thread.sleep(300)
        // The sleep and a waitFor with a condition that already holds give the selection's
        // follow-up work time to run before the toast and the chart are read.
        TestServer.waitFor(1) { true }
        assertEquals(main.getString(R.string.string_need_two_more_shop), ShadowToast.getTextOfLatestToast())
        // With only one shop the chart must not get any data.
        assertNull(main.contrastfragment.view!!.findViewById<BarChart>(R.id.horizontal_bar_chart).data)
    }

    @Test
    fun singleStoreTrendShowsMonthsThenANewStartMonth() {
        // Two shops are passed, but the expected series uses shops[1], the first one in the list.
        val intent = Intent().putExtra("TRANS_SELECT_SHOPS", arrayListOf(shops[1], shops[0]))
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false).putExtra("TRANS_BRAND_BEAN", brand)
        val activity = Robolectric.buildActivity(OneShopOperationComparisonActivity::class.java, intent).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        // One point per month from start up to the current month, labelled with the month number.
        // A start twelve months back gives 13 points.
        fun expected(start: LocalDate) = generateSequence(start) { it.plusMonths(1) }.takeWhile { !it.isAfter(today.withDayOfMonth(1)) }
            .map { it.monthValue.toString() to real(shops[1].ShopNo, it, it.plusMonths(1)) }.toList()
        TestServer.waitFor { chart.data != null }
        assertEquals(expected(today.minusYears(1).withDayOfMonth(1)), points(chart.data))
        assertEquals(shops[1].ShopName, chart.description)

        val first = chart.data
        activity.findViewById<View>(R.id.tv_start_date).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The month after the current one: monthValue % 12 + 1 turns 5 into 6 and 12 into 1.
        dialog.findViewById<NumberPicker>(R.id.number_picker_month).value = today.monthValue % 12 + 1
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        // The new start is that month a year back; when the current month is May, it is June of
        // last year, which leaves 12 points.
        val start = today.minusYears(1).withMonth(today.monthValue % 12 + 1).withDayOfMonth(1)
        assertEquals(start.format(DateTimeFormatter.ofPattern("yyyy-MM")), activity.findViewById<TextView>(R.id.tv_start_date).text.toString())
        activity.findViewById<View>(R.id.tv_confirm_date).performClick()
        TestServer.waitFor { chart.data !== first }
        assertEquals(expected(start), points(chart.data))
    }

    @Test
    fun singleStoreTrendFromLiveBusinessShowsDaysOfTheLiveShop() {
        val intent = Intent().putExtra("TRANS_SELECT_SHOPS", arrayListOf(shops[2]))
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true).putExtra("TRANS_BRAND_BEAN", brand)
        val activity = Robolectric.buildActivity(OneShopOperationComparisonActivity::class.java, intent).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        // One point per day from start to today inclusive, labelled with the day of the month.
        fun expected(start: LocalDate) = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(today) }
            .map { it.dayOfMonth.toString() to real(shops[2].ShopNo, it, it.plusDays(1)) }.toList()
        TestServer.waitFor { chart.data != null }
        assertEquals(expected(today.minusMonths(1)), points(chart.data))
        assertEquals(activity.getString(R.string.string_single_store_trend) + "(" + shops[2].ShopName + ")",
            activity.findViewById<TextView>(R.id.textView_tittle).text.toString())

        val first = chart.data
        val start = today.minusDays(5)
        activity.findViewById<View>(R.id.tv_start_date).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<NumberPicker>(R.id.number_picker_year).value = start.year
        dialog.findViewById<NumberPicker>(R.id.number_picker_month).value = start.monthValue
        (dialog as com.cyvafen.dialog.SelectYearMonthDialog).vertifyNowDateBeyond(true)
        dialog.findViewById<NumberPicker>(R.id.number_picker_day).value = start.dayOfMonth
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        assertEquals(start.toString(), activity.findViewById<TextView>(R.id.tv_start_date).text.toString())
        activity.findViewById<View>(R.id.tv_confirm_date).performClick()
        TestServer.waitFor { chart.data !== first }
        assertEquals(expected(start), points(chart.data))
    }

    @Test
    fun multiStoreComparisonShowsThisMonthThenAPickedMonth() {
        val picked = arrayListOf(shops[0], shops[1], shops[3])
        val intent = Intent().putExtra("TRANS_SELECT_SHOPS", picked)
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false).putExtra("TRANS_BRAND_BEAN", brand)
        val activity = Robolectric.buildActivity(GetManyShopComparisonActivity::class.java, intent).setup().get()
        val chart = activity.findViewById<BarChart>(R.id.horizontalbar_chart)
        // Here the bars are expected from the highest turnover to the lowest, the reverse of the
        // comparison tab.
        fun expected(month: LocalDate) = picked.map { it.ShopName to real(it.ShopNo, month, month.plusMonths(1)) }.sortedByDescending { it.second }
        TestServer.waitFor { chart.data != null }
        assertEquals(expected(today.withDayOfMonth(1)), points(chart.data))

        val first = chart.data
        // Only the year picker is changed, so the expected month keeps today's month number one
        // year back.
        val month = today.minusYears(1).withDayOfMonth(1)
        activity.findViewById<View>(R.id.tv_choose).performClick()
        val dialog = ShadowDialog.getLatestDialog() as com.cyvafen.dialog.SelectYearMonthDialog
        dialog.findViewById<NumberPicker>(R.id.number_picker_year).value = month.year
        dialog.vertifyNowDateBeyond(false)
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        TestServer.waitFor { chart.data !== first }
        assertEquals(expected(month), points(chart.data))
        // The label fills the year_month resource with the year and the two-digit month.
        assertEquals(activity.getString(R.string.year_month, month.year.toString(), "%02d".format(month.monthValue)),
            activity.findViewById<TextView>(R.id.tv_choosedays).text.toString())
    }
}
