/*
 * Sets up the status bar with ImmersionBar for an activity or for a fragment's host activity. The
 * colored overloads fit system windows, apply the color and enable automatic dark icons, while the
 * plain overload keeps the defaults.
 */
package com.bralario.util

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

class ImmerBarUtils {
    companion object {
        fun  initImmerBar(activity: AppCompatActivity, statusBarColor:Int){
            ImmersionBar.with(activity).fitsSystemWindows(true).statusBarColor(statusBarColor).autoDarkModeEnable(true).init()
        }
        fun  initImmerBar(fragment: Fragment, statusBarColor:Int){
            // Throws if the fragment is detached, because activity is null then.
            ImmersionBar.with(fragment.activity!!).fitsSystemWindows(true).statusBarColor(statusBarColor).autoDarkModeEnable(true).init()
        }
        fun  initImmerBar(activity: AppCompatActivity){
            ImmersionBar.with(activity).init()
        }
    }
}
