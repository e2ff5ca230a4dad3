/*
 * Lets the user preview and choose which tabs show in the bottom bar and in the home top bar.
 * initViewsAndEvents builds both preview bars. For each switch it reads a boolean preference,
 * hides the matching preview child, and on every change writes the preference back and flips that
 * child's visibility. Any toggle sets hasChanges, so leaving by the back button or back key goes
 * through saveAndRestart. That call relaunches MainActivity in a cleared task after a one-second
 * wait dialog. The switches find their preview views by child index, so the order of the
 * addTabItem and addHomeTab calls matters.
 */
package com.sy.westudy.user.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.R
import com.sy.westudy.MainActivity
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivityNavigationBarSettingsBinding
import com.sy.westudy.utils.SharedPreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jaeger.library.StatusBarUtil

class NavigationBarSettings : BaseActivity() {

    private lateinit var binding: ActivityNavigationBarSettingsBinding
    /**
     * Set by any toggle, even one that flips a switch back to its starting value. It decides
     * whether leaving the screen restarts MainActivity.
     */
    private var hasChanges = false

    // DP转像素工具方法
    private val dpToPx: (Float) -> Int = { dpValue ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            resources.displayMetrics
        ).toInt()
    }



    /**
     * The layout ID goes unused: the setContentView override inflates the view binding instead.
     */
    override fun getContentViewLayoutID() = 0

    /**
     * binding is lateinit and assigned in setContentView, so that must run before this method or
     * the first binding access throws.
     */
    override fun initViewsAndEvents() {
        // 初始化底部标签栏
        with(binding) {
            // These four calls fix viewTab's child indices 0 to 3. The studyCircle switch below
            // depends on the second item sitting at index 1.
            addTabItem(viewTab, R.mipmap.icon_tab_classroom_active, "我的")
            addTabItem(viewTab, R.mipmap.icon_tab_group, "学习圈")
            addTabItem(viewTab, R.mipmap.icon_tab_message, "消息")
            addTabItem(viewTab, R.mipmap.icon_tab_classroom, "自习室")
        }
        // Only the first home tab is active. The recommendation, focusTimer and studyGroup
        // switches hide children 1, 2 and 3, matching the order of these calls.
        addHomeTab(binding.homeTabLayout, "连麦", true)
        addHomeTab(binding.homeTabLayout, "发现", false)
        addHomeTab(binding.homeTabLayout, "专注计时", false)
        addHomeTab(binding.homeTabLayout, "学习群", false)
        val sharedPreferences = SharedPreUtil.getInstance().preferences
        binding.studyCircle.apply {
            // A missing key defaults to true, so every tab shows on first open. The state is set
            // before the listener is attached, so restoring it neither writes the preference nor
            // sets hasChanges.
            isChecked = sharedPreferences.getBoolean("showStudyCircle", true)
            if(!isChecked)binding.viewTab.getChildAt(1).visibility = View.GONE
            setOnCheckedChangeListener { button, isChecked ->
                sharedPreferences.edit().putBoolean("showStudyCircle", isChecked).apply()
                binding.viewTab.getChildAt(1).also {
                    hasChanges = true
                    if(isChecked){
                        it.visibility = View.VISIBLE
                    }else{
                        it.visibility = View.GONE
                    }
                }
            }
        }

        // Same pattern as studyCircle, but it targets homeTabLayout at index 1 under its own
        // preference key.
        binding.recommendation.apply {
            isChecked = sharedPreferences.getBoolean("showRecommendation", true)
            if(!isChecked)binding.homeTabLayout.getChildAt(1).visibility = View.GONE
            setOnCheckedChangeListener { button, isChecked ->
                sharedPreferences.edit().putBoolean("showRecommendation", isChecked).apply()
                binding.homeTabLayout.getChildAt(1).run {
                    hasChanges = true
                    if(isChecked){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                }
            }
        }

        binding.focusTimer.apply {
            isChecked = sharedPreferences.getBoolean("showFocusTimer", true)
            if(!isChecked)binding.homeTabLayout.getChildAt(2).visibility = View.GONE
            setOnCheckedChangeListener { button, isChecked ->
                sharedPreferences.edit().putBoolean("showFocusTimer", isChecked).apply()
                binding.homeTabLayout.getChildAt(2).run {
                    hasChanges = true
                    if(isChecked){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                }
            }
        }

        binding.studyGroup.apply {
            isChecked = sharedPreferences.getBoolean("showStudyGroup", true)
            if(!isChecked)binding.homeTabLayout.getChildAt(3).visibility = View.GONE
            setOnCheckedChangeListener { button, isChecked ->
                sharedPreferences.edit().putBoolean("showStudyGroup", isChecked).apply()
                binding.homeTabLayout.getChildAt(3).run {
                    hasChanges = true
                    if(isChecked){
                        visibility = View.VISIBLE
                    }else{
                        visibility = View.GONE
                    }
                }
            }
        }

        /** 返回按钮 */
        binding.back.setOnClickListener {
            // Leaving with changes restarts MainActivity directly here, without the confirmation
            // the back key shows.
            if (hasChanges) {
                saveAndRestart()
            } else {
                finish()
            }
        }
    }

    /**
     * Each home tab is a vertical column holding a 38dp-tall label and, for the active tab only,
     * an indicator image below it.
     */
    private fun addHomeTab(container: LinearLayout, text: String, isActive: Boolean) {
        // 创建线性布局容器
        val tabContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        // 创建文本标签
        val textView = TextView(this).apply {
            // The width comes from measureTabWidth rather than wrap_content, so short labels still
            // get the 50dp minimum.
            layoutParams = LinearLayout.LayoutParams(
                measureTabWidth(text),
                dpToPx(38f)
            ).apply {
                weight = 1f
            }
            gravity = Gravity.CENTER
            this.text = text

            // The active tab gets 3dp of top padding and 16sp text; the others get 14sp text and
            // no indicator.
            if (isActive) {
                setPadding(0, dpToPx(3f), 0, 0)
                textSize = 16f
            } else {
                textSize = 14f
            }
        }
        tabContainer.addView(textView)

        // 添加活动状态指示器
        if (isActive) {
            val indicator = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(50f),
                    dpToPx(6f)
                )
                setImageResource(R.drawable.apply_mic_agree_bg_shape)
            }
            tabContainer.addView(indicator)
        }

        container.addView(tabContainer)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no changes the activity simply finishes. With changes the key is consumed and a
            // dialog with only a confirm button appears, so the screen stays until the user
            // confirms.
            if (!hasChanges) {
                finish() // 直接结束 Activity
                return false
            }
            // 显示保存确认对话框
            MaterialAlertDialogBuilder(
                this,
                R.style.RoundedDialog
            )
                .setTitle("保存更改并更新导航栏设置")
                .setPositiveButton("确定") { _, _ ->
                    saveAndRestart()
                }
                .show()
            return true  // 拦截默认返回行为
        }
        // 明确调用父类方法，处理其他按键
        return super.onKeyDown(keyCode, event)
    }

    /** 添加标签 */
    private fun addTabItem(container: LinearLayout, iconRes: Int, label: String) {
        // Zero width with weight 1 shares the bar equally among visible items. An item set to GONE
        // gives up its share, so the rest spread out.
        val itemView = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)

            // 添加图标
            val icon = ImageView(context).apply {
                setImageDrawable(ContextCompat.getDrawable(context, iconRes))
                layoutParams = LinearLayout.LayoutParams(dpToPx(24f), dpToPx(24f))
            }
            addView(icon)

            // 添加文本
            val textView = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                textSize = 10f
            }
            addView(textView)

            // These values are raw pixels, not dp, so the real spacing depends on screen density.
            setPadding(16, 16, 16, 16)
        }

        container.addView(itemView)
    }

    /** 计算标签宽度 */
    private fun measureTabWidth(text: String): Int {
        // The label is measured at a fixed 20sp, independent of the 14 or 16 sp addHomeTab later
        // applies.
        val paint = Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f,
                resources.displayMetrics
            )
        }
        val textWidth = paint.measureText(text)
        // The result is the larger of 50dp and the measured width plus 10%. At density 2 with a
        // 120px-wide label: max(100, 132) = 132px.
        return (50 * resources.displayMetrics.density).toInt()
            .coerceAtLeast((textWidth * 1.1).toInt())
    }

    /** 保存设置并重启主界面 */
    private fun saveAndRestart() {
        // The coroutine runs on Main, so startActivity and finish happen on the UI thread after
        // the one-second delay while the wait dialog shows.
        WaitDialog.show(this, "正在保存更改...")
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)

            Intent(this@NavigationBarSettings, MainActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK drops every activity in the current task,
                // including this one, and starts a fresh MainActivity at its root.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(this)
            }
            finish()
            // Called after finish so the fade replaces the default close animation.
            overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun destroyViewAndThing() {
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating the binding here, whatever layoutResID is passed, is what initializes the
        // lateinit binding field.
        binding = ActivityNavigationBarSettingsBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    /**
     * The status bar is made transparent over the content, and lightMode switches its icons to
     * dark for light backgrounds.
     */
    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }
}
