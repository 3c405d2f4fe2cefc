/*
 * Checks the monthly report for shops 1001 and 1002 and the screens its cells open, computing
 * expected money through backend.Data over stubs/backend/data.json. start() builds
 * MonthlyReportActivity with both shops selected; open() also waits until the grid holds both
 * shops plus the total row and no progress dialog remains. rows() pairs each name in the shop
 * column with the money cells of the same grid row, and money() sums a shop's real money for bills
 * closed in one day. Tapped cells record intents that are replayed to build the detail and chart
 * screens.
 */
package com.cyvafen

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import backend.Data
import com.cyvafen.activity.BusinessDetailActivity
import com.cyvafen.activity.GetManyShopComparisonFromMonthlyReportActivity
import com.cyvafen.activity.MonthlyReportActivity
import com.cyvafen.activity.OneShopOperationComparisonFromMonthReportlyActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.UserMenuShop
import com.cyvafen.activity.view.GlobalLoadingStatusView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.DecimalFormat
import java.time.LocalDate

/** Monthly report (opened from the home menu) and the day detail and charts its cells open. */
@RunWith(RobolectricTestRunner::class)
class MonthlyReportTest {
    private val data = Data("stubs/backend/data.json")
    private val shops = listOf("1001", "1002")

    @Before
    fun server() = TestServer.useServer()

