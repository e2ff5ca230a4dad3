/*
 * Shows a full-screen preview of an image whose URL comes from the launching intent, with a
 * shared-element move transition that waits until the photo view is about to draw. Glide decodes
 * the image into a Bitmap kept in a field. The save button and a long press both open a save
 * dialog, unless the screen was opened from the diary. Its listener writes the kept bitmap into
 * the MediaStore under a random name and broadcasts a media scan for the resulting file path. The
 * binding is created in setContentView, so that must run before initViewsAndEvents reads binding.
 */
package com.sy.westudy.user.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.transition.TransitionInflater
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityPicturePreviewBinding
import com.sy.westudy.widgets.SavePicDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.net.MalformedURLException
import java.util.UUID

class PicturePreviewKtActivity : BaseActivity() {
    private var _binding: ActivityPicturePreviewBinding? = null
    /**
     * Throws if read before setContentView has inflated the binding.
     */
    private val binding get() = _binding!!
    /**
     * When true, the save button stays hidden and showSaveDialog returns at once, so the image
     * cannot be saved.
     */
    private var fromDiary = false
    private var imageUrl: String? = ""
    /**
     * Set only when Glide delivers the image; until then it is null and saveImageIfLoaded skips
     * saving.
     */
    private var bitmap: Bitmap? = null

    override fun getContentViewLayoutID(): Int {
        // No layout id is used; setContentView below inflates the view binding instead.
        return 0
    }

    override fun destroyViewAndThing() {
        // Runs the shared-element return transition as the activity finishes.
        supportFinishAfterTransition()
    }

    override fun initViewsAndEvents() {
        fromDiary = intent.getBooleanExtra("isFromDiary", false)
        val url = intent.getStringExtra("url")
        // A missing extra becomes an empty string, which is passed to Glide as it is.
        imageUrl = url ?: ""
        window.sharedElementEnterTransition = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move)
        window.sharedElementReturnTransition = TransitionInflater.from(this)
            .inflateTransition(android.R.transition.move)
        // Holds the enter animation until the pre-draw listener below restarts it, so the move
        // transition starts once the photo view is ready to draw.
        supportPostponeEnterTransition()
        Glide.with(applicationContext).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
                binding.photoView.setImageBitmap(resource)
            }

            override fun onLoadCleared(drawable: Drawable?) {}
        })

        if (!fromDiary) {
            binding.save.visibility = View.VISIBLE
        }
        binding.photoView.viewTreeObserver
            .addOnPreDrawListener { supportStartPostponedEnterTransition(); true }
        binding.photoView.setOnLongClickListener { showSaveDialog();true }
        // 设置点击事件
        binding.save.setOnClickListener {
            showSaveDialog() // 显示保存图片的对话框
        }
    }

    private fun getRealPathFromUri(uri: Uri, context: Context): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Asks the MediaStore for the DATA column of the single row the content URI points at.
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        val column_index = cursor!!.getColumnIndexOrThrow(projection[0])
        cursor.moveToFirst()
        val path = cursor.getString(column_index)
        cursor.close()
        return path
    }

    // 保存图片到本地存储
    private fun saveBitmapToFile(bitmap: Bitmap) {
        // The back press is consumed so the wait dialog cannot be closed while saving.
        WaitDialog.show("保存中...").setOnBackPressedListener { dialog ->
            return@setOnBackPressedListener true
        }
        try {
            val fileName = UUID.randomUUID().toString()+ ".jpg"
            // Compresses the bitmap into the gallery and returns the new row's content URI as a
            // string.
            val imageUri = MediaStore.Images.Media.insertImage(contentResolver, bitmap, fileName, null)
            // 扫描新的图片
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Resolves the content URI to a file path because the scan broadcast takes a file URI.
            val filePath = getRealPathFromUri(Uri.parse(imageUri), this) // 获取真实路径
            if (filePath != null) {
                intent.data = Uri.fromFile(File(filePath)) // 通知其他应用扫描新文件
                sendBroadcast(intent)
            }

            WaitDialog.dismiss()

            TipDialog.show("图片已保存！", WaitDialog.TYPE.SUCCESS)
            Log.d("TAG", "saveBitmapToFile: 图片已保存")

        } catch (e: Exception) {
            // Any exception closes the wait dialog and shows the failure tip instead of the
            // success one.
            WaitDialog.dismiss()
            TipDialog.show("保存失败！", WaitDialog.TYPE.ERROR)
            Log.e("TAG", "saveBitmapToFile: ", e )
        }
    }

    // 显示保存图片的对话框
    private fun showSaveDialog() {
        if (fromDiary) return

        val saveDialog = SavePicDialog()
        saveDialog.setSaveListener {
            saveImageIfLoaded() // 保存图片
        }
        saveDialog.show(supportFragmentManager, "SavePicDialog")
    }

    private fun saveImageIfLoaded() {
        Log.d("TAG", "initViewsAndEvents: $bitmap")
        if (bitmap == null) return
        // Runs on the main dispatcher, so the save itself happens on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            saveBitmapToFile(bitmap!!)
        }
    }

    override fun setContentView(layoutId: Int) {
        // The layoutId argument is ignored; the inflated binding's root becomes the content view.
        _binding = ActivityPicturePreviewBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        val window = window
        val decorView = window.decorView
        val option =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.parseColor("#80000000")
        window.navigationBarColor = Color.TRANSPARENT
    }
}
