package com.cyvafen.activity

import android.content.Intent
import android.os.Bundle

import com.cyvafen.R
import com.cyvafen.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

class LoadingActivity : KotlinBaseActivity() {
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        ImmerBarUtils.initImmerBar(this)
        // Shows this screen for two seconds, then opens IndexActivity and finishes, so back does
        // not return here. Leaving the screen earlier cancels it in onDestroy.
        subscription = Observable.just(1)
            .delay(2,TimeUnit.SECONDS)
            .subscribe{
                val intent = Intent(this@LoadingActivity,IndexActivity::class.java)
                startActivity(intent)
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }
}
