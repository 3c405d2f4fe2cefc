package com.cyvafen.activity.view

import android.content.Context
import android.widget.TextView
import com.cyvafen.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/** Marker shown at a touched chart value: the value in tvContent, centred above the point. */
class MyMarkerView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {
    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        tvContent.text = "" + e.`val`
    }

    override fun getXOffset(xpos: Float): Int {
        return -(width / 2)
    }

    override fun getYOffset(ypos: Float): Int {
        return -height
    }
}
