/*
 * A base activity that subclasses build on for loading-state views, network recovery, dialogs,
 * screen transitions and keyboard dismissal. On creation it registers with ActivityUtil, installs
 * a default Gloading adapter, wraps the activity in a holder and watches connectivity. A
 * connectivity loss sets a flag, and the next connected event turns that flag into one call to
 * onLoadRetry. Three observers map status strings to either the progress dialog or the holder's
 * states, and getters expose them for attaching to LiveData. dispatchTouchEvent hides the keyboard
 * when a tap lands outside the listed edit views.
 */
package com.cyvafen.base

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.billy.android.loading.Gloading
import com.github.mikephil.charting.utils.LogUtils
import com.cyvafen.R
import com.cyvafen.activity.adapter.GlobalAdapter
import com.cyvafen.dialog.ProgressAlertDialog
import com.cyvafen.sys.utlis.ActivityUtil
import com.cyvafen.sys.utlis.ConnectionLiveData
import com.cyvafen.sys.utlis.T
import com.weldalia.tualisongcan.dialog.NormalMsgDialog
import com.bralario.util.KeyBoardUtil

open class KotlinBaseActivity : AppCompatActivity() {

    /**
     * Each initLoadingStatusViewIfNeed overload replaces this, so the last wrap decides which view
     * the showHolder methods act on.
     */
    protected var mHolder: Gloading.Holder? = null
    /**
     * Cleared only after a retry, so onLoadRetry runs once per outage rather than on every
     * connected event.
     */
    private var hasNetWorkFailed = false
    /**
     * Created lazily by showProgress and set back to null by hideProgress and onDestroy, so the
     * next show builds a fresh dialog.
     */
    var progressDialog: ProgressAlertDialog? = null
    var normalMsgDialog: NormalMsgDialog? = null
    var contentViewWithoutTitle: View? = null

    private val TAG: String = "KotlinBaseActivityMainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.addActivity(this)

        // Runs on every activity creation and must come before the wrap below, because that wrap
        // reads getDefault.
        Gloading.initDefault(GlobalAdapter())

        initLoadingStatusViewIfNeed()

