/*
 * Checks three live-business screens, each opened with the extras its caller passes: the floor map
 * with its table markers, today's passenger-flow figures and yesterday's turnover by hour. The
 * fixture JSON is read directly, and small helpers derive the shop, its brand, the selected-shop
 * list, the shop's closed bills for a day and each bill's real amount. Each test starts its
 * activity under Robolectric and waits with TestServer.waitFor for the asynchronous load. It then
 * compares the views with values derived from those helpers.
 */
package com.cyvafen

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import backend.Data.money
import com.cyvafen.activity.BuSinessLiveDetatilsActivity
import com.cyvafen.activity.PassengerFlowLiveActivity
import com.cyvafen.activity.ShopMapActivity
import com.cyvafen.activity.TableUseSituationActivity
import com.cyvafen.activity.TimeAnalysisDetailActivity
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.TableStateBean
import com.cyvafen.activity.bean.UserMenuShop
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate

/** The shop's floor map, today's passenger flow and the turnover by hour. */
@RunWith(RobolectricTestRunner::class)
class ShopMapFlowTurnoverTest {
    /**
     * Parsed with Gson once per test instance; every expectation below is computed from it.
     */
    private val data = JsonParser().parse(File("stubs/backend/data.json").readText()).asJsonObject
    private val shopNo = "1001"

    private fun rows(table: String): List<JsonObject> = data.getAsJsonArray(table).map { it.asJsonObject }
    /**
     * A missing key makes get return null, so this throws instead of yielding null.
     */
    private fun JsonObject.s(key: String) = get(key).asString
    /**
     * first throws NoSuchElementException if shopNo isn't in the shop table.
     */
    private fun shop() = rows("shop").first { it.s("shop_no") == shopNo }
    private fun brand() = BrandBean().apply {
        // Found through the shop's brand_id, so the brand passed is the one that owns the shop.
        val b = rows("brand").first { it.s("key_id") == shop().s("brand_id") }
        KeyID = b.s("key_id"); BrandName = b.s("brand_name")
    }
    /**
     * ArrayList is Serializable, which lets putExtra carry the list.
     */
    private fun shops() = arrayListOf(UserMenuShop().apply { ShopNo = shopNo; ShopName = shop().s("name") })

    /** The shop's bills closed on the day `days` ago: Σ(qty − return_qty)·price − discount each. */
    private fun closedBills(days: Int) = rows("bill").filter {
        // A bill counts as closed when its close field is non-empty; days_ago picks the day, 0 for
        // today.
        it.s("shop_no") == shopNo && it.get("days_ago").asInt == days && it.s("close").isNotEmpty()
    }
    /**
     * For example, items (3 − 1)·10 and 1·5 with a discount of 2 give 25 − 2 = 23.
     */
    private fun real(bill: JsonObject) = rows("bill_item").filter { it.s("bill_id") == bill.s("bill_id") }
        .sumOf { (it.get("qty").asDouble - it.get("return_qty").asDouble) * it.get("price").asDouble } - bill.get("discount").asDouble

    @Before
    fun setUp() = TestServer.useServer()

    @Test
    fun mapPlacesTheFloorsTablesAtTheirCoordinatesAndSwitchesFloors() {
        // BussinessLiveActivityNew.skipToActivity's extras
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopMapActivity::class.java)
            .putExtra("TRANS_SELECT_SHOPS", shops()).putExtra("TRANS_BRAND_BEAN", brand())
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", true)
        // visible() attaches the window so the map root gets a real height, which flMapHeight and
        // every marker margin depend on.
        val activity = Robolectric.buildActivity(ShopMapActivity::class.java, intent).setup().visible().get()
        val root = activity.findViewById<FrameLayout>(R.id.fl_map_root)
        val map = activity.findViewById<ImageView>(R.id.iv_map)
        // Floors in sort order, the order the floor list is expected to show.
        val floors = rows("floor").filter { it.s("shop_no") == shopNo }.sortedBy { it.get("sort").asInt }

