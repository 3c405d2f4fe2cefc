/*
 * Serves pager pages from a fragment list given at construction: page i is the fragment at index i
 * and the page count is the list size.
 */
package com.cyvafen.activity.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class VpMainAdapter(supportFragmentManager: FragmentManager?, fragmentList: ArrayList<Fragment>) : FragmentPagerAdapter(supportFragmentManager) {
    lateinit var fragmentList: ArrayList<Fragment>

    init {
        this.fragmentList = fragmentList
    }

    override fun getItem(position: Int): Fragment {

        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
