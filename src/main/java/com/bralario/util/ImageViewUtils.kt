/*
 * Loads images into ImageViews through Glide, either from a URL with placeholder and error
 * drawables or from a local resource, and caches every image version on disk in both cases. It can
 * also fetch a remote image as a Bitmap synchronously, and tint an icon with a color resource.
 */
package com.bralario.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.ExecutionException

object ImageViewUtils {
    fun showImage(context: Context, imageView:ImageView,  imageUrl: String?, placeHolder: Int , error:Int) {
        //选项 处理
        val options = RequestOptions()
        // The placeholder shows while the load runs, and the error drawable replaces it if the
        // load fails.
        options.placeholder(placeHolder)
        options.error(error)
        //加载中间图片
        options.diskCacheStrategy(DiskCacheStrategy.ALL)//默认的将所有版本的图像，保存在本地
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView)
    }

    fun showLocalImage(context: Context, imageView: ImageView, imgId: Int ) {
        val options = RequestOptions()
        options.diskCacheStrategy(DiskCacheStrategy.ALL)//默认的将所有版本的图像，保存在本地
        Glide.with(context)
                .load(imgId)
                .apply(options)
                .into(imageView)
    }
    /**
     * 获取网络图片的Bitmap
     */
    fun getImgBitmap(context: Context, imgUrl: String): Bitmap? {
        try {
            // submit().get() blocks the calling thread until Glide finishes loading and decoding.
            return Glide.with(context).asBitmap().load(imgUrl).submit().get();
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Reached only when loading failed or the wait was interrupted.
        return null
    }
    /**
     * StringUtils.getColor returns 0 when the app instance is unavailable, so the filter then uses
     * color 0.
     */
    fun showColorIcon(imageView: ImageView, colorId: Int) {
        //用颜色资源给图标着色
        imageView.setColorFilter(StringUtils.getColor(colorId))
    }

}
