/*
 * Runs the brand picker start screen. It first asks for storage and camera permissions; on the
 * first grant it checks the server app version, and each version result then requests the brand
 * list from the saved server address. With no saved address, or after a long press on the title,
 * it opens InitIPActivity and sets isJump so onResume reloads the brand list on return. Picking a
 * brand stores its name and id in preferences and opens LoginActivity, and a permission denial
 * shows a dialog that either exits or opens the app's system settings.
 */
package com.cyvafen.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.widget.Toast

import com.cyvafen.R
import com.cyvafen.activity.adapter.RvSubbrandAdapter
import com.cyvafen.activity.bean.BrandBean
import com.cyvafen.activity.bean.SelectVersionBean
import com.cyvafen.activity.bean.SubBrandBean
import com.cyvafen.base.KotlinBaseActivity
import com.cyvafen.dialog.AppVersionDialog
import com.cyvafen.sys.utlis.Common
import com.cyvafen.sys.utlis.SPUtils
import com.cyvafen.sys.utlis.SharedPreferencesUtils
import com.cyvafen.sys.utlis.StringUtil
import com.cyvafen.sys.utlis.Utils
import com.cyvafen.viewmodel.GetAppVersionViewModel
import com.cyvafen.viewmodel.GetSubBrandViewModel
import com.bralario.util.ImmerBarUtils
import com.bralario.util.OnRvItemClickListener
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener

import kotlinx.android.synthetic.main.activtiy_index.*


class IndexActivity : KotlinBaseActivity() {
    private lateinit var getAppVersionViewModel: GetAppVersionViewModel
    private lateinit var getSubBrandViewModel: GetSubBrandViewModel
    private var appVersionDialog: AppVersionDialog? = null
    private var sp: SharedPreferencesUtils? = null

    var rvSubbrandAdapter : RvSubbrandAdapter? = null
    // Starts empty and keeps the last list when a response has no BrandList; item clicks index
    // into it at click time.
    var brandBeans : List<BrandBean> = ArrayList()
    // The installed build's version code, compared with the server's AppVersion.
    private var versionCode: Int = 0

    // Set once the version query is sent, so grants after later onRestart calls don't query again;
    // it stays false while no address is saved, so the first grant after one is saved sends it.
    private var hasRequestUrlsBefore: Boolean = false

    private val permissionListener = object : PermissionListener {
        override fun onSucceed(requestCode: Int, grantedPermissions: List<String>) {
            // 100 matches the request code in requestPermission; other codes are ignored.
            if (requestCode == 100) {
                if (hasRequestUrlsBefore) {
                    return
                }
                // With no saved address onResume's getSubBrand opens the address screen; the
                // version query runs when the permissions are asked again on return.
                if ("" == SharedPreferencesUtils(this@IndexActivity).ip) { isJump = true; return }
                val platform: String = StringUtil.getString(R.string.string_appversion_params_strplatform)
                getAppVersionViewModel.getAppVersion("", platform)
                hasRequestUrlsBefore = true
            }
        }

        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
            if (requestCode == 100) {
                // A denial on this request always opens the settings dialog, including after
                // onRestart.
                showToSettingDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activtiy_index)

        ImmerBarUtils.initImmerBar(this, R.color.dark_blue)
        versionCode = Utils.getVersionCode(this)
        rv_subbrand.layoutManager = LinearLayoutManager(this)
        tv_app_version.text = Utils.getVersionName(this)
        // A long press opens the address screen; returning false leaves the long click unconsumed,
        // and isJump makes onResume reload the brand list with the possibly new address.
        iv_title.setOnLongClickListener {
            startActivity(Intent(this@IndexActivity, InitIPActivity::class.java))
            isJump = true
            false
        }

        getAppVersionViewModel = ViewModelProviders.of(this).get(GetAppVersionViewModel::class.java)
        getSubBrandViewModel = ViewModelProviders.of(this).get(GetSubBrandViewModel::class.java)

        // Registers both view models for this activity's lifecycle events.
        lifecycle.addObserver(getAppVersionViewModel)
        lifecycle.addObserver(getSubBrandViewModel)

        // Calls getSubBrand after every version result, whether or not a dialog is shown, so the
        // brand list always follows the version check. For example, a server AppVersion of "12"
        // with an installed versionCode of 11 shows the dialog, which is forced when IsForce is
        // "Y"; "11" shows nothing.
        val observerVersion = Observer<SelectVersionBean> {
            //APK当前版本 与 服务器当前版本 信息判断
            if (Integer.valueOf(it?.AppVersion) > versionCode) {
                //根据服务端返回的确定更新是否必须强制更新
                appVersionDialog = it?.let {
                    AppVersionDialog(
                        this@IndexActivity,
                        isForceUpdate = it.IsForce == "Y",
                        selectVersionBean = it
                    )
                }
                appVersionDialog?.show()
            }
            getSubBrand()
        }
        val observerBrand = Observer<SubBrandBean> {
            it?.let {
                it.BrandList?.let {
                    brandBeans = it
                }
            }
            // A new adapter is built on each result and replaces the old one on the list.
            rvSubbrandAdapter = RvSubbrandAdapter(brandBeans)
            rvSubbrandAdapter?.onRvItemClickListener = object : OnRvItemClickListener{
                override fun onItemClick(position: Int) {
                    // Saves the picked brand's name and id before LoginActivity starts, and also
                    // passes the whole bean as the TRANS_BRAND_BEAN extra.
                    SPUtils.put(this@IndexActivity, Common.SP_BRAND_NAME,brandBeans.get(position).BrandName)
                    SPUtils.put(this@IndexActivity, Common.SP_BRAND_ID,brandBeans.get(position).KeyID)
                    val intent = Intent(this@IndexActivity, LoginActivity::class.java)
                    intent.putExtra("TRANS_BRAND_BEAN",  brandBeans[position])
                    startActivity(intent)
                }

            }
            rv_subbrand.adapter = rvSubbrandAdapter
        }


        getAppVersionViewModel.baseResultLiveData.observe(this, observerVersion)
        // Both view models share the error and query status handlers from the base activity.
        getAppVersionViewModel.errorMsgLiveData.observe(this,getErrorMsgObserver())
        getAppVersionViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())

