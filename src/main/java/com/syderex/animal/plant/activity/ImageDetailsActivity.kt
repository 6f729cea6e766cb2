/*
 * Shows a full-screen, swipeable viewer over a list of image paths passed in the launch intent,
 * starting at a given index, with a blurred copy of the current image as the background. When a
 * page is selected, the adapter's listener shows the "original" button for paths with the thumb-
 * prefix and starts the background blur. The download button strips that prefix, asks for storage
 * permission, skips files already saved, and otherwise downloads into the app's download folder.
 * The launch helper in the companion object writes the same intent extras that initViews reads
 * back.
 */
package com.syderex.animal.plant.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syderex.animal.plant.App
import com.syderex.animal.plant.adapter.PhotoSlidingAdapter
import com.syderex.animal.plant.base.BaseActivity
import com.syderex.animal.plant.util.ImageUtils
import com.syderex.animal.plant.util.MediaUtils
import com.syderex.animal.plant.util.PermissionUtils
import com.syderex.animal.plant.view.wallpaper.SlidingRecyclerView
import com.syderex.every.R
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.ArrayList
import kotlin.concurrent.thread

class ImageDetailsActivity : BaseActivity() {

    private lateinit var adapter: PhotoSlidingAdapter

    private fun download(url: String, outPath: String) {
        showLoading("正在下载...")
        // RxLife.toMain delivers both callbacks on the main thread and binds the request to this
        // activity's lifecycle, so the loading dialog and tips are changed on the UI thread.
        RxHttp.get(url).asDownload(outPath).to(RxLife.toMain(this)).subscribe({
            dismissLoading()
            showSuccessTip(findViewById(R.id.btnBack), "下载成功~")
            MediaUtils.scanFile(activity, outPath)
        }, {
            dismissLoading()
            it.printStackTrace()
            showErrorTip(findViewById(R.id.btnBack), "下载失败！")
        })
    }

    private fun showBitmap(path: String) {
        val builder = Glide.with(this).asBitmap()
        builder.load(path)
        builder.into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // Blurring runs on a worker thread to keep it off the UI thread. The result is
                // posted back with runOnUiThread because the ImageView may only be touched on the
                // main thread.
                thread {
                    val bitmap = ImageUtils.blurBitmap(context, resource)
                    runOnUiThread {
                        findViewById<ImageView>(R.id.ivBackground).setImageBitmap(bitmap)
                    }
                }
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_image_details

    override fun initViews() {
        findViewById<View>(R.id.btnBack).setOnClickListener {
            finish()
        }
        val paths = intent.getStringArrayListExtra("data")
        val position = intent.getIntExtra("position", -1)
        // A position of -1 means the extra was missing (it is the default value). Without paths or
        // a start index there is nothing to show, so the screen closes at once.
        if (paths == null || paths.isEmpty() || position == -1) {
            finish()
            return
        }
        adapter = PhotoSlidingAdapter(this)
        findViewById<SlidingRecyclerView>(R.id.recyclerSliding).adapter = adapter
        adapter.setPaths(paths)
        adapter.setOnPageSelectListener(object : PhotoSlidingAdapter.OnPageSelectListener {
            override fun onSelected(path: String) {
                findViewById<View>(R.id.qtvOriginal).visibility =
                    if (path.startsWith("thumb-")) View.VISIBLE else View.GONE
                showBitmap(path)
            }
        })
        // This is called after setPaths so that the index from the intent already exists in the
        // adapter.
        findViewById<SlidingRecyclerView>(R.id.recyclerSliding).scrollToPosition(position)

        findViewById<View>(R.id.btnDownload).setOnClickListener { itView ->
            PermissionUtils.requestPermissions(
                this,
                object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        // Removing the thumb- prefix gives the path that is downloaded. The same
                        // stripping is done when the original is requested below.
                        val path = adapter.selectedPath.replace("thumb-", "")
                        // The target file keeps everything in the path from its first slash
                        // onward. For example, "img/cat.jpg" becomes downloadPath + "/cat.jpg".
                        val out = App.getInstance().downloadPath + path.substring(path.indexOf("/"))
                        if (File(out).exists()) {
                            showSuccessTip(findViewById(R.id.btnBack), "已下载！")
                            return
                        }
                        download(path, out)
                    }
                },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }
        loadBanner(findViewById(R.id.adContainer), findViewById(R.id.adContainerExtra))

        findViewById<View>(R.id.qtvOriginal).setOnClickListener {
            // The selected entry is swapped for the prefix-free path, and the button is then
            // hidden because the page no longer carries the prefix.
            adapter.replaceSelected(adapter.selectedPath.replace("thumb-", ""))
            findViewById<View>(R.id.qtvOriginal).visibility = View.GONE
        }
    }

    override fun isImmersive() = false

    companion object {

        /**
         * A null context does nothing. The extra keys "data" and "position" must match those read
         * in initViews.
         */
        fun launch(context: Context?, position: Int, paths: ArrayList<String>?) {
            if (context != null) {
                context.startActivity<ImageDetailsActivity>(
                    "data" to paths,
                    "position" to position
                )
            }
        }

    }

}
