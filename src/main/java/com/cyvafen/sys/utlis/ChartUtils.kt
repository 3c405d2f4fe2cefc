package com.cyvafen.sys.utlis

import android.content.Context
import android.graphics.Color
import com.cyvafen.R
import com.cyvafen.activity.view.MyMarkerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter

object ChartUtils {

    /**
     * 饼图配置: slices show their share of the total in percent, without slice texts or legend
     * (the screens list names and colours beside the chart). flag draws the chart as a ring
     * (transparent hole) instead of a full pie; rotationAngle turns the first slice.
     */
    fun setPieChartconfiguration(chart: PieChart, flag: Boolean, rotationAngle: Float) {
        chart.setUsePercentValues(true)
        chart.setDescription("")
        chart.setExtraOffsets(5f, 10f, 5f, 5f)
        chart.setDragDecelerationFrictionCoef(0.95f)
        chart.setCenterText("")
        chart.setHoleColorTransparent(true)
        chart.setTransparentCircleRadius(0f)
        chart.setDrawHoleEnabled(flag)
        chart.setHoleRadius(35f)
        chart.setDrawCenterText(true)
        chart.setRotationAngle(rotationAngle)
        chart.setRotationEnabled(false)
        chart.setHighlightPerTapEnabled(false)
        chart.setDrawSliceText(false)
        chart.legend.isEnabled = false//隐藏底部说明
    }

    /**
     * 饼图数据: one slice per value, values[i] named names[i] and coloured colors[i] (lists matched
     * by index), shown as white percent texts.
     */
    fun setPieData(chart: PieChart, colors: ArrayList<Int>, names: ArrayList<String>, values: ArrayList<Float>, sliceSpace: Float) {
        val yValues = ArrayList<Entry>()
        for (i in values.indices) {
            yValues.add(Entry(values[i], i))
        }
        val dataSet = PieDataSet(yValues, " ")
        dataSet.sliceSpace = sliceSpace
        dataSet.colors = colors
        val data = PieData(names, dataSet)
        data.setValueFormatter(PercentFormatter())
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data
        chart.highlightValues(null)
        chart.invalidate()
    }

    /**
     * 折线图: one line named label, yValues[i] (money strings, 0 when not a number) at the label
     * xValues[i]. Left axis from 0, right axis hidden, x labels at the bottom, marker on touch.
     */
    fun initChart(context: Context, chart: LineChart, xValues: ArrayList<String>, yValues: ArrayList<String>, label: String) {
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(true)
        chart.setPinchZoom(true)
        chart.setDescription("")
        chart.setMarkerView(MyMarkerView(context, R.layout.custom_marker_view))
        chart.xAxis.setAvoidFirstLastClipping(true)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.axisLeft.setAxisMinValue(0f)
        chart.axisLeft.isInverted = false
        chart.axisRight.isEnabled = false
        chart.legend.form = Legend.LegendForm.LINE

        val entries = ArrayList<Entry>()
        for (i in yValues.indices) {
            entries.add(Entry(yValues[i].toFloatOrNull() ?: 0f, i))
        }
        val set = LineDataSet(entries, label)
        set.setLineWidth(1.5f)
        set.setCircleSize(4f)
        chart.data = LineData(xValues, set)
        chart.invalidate()
    }
}