        getSubBrandViewModel.baseResultLiveData.observe(this, observerBrand)
        getSubBrandViewModel.errorMsgLiveData.observe(this,getErrorMsgObserver())
        getSubBrandViewModel.queryStatusLiveData.observe(this,getQueryStatusObserver())

        // The whole start flow hangs off the permission callback.
        requestPermission()
    }


    // Asks for storage and camera under code 100; the result lands in permissionListener.
    private fun requestPermission() {
        AndPermission.with(this)
            .requestCode(100)
            .permission(Permission.STORAGE, Permission.CAMERA)
            .callback(permissionListener)
            .start()
    }

    private fun showToSettingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("友情提示")
        // Not cancelable, so the user must pick either exit or settings.
        builder.setCancelable(false)
        builder.setMessage("运行缺少存储和相机权限，请点击“设置”-“权限”打开所需权限")
        // 拒绝, 退出应用
        builder.setNegativeButton("取消") { _, _ ->
            finish()
            System.exit(0)
        }
        builder.setPositiveButton("确定") { _, _ ->
            ToSetting()
        }
        builder.show()
    }

    // 跳转到设置界面
    fun ToSetting() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Gingerbread and newer open this app's details page by package URI; Froyo and older open
        // the InstalledAppDetails component with the package name as an extra. The NEW_TASK flag
        // is added in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
        }
        startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        // Asks again on each return, for example from settings; after hasRequestUrlsBefore is true
        // a grant does nothing more, while a denial shows the dialog again.
        requestPermission()
    }

    private fun getSubBrand() {
        // Re-reads preferences on each call, so an address saved by InitIPActivity is picked up.
        sp = SharedPreferencesUtils(this)
        if ("" != sp?.ip) {
            //地址中包含 http 时用 setURLS 设置, 否则用 setURL
            if (sp?.ip?.contains("http") == true) {
                Common.setURLS(sp?.ip)
            } else {
                Common.setURL(sp?.ip)
            }
            getSubBrandViewModel.getSubBrand()
        } else {
            // With no saved address, it opens the address screen and flags onResume to retry here
            // on return.
            startActivity(Intent(this@IndexActivity, InitIPActivity::class.java))
            isJump = true
        }
    }

    //	需要 IPActivity 返回数据时 刷新界面 指定 true
    private var isJump: Boolean = false
    override fun onResume() {
        super.onResume()
        // Only runs after a jump to the address screen, so a normal resume doesn't refetch.
        if (isJump) {
            getSubBrand()
            isJump = false
        }
    }

    // Time of the last back press that showed the toast; the initial 0 makes the first press
    // always show it.
    private var firstTime: Long = 0

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // For example, presses at 10,000 ms and 11,500 ms are 1,500 apart, so the second one
        // exits; a press at 12,500 ms instead would be 2,500 apart, showing the toast again and
        // resetting the time.
        when (keyCode) {
            //监听返回键
            KeyEvent.KEYCODE_BACK ->
                //判断两次点击的时间间隔（默认设置为2秒）。
                if (System.currentTimeMillis() - firstTime > 2000) {
                    Toast.makeText(this@IndexActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    firstTime = System.currentTimeMillis()
                    // Returning true consumes the first press, so the activity doesn't close.
                    return true
                } else {
                    System.exit(0)
                }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any update dialog still showing so it does not outlive the activity.
        appVersionDialog?.cancel()
    }
}
