package com.cyvafen.activity.view

import android.content.Context
import com.cyvafen.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

object LineChartManager {
    private var lineName = ""

    /** 折线名称: the label of the line built by the next initSingleLineChart. */
    fun setLineName(name: String) {
        lineName = name
    }

    /**
     * 单条折线: the first count values of yValues (0 when not a number; a shorter yValues gives
     * fewer points) at the labels xValues, in the theme colour, named by setLineName.
     */
    fun initSingleLineChart(context: Context, lineChart: LineChart, count: Int, xValues: ArrayList<String>, yValues: ArrayList<String>): LineData {
        val entries = ArrayList<Entry>()
        for (i in 0 until Math.min(count, yValues.size)) {
            entries.add(Entry(yValues[i].toFloatOrNull() ?: 0f, i))
        }
        val set = LineDataSet(entries, lineName)
        set.setLineWidth(1.5f)
        set.setCircleSize(4f)
        set.setColors(intArrayOf(R.color.theme_blue), context)
        return LineData(xValues, set)
    }

    /**
     * 图表样式: touch/drag/zoom, marker on touch, x labels at the bottom, left axis from 0, right
     * axis hidden, line legend; then shows data. The description stays as the caller set it.
     */
    fun initDataStyle(lineChart: LineChart, data: LineData, context: Context) {
        lineChart.setTouchEnabled(true)
        lineChart.setDragEnabled(true)
        lineChart.setScaleEnabled(true)
        lineChart.setPinchZoom(true)
        lineChart.setMarkerView(MyMarkerView(context, R.layout.custom_marker_view))
        lineChart.xAxis.setAvoidFirstLastClipping(true)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.axisLeft.setAxisMinValue(0f)
        lineChart.axisRight.isEnabled = false
        lineChart.legend.form = Legend.LegendForm.LINE
        lineChart.data = data
        lineChart.invalidate()
    }
}