        // The observer is bound to this activity's lifecycle and ignores null values. For example,
        // false and then true calls netWorkFailed, then netWorkSuccess, which triggers
        // onLoadRetry.
        ConnectionLiveData(this).observe(this, Observer {
            if (it != null) {
                if (it) {
                    netWorkSuccess()
                } else {
                    netWorkFailed()
                }
            }
        })
    }

    protected fun initLoadingStatusViewIfNeed() {
        mHolder = Gloading.getDefault().wrap(this)
            .withRetry { onLoadRetry() }
    }


    /**
     * Rewraps only the given view, so the loading, empty and failed states cover it instead of the
     * whole activity.
     */
    fun setGloadView(contentView: View) {
        this.contentViewWithoutTitle = contentView
        initLoadingStatusViewIfNeed(contentView)
    }

    protected fun initLoadingStatusViewIfNeed(contentView: View) {
        mHolder =
            Gloading.getDefault().wrap(contentView).withRetry { onLoadRetry() }
    }




    /**
     * Empty hook, called by the holder's retry action and after the connection comes back.
     */
    open fun onLoadRetry() {

    }

    /**
     * Each call replaces the reference, so onDestroy cancels only the latest dialog.
     */
    fun showNormalMessage(messageContent: String, isShowCancel: Boolean) {
        normalMsgDialog = NormalMsgDialog(this, messageContent, isShowCancel)
        normalMsgDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (normalMsgDialog != null) {
            normalMsgDialog!!.cancel()
        }
        ActivityUtil.removeActivity(this)
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        progressDialog = null
    }

    fun loginSuccess() {

    }

    fun loginOutSuccess() {

    }

    fun skipActivity(targetActivity: Class<*>) {
        val intent = Intent(this@KotlinBaseActivity, targetActivity);
        startActivity(intent);
    }

    /**
     * Retries only after a failure has been recorded; the flag is cleared after onLoadRetry
     * returns.
     */
    fun netWorkSuccess() {
        if (hasNetWorkFailed) {
            onLoadRetry()
            hasNetWorkFailed = false
        }
    }

    fun netWorkFailed() {
        hasNetWorkFailed = true
    }


    /**
     * Posted to the UI thread. The context is cast to Activity, so passing any other Context
     * throws a ClassCastException. Repeated calls reuse and reshow the same dialog.
     */
    fun showProgress(context: Context?) {
        runOnUiThread {
            if (context == null) {
                return@runOnUiThread
            }
            if ((context as Activity).isFinishing) {
                return@runOnUiThread
            }
            if (progressDialog == null) {
                Log.d("kotlinbaseActiviyt", "create a dialog")
                progressDialog = ProgressAlertDialog(context, R.style.FinalsDialog)
            }
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        }
    }

    /**
     * Runs on the calling thread, unlike showProgress.
     */
    fun hideProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * 错误操作观察者
     */

    private val errorMsgObserver = object : Observer<String> {
        // Logs every value, including null, but shows a toast only for non-null messages.
        override fun onChanged(it: String?) {
            LogUtils.e(TAG, it)
            if (it != null) {
                T.showShort(this@KotlinBaseActivity, it)
            }
        }
    }


    private val queryStatusObserver = object : Observer<String> {
        // Only the three listed strings change the dialog; any other value, including
        // QUERYSTATUSEMPTY, leaves it as it is.
        override fun onChanged(it: String?) {
            LogUtils.d("kotlinBaseActivity", "status:" + it)
            if (it != null) {
                when (it) {
                    "QUERYSTATUSLOADING" -> showProgress(this@KotlinBaseActivity)
                    "QUERYSTATUSSUCCESS" -> hideProgress()
                    "QUERYSTATUSFAILED" -> hideProgress()
                }
            }
        }
    }

    private val gLoadingQueryStatusObserver = object : Observer<String> {
        // Same strings as the progress observer, plus QUERYSTATUSEMPTY, mapped to holder states
        // instead of a dialog.
        override fun onChanged(it: String?) {
            LogUtils.d("kotlinBaseActivity", "status:" + it)
            if (it != null) {
                when (it) {
                    "QUERYSTATUSLOADING" -> showHolderLoading()
                    "QUERYSTATUSSUCCESS" -> showHolderLoadSuccess()
                    "QUERYSTATUSFAILED" -> showHolderLoadFailed()
                    "QUERYSTATUSEMPTY" -> showHolderEmpty()
                }
            }
        }
    }

    /**
     * Does nothing when no holder has been created.
     */
    fun showHolderLoading() {
        mHolder?.showLoading()
    }

    fun showHolderLoadSuccess() {
        mHolder?.showLoadSuccess()
    }

    fun showHolderLoadFailed() {
        mHolder?.showLoadFailed()
    }

    fun showHolderEmpty() {

        mHolder?.showEmpty()
    }

    /**
     * Returns the same observer instance on every call.
     */
    fun getGLoadingQueryStatusObserver(): Observer<String> {
        return gLoadingQueryStatusObserver
    }

    fun getErrorMsgObserver(): Observer<String> {
        return errorMsgObserver
    }

    fun getQueryStatusObserver(): Observer<String> {
        return queryStatusObserver
    }

    /**
     * Forward navigation slides in from the right, and finish reverses it with left-in and
     * right-out.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }


    /**
     * Returns null, which isTouchView treats as no view touched, so the outer check in
     * dispatchTouchEvent depends only on the action.
     */
    fun filterViewByIds(): Array<View>? {
        return null
    }

    /**
     * Subclasses list EditText ids here; null or an empty array turns off keyboard hiding.
     */
    open fun hideSoftByEditViewIds(): IntArray? {
        return null
    }

    /**
     * Clears focus only when the view's own id is one of the given ids.
     */
    fun clearViewFocus(v: View?, vararg ids: Int) {
        if (null != v && ids.isNotEmpty()) {
            for (id in ids) {
                if (v.id == id) {
                    v.clearFocus()
                    break
                }
            }
        }
    }


    /**
     * Returns true only for an EditText whose id is listed; empty ids give false.
     */
    fun isFocusEditText(v: View?, vararg ids: Int): Boolean {
        if (v is EditText) {
            for (id in ids) {
                if (v.id == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The bounds are strict, so edges don't count. For a view at screen x=100 with width 50, a
     * touch at x=120 is inside and one at x=100 is not.
     */
    fun isTouchView(views: Array<View>?, ev: MotionEvent): Boolean {
        if (views == null || views.isEmpty()) {
            return false
        }
        val location = IntArray(2)
        for (view in views) {
            view.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            if (ev.x > x && ev.x < x + view.width && ev.y > y && ev.y < y + view.getHeight()) {
                return true
            }
        }
        return false
    }
    /**
     * Ids with no matching view in this activity are skipped.
     */
    fun isTouchView(ids: IntArray, ev: MotionEvent): Boolean {
        val location = IntArray(2)
        for (id in ids) {
            val view = findViewById<View>(id)
            if (null != view) {
                view.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                if (ev.x > x && ev.x < x + view.width && ev.y > y && ev.y < y + view.getHeight()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * On ACTION_DOWN, when the focused view is a listed EditText and the touch misses all of them,
     * the keyboard is hidden and focus is cleared. The event still goes to super afterwards, so
     * normal handling continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && !isTouchView(filterViewByIds(), ev)) {
            // A null list skips straight to normal dispatch.
            val editIds = hideSoftByEditViewIds() ?: return super.dispatchTouchEvent(ev)
            if (editIds.isNotEmpty()) {
                val focusView = currentFocus
                if (isFocusEditText(focusView, *editIds)) {
                    if (!isTouchView(editIds,ev)) {
                        KeyBoardUtil.hideInputForce(this)
                        clearViewFocus(focusView, *editIds)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


}
