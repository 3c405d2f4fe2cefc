package com.cyvafen.sys.utlis

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.Toast
import com.cyvafen.activity.MyApp
import com.cyvafen.sys.utlis.bean.EncryptionBean
import java.security.MessageDigest
import java.util.UUID

object Utils {
    /**
     * Id used when the device gives neither an IMEI nor an ANDROID_ID; made once per process.
     */
    private val generatedId: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /**
     * 随机校验对: T is a random number text, D the MD5 hex of T.
     */
    fun Random(): EncryptionBean {
        val bean = EncryptionBean()
        val t = (100000 + java.util.Random().nextInt(900000)).toString()
        bean.T = t
        bean.D = md5(t)
        return bean
    }

    private fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val buffer = StringBuilder()
        for (b in digest) {
            buffer.append(String.format("%02x", b.toInt() and 0xff))
        }
        return buffer.toString()
    }

    /**
     * The IMEI when the app may read it, otherwise ANDROID_ID, otherwise a generated id.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneIMEI(context: Context?): String {
        if (context == null) {
            return generatedId
        }
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val imei = tm?.deviceId
            if (!imei.isNullOrEmpty()) {
                return imei
            }
        } catch (e: SecurityException) {
            // No READ_PHONE_STATE permission, or not allowed on this Android version.
        }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (androidId.isNullOrEmpty()) generatedId else androidId
    }

    fun Toastshow(context: Context?, msg: String) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * dp -> px with the app's density, or the system's before MyApp is set.
     */
    fun dip2pxTwo(dp: Float): Int {
        val resources = MyApp.instance?.resources ?: Resources.getSystem()
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * 提示对话框 with the message and one OK button that closes it.
     */
    fun showUserDefinedDialog(context: Context, msg: String?) {
        AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
