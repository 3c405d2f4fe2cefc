/*
 * Lets the user enter and save the server address. The field is prefilled from preferences; on
 * save, a non-blank entry is stored, applied as the base URL through setURLS or setURL depending
 * on whether it contains "http", and the screen closes, returning to the caller.
 */
package com.cyvafen.activity

import android.os.Bundle

import com.cyvafen.R
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.sys.utlis.Common
import com.cyvafen.sys.utlis.SharedPreferencesUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.Utils
import com.bralario.util.ImmerBarUtils

import kotlinx.android.synthetic.main.activity_init_ip.*

class InitIPActivity : KotlinBaseActivity() {

    private var sp: SharedPreferencesUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init_ip)

        ImmerBarUtils.initImmerBar(this)

        button_save_init.setOnClickListener {
            // Blank input only shows a toast and keeps the screen open.
            if (StringUtil.isBlank(editText_ip.text.toString())) {
                Utils.Toastshow(this, "输入地址为空!")
            } else {
                // sp is assigned at the end of onCreate, before any click can arrive.
                if (sp != null) {
                    sp!!.ip = editText_ip.text.toString()
                    // Applied at once, so the version check on return goes to it.
                    if (sp!!.ip.contains("http")) Common.setURLS(sp!!.ip) else Common.setURL(sp!!.ip)
                }
                Utils.Toastshow(this, "保存成功!")
                finish()
            }
        }
        sp = SharedPreferencesUtils(this)
        editText_ip.setText(sp!!.ip)

        textView_version.text = "版本:" + Utils.getVersionName(this)

    }

    override fun hideSoftByEditViewIds(): IntArray {
        // The address field is the only id handed to the base class.
        val ids = intArrayOf(R.id.editText_ip)
        return ids
    }
}
