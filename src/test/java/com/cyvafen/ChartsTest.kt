/*
 * Robolectric tests that pin how ChartUtils.initChart and LineChartManager.initSingleLineChart
 * turn lists of label and value strings into a LineChart's first data set. Each check builds a
 * fresh chart on the test application context. It then compares the entry values, their x indices
 * and the set label.
 */
package com.cyvafen

import com.cyvafen.activity.view.LineChartManager
import com.cyvafen.sys.utlis.ChartUtils
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The line-chart helpers' rules the trend screens rest on (the screens' own charts: BusinessSituationTest). */
@RunWith(RobolectricTestRunner::class)
class ChartsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun initChartPlotsEachMoneyTextAtItsLabelAndANonNumberAsZero() {
        val chart = LineChart(context)
        // The empty second value must plot as 0 rather than fail, while "12.50" plots as 12.5 at
        // index 1's neighbour, index 0.
        ChartUtils.initChart(context, chart, arrayListOf("05-01", "05-02"), arrayListOf("12.50", ""), "shop")
        assertEquals(listOf(12.5f, 0f), chart.data.dataSets[0].yVals.map { it.`val` })
        assertEquals(listOf(0, 1), chart.data.dataSets[0].yVals.map { it.xIndex })
        assertEquals("shop", chart.data.dataSets[0].label)
    }

    @Test
    fun singleLineTakesAtMostCountValuesAndTheSetName() {
        // The line name is set on LineChartManager before the build; the built set is expected to
        // carry it as its label.
        LineChartManager.setLineName("date")
        val data = LineChartManager.initSingleLineChart(context, LineChart(context), 3, arrayListOf("1", "2", "3"), arrayListOf("3", "4"))
        assertEquals(listOf(3f, 4f), data.dataSets[0].yVals.map { it.`val` })
        assertEquals("date", data.dataSets[0].label)
        // With a count of 1 only the first of the two values is taken, so the count bounds the
        // entries as well as the value list does.
        assertEquals(listOf(3f), LineChartManager.initSingleLineChart(context, LineChart(context), 1, arrayListOf("1"), arrayListOf("3", "4"))
            .dataSets[0].yVals.map { it.`val` })
    }
}
