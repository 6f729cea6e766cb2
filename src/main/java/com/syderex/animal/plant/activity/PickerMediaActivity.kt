/*
 * Lets the user pick local images, videos or audio files. The type code in PickerMediaParameter (1
 * for images, 2 for videos, anything else for audio) decides which MediaUtils loader runs and
 * which word is used in the title and tips. Each loader fills the grid adapter and then refreshes
 * the empty view. Without storage permission, the empty view instead offers a button to the
 * permission screen, and both onResume and onActivityResult reload once permission is held.
 * Confirming checks the minimum count and returns the adapter's selection to the caller. The
 * adapter itself enforces the maximum and reports it through a listener.
 */
package com.syderex.animal.plant.activity

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syderex.animal.plant.adapter.MediaPickerAdapter
import com.syderex.animal.plant.base.BaseActivity
import com.syderex.animal.plant.entity.MediaModel
import com.syderex.animal.plant.entity.PickerMediaParameter
import com.syderex.animal.plant.util.MediaUtils
import com.syderex.every.R
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    private lateinit var adapter: MediaPickerAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var title: String

    /**
     * 判断是否已经获得读写的权限
     */
    private fun hasStoragePermission(): Boolean {
        // Either permission is enough to read local media.
        return XXPermissions.isGranted(
            this, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        ) || XXPermissions.isGranted(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * 刷新数据的状态
     */
    private fun updateEmptyState() {
        // The list is made visible only when items exist. With zero items, the empty view shows a
        // message built from the media word.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.emptyView).hide()
            findViewById<RecyclerView>(R.id.recyclerPickerMedia).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.emptyView).show(
                false, "暂无$title", null, null, null
            )
        }
    }

    /**
     * 加载所有的音频
     */
    private fun loadAudios() {
        MediaUtils.loadAudios(this, object : MediaUtils.OnMediaLoadedListener {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                updateEmptyState()
            }
        })
    }

    /**
     * 根据媒体类型开始加载数据
     */
    private fun loadMedia() {
        // The type codes used here match those used for the title in initViews.
        when (pickerMediaParameter.type) {
            1 -> loadImages()
            2 -> loadVideos()
            else -> loadAudios()
        }
    }

    /**
     * 加载所有的图片
     */
    private fun loadImages() {
        MediaUtils.loadImages(this, object : MediaUtils.OnMediaLoadedListener {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                updateEmptyState()
            }
        })
    }

    /**
     * 加载所有的视频文件
     */
    private fun loadVideos() {
        MediaUtils.loadVideos(this, object : MediaUtils.OnMediaLoadedListener {
            override fun onLoaded(data: ArrayList<MediaModel>) {
                adapter.setList(data)
                updateEmptyState()
            }
        })
    }

    /**
     * 确定选择了媒体文件
     */
    private fun confirmSelection() {
        // The empty check runs before the minimum check, so even a minimum of 0 still needs at
        // least one selected item.
        if (adapter.selected.isEmpty()) {
            showWarningTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择${title}")
            return
        }
        val size = adapter.selected.size
        // For example, with min = 3 and 2 images selected, the warning asks for at least 3 images
        // and the screen stays open.
        if (size < pickerMediaParameter.min) {
            val unit = if (pickerMediaParameter.type == 1) {
                "张"
            } else {
                "个"
            }
            showWarningTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "最少${pickerMediaParameter.min}${unit}${title}"
            )
            return
        }
        val data = Intent()
        // The selection goes back under the same key the caller used to pass the parameter in.
        data.putExtra("PickerMediaOptions", adapter.selected)
        // Callers must check for result code 1000, not RESULT_OK.
        setResult(1000, data)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener { confirmSelection() }

        // A missing parameter falls back to a default PickerMediaParameter instead of failing.
        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions")
            ?: PickerMediaParameter()
        title = when (pickerMediaParameter.type) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择" + title)
        val selectedMedia = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // Earlier picks are passed to the adapter so they appear already selected. An empty list
        // is treated the same as no list.
        adapter = if (selectedMedia != null && selectedMedia.isNotEmpty()) {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.max, selectedMedia)
        } else {
            MediaPickerAdapter(ArrayList(), pickerMediaParameter.max)
        }
        // The adapter calls this when a new pick would go past the maximum, and the warning names
        // that maximum.
        adapter.setSelectListener(object : MediaPickerAdapter.OnSelectLimitListener {
            override fun onLimitReached() {
                val unit = if (pickerMediaParameter.type == 1) "张" else "个"
                showWarningTip(
                    findViewById<QMUITopBarLayout>(R.id.topBar),
                    "最多${pickerMediaParameter.max}${unit}${title}"
                )
            }
        })
        findViewById<RecyclerView>(R.id.recyclerPickerMedia).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerPickerMedia).adapter = adapter
        (findViewById<RecyclerView>(R.id.recyclerPickerMedia).itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(R.id.recyclerPickerMedia).setHasFixedSize(true)
        if (hasStoragePermission()) {
            loadMedia()
        } else {
            // The empty view's button opens the permission settings through XXPermissions. The
            // result is handled in onActivityResult.
            findViewById<QMUIEmptyView>(R.id.emptyView).show(
                false,
                "",
                "未授予储存权限，无法获取本地$title",
                "去授权",
                View.OnClickListener { XXPermissions.startPermissionActivity(this) }
            )
        }
        loadBanner(findViewById(R.id.adContainer), findViewById(R.id.adContainerExtra))
    }

    /**
     * This runs on every resume, including the return from the settings screen. Unlike
     * hasStoragePermission, it checks only the manage-storage permission, and it shows a loading
     * state before reloading.
     */
    override fun onResume() {
        super.onResume()
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.emptyView).show(true, "正在加载...", null, null, null)
            loadMedia()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return from permission settings reloads media only if storage permission is now held.
        if (requestCode == XXPermissions.REQUEST_CODE && hasStoragePermission()) {
            loadMedia()
        }
    }

}
