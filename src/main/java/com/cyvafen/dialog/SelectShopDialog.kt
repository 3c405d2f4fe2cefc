/*
 * Presents the select-shop layout as a full-screen dialog, centred on a transparent window
 * background. A toolbar's navigation button closes it. onCreate sets the window attributes first,
 * then the title text, then click listeners on the three "selected all" rows for province, city
 * and shop, so these views must exist in that layout.
 */
package com.cyvafen.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.R
import com.cyvafen.activity.bean.UserMenuProvince
import com.cyvafen.sys.utlis.StringUtil

class SelectShopDialog(context: Context, var menuIDArray: List<UserMenuProvince>) : AlertDialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_dialog_select_shop)
        val window = window
        // The changed fields take effect only when the object is assigned back through
        // window.attributes below.
        val layoutParams = window!!.attributes
        //设置居中显示
        layoutParams.gravity = Gravity.CENTER
        // With a transparent window background, only the layout's own drawing is visible behind
        // the content.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置全屏
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams


        val toolbar = findViewById<Toolbar>(R.id.index_toolbar)
        // The navigation icon acts as a back button and closes the dialog without making a
        // selection.
        toolbar.setNavigationOnClickListener { dismiss() }

        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv.text = StringUtil.getString(R.string.string_select_city)

        findViewById<LinearLayout>(R.id.ll_province_selected_all).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_city_selected_all).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shop_selected_all).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.ll_province_selected_all)) {

        } else if (v == findViewById<LinearLayout>(R.id.ll_city_selected_all)) {

        } else if (v == findViewById<LinearLayout>(R.id.ll_shop_selected_all)) {

        }
    }
}