    private fun start(): MonthlyReportActivity {
        val picked = shops.map { no -> UserMenuShop().apply { ShopNo = no; ShopName = data.shopName(no); isSelect = true } }
        val intent = Intent(RuntimeEnvironment.getApplication(), MonthlyReportActivity::class.java)
            .putExtra("TRANS_SELECT_SHOPS", ArrayList(picked))
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false)
            .putExtra("TRANS_BRAND_BEAN", BrandBean().apply { KeyID = "1"; BrandName = "湘味楼" })
        return Robolectric.buildActivity(MonthlyReportActivity::class.java, intent).setup().get()
    }

    private fun open(): MonthlyReportActivity {
        val a = start()
        // shops.size + 1 counts the two shop rows and the total row; the progress dialog being
        // null is taken as loading being over.
        TestServer.waitFor { rows(a).size == shops.size + 1 && a.progressDialog == null }
        return a
    }

    /** Shop column text to that row's cell views. */
    private fun rows(a: MonthlyReportActivity): Map<String, List<TextView>> {
        val names = a.findViewById<RecyclerView>(R.id.rv_shop)
        val grid = a.findViewById<RecyclerView>(R.id.rv_data)
        // Uses the smaller child count of the two lists so a row present in only one is skipped; a
        // repeated name would keep only the last row.
        return (0 until minOf(names.childCount, grid.childCount)).associate { r ->
            val cells = grid.getChildAt(r).findViewById<RecyclerView>(R.id.rv_money_item)
            (names.getChildAt(r) as TextView).text.toString() to
                (0 until cells.childCount).map { cells.getChildAt(it).findViewById<TextView>(R.id.tv_money) }
        }
    }

    /** Σ real money of the shop's bills closed on the day, as the stand-in sends it (two decimals). */
    private fun money(shop: String, day: LocalDate): Double =
        Data.money(data.sumReal(data.closedBills(listOf(shop), arrayOf(day.atStartOfDay(), day.plusDays(1).atStartOfDay())))).toDouble()

    /**
     * Every date of data.today's month, from the 1st to its last day; a 30-day month gives 30
     * dates.
     */
    private val days = (1..data.today.lengthOfMonth()).map { data.today.withDayOfMonth(it) }

    @Test
    fun gridShowsEachShopsMoneyPerDayWithTotals() {
        val a = open()
        val header = a.findViewById<RecyclerView>(R.id.rv_date)
        // One header cell per day plus one for the total column.
        assertEquals(days.size + 1, header.childCount)
        // Scrolling the data area must move the date header by the same 450 pixels.
        a.findViewById<View>(R.id.horizontal_scrollview_data).scrollTo(450, 0)
        assertEquals(450, a.findViewById<View>(R.id.horizontal_scrollview_date).scrollX)
        val grid = rows(a)
        for (shop in shops) {
            val m = days.map { money(shop, it) }
            // Day cells show Double.toString of each day's money, e.g. 12.5 stays "12.5", while
            // the last cell is the month sum in 0.00 form.
            assertEquals(m.map { it.toString() } + DecimalFormat("0.00").format(m.sum()), grid[data.shopName(shop)]!!.map { it.text.toString() })
        }
        // Rounds each day's total to cents: 10.1 + 20.2 is 30.299999999999997, times 100 rounds to
        // 3030, so 30.3 results.
        val total = days.map { d -> Math.round(shops.sumOf { money(it, d) } * 100) / 100.0 }
        assertEquals(total.map { it.toString() } + DecimalFormat("0.00").format(total.sum()),
            grid[a.getString(R.string.string_total)]!!.map { it.text.toString() })
    }

    @Test
    fun dayCellOpensThatDaysDetail() {
        val a = open()
        val today = data.today
        // Day cells are zero-based, so day 15 sits at index 14.
        rows(a)[data.shopName("1001")]!![today.dayOfMonth - 1].performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(BusinessDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(BusinessDetailActivity::class.java, intent).setup().get()
        val bills = data.closedBills(listOf("1001"), arrayOf(today.atStartOfDay(), today.plusDays(1).atStartOfDay()))
        val orders = detail.findViewById<TextView>(R.id.tv_order_nums)
        TestServer.waitFor { orders.text.isNotEmpty() }
        assertEquals(bills.size.toString(), orders.text.toString())
        assertEquals(data.guests(bills).toString(), detail.findViewById<TextView>(R.id.tv_customer_nums).text.toString())
        assertEquals(Data.money(data.sumReal(bills)), detail.findViewById<TextView>(R.id.tv_money_received).text.toString())
        assertEquals(data.shopName("1001"), detail.findViewById<TextView>(R.id.tv_shop_name).text.toString())
    }

    @Test
    fun totalCellsChartTheRowAndTheColumn() {
        val a = open()
        val row = rows(a)[data.shopName("1002")]!!
        // A shop row's last cell is its month total and opens a line chart of that shop's days.
        row.last().performClick()
        val lineIntent = shadowOf(a).nextStartedActivity
        val line = Robolectric.buildActivity(OneShopOperationComparisonFromMonthReportlyActivity::class.java, lineIntent).setup().get()
        val set = line.findViewById<LineChart>(R.id.line_chart).data.getDataSetByIndex(0)
        assertEquals(days.map { money("1002", it).toFloat() }, (0 until set.entryCount).map { set.getEntryForIndex(it).`val` })
        line.findViewById<View>(R.id.tv_average).performClick()
        val average = shadowOf(line).nextStartedActivity
        // The average link passes the month's first day as start, the first day of the next month
        // as stop, and the average flag set.
        assertEquals(listOf(days.first().toString(), days.last().plusDays(1).toString(), true),
            listOf(average.getStringExtra("TRANS_START_DATE"), average.getStringExtra("TRANS_STOP_DATE"), average.getBooleanExtra("TRANS_IS_AVERAGE_DATA", false)))

        // Uses yesterday unless it falls in the previous month, as on the 1st, in which case today
        // is used.
        val day = data.today.minusDays(1).takeIf { it.month == data.today.month } ?: data.today
        rows(a)[a.getString(R.string.string_total)]!![day.dayOfMonth - 1].performClick()
        val barIntent = shadowOf(a).nextStartedActivity
        val bars = Robolectric.buildActivity(GetManyShopComparisonFromMonthlyReportActivity::class.java, barIntent).setup().get()
        val barData = bars.findViewById<BarChart>(R.id.horizontalbar_chart).data
        // The bar chart must list the shops by that day's money, highest first.
        val expected = shops.map { data.shopName(it) to money(it, day).toFloat() }.sortedByDescending { it.second }
        val barSet = barData.getDataSetByIndex(0)
        assertEquals(expected, barData.xVals.indices.map { barData.xVals[it] to barSet.getEntryForIndex(it).`val` })
    }

    @Test
    fun monthWithoutDataShowsTheEmptyState() {
        val a = open()
        a.findViewById<View>(R.id.bt_select_year_month).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Two years before data.today, with the month left unchanged.
        dialog.findViewById<NumberPicker>(R.id.number_picker_year).value = data.today.year - 2
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        val frame = a.findViewById<View>(R.id.nsv_data).parent as ViewGroup
        // The empty state is a GlobalLoadingStatusView among nsv_data's siblings, found by type
        // and visibility.
        TestServer.waitFor { (0 until frame.childCount).any { frame.getChildAt(it) is GlobalLoadingStatusView && frame.getChildAt(it).visibility == View.VISIBLE } }
        assertEquals(null, a.progressDialog)
        // The label shows the chosen year and the current month as two digits, e.g. 3 becomes 03.
        assertEquals(a.getString(R.string.year_month, (data.today.year - 2).toString(), "%02d".format(data.today.monthValue)),
            a.findViewById<TextView>(R.id.tv_year_month).text.toString())
    }

    @Test
    fun aDayTappedAfterAFailedQueryLeavesTheScreenAsItIs() {
        TestServer.useServer("127.0.0.1:1") // nothing answers there
        val a = start()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.string_normal_net_error) }
        // Tapping a date header cell after the failed load must neither show a progress dialog nor
        // fill the grid.
        a.findViewById<RecyclerView>(R.id.rv_date).getChildAt(0).performClick()
        assertEquals(null, a.progressDialog)
        assertEquals(0, a.findViewById<RecyclerView>(R.id.rv_data).childCount)
    }
}