        fun assertFloorShown(floor: JsonObject) {
            val tables = rows("dining_table").filter { it.s("floor_id") == floor.s("floor_id") }
            // Child 0 is the map picture and the markers follow in table-row order, which is why
            // markers are read at 1 + i.
            TestServer.waitFor { root.childCount == 1 + tables.size && map.drawable is BitmapDrawable }
            assertEquals("http://${TestServer.address}/files/${floor.s("picture_file")}", activity.selectShopMapBean!!.ShopPicture)
            // the picture's shape, as the stand-in serves it, scales the coordinates
            val picture = javax.imageio.ImageIO.read(java.net.URL(activity.selectShopMapBean!!.ShopPicture))
            // The drawn width comes from the height and the picture's aspect ratio: a height of
            // 600 and an 800×400 picture give 1200, so x_frac 0.25 puts a marker at left margin
            // 300.
            val mapWidth = (activity.flMapHeight * (picture.width.toDouble() / picture.height)).toInt()
            tables.forEachIndexed { i, t ->
                val marker = root.getChildAt(1 + i)
                assertEquals(t.s("name"), marker.findViewById<TextView>(R.id.tv_table).text.toString())
                val lp = marker.layoutParams as FrameLayout.LayoutParams
                assertEquals((mapWidth * t.get("x_frac").asDouble).toInt(), lp.leftMargin)
                // Vertical position scales by height alone, truncated by toInt: 600 × 0.333 gives
                // 199.
                assertEquals((activity.flMapHeight * t.get("y_frac").asDouble).toInt(), lp.topMargin)
                // is_special "Y" shows the badge; any other value hides it with GONE.
                assertEquals(if (t.s("is_special") == "Y") View.VISIBLE else View.GONE,
                    marker.findViewById<View>(R.id.tv_is_special).visibility)
            }
        }

