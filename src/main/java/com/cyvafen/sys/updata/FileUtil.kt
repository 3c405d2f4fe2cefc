/*
 * Prepares the target file for a downloaded APK in a fixed directory under external storage.
 * createFile stores the directory and file in shared mutable fields, which callers read
 * afterwards. A flag records whether creating the file failed.
 */
package com.cyvafen.sys.updata

import android.os.Environment
import java.io.File
import java.io.IOException

object FileUtil {
    /*
    * 本例子 这个是为了存放Tudali.apk 包
    * */
    val exiaokeDir = "bralario"
    var updateDir: File? = null
    var updateFile: File? = null

    private var isCreateFileSucess: Boolean = false

    fun isCreateFileSucess(): Boolean {
        return isCreateFileSucess
    }

    fun setCreateFileSucess(isCreateFileSucess: Boolean) {
        this.isCreateFileSucess = isCreateFileSucess
    }

    /**
     * 创建文件
     */
    fun createFile(app_name: String) {
        // The flag starts true, and only an IOException from createNewFile sets it to false; a
        // failed mkdirs leaves it true.
        isCreateFileSucess = true

        updateDir =
            File(Environment.getExternalStorageDirectory().toString() + "/" + exiaokeDir + "/")
        updateFile = File(updateDir.toString() + "/" + app_name + ".apk")

        if (!updateDir!!.exists()) {
            updateDir!!.mkdirs()
        }
        if (!updateFile!!.exists()) {
            try {
                updateFile!!.createNewFile()
            } catch (e: IOException) {
                isCreateFileSucess = false
                e.printStackTrace()
            }

        } else {
            // An existing file is deleted rather than reused, so no earlier content remains; a
            // later FileOutputStream on updateFile creates it again.
            updateFile!!.delete()
        }
    }
}
