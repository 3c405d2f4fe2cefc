/*
 * Offers an in-app update. checkUpdateInfo shows a prompt, and accepting it opens a progress
 * dialog and starts a background thread that streams the APK from the given URL into
 * FileUtil.updateFile. The worker thread writes the shared progress field and posts messages to
 * mHandler, which updates the views. At end of stream mHandler calls installApk, which launches
 * the system package installer. The cancel button sets interceptFlag, which the download loop
 * checks after each write.
 */
package com.cyvafen.sys.updata

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.R
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class UpdateManager(private val mContext: Context, url: String) {
    private var downloadDialog: Dialog? = null

    /**
     * Set by the cancel button and polled by the download loop after each write.
     */
    private var interceptFlag: Boolean = false
    /***
     * 更新提示内容
     */
    private val updateMsg = "有最新的软件包哦，亲快下载吧~"

    private var apkUrl = ""

    private var downLoadThread: Thread? = null
    private var noticeDialog: Dialog? = null


    /**
     * Percentage written by the download thread and read by mHandler when DOWN_UPDATE arrives.
     */
    private var progress: Int = 0
    private var mProgress: ProgressBar? = null
    private var tvProgress: TextView? = null


    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs
     * UpdateManager, so the views and installApk are touched there rather than on the download
     * thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DOWN_UPDATE -> {
                    // The message carries no value; it reads whatever progress the download thread
                    // last stored.
                    mProgress!!.progress = progress
                    tvProgress!!.text = progress.toString() + "%"
                }
                DOWN_OVER -> installApk()
                else -> {
                }
            }
        }
    }

    init {
        this.apkUrl = url
    }

    /**
     * 检测软件更新
     */
    fun checkUpdateInfo() {
        showNoticeDialog()
    }

    /***
     * 显示更新程序内容对话框
     */
    private fun showNoticeDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("软件版本更新")
        builder.setMessage(updateMsg)
        builder.setPositiveButton(
            "下载"
        ) { dialog, which ->
            dialog.dismiss()
            showDownloadDialog()
        }
        builder.setNegativeButton(
            "以后再说"
        ) { dialog, which -> dialog.dismiss() }
        noticeDialog = builder.create()
        noticeDialog!!.show()
    }


    /***
     * 显示更新进度的对话框
     */
    fun showDownloadDialog() {

        val builder = AlertDialog.Builder(mContext, R.style.FinalsDialogs)
        builder.setCancelable(false)
        val v = LayoutInflater.from(mContext).inflate(R.layout.progress, null)
        mProgress = v.findViewById<ProgressBar>(R.id.progress)
        tvProgress = v.findViewById(R.id.tv_progress)
        // Cancelling dismisses the dialog and sets interceptFlag. The running loop then stops
        // after its current write and never sends DOWN_OVER, so no install starts.
        v.findViewById<TextView>(R.id.tv_canel_update).setOnClickListener {
            downloadDialog!!.dismiss()
            interceptFlag = true
        }
        builder.setView(v)
        downloadDialog = builder.create()
        downloadDialog!!.show()
        // The download begins as soon as the dialog is shown, with no further confirmation.
        downloadApk()
    }


    private val mdownApkRunnable = Runnable {
        val url: URL
        try {
            url = URL(apkUrl)
            // The scheme is chosen by substring match on the URL text; a URL containing neither
            // string is parsed but not downloaded.
            if (apkUrl.contains("http://")) {
                httpDownload(url)
            }
            if (apkUrl.contains("https://")) {
                httpsDownload(url)
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }


    private fun httpDownload(url: URL) {
        var `is`: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val conn = url.openConnection() as HttpURLConnection
            conn.connect()
            // contentLength is the byte count reported by the server and serves as the divisor for
            // the percentage.
            val length = conn.contentLength
            `is` = conn.inputStream
            // The file is prepared only after the connection is open and its stream obtained, so a
            // failed connection leaves any earlier file in place.
            FileUtil.createFile("tudali")
            outputStream = FileOutputStream(FileUtil.updateFile)
            val buffer = ByteArray(1024)
            var progress = 0
            var ch = 0
            do {
                ch = `is`!!.read(buffer)
                progress += ch  //更新进度
                // For example, with length 2048 after reading 1024 bytes, 1024f / 2048 * 100 gives
                // 50, shown as 50%.
                this@UpdateManager.progress = (progress.toFloat() / length * 100).toInt()
                mHandler.sendEmptyMessage(DOWN_UPDATE)
                // read returns -1 at end of stream, which ends the loop and sends DOWN_OVER after
                // the last progress message.
                if (ch <= 0) {
                    mHandler.sendEmptyMessage(DOWN_OVER)
                    break
                }
                //写入文件
                outputStream.write(buffer, 0, ch)
                if (interceptFlag) {//取消下载
                    break
                }
            } while (true)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The streams close in finally whether the loop finished, was cancelled or threw;
            // exceptions are only printed, and no message is sent for them.
            outputStream?.close()
            `is`?.close()
        }

    }

    /**
     * Same loop as httpDownload but over an HttpsURLConnection; a change to one copy needs the
     * same change in the other.
     */
    private fun httpsDownload(url: URL) {
        var `is`: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val conn = url.openConnection() as HttpsURLConnection
            conn.connect()
            val length = conn.contentLength
            `is` = conn.inputStream
            FileUtil.createFile("tudali")
            outputStream = FileOutputStream(FileUtil.updateFile)
            val buffer = ByteArray(1024)
            var progress = 0
            var ch = 0
            do {
                ch = `is`!!.read(buffer)
                progress += ch  //更新进度
                this@UpdateManager.progress = (progress.toFloat() / length * 100).toInt()
                //发送处理的消息
                mHandler.sendEmptyMessage(DOWN_UPDATE)
                if (ch <= 0) {

                    mHandler.sendEmptyMessage(DOWN_OVER)
                    break
                }
                //写入文件
                outputStream.write(buffer, 0, ch)
                if (interceptFlag) {//取消下载
                    break
                }
            } while (true)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
            `is`?.close()
        }

    }

    /**
     * 下载apk
     *
     */
    private fun downloadApk() {
        // Runs mdownApkRunnable on a new thread so that network and file I/O stay off the thread
        // that owns mHandler.
        downLoadThread = Thread(mdownApkRunnable)
        downLoadThread!!.start()

    }



    /**
     * 安装APK文件  兼容安卓7.0
     */
    private fun installApk() {
        // The download dialog closes before the file check, so it is gone even when no file
        // exists.
        downloadDialog!!.dismiss()
        val file = FileUtil.updateFile
        if (!file!!.exists()) {
            return
        }

        val intent = Intent(Intent.ACTION_VIEW)
        val type = "application/vnd.android.package-archive"

        // SDK_INT above M means Android 7.0 or later, where a file URI cannot be handed to another
        // app. A FileProvider content URI with a read grant is used instead, and its authority
        // string must match a provider declared for the app.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//7.0
            val contentUri = FileProvider.getUriForFile(
                mContext.applicationContext,
                "com.cyvafen.fileprovider", file
            )
            intent.setDataAndType(contentUri, type)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else { //6.0以下
            // Older versions get a plain file URI, and NEW_TASK is added only in this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.parse("file://$file"), type)
        }
        mContext.startActivity(intent)

    }

    /**
     * Message codes for mHandler: DOWN_UPDATE refreshes the progress views, and DOWN_OVER starts
     * installation.
     */
    companion object {
        /*下载中*/
        private val DOWN_UPDATE = 1
        /*下载结束*/
        private val DOWN_OVER = 2
    }
}