        // A zero height would make every expected margin zero, so a real height is required before
        // the markers are checked.
        assertTrue(activity.flMapHeight > 0)
        // Marker i and ListTableState[i] must refer to the same table, since the dialog title is
        // checked against that entry's name before the action is clicked.
        fun openTable(i: Int, action: Int) {
            root.getChildAt(1 + i).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.findViewById<TextView>(R.id.tv_shop_name).text.startsWith(activity.selectShopMapBean!!.ListTableState[i].TableName))
            dialog.findViewById<View>(action).performClick()
        }

        assertFloorShown(floors[0])
        // an ordered table's consumption detail opens the table's bill; another table has none to show
        val states = activity.selectShopMapBean!!.ListTableState.map { it.TableStatus == activity.getString(R.string.string_table_ordered) }
        openTable(states.indexOf(true), R.id.ll_consumption_detail)
        // The bill screen gets the shop number and the clicked table's own state bean.
        val bill = shadowOf(activity).nextStartedActivity
        assertEquals(BuSinessLiveDetatilsActivity::class.java.name, bill.component!!.className)
        assertEquals(shopNo, bill.getStringExtra("organizationno"))
        assertEquals(activity.selectShopMapBean!!.ListTableState[states.indexOf(true)].TableNO,
            (bill.getSerializableExtra("TARNS_TABLE_BEAN") as TableStateBean).TableNO)
        // A table without an order starts nothing and shows a message dialog instead.
        openTable(states.indexOf(false), R.id.ll_consumption_detail)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.string_table_without_people),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString())

        val floorList = activity.findViewById<RecyclerView>(R.id.rv_floors)
        assertEquals(View.VISIBLE, floorList.visibility)
        assertEquals(floors.map { it.s("name") }, (0 until floorList.childCount).map {
            floorList.getChildAt(it).findViewById<TextView>(R.id.tv_floor).text.toString()
        })
        // picked again before the other floor's picture arrives: only this floor's tables stay
        floorList.getChildAt(1).performClick()
        // Floor 1 is picked and then floor 0 again before floor 1's picture arrives; once that
        // picture has loaded, the map must still hold floor 0's tables, so a late response for an
        // earlier pick is not applied.
        floorList.getChildAt(0).performClick()
        // A separate Glide request for floor 1's picture; waiting for it gives the screen's own
        // load of that picture time to finish before floor 0 is checked.
        val other = Glide.with(activity).asBitmap().load("http://${TestServer.address}/files/${floors[1].s("picture_file")}").submit()
        TestServer.waitFor { other.isDone }
        assertFloorShown(floors[0])

        floorList.getChildAt(1).performClick()
        // Picking floor 1 now replaces the picture and markers with that floor's.
        assertFloorShown(floors[1])

        // a table's use situation opens its history
        openTable(0, R.id.tv_use_situtation)
        val started = shadowOf(activity).nextStartedActivity
        // Use situation opens the table history screen with the shop number.
        assertEquals(TableUseSituationActivity::class.java.name, started.component!!.className)
        assertEquals(shopNo, started.getStringExtra("TRANS_SHOP_ID"))
    }

    @Test
    fun flowScreenShowsTodaysGuestsTablesAndMoney() {
        // BussinessLiveActivityNew's extras after its flow query succeeds
        val intent = Intent(RuntimeEnvironment.getApplication(), PassengerFlowLiveActivity::class.java)
            .putExtra("TRANS_SHOP_ID", shopNo).putExtra("TRANS_BRAND_BEAN", brand()).putExtra("TRANS_TABLE_NUMS", 8)
        // The eating percentage below is expected from the shop's table count in the fixture, not
        // from the TRANS_TABLE_NUMS extra.
        val activity = Robolectric.buildActivity(PassengerFlowLiveActivity::class.java, intent).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Waits until the date field shows today before the figures are read.
        TestServer.waitFor { text(R.id.tv_start_date) == LocalDate.now().toString() }

        val bills = closedBills(0)
        val pay = bills.sumOf { real(it) }
        val guests = bills.sumOf { it.get("guest_num").asInt }
        assertEquals(bills.size.toString(), text(R.id.tv_order_nums))
        assertEquals(guests.toString(), text(R.id.tv_customer_nums))
        assertEquals(money(pay), text(R.id.tv_money_received))
        // Per guest and per table divide the real total: 230 paid by 10 guests over 4 bills give
        // 23 and 57.5 before money formats them.
        assertEquals(money(pay / guests), text(R.id.tv_consumption_per_person))
        assertEquals(money(pay / bills.size), text(R.id.tv_consumption_per_table))
        assertEquals(money(bills.sumOf { it.get("discount").asDouble }), text(R.id.tv_discount_free))
        // Female share of guests as a percentage with a % suffix: 4 of 10 guests give money(40.0)
        // + "%".
        assertEquals(money(100.0 * bills.sumOf { it.get("female_num").asInt } / guests) + "%", text(R.id.tv_female_percent))
        // Returned food is valued as returned quantity times price over today's closed bills, with
        // no discount applied.
        val returned = rows("bill_item").filter { i -> bills.any { it.s("bill_id") == i.s("bill_id") } }
            .sumOf { it.get("return_qty").asDouble * it.get("price").asDouble }
        assertEquals(money(returned), text(R.id.tv_return_food_money))
        val tables = rows("dining_table").count { it.s("shop_no") == shopNo }
        // Counts today's closed bills that carry a table number against all the shop's tables: 3
        // such bills and 12 tables give 25%.
        assertEquals(money(100.0 * bills.count { it.s("table_no").isNotEmpty() } / tables) + "%", text(R.id.tv_eating_percent))
    }

    @Test
    fun hourlyChartHoldsTheDaysHoursAndSums() {
        // BusinessDetailActivity's extras for yesterday
        val day = LocalDate.now().minusDays(1).toString()
        // day is LocalDate's ISO text for yesterday, the form the title is expected to contain.
        val intent = Intent(RuntimeEnvironment.getApplication(), TimeAnalysisDetailActivity::class.java)
            .putExtra("TRANS_SELECT_SHOPS", shops()).putExtra("TRANS_BRAND_BEAN", brand())
            .putExtra("TRANS_IS_FROM_LIVE_BUSINESS", false).putExtra("TRANS_DATE", day)
        val activity = Robolectric.buildActivity(TimeAnalysisDetailActivity::class.java, intent).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.line_chart)
        TestServer.waitFor { chart.data != null }

        val bills = closedBills(1)
        // Without any closed bill every hourly sum would be zero and the check would pass
        // trivially.
        assertTrue(bills.isNotEmpty())
        // The hour is the part of close before its first colon, so "14:05" falls in hour 14; each
        // of the 24 hours gets its bills' real total, 0.0 where none closed.
        val sums = (0 until 24).map { h -> bills.filter { it.s("close").substringBefore(":").toInt() == h }.sumOf { real(it) } }
        // Labels are the hours 0 to 23 as unpadded text.
        assertEquals((0 until 24).map { it.toString() }, chart.data.xVals)
        // Entries are looked up by x index, so an hour with no entry, even a zero one, fails here.
        assertEquals(sums.map { it.toFloat() }, chart.data.getDataSetByIndex(0).let { set -> (0 until 24).map { set.getEntryForXIndex(it).`val` } })
        assertTrue(activity.findViewById<TextView>(R.id.textView_tittle).text.contains(day))
    }
}
